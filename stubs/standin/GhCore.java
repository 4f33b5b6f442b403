// Stand-in written for this project for the GH SDK's back end (data.platform.example,
// data.playhub.example, errorlog.playlog.example), which can't be had here: the routes of the SDK
// core's requests, i.e. the game's SDK settings (com.gh.sdk.action.ConfigAction), events
// (com.gh.platform.action.GHEventAction), logs and crash reports (GHLogAction) and SDK error reports
// (com.gh.sdk.action.ErrorAction). Every request is checked and kept in memory.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GhCore {
    /** Requests taken, per path, oldest first. */
    private static final Map<String, List<Map<String, String>>> RECORDS = new ConcurrentHashMap<>();

    private GhCore() {
    }

    /** Registers the routes; called once from BackEnd's static block. */
    static void register() {
        BackEnd.route("/event/log", r -> event(r, "actionType"));
        BackEnd.route("/event/advStart", r -> event(r, "packageName"));
        BackEnd.route("/event/game", r -> event(r, "event"));
        BackEnd.route("/log/action", GhCore::logs);
        BackEnd.route("/log/crash", GhCore::logs);
        // ConfigAction at the SDK's start: the game's SDK settings (login choices, privacy terms, notice page).
        BackEnd.route("/mobile/get/config", GhCore::config);
        // ErrorAction: error code and stack of an SDK error (no signature).
        BackEnd.route("/errorlog/sd", r -> {
            if (r.param("errorCode").isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", "errorCode is missing"));
            }
            return Reply.json(Json.obj("code", 1000, "message", "ok", "count", keep(r)));
        });
    }

    /** The requests taken on a path so far (for tests). */
    public static List<Map<String, String>> records(String path) {
        List<Map<String, String>> list = RECORDS.get(path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** One event: game, signature and the event's own key are required. */
    private static Reply event(Request r, String key) {
        Reply bad = check(r, key);
        if (bad != null) {
            return bad;
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "count", keep(r)));
    }

    /** The settings of the games this back end serves, by game code. */
    private static Reply config(Request r) {
        String expected = GhSign.md5(r.param("sdkVersion") + r.param("version") + r.param("gamecode") + r.param("platform")
                + r.param("comefrom") + r.param("timestamp") + GhSign.SECRET);
        if (!expected.equals(r.param("signature"))) {
            return Reply.json(Json.obj("code", 1001, "message", "signature error"));
        }
        if (!r.param("gamecode").equals("BEAUTY")) {
            return Reply.json(Json.obj("code", 2003, "message", "unknown game " + r.param("gamecode")));
        }
        keep(r);
        return Reply.json(Json.obj("code", 1000, "data", Json.obj(
                "isShowFb", 1,
                "loginGoogleShow", true,
                "serverClientId", "beauty-web-client.apps.example",
                "privacyShow", true,
                "noticeUrl", "https://www.gameportal.example/notice/beauty.html",
                "sdkVersion", 1,
                "adjustKey", Json.obj("login", "adj-login", "purchase", "adj-purchase",
                        "saveRole", "adj-save-role", "createRole", "adj-create-role"))));
    }

    /** A batch of log entries: "logs" is a JSON array of objects. */
    private static Reply logs(Request r) {
        Reply bad = check(r, "logs");
        if (bad != null) {
            return bad;
        }
        JSONArray logs;
        try {
            logs = JSON.parseArray(r.param("logs"));
        } catch (RuntimeException e) {
            return Reply.json(Json.obj("code", 2003, "message", "logs is not a JSON array"));
        }
        keep(r);
        return Reply.json(Json.obj("code", 1000, "message", "ok", "received", logs == null ? 0 : logs.size()));
    }

    /** Code 2003 for a missing field, 1001 for a wrong signature, null when the request is good. */
    private static Reply check(Request r, String key) {
        for (String name : new String[]{"gamecode", "timestamp", "signature", key}) {
            if (r.param(name).isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", name + " is missing"));
            }
        }
        String expected = GhSign.md5(r.param("gamecode") + r.param("machineid") + r.param("timestamp") + GhSign.SECRET);
        if (!expected.equals(r.param("signature"))) {
            return Reply.json(Json.obj("code", 1001, "message", "signature error"));
        }
        return null;
    }

    /** Keeps the request's parameters; returns how many requests the path has taken. */
    private static int keep(Request r) {
        List<Map<String, String>> list = RECORDS.computeIfAbsent(r.path, p -> Collections.synchronizedList(new ArrayList<>()));
        list.add(new LinkedHashMap<>(r.params));
        return list.size();
    }

}
