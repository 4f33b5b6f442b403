/*
 * Pays from the page after a guest has entered server 1. Each outcome is checked against four
 * things: the payCallback URLs the device loaded, the points GhPay holds for s1 and r1001, what
 * PlayStore still owns, and the Events service calls. PAY is the page's order for 300 coins. Tests
 * continue from the pay list along the store or web route, or close the list and call other iap
 * functions. The last helper scans the loaded URLs backwards, so each assertion sees the most
 * recent URL with a given start.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.GuestLogin.argument;
import static start.GuestLogin.onServer1;

import android.telephony.SmsManager;

import com.gh.sdk.activity.GHWebPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.List;

import standin.Events;
import standin.GhPay;
import standin.PlayStore;
import start.Device;

/** Jobs 14-16: the page pays through the iap plug-in and the GH SDK's pay screens. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A valid order. aBadProductFieldIsRefused builds its bad copy by replacing the coinNum text,
     * so that exact substring must stay as written.
     */
    private static final String PAY = "call pay {\"price\":\"4.99\",\"productId\":\"gem300\",\"productName\":\"300 Gems\","
            + "\"coinNum\":\"300\",\"serverId\":\"1\",\"gameUserId\":\"r1001\",\"gameUserName\":\"Alice\",\"roleLevel\":\"12\"}";
    /**
     * Start of every pay result URL. A result is this text followed by the code name and a
     * message.
     */
    private static final String CALLBACK = "javascript:RSDKClient.payCallback(RSDKCode.";
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @Before
    public void enterGame() throws Exception {
        device.launch();
        device.step("grant");
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
        // The page enters the chosen server: the GH SDK keeps it as the role's server.
        onServer1(device);
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void googlePlayUnpaidEndsCancelled() {
        int points = GhPay.points("s1", "r1001");
        device.step(PAY);
        device.step("pick gh_pay_list 0");
        device.step("press USD 4.99");
        // The first close must report nothing yet. Only the second close ends the order with a
        // cancel.
        device.step("tap gh_header_close");
        assertEquals("", last(CALLBACK));
        device.step("tap gh_header_close");
        assertEquals(CALLBACK + "RET_PAY_CANCEL,'pay cancel')", last(CALLBACK));
        // No points are added without a paid purchase.
        assertEquals(points, GhPay.points("s1", "r1001"));
    }

    @Test
    public void approvedPurchaseIsCreditedConsumedAndReported() {
        int points = GhPay.points("s1", "r1001");
        // Called before the pay steps, so the purchase these steps start is the approved one.
        PlayStore.approveNextPurchase();
        device.step(PAY);
        device.step("pick gh_pay_list 0");
        device.step("press USD 4.99");
        assertEquals(CALLBACK + "RET_PAY_SUCCESS,'pay success')", last(CALLBACK));
        assertEquals("Payment complete. Your points have been added.", ShadowToast.getTextOfLatestToast());
        // The order's 300 points are credited, and the store owns nothing for the app afterwards,
        // so the purchase was consumed.
        assertEquals(points + 300, GhPay.points("s1", "r1001"));
        assertTrue(PlayStore.owned("com.jp.beauty").isEmpty());
        // The pay screens' purchase events reach the ad and analytics services.
        assertTrue(Events.all().toString(), Events.all().containsAll(List.of("FacebookAppEvents logPurchase 300 TWD",
                "FirebaseAnalytics logEvent purchase {value=300}", "AppsFlyer logEvent af_purchase {af_revenue=300}",
                "Adjust trackEvent adj-purchase {revenue=300.0}")));
    }

    @Test
    public void singlePayOfOneProductEndsUnpaid() throws Exception {
        device.step(PAY);
        device.step("tap gh_header_close");
        // singlePay for another product, after the pay screen is closed, must answer through its
        // own callback with success false and point 0.
        device.step("call callCustomFunctionWithCallback \"iap\" \"singlePay\" {\"proItemid\":\"gem980\"}");
        String start = "javascript:RSDKClient.singlePayCallback(";
        JSONObject pay = new JSONObject(argument(last(start), start));
        assertEquals(false, pay.getBoolean("success"));
        assertEquals(0, pay.getInt("point"));
    }

    @Test
    public void aBadProductFieldIsRefused() {
        // "300 gems" is not a plain number. The order is refused with a toast naming the field,
        // the app stays on the game page, and no pay result is loaded.
        device.step(PAY.replace("\"coinNum\":\"300\"", "\"coinNum\":\"300 gems\""));
        assertEquals("rsdk.webgame.MainActivity", device.current().getClass().getName());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("coinNum"));
        assertEquals("", last(CALLBACK));
    }

    @Test
    public void webPayOpensItsPageAndReportsThePagesResult() {
        device.step(PAY);
        device.step("pick gh_pay_list 1");
        GHWebPayActivity web = (GHWebPayActivity) device.current();
        // The web route loads a pay page whose URL starts with the upcode query.
        assertTrue(last("https://"), last("https://").startsWith("https://pay.sdkhost.example/web/pay?upcode="));
        Events.clear();
        // The page's result of 120 must be reported as a pay success and passed to the four
        // services, in place of the order's 300.
        web.SendPayResult(120);
        device.settle();
        assertEquals(CALLBACK + "RET_PAY_SUCCESS,'pay success')", last(CALLBACK));
        // The web pay's purchase events reach the ad and analytics services.
        assertTrue(Events.all().toString(), Events.all().containsAll(List.of("FacebookAppEvents logPurchase 120 TWD",
                "FirebaseAnalytics logEvent purchase {value=120}", "AppsFlyer logEvent af_purchase {af_revenue=120}",
                "Adjust trackEvent adj-purchase {revenue=120.0}")));
        // Closing the web pay returns to the SDK's own activity, not to the game page.
        web.close();
        device.settle();
        assertEquals("com.gh.sdk.activity.GHSDKActivity", device.current().getClass().getName());
    }

    @Test
    public void webPaysTextMessageIsSentOnlyWhenTheUserAgrees() throws Exception {
        device.step(PAY);
        device.step("pick gh_pay_list 1");
        GHWebPayActivity web = (GHWebPayActivity) device.current();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The page calls the bridge on the WebView's own thread.
        onPageThread(() -> web.SendSMS("5550100", "PAY 300", "Send a text for 300 points?", "smsSent"));
        // Declining calls the page's named callback with 400 and sends nothing.
        device.step("tap button2");
        assertEquals("javascript:smsSent(400)", last("javascript:smsSent"));
        // Without an alert text the user is asked all the same.
        onPageThread(() -> web.SendSMS("5550100", "PAY 300", "", "smsSent"));
        // Nothing is sent before the user answers.
        assertNull(sms.getLastSentTextMessageParams());
        device.step("tap button1");
        // Agreeing sends the given text to the given number.
        assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("PAY 300", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void checkPurchaseReportsAnUnfinishedPurchase() {
        device.step(PAY);
        device.step("tap gh_header_close");
        int points = GhPay.points("s1", "r1001");
        // A purchase that the app never handled (it was closed while paying).
        PlayStore.approveNextPurchase();
        // A purchase made directly on PlayStore, which the app has neither credited nor consumed.
        PlayStore.buy("com.jp.beauty", "com.jp.beauty.gem60");
        // checkPurchase must credit that 60-coin purchase and consume it.
        device.step("call callFunction \"iap\" \"checkPurchase\" \"\"");
        assertEquals(points + 60, GhPay.points("s1", "r1001"));
        assertTrue(PlayStore.owned("com.jp.beauty").isEmpty());
    }

    @Test
    public void internationalPriceListReachesThePage() throws Exception {
        device.step(PAY);
        device.step("tap gh_header_close");
        // The list comes back through its own callback as a JSON array of four products. The
        // second is gem300, with the formatted price "$4.99" and the plain amount "4.99".
        device.step("call callCustomFunctionWithCallback \"iap\" \"getInternationalProductList\" \"\"");
        String start = "javascript:RSDKClient.getInternationalProductListCallback(";
        JSONArray list = new JSONArray(argument(last(start), start));
        assertEquals(4, list.length());
        assertEquals("gem300", list.getJSONObject(1).getString("productNo"));
        assertEquals("$4.99", list.getJSONObject(1).getString("price"));
        assertEquals("4.99", list.getJSONObject(1).getString("priceAmount"));
    }

    private void onPageThread(Runnable call) throws InterruptedException {
        // The thread is named JavaBridge and joined before settling, so the bridge call has
        // returned before the dialog is looked for.
        Thread page = new Thread(call, "JavaBridge");
        page.start();
        page.join();
        device.settle();
    }

    /** The last URL loaded with that start, or "". */
    private String last(String start) {
        List<String> urls = device.loadedUrls();
        // Scans from the newest URL back. If nothing matches it returns "", which the tests use to
        // assert that no result was sent.
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).startsWith(start)) {
                return urls.get(i);
            }
        }
        return "";
    }
}
