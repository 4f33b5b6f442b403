// Stand-in for Facebook's side of the Graph API and its dialogs, written for this project: what the
// Facebook stand-ins (LoginManager, GraphRequest, ShareDialog, GameRequestDialog, AppInviteDialog)
// know about people. Users are named by the text typed on the sign-in screen; their id is the number
// the login stand-in derives from it. The friends of the user on this device and the app requests sent
// to that user are given by a test or a step file (addFriend, addAppRequest); posts and game requests
// that the user sends are kept. Everything is in memory, one device at a time.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FacebookGraph {
    private static Map<String, String> names;
    private static List<JSONObject> friends;
    private static List<JSONObject> appRequests;
    private static List<JSONObject> sent;
    private static int lastId;

    /** The id of the Facebook user who signs in with this text (as the login stand-in makes it). */
    public static String idOf(String name) {
        return SignInActivity.numericId("facebook", name, 16);
    }

    /** A user signed in: the id and the name typed. */
    public static synchronized void signedIn(String id, String name) {
        names().put(id, name);
    }

    /** The user on this device has a friend of this name; installed: the friend plays this game too. */
    public static synchronized void addFriend(String name, boolean installed) {
        String id = idOf(name);
        names().put(id, name);
        JSONObject friend = person(id, "id,name,installed,picture");
        try {
            friend.put("installed", installed);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        friends().add(friend);
    }

    /** A friend of this name sent the user on this device an app request with this message. */
    public static synchronized void addAppRequest(String fromName, String message) {
        String from = idOf(fromName);
        names().put(from, fromName);
        try {
            appRequests().add(new JSONObject().put("id", nextId()).put("message", message)
                    .put("from", new JSONObject().put("id", from).put("name", fromName)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ids of the friends given, in order. */
    public static synchronized ArrayList<String> friendIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (JSONObject friend : friends()) {
            ids.add(friend.optString("id"));
        }
        return ids;
    }

    /** The friends given, as Graph lists them. */
    private static synchronized List<JSONObject> friends() {
        if (friends == null) {
            friends = new ArrayList<JSONObject>();
        }
        return friends;
    }

    /** The name of a user or friend by id, or null. */
    public static synchronized String nameOf(String id) {
        return names().get(id);
    }

    /**
     * Answers a Graph GET of the user with this id: "/me", "/me/friends" or "/me/apprequests"; fields is
     * the comma-separated "fields" parameter (null: the default ones). Null for an unknown path.
     */
    public static synchronized JSONObject get(String userId, String path, String fields) {
        try {
            switch (path.replaceAll("^/+", "/")) {
                case "/me":
                    return person(userId, fields == null ? "id,name" : fields);
                case "/me/friends": {
                    JSONArray data = new JSONArray();
                    // Every friend given is listed here, installed or not and for any user id,
                    // whereas the Graph API lists only the friends who also use the app.
                    for (JSONObject friend : friends()) {
                        JSONObject row = new JSONObject();
                        for (String field : (fields == null ? "id,name" : fields).split(",")) {
                            if (friend.has(field.trim())) {
                                row.put(field.trim(), friend.get(field.trim()));
                            }
                        }
                        data.put(row);
                    }
                    return new JSONObject().put("data", data)
                            .put("summary", new JSONObject().put("total_count", friends().size()));
                }
                case "/me/apprequests":
                    // The fields parameter is ignored here, unlike the Graph API, so every request
                    // is returned whole for any user id.
                    return new JSONObject().put("data", new JSONArray(appRequests()));
                default:
                    return null;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a post or a game request that the user sent; returns its id. */
    public static synchronized String send(String kind, String fromId, String text, List<String> to) {
        String id = nextId();
        try {
            sent().add(new JSONObject().put("id", id).put("kind", kind).put("from", fromId).put("text", text)
                    .put("to", to == null ? new JSONArray() : new JSONArray(to)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** What the user sent (posts, game requests, app invites), in order. */
    public static synchronized List<JSONObject> sent() {
        if (sent == null) {
            sent = new ArrayList<JSONObject>();
        }
        return sent;
    }

    private static JSONObject person(String id, String fields) {
        JSONObject person = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        person.put("id", id);
                        break;
                    case "name":
                        person.put("name", names().containsKey(id) ? names().get(id) : id);
                        break;
                    case "picture":
                        person.put("picture", new JSONObject().put("data", new JSONObject()
                                .put("is_silhouette", true).put("url", "https://graph.facebook.example/" + id + "/picture")));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return person;
    }

    private static Map<String, String> names() {
        if (names == null) {
            names = new LinkedHashMap<String, String>();
        }
        return names;
    }

    private static List<JSONObject> appRequests() {
        if (appRequests == null) {
            appRequests = new ArrayList<JSONObject>();
        }
        return appRequests;
    }

    private static String nextId() {
        return String.valueOf(1000000000L + ++lastId);
    }
}
