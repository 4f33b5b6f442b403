package start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView keeps only the last URL that the app loaded; this one keeps them all in order
 * (page loads and the javascript: callbacks to the page), since a WebView here runs no page.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Static, so it gathers the loads of every WebView in the process; additions go through the
     * list's own lock.
     */
    static final List<String> URLS = new ArrayList<String>();
    /** The last page (not javascript:) that this WebView loaded. */
    String page;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        synchronized (URLS) {
            URLS.add(url);
        }
        if (!url.startsWith("javascript:")) {
            page = url;
        }
        // Calling super keeps Robolectric's own last-URL record up to date as well.
        super.loadUrl(url);
    }
}
