/*
 * Checks which URL the game page ends on and how the page handles links, load errors, the back key
 * and going to the background. Switches are set with meta steps before open, because open launches
 * the app and the page URL is chosen during that launch. page() keeps the last loaded URL that is
 * not a javascript: call, so bridge callbacks loaded later do not hide it. last() returns whatever
 * was loaded most recently, callbacks included.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.List;

import start.Device;

/** Job 2: once init succeeds the game page loads; the page's links, load errors and the app's state reach it. */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
    private static final String GAME_URL = "https://game.webgame.example/gt_beauty/index.html";
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @After
    public void close() {
        device.close();
    }

    @Test
    public void fixedGameUrlLoadsWithItsVersionStamp() {
        open();
        // The stamp must be exactly ten digits. For example, index.html?v= followed by ten digits
        // matches, but eleven digits do not.
        assertTrue(page(), page().matches("\\Q" + GAME_URL + "\\E\\?v=\\d{10}"));
    }

    @Test
    public void urlFromGetGameUrl() {
        device.step("meta OPEN_GET_GAME_URL true");
        open();
        // The fetched URL has the version directory in its path, and here the stamp may be any
        // number of digits.
        assertTrue(page(), page().matches("https://game\\.webgame\\.example/gt_beauty/1\\.0\\.0/index\\.html\\?v=\\d+"));
    }

    @Test
    public void crossZoneLoadsTheAreaOfTheCountry() {
        device.step("meta CROSS_ZONE_SWITCH true");
        open();
        // With CROSS_ZONE_SWITCH on, the query holds country, language, area 1004 and isFirstLogin
        // ahead of the stamp. The \Q...\E quoting keeps the dots and the ? literal.
        assertTrue(page(), page().matches("\\Q" + GAME_URL
                + "?countryCode=US&gameLanguage=en&gameArea=1004&isFirstLogin=true&v=\\E\\d+"));
    }

    @Test
    public void crossZoneAreaOnTheFetchedGameUrl() {
        device.step("meta CROSS_ZONE_SWITCH true");
        device.step("meta OPEN_GET_GAME_URL true");
        open();
        assertTrue(page(), page().matches("https://game\\.webgame\\.example/gt_beauty/1\\.0\\.0/index\\.html"
                + "\\?countryCode=US&gameLanguage=en&gameArea=1004&isFirstLogin=true&v=\\d+"));
    }

    @Test
    public void crossZoneAreaOnTheFixedUrlWhenTheGameUrlCantBeFetched() {
        device.step("meta CROSS_ZONE_SWITCH true");
        device.step("meta OPEN_GET_GAME_URL true");
        // GetGameUrl points at a path with no answer, so the fetch fails and the fixed URL is
        // used, still carrying the area query.
        device.step("meta GetGameUrl https://config.webgame.example/NoSuchPath");
        open();
        assertTrue(page(), page().matches("\\Q" + GAME_URL
                + "?countryCode=US&gameLanguage=en&gameArea=1004&isFirstLogin=true&v=\\E\\d+"));
    }

    @Test
    public void loadErrorOffersReload() {
        open();
        device.step("page-error");
        // button1 of the error dialog reloads the page, and one reload invocation shows it ran
        // exactly once.
        device.step("tap button1");
        assertEquals(1, shadowOf(device.webView()).getReloadInvocations());
    }

    @Test
    public void linksOpenTheCafeInAppAndOthersInTheBrowser() {
        open();
        device.step("link https://cafe.naver.com/beauty/1");
        // This in-app link opens SecondWebViewActivity rather than replacing the game page.
        assertTrue(device.current() instanceof SecondWebViewActivity);
        assertEquals("https://cafe.naver.com/beauty/1", page());
        // An outside site gets no bridge to the app.
        assertNull(shadowOf(device.webView()).getJavascriptInterface("RSDKPlatform"));
        device.step("back");
        assertTrue(device.current() instanceof MainActivity);
        device.step("link https://www.example.com/news");
        // An outside link leaves the app as a VIEW intent with the link as its data.
        Intent browser = device.outsideIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/news", browser.getDataString());
        // A game page of the same game stays in the game.
        device.step("back");
        device.step("link " + GAME_URL + "?page=2");
        assertTrue(device.current() instanceof MainActivity);
        // A link that no app on the device opens leaves the game as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        device.step("link market://details?id=com.example.other");
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void backKeyAndForegroundChangesReachThePage() {
        open();
        device.step("back");
        // The back key on the game page goes to the page as a callback instead of leaving.
        assertTrue(last().contains("RSDKClient.appOnBackPressedCallback()"));
        device.step("link https://www.example.com/news");
        // Opening an outside link reports '0' to the page, and coming back with back reports '1'.
        assertTrue(last().contains("appForegroundStatusChangeCallback('0')"));
        device.step("back");
        assertTrue(last().contains("appForegroundStatusChangeCallback('1')"));
    }

    private void open() {
        device.launch();
        device.step("grant");
    }

    private String page() {
        // Stays null when only javascript: URLs were loaded.
        String page = null;
        for (String url : device.loadedUrls()) {
            page = url.startsWith("javascript:") ? page : url;
        }
        return page;
    }

    private String last() {
        List<String> urls = device.loadedUrls();
        return urls.get(urls.size() - 1);
    }
}
