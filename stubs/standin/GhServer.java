// Stand-in written for this project for the GH SDK's back end (user.platform.example), which can't
// be had here: the game servers of the server step, i.e. the server list (request 403,
// com.gh.platform.action.GHServiceAction), the server appointed to a user after a login (402,
// GHAppoitServerAction) and the check of the server a user enters (404, GHCheckUserServerAction).
// The servers are a fixed list kept here (scopes of servers, one under maintenance with its repair
// notice); the servers each user entered (checked with status 1) are kept in memory as the user's
// history, most recent first. Sessions are those of the login stand-in (GhUser.userBySession).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GhServer {

    /** One game server. */
    private static final class GameServer {
        final String code;
        final String name;
        final int status;
        final String notice;

        GameServer(String code, String name, int status, String notice) {
            this.code = code;
            this.name = name;
            this.status = status;
            this.notice = notice;
        }

        /** The server as the app reads it (GHServerInfo), for the game of the request. */
        Json toJson(String gamecode) {
            return Json.obj("servercode", code, "serverName", name, "gamecode", gamecode,
                    "address", "game.webgame.example", "port", "443", "status", status,
                    "repairNoticeContext", notice);
        }
    }

    /** Scope name to its servers, in the order shown. */
    private static final Map<String, List<GameServer>> SCOPES = new LinkedHashMap<>();
    /** Server code to server. */
    private static final Map<String, GameServer> SERVERS = new LinkedHashMap<>();
    /** User id to the codes of the servers the user entered, most recent first. */
    private static final Map<String, LinkedList<String>> HISTORIES = new ConcurrentHashMap<>();

    static {
        scope("Servers 1-4",
                new GameServer("s1", "Server 1", 1, ""),
                new GameServer("s2", "Server 2", 1, ""),
                new GameServer("s3", "Server 3", 0, "Server 3 is under maintenance until 18:00. Please choose another server."),
                new GameServer("s4", "Server 4", 1, ""));
        scope("Servers 5-6",
                new GameServer("s5", "Server 5", 1, ""),
                new GameServer("s6", "Server 6", 1, ""));
    }

    private GhServer() {
    }

    private static void scope(String name, GameServer... servers) {
        List<GameServer> list = new ArrayList<>();
        for (GameServer server : servers) {
            list.add(server);
            SERVERS.put(server.code, server);
        }
        SCOPES.put(name, list);
    }

    /** Registers the routes; called once from BackEnd's static block. */
    static void register() {
        // 402: the server appointed to the user: the one entered last, none ("data": null) before the first.
        BackEnd.route("/server/appointServer", r -> {
            String userId = userOf(r);
            if (userId == null) {
                return invalid(r);
            }
            List<String> history = history(userId);
            Object data = history.isEmpty() ? null : SERVERS.get(history.get(0)).toJson(r.param("gamecode"));
            return Reply.json(Json.obj("code", 1000, "message", "ok", "data", data));
        });
        // 403: the scopes with their servers, and the servers the user entered.
        BackEnd.route("/server/serverList", r -> {
            String userId = userOf(r);
            if (userId == null) {
                return invalid(r);
            }
            String gamecode = r.param("gamecode");
            List<Json> scopes = new ArrayList<>();
            for (Map.Entry<String, List<GameServer>> scope : SCOPES.entrySet()) {
                List<Json> servers = new ArrayList<>();
                for (GameServer server : scope.getValue()) {
                    servers.add(server.toJson(gamecode));
                }
                scopes.add(Json.obj("name", scope.getKey(), "serviceInfoList", servers));
            }
            List<Json> histories = new ArrayList<>();
            for (String code : history(userId)) {
                histories.add(SERVERS.get(code).toJson(gamecode));
            }
            return Reply.json(Json.obj("code", 1000, "message", "ok",
                    "data", Json.obj("scopes", scopes, "histories", histories)));
        });
        // 404: the server the user enters, with its status; an open server (1) joins the user's history.
        BackEnd.route("/server/checkUserServer", r -> {
            String userId = userOf(r);
            if (userId == null) {
                return invalid(r);
            }
            if (r.param("servercode").isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", "servercode is missing"));
            }
            GameServer server = SERVERS.get(r.param("servercode"));
            if (server == null) {
                return Reply.json(Json.obj("code", 2101, "message", "no server " + r.param("servercode")));
            }
            if (server.status == 1) {
                LinkedList<String> history = HISTORIES.computeIfAbsent(userId, k -> new LinkedList<>());
                synchronized (history) {
                    history.remove(server.code);
                    history.addFirst(server.code);
                }
            }
            return Reply.json(Json.obj("code", 1000, "message", "ok", "data", server.toJson(r.param("gamecode"))));
        });
    }

    /** The codes of the servers a user entered, most recent first (for tests). */
    public static List<String> history(String userId) {
        LinkedList<String> history = HISTORIES.get(userId);
        if (history == null) {
            return new ArrayList<>();
        }
        synchronized (history) {
            return new ArrayList<>(history);
        }
    }

    /**
     * The user of a well-formed, signed request with a valid session; null when any of that fails
     * (invalid() then gives the reply).
     */
    private static String userOf(Request r) {
        if (check(r) != null) {
            return null;
        }
        return GhUser.userBySession(r.param("sessionid"));
    }

    /** The reply to a request that userOf refused: its field or signature error, else 2011. */
    private static Reply invalid(Request r) {
        Reply bad = check(r);
        return bad != null ? bad : Reply.json(Json.obj("code", 2011, "message", "session invalid"));
    }

    /** Code 2003 for a missing field, 1001 for a wrong signature, null when the request is good. */
    private static Reply check(Request r) {
        for (String name : new String[]{"sessionid", "token", "gamecode", "timestamp", "signature"}) {
            if (r.param(name).isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", name + " is missing"));
            }
        }
        String expected = GhSign.md5(r.param("sessionid") + r.param("token") + r.param("gamecode") + r.param("platform")
                + "android" + r.param("language") + r.param("version") + r.param("timestamp") + GhSign.SECRET);
        if (!expected.equals(r.param("signature"))) {
            return Reply.json(Json.obj("code", 1001, "message", "signature error"));
        }
        return null;
    }

}
