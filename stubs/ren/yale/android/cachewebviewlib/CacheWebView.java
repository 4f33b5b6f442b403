// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), written for this project, with
// only the members the app calls. The cache is the folder <cacheDir>/CacheWebView with one file
// per URL, named by the hex MD5 of the URL and holding the URL. While the cache is enabled,
// loadUrl records each http(s) URL there; at each load the WebSettings cache mode follows
// setEnableCache (applied on the WebView's thread, since the page's bridge may switch it).
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CacheWebView extends WebView {
    private static final String TAG = "CacheWebView";
    private static final String CACHE_FOLDER = "CacheWebView";

    private boolean cacheEnabled;

    public CacheWebView(Context context) {
        super(context);
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Off until called. Pages load with LOAD_DEFAULT when on, LOAD_NO_CACHE when off. */
    public void setEnableCache(boolean enable) {
        cacheEnabled = enable;
    }

    @Override
    public void loadUrl(String url) {
        if (isHttp(url)) {
            getSettings().setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        }
        if (cacheEnabled && isHttp(url)) {
            try {
                record(url);
            } catch (IOException e) {
                Log.w(TAG, "could not cache " + url, e);
            }
        }
        super.loadUrl(url);
    }

    /** Empties the cache folder and the WebView's own cache. */
    public void clearCache() {
        File[] files = cacheFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    Log.w(TAG, "could not delete " + file);
                }
            }
        }
        clearCache(true);
    }

    /** Deletes the cached entry of url, if there is one. */
    public void deleteCacheByUrl(String url) throws IOException {
        File file = new File(cacheFolder(), md5Hex(url));
        if (file.exists() && !file.delete()) {
            throw new IOException("could not delete " + file);
        }
    }

    private void record(String url) throws IOException {
        File folder = cacheFolder();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("could not create " + folder);
        }
        try (OutputStream out = new FileOutputStream(new File(folder, md5Hex(url)))) {
            out.write(url.getBytes(StandardCharsets.UTF_8));
        }
    }

    private File cacheFolder() {
        return new File(getContext().getCacheDir(), CACHE_FOLDER);
    }

    private static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
