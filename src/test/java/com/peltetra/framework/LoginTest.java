/*
 * Walks the login screens through Device steps and reads each result from the page callbacks that
 * the GuestLogin helpers parse. The tests cover guest login, member login with a wrong and then a
 * correct password, saved and device-bound accounts, two sign-in buttons, quick login, server
 * checks and cancelling. Most tests begin with the login helper, which issues the page's login
 * call and accepts the terms, so later logins in the same test skip those taps. Two tests end a
 * session by signing the same account in from a second machine id, directly against the back end.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.GuestLogin.argument;
import static start.GuestLogin.last;
import static start.GuestLogin.loggedIn;

import com.gh.platform.util.MD5;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import start.Device;

/** Jobs 9 and 10: the page logs in through the user plug-in and the GH SDK's screens, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @Before
    public void openGame() {
        device.launch();
        device.step("grant");
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void guestLoginChoosesAServerAndReachesThePage() throws Exception {
        // The page's custom data comes back with the user, whatever its characters.
        device.step("call login \"it's mine\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
        device.step("tap gh_sw");
        // The third server is expected to be under maintenance. It opens a dialog instead of
        // logging in, and the test dismisses the dialog and picks the first server.
        device.step("tap gh_server_item2");
        assertTrue(dialogText().contains("under maintenance"));
        device.step("tap button1");
        device.step("tap gh_server_item0");
        JSONObject user = loggedIn(device);
        assertTrue(user.getString("userId"), user.getString("userId").matches("gh\\d+"));
        // A guest login reports user type 1. The sign-in test later expects 2 after the second
        // sign-in button.
        assertEquals("1", user.getString("userType"));
        assertEquals("it's mine", user.getString("custom_data"));
    }

    @Test
    public void memberLoginThenLogoutAndTheSavedAccount() throws Exception {
        login();
        device.step("tap gh_gh");
        device.step("type gh_account player@example.com");
        device.step("type gh_pssword wrong");
        device.step("tap gh_check_clause");
        // The first attempt has the wrong password and must leave the form open with a toast. The
        // retry only retypes the password, because the clause box stays checked.
        device.step("tap gh_login");
        assertEquals("Wrong password.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        device.step("type gh_pssword secret123");
        device.step("tap gh_login");
        device.step("tap gh_server_item1");
        String userId = loggedIn(device).getString("userId");

        device.step("call logout");
        // Logout reports through loginCallback with the logout code and message, matched here as
        // the exact URL.
        assertEquals("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,'logout')", last(device));
        // Logged out: the saved accounts are offered.
        device.step("call login \"\"");
        // No terms taps are needed here, since they were accepted in this test's first login.
        device.step("tap gh_switch_text_btn");
        device.step("tap gh_account_name");
        device.step("tap gh_play");
        device.step("tap gh_server_item1");
        // Picking the saved account must log the same user back in.
        assertEquals(userId, loggedIn(device).getString("userId"));
    }

    @Test
    public void guestIsOfferedTheAccountBoundOnThisDevice() throws Exception {
        login();
        device.step("tap gh_gh");
        device.step("type gh_account player@example.com");
        device.step("type gh_pssword secret123");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        loggedIn(device);
        device.step("call logout");
        device.step("call login \"\"");
        device.step("tap gh_sw");
        // After logout, the guest screen offers the account that the member login above bound on
        // this device.
        assertEquals("player@example.com", text("gh_binged_email"));
        device.step("tap gh_binged_email_login");
        assertEquals("player@example.com", text("gh_account"));
    }

    @Test
    public void googleAndFacebookSignIn() throws Exception {
        login();
        device.step("tap gh_more");
        device.step("type signin_account ann@mail.example");
        device.step("tap signin_ok");
        device.step("tap gh_server_item0");
        assertEquals("1", loggedIn(device).getString("userType"));

        device.step("call logout");
        device.step("call login \"\"");
        device.step("tap gh_fackbook");
        device.step("type signin_account fan.of.beauty");
        device.step("tap signin_ok");
        device.step("tap gh_server_item0");
        JSONObject user = loggedIn(device);
        assertEquals("2", user.getString("userType"));
        device.step("call callStringFunction \"user\" \"getFacebookUserID\" \"\"");
        // getFacebookUserID is answered through the string call. Its return value must equal the
        // fbUserId carried by the login callback.
        assertEquals(user.getString("fbUserId"), device.returned());
    }

    @Test
    public void quickLoginWithTheSavedSessionUntilItEnds() throws Exception {
        login();
        device.step("tap gh_gh");
        device.step("type gh_account 0911222333");
        device.step("type gh_pssword secret456");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        String userId = loggedIn(device).getString("userId");

        device.step("call login \"\"");
        // With a saved session, the login call needs no taps. The test waits 3500 ms and then only
        // picks a server.
        device.step("wait 3500");
        device.step("tap gh_server_item0");
        assertEquals(userId, loggedIn(device).getString("userId"));

        // The account logs in on another device: this device's session ends. Quick login fails
        // back to the login screen.
        loginElsewhere("0911222333", "secret456");
        device.step("call login \"\"");
        device.step("wait 3500");
        // find must succeed, which means the login screen's guest switch is back and no logged-in
        // page appeared.
        device.find("gh_sw");
    }

    @Test
    public void anEndedSessionBringsTheLoginScreenBack() throws Exception {
        login();
        device.step("tap gh_gh");
        device.step("type gh_account player@example.com");
        device.step("type gh_pssword secret123");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        // substring(2) drops the two-letter prefix of the user id, seen in the guest test. The
        // remaining number is sent in the serverList call and compared at the end.
        String pid = loggedIn(device).getString("userId").substring(2);
        loginElsewhere("player@example.com", "secret123");
        // The next request of a GH screen finds the session ended: the login screens come back,
        // and the saved session no longer logs in by itself.
        device.step("call callFunction \"user\" \"serverList\" {\"userId\":\"" + pid + "\"}");
        // The play button leads on to the member form, where the same account logs in again and
        // must get the same number.
        device.step("tap gh_play");
        device.step("tap gh_gh");
        device.step("type gh_account player@example.com");
        device.step("type gh_pssword secret123");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        assertEquals(pid, loggedIn(device).getString("userId").substring(2));
    }

    @Test
    public void leavingTheServerListCancelsTheLogin() throws Exception {
        login();
        device.step("tap gh_sw");
        // Backing out of the server list asks for confirmation, and its first button cancels the
        // login.
        device.step("tap gh_header_back");
        device.step("tap button1");
        assertEquals("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_CANCEL,'login cancel')", last(device));
    }

    @Test
    public void serverCheckAndServerListReachThePage() throws Exception {
        login();
        device.step("tap gh_sw");
        device.step("tap gh_server_item0");
        String pid = loggedIn(device).getString("userId").substring(2);

        // The check result comes back as the JSON argument of callback 102. The server list choice
        // comes back as the argument of callback 103. A check of s3 must fail with a maintenance
        // message, and a check of s1 must succeed and include the server.
        device.step("call callFunction \"user\" \"checkServer\" {\"userId\":\"" + pid + "\",\"serverCode\":\"s3\"}");
        JSONObject check = new JSONObject(argument(last(device), "javascript:RSDKClient.loginCallback(102,"));
        assertTrue(check.toString(), check.getString("failMsg").contains("maintenance") && !check.getBoolean("success"));
        device.step("call callFunction \"user\" \"checkServer\" {\"userId\":\"" + pid + "\",\"serverCode\":\"s1\"}");
        check = new JSONObject(argument(last(device), "javascript:RSDKClient.loginCallback(102,"));
        assertTrue(check.toString(), check.has("server") && check.getBoolean("success"));
        device.step("call callFunction \"user\" \"serverList\" {\"userId\":\"" + pid + "\"}");
        // The first history entry is expected to be s1, the server checked just before.
        device.step("tap gh_history0");
        String chosen = argument(last(device), "javascript:RSDKClient.loginCallback(103,");
        assertTrue(chosen, chosen.startsWith("{") && chosen.contains("\"servercode\":\"s1\""));
        // A checked server is the user's: the next login needs no choice.
        device.step("call login \"\"");
        device.step("wait 3500");
        loggedIn(device);
    }

    /** The page asks to log in; the first time the privacy terms are accepted. */
    private void login() {
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
    }

    private String text(String idName) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((android.widget.TextView) device.find(idName)).getText());
    }

    private String dialogText() {
        // Reads the message view of the dialog on top. This throws if no dialog is showing.
        return String.valueOf(((android.widget.TextView) device.topDialog().findViewById(android.R.id.message)).getText());
    }

    /** A member login from another device, straight to the back end. */
    private static void loginElsewhere(String account, String password) throws Exception {
        // The same timestamp goes into the form and into the signed string, so both must use this
        // one value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // LinkedHashMap keeps insertion order, so the body's fields go out in the order they are
        // put here.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("machineid", "another-device");
        form.put("gamecode", "BEAUTY");
        form.put("comefrom", "android");
        form.put("username", account);
        form.put("password", password);
        form.put("timestamp", timestamp);
        form.put("language", "en_US");
        form.put("platform", "google");
        // The signature is the MD5 of the account, password, game code, platform, machine id,
        // timestamp and a fixed suffix, joined in that order. Any change to those form values must
        // be made here too.
        form.put("signature", MD5.getMD5(account + password + "BEAUTY" + "android" + "another-device" + timestamp
                + "SIGN_SECRET_PLACEHOLDER"));
        StringBuilder body = new StringBuilder();
        // Builds a form body: "&" before every field except the first, values URL-encoded as
        // UTF-8, and keys as written. The result looks like
        // machineid=another-device&gamecode=BEAUTY&...
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://user.platform.example/user/phEmailLogin").openConnection();
        // With output enabled, writing the body turns the request into a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Success is judged only by the response text containing code 1000. Any other response
        // fails the test.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1000"));
    }
}
