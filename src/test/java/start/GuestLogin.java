package start;

import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.List;

/** What the page tests share: the page's latest callback, and a guest's login on the GH login screen. */
public final class GuestLogin {
    private static final String SUCCESS = "javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,";

    private GuestLogin() {
    }

    /** The latest URL that the app loaded, leaving out the foreground status callbacks; "" for none. */
    public static String last(Device device) {
        List<String> urls = device.loadedUrls();
        for (int i = urls.size() - 1; i >= 0; i--) {
            // Foreground callbacks come with screen changes and would hide the callback under
            // test.
            if (!urls.get(i).contains("appForegroundStatusChangeCallback")) {
                return urls.get(i);
            }
        }
        return "";
    }

    /** The user that the latest callback, a login success, gave the page. */
    public static JSONObject loggedIn(Device device) throws Exception {
        return new JSONObject(argument(last(device), SUCCESS));
    }

    /** The string that the page reads from the quoted argument after this start of a callback. */
    public static String argument(String callback, String start) throws JSONException {
        assertTrue(callback, callback.startsWith(start));
        // Reads one quoted JSON string and undoes its escapes. Anything after it is ignored, and a
        // value that is not a string fails the cast.
        return (String) new JSONTokener(callback.substring(start.length())).nextValue();
    }

    /** On the login screen: a guest login on server 1; the guest's pid. */
    public static String guest(Device device) throws Exception {
        device.step("tap gh_sw");
        device.step("tap gh_server_item0");
        // The userId carries two leading characters before the pid, and they are dropped.
        return loggedIn(device).getString("userId").substring(2);
    }

    /** A guest login, then the game enters server s1 (HYSDK.checkServer keeps it as the user's server); the pid. */
    public static String onServer1(Device device) throws Exception {
        String pid = guest(device);
        // Tells the user plug-in which server the guest entered.
        device.step("call callFunction \"user\" \"checkServer\" {\"userId\":\"" + pid + "\",\"serverCode\":\"s1\"}");
        return pid;
    }
}
