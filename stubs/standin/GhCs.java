// Stand-in written for this project for the GH SDK's customer-service back end
// (customer.platform.example), which can't be had here: the requests of the customer-service
// screens (com.gh.platform.action.GHCsOnlineAction, CSVipInfoAction), i.e. the question types (410),
// the user's questions (302), one question with its messages (303, and 3031 while the chat is
// open), a new question (305), a reply or images added to a question (306), the rating (304) and the
// user's VIP service (307). Questions, their messages and images (the Base64 content as the app
// sends it) and ratings are kept in memory per user; sessions are those of the login stand-in
// (GhUser.userBySession). The stand-in's service desk answers each message of the player at once,
// from what was posted; a test can add answers (answer) and make a user a VIP (setVip).
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GhCs {
    private static final String IMAGE_URL = "https://customer.platform.example/gameQuestion/question/image?id=";
    private static final String VIP_PICTURE = "https://customer.platform.example/gameQuestion/vip/picture.png";

    // Status of a question: 0 waiting for an answer, 1 answered, 2 completed (rated).

    /** One message of a question: "player" or "server", its Base64 text, its images. */
    private static final class Message {
        final String from;
        final String content;
        final String createTime;
        final List<Long> images;

        Message(String from, String content, List<Long> images) {
            this.from = from;
            this.content = content;
            this.createTime = now();
            this.images = images;
        }

        Json toJson() {
            List<Object> kv = new ArrayList<>();
            kv.add("from");
            kv.add(from);
            kv.add("content");
            kv.add(content);
            kv.add("createTime");
            kv.add(createTime);
            for (int i = 0; i < images.size(); i++) {
                kv.add("file" + (i + 1));
                kv.add(IMAGE_URL + images.get(i));
            }
            return Json.obj(kv.toArray());
        }
    }

    /** One question of a user. */
    private static final class Question {
        final long gqid;
        final String userId;
        final String type;
        final String title;
        final String createTime;
        final List<Message> messages = new ArrayList<>();
        int status;
        int score;

        Question(long gqid, String userId, String type, String title) {
            this.gqid = gqid;
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.createTime = now();
        }
    }

    private static final Object LOCK = new Object();
    /** Question type value to its name, in the order listed. */
    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    /** Question id to question, oldest first. */
    private static final Map<Long, Question> QUESTIONS = new LinkedHashMap<>();
    /** Image id to the image's Base64 content as sent. */
    private static final Map<Long, String> IMAGES = new HashMap<>();
    /** User id to {vip, csonline}. */
    private static final Map<String, int[]> VIPS = new HashMap<>();
    private static long nextQuestionId = 1001;
    private static long nextImageId = 1;

    static {
        TYPES.put("1", "Account");
        TYPES.put("2", "Payment");
        TYPES.put("3", "Bug report");
        TYPES.put("4", "Suggestion");
        TYPES.put("5", "Other");
    }

    private GhCs() {
    }

    /** Registers the routes; called once from BackEnd's static block. */
    static void register() {
        BackEnd.route("/gameQuestion/question/types", GhCs::types);
        BackEnd.route("/gameQuestion/question/list", GhCs::list);
        BackEnd.route("/gameQuestion/question/detail", GhCs::detail);
        BackEnd.route("/gameQuestion/question/add", GhCs::add);
        BackEnd.route("/gameQuestion/question/reply", GhCs::reply);
        BackEnd.route("/gameQuestion/question/score", GhCs::score);
        BackEnd.route("/gameQuestion/question/image", GhCs::image);
        BackEnd.route("/gameQuestion/vip/info", GhCs::vipInfo);
    }

    // ---- for tests

    /** The ids of a user's questions, newest first. */
    public static List<Long> questions(String userId) {
        synchronized (LOCK) {
            List<Long> ids = new ArrayList<>();
            for (Question q : QUESTIONS.values()) {
                if (q.userId.equals(userId)) {
                    ids.add(0, q.gqid);
                }
            }
            return ids;
        }
    }

    /** The messages of a question as "from: text" (text decoded), oldest first. */
    public static List<String> messages(long gqid) {
        synchronized (LOCK) {
            List<String> list = new ArrayList<>();
            Question q = QUESTIONS.get(gqid);
            if (q != null) {
                for (Message m : q.messages) {
                    list.add(m.from + ": " + decode(m.content));
                }
            }
            return list;
        }
    }

    /** The images sent with a question (Base64 content as the app sent it), oldest first. */
    public static List<String> images(long gqid) {
        synchronized (LOCK) {
            List<String> list = new ArrayList<>();
            Question q = QUESTIONS.get(gqid);
            if (q != null) {
                for (Message m : q.messages) {
                    for (Long id : m.images) {
                        list.add(IMAGES.get(id));
                    }
                }
            }
            return list;
        }
    }

    /** The status of a question (0 waiting, 1 answered, 2 completed), -1 when there is none. */
    public static int status(long gqid) {
        synchronized (LOCK) {
            Question q = QUESTIONS.get(gqid);
            return q == null ? -1 : q.status;
        }
    }

    /** The rating of a question (1-5), 0 while it is not rated. */
    public static int score(long gqid) {
        synchronized (LOCK) {
            Question q = QUESTIONS.get(gqid);
            return q == null ? 0 : q.score;
        }
    }

    /** An answer of the customer service to a question (the app shows it on its next refresh). */
    public static void answer(long gqid, String text) {
        synchronized (LOCK) {
            Question q = QUESTIONS.get(gqid);
            if (q == null) {
                throw new IllegalArgumentException("no question " + gqid);
            }
            q.messages.add(new Message("server", encode(text), new ArrayList<>()));
            q.status = 1;
        }
    }

    /** Makes a user a VIP of the customer service (or not), with the VIP service online or offline. */
    public static void setVip(String userId, boolean vip, boolean online) {
        synchronized (LOCK) {
            VIPS.put(userId, new int[]{vip ? 1 : 0, online ? 1 : 0});
        }
    }

    // ---- routes

    /** 410: the question types. */
    private static Reply types(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        List<Json> list = new ArrayList<>();
        for (Map.Entry<String, String> type : TYPES.entrySet()) {
            list.add(Json.obj("name", type.getValue(), "value", type.getKey()));
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", list));
    }

    /** 302: the user's questions, newest first; 3505 when there is none. */
    private static Reply list(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            List<Json> list = new ArrayList<>();
            for (Question q : QUESTIONS.values()) {
                if (q.userId.equals(r.param("userid"))) {
                    list.add(0, Json.obj("gqid", q.gqid, "title", q.title, "type", q.type,
                            "typeName", TYPES.get(q.type), "status", q.status, "createTime", q.createTime));
                }
            }
            if (list.isEmpty()) {
                return Reply.json(Json.obj("code", 3505, "message", "You have not asked any question yet."));
            }
            return Reply.json(Json.obj("code", 1000, "message", "ok", "data", list));
        }
    }

    /** 303 / 3031: one question of the user with its messages. */
    private static Reply detail(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            Question q = question(r);
            if (q == null) {
                return noQuestion(r);
            }
            List<Json> messages = new ArrayList<>();
            for (Message m : q.messages) {
                messages.add(m.toJson());
            }
            return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.obj("gqid", q.gqid,
                    "title", q.title, "status", q.status, "list", messages)));
        }
    }

    /** 305: a new question with its text and up to three images; the service desk answers it. */
    private static Reply add(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        String typeName = TYPES.get(r.param("type"));
        if (typeName == null) {
            return Reply.json(Json.obj("code", 2003, "message", "Unknown question type."));
        }
        if (r.param("title").trim().isEmpty()) {
            return Reply.json(Json.obj("code", 2003, "message", "Please enter a title."));
        }
        if (decode(r.param("content")).trim().isEmpty()) {
            return Reply.json(Json.obj("code", 2003, "message", "Please describe your problem."));
        }
        synchronized (LOCK) {
            Question q = new Question(nextQuestionId++, r.param("userid"), r.param("type"), r.param("title").trim());
            List<Long> images = keepImages(r);
            q.messages.add(new Message("player", r.param("content"), images));
            StringBuilder answer = new StringBuilder("Hello ")
                    .append(r.param("rolename").isEmpty() ? "player" : r.param("rolename"))
                    .append("! We have received your question \"").append(q.title).append("\" (").append(typeName);
            if (!r.param("servercode").isEmpty()) {
                answer.append(", server ").append(r.param("servercode"));
            }
            answer.append("), number ").append(q.gqid).append('.');
            if (!images.isEmpty()) {
                answer.append(" We have received ").append(images.size()).append(images.size() == 1 ? " image." : " images.");
            }
            answer.append(" Our staff will look into it; you can add details here at any time.");
            q.messages.add(new Message("server", encode(answer.toString()), new ArrayList<>()));
            q.status = 1;
            QUESTIONS.put(q.gqid, q);
            return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.obj("gqid", q.gqid)));
        }
    }

    /** 306: a reply (text, images or both) to an open question; the service desk answers it. */
    private static Reply reply(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            Question q = question(r);
            if (q == null) {
                return noQuestion(r);
            }
            if (q.status == 2) {
                return Reply.json(Json.obj("code", 3506, "message", "This question is completed."));
            }
            String content = r.param("content");
            List<Long> images = keepImages(r);
            if (decode(content).trim().isEmpty() && images.isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", "Please enter a message."));
            }
            q.messages.add(new Message("player", content, images));
            StringBuilder answer = new StringBuilder("Thank you, we have received your ");
            if (!decode(content).trim().isEmpty()) {
                answer.append("message");
                if (!images.isEmpty()) {
                    answer.append(" and ");
                }
            }
            if (!images.isEmpty()) {
                answer.append(images.size()).append(images.size() == 1 ? " image" : " images");
            }
            answer.append(" about question ").append(q.gqid).append(". We will keep you informed here.");
            q.messages.add(new Message("server", encode(answer.toString()), new ArrayList<>()));
            q.status = 1;
            return Reply.json(Json.obj("code", 1000, "message", "ok"));
        }
    }

    /** 304: the rating (1-5) of a question; the question is then completed. */
    private static Reply score(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        int score;
        try {
            score = Integer.parseInt(r.param("score"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (score < 1 || score > 5) {
            return Reply.json(Json.obj("code", 2003, "message", "The rating must be 1 to 5."));
        }
        synchronized (LOCK) {
            Question q = question(r);
            if (q == null) {
                return noQuestion(r);
            }
            if (q.status == 2) {
                return Reply.json(Json.obj("code", 3508, "message", "This question has already been rated."));
            }
            q.score = score;
            q.status = 2;
            return Reply.json(Json.obj("code", 1000, "message", "Thank you for your rating (" + score + "/5)."));
        }
    }

    /** An image sent with a message (the stand-in's replies are text only), as the picture file it was. */
    private static Reply image(Request r) {
        synchronized (LOCK) {
            String image;
            try {
                image = IMAGES.get(Long.parseLong(r.param("id")));
            } catch (NumberFormatException e) {
                image = null;
            }
            if (image == null) {
                return Reply.status(404, "no image " + r.param("id"));
            }
            byte[] bytes = Base64.getMimeDecoder().decode(image);
            boolean png = bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
            return new Reply(200, png ? "image/png" : "image/jpeg", bytes);
        }
    }

    /** 307: the user's VIP service (not a VIP unless a test made the user one). */
    private static Reply vipInfo(Request r) {
        Reply bad = check(r);
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            int[] vip = VIPS.getOrDefault(r.param("userid"), new int[]{0, 0});
            return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.obj("vip", vip[0],
                    "csonline", vip[1], "picUrl", vip[0] == 1 ? VIP_PICTURE : "")));
        }
    }

    // ---- helpers

    /** The question named by "gqid" if it is the user's, else null. */
    private static Question question(Request r) {
        try {
            Question q = QUESTIONS.get(Long.parseLong(r.param("gqid")));
            return q != null && q.userId.equals(r.param("userid")) ? q : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Reply noQuestion(Request r) {
        return Reply.json(Json.obj("code", 3507, "message", "There is no question " + r.param("gqid") + "."));
    }

    /** Keeps the images file1 to file3 of a request; returns their ids. */
    private static List<Long> keepImages(Request r) {
        List<Long> ids = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String image = r.param("file" + i);
            if (!image.isEmpty()) {
                long id = nextImageId++;
                IMAGES.put(id, image);
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Code 2003 for a missing field, 1001 for a wrong signature, 2011 when the session is not the
     * user's open one; null when the request is good.
     */
    private static Reply check(Request r) {
        for (String name : new String[]{"userid", "sessionid", "gamecode", "timestamp", "signature"}) {
            if (r.param(name).isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", name + " is missing"));
            }
        }
        String expected = GhSign.md5(r.param("userid") + r.param("sessionid") + r.param("gamecode")
                + r.param("timestamp") + GhSign.SECRET);
        if (!expected.equals(r.param("signature"))) {
            return Reply.json(Json.obj("code", 1001, "message", "signature error"));
        }
        if (!r.param("userid").equals(GhUser.userBySession(r.param("sessionid")))) {
            return Reply.json(Json.obj("code", 2011, "message", "session invalid"));
        }
        return null;
    }

    /** Base64 text as the app sends it (line breaks allowed), decoded as UTF-8; "" when it is not Base64. */
    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

}
