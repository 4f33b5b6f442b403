// Stand-in written for this project for the GH SDK's member back end (user.platform.example,
// www.gameportal.example), which can't be had here: binding an e-mail address (request 201,
// com.gh.platform.action.GHLoginBindingAction.bindingEmail), a phone number (203, bindingPhone) or a
// Facebook / Google account (217, bindFacebook / bindGoogle) to the logged-in account; verification
// codes by SMS (210 for a binding, 202 for a forgotten password, 211 check; GHVerificationCodeAction)
// and e-mail (212 for a forgotten password, 213 check); the password reset with such a code (207,
// GHForgetPasswordAction); the phone area codes (409, GHGetPhoneAreaAction); and the terms and
// privacy pages and the notice page (GhProtocolActivity, GHPrivacyRulesDialog); and the member
// centre: the password change (208, GHResetPasswordAction), the system messages (408,
// GHGameSystemMessageAction), the gifts and taking one (601, 602, GHGameGiftAction) and the order
// history by state and dates (407, GHOrderAction).
// Accounts, sessions and bindings are those of the login stand-in (GhUser): an account with an
// e-mail address or phone number bound logs in with it and its password (103) afterwards.
// Nothing is sent by SMS or e-mail: the codes are kept in memory and read with lastCode(address).
// Messages, gifts and orders are read from member-data.txt beside members.txt (see that file) and
// kept in memory per account; a gift taken gets a code of its own, kept per account and server.
package standin;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class GhMember {
    /** How long a verification code may be used: 10 minutes. */
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^[0-9]{5,15}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A verification code sent to an address: for a binding ("bind") or a password reset ("forget"). */
    private static final class Code {
        final String code;
        final String area;
        final String purpose;
        final long expires;

        Code(String code, String area, String purpose) {
            this.code = code;
            this.area = area;
            this.purpose = purpose;
            this.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        }
    }

    /** Address (phone number, or e-mail address in lower case) to the code sent last. */
    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();


    /** One line of member-data.txt: its kind (message, gift, order), account and fields. */
    private static final class Entry {
        final String kind;
        final String account;
        final String[] fields;

        Entry(String kind, String account, String[] fields) {
            this.kind = kind;
            this.account = account;
            this.fields = fields;
        }
    }

    /** The messages, gifts and orders read from member-data.txt, in the file's order. */
    private static final List<Entry> DATA = new ArrayList<>();
    /** "userid/servercode/giftid" to the code of a gift taken. */
    private static final Map<String, String> TAKEN = new ConcurrentHashMap<>();

    private GhMember() {
    }

    /** Registers the routes; called once from BackEnd's static block. */
    static void register() {
        readData();
        BackEnd.route("/user/resetPassword", GhMember::resetPassword);
        BackEnd.route("/user/systemMessage", GhMember::systemMessages);
        BackEnd.route("/user/giftList", GhMember::gifts);
        BackEnd.route("/user/takeGift", GhMember::takeGift);
        BackEnd.route("/user/orderList", GhMember::orders);
        BackEnd.route("/user/emailBind", GhMember::bindEmail);
        BackEnd.route("/user/mobileBind", GhMember::bindPhone);
        BackEnd.route("/user/tourBindFB", GhMember::bindThirdParty);
        BackEnd.route("/user/sendBindSms", GhMember::sendBindSms);
        BackEnd.route("/user/sendForgetSms", GhMember::sendForgetSms);
        BackEnd.route("/user/checkSms", GhMember::checkSms);
        BackEnd.route("/user/sendForgetEmail", GhMember::sendForgetEmail);
        BackEnd.route("/user/checkEmail", GhMember::checkEmail);
        BackEnd.route("/user/forgetPassword", GhMember::forgetPassword);
        BackEnd.route("/user/phoneArea", GhMember::phoneArea);
        BackEnd.route("/fi/cn/index.html", GhMember::page);
        BackEnd.route("/fi/en/index.html", GhMember::page);
        BackEnd.route("/fi/kr/index.html", GhMember::page);
        // the notice page named by the SDK settings (GhCore, "noticeUrl"), opened from the member centre
        BackEnd.route("/notice/beauty.html", r -> new Reply(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Notice</title></head>"
                + "<body><h1>Notice</h1><p>No new notices.</p></body></html>"));
    }

    /**
     * The verification code sent last to a phone number or an e-mail address (as the user typed
     * it), or null when none was sent: what the user would read in the SMS or the e-mail.
     */
    public static String lastCode(String address) {
        Code code = address == null ? null : CODES.get(address(address));
        return code == null ? null : code.code;
    }

    // ---- bindings ----

    /** 201: an e-mail address for the account of the session; a password when it has none yet. */
    private static Reply bindEmail(Request r) {
        Reply bad = bindingRequest(r, "username");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + r.param("token") + r.param("machineid")
                    + r.param("gamecode") + r.param("sitecode") + r.param("comefrom")
                    + r.param("username") + r.param("showname") + r.param("timestamp"));
        }
        if (bad == null && !EMAIL.matcher(r.param("username").trim()).matches()) {
            bad = Reply.json(Json.obj("code", 2009, "message", "Please enter a valid e-mail address."));
        }
        String userId = GhUser.userBySession(r.param("sessionid"));
        if (bad == null) {
            bad = session(userId);
        }
        if (bad == null) {
            bad = password(r, userId);
        }
        if (bad != null) {
            return bad;
        }
        if (!GhUser.bindMember(userId, 3, r.param("username"), optional(r, "password"))) {
            return Reply.json(Json.obj("code", 2007, "message", "This e-mail address is already bound to another account."));
        }
        return bound(r, userId, "Your e-mail address has been bound.");
    }

    /** 203: a phone number with the code sent to it (210); a password when the account has none yet. */
    private static Reply bindPhone(Request r) {
        Reply bad = bindingRequest(r, "mobile", "areacode", "smscode");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + r.param("token") + r.param("machineid")
                    + r.param("gamecode") + r.param("sitecode") + r.param("comefrom")
                    + r.param("mobile") + r.param("showname") + r.param("smscode") + r.param("timestamp"));
        }
        String userId = GhUser.userBySession(r.param("sessionid"));
        if (bad == null) {
            bad = session(userId);
        }
        if (bad == null) {
            bad = code(r.param("mobile"), r.param("areacode"), r.param("smscode"), "bind");
        }
        if (bad == null) {
            bad = password(r, userId);
        }
        if (bad != null) {
            return bad;
        }
        if (!GhUser.bindMember(userId, 4, r.param("mobile"), optional(r, "password"))) {
            return Reply.json(Json.obj("code", 2007, "message", "This phone number is already bound to another account."));
        }
        CODES.remove(address(r.param("mobile")));
        return bound(r, userId, "Your phone number has been bound.");
    }

    /** 217: a Facebook ("fb") or Google ("gp") account id, with the Google account's e-mail address. */
    private static Reply bindThirdParty(Request r) {
        Reply bad = GhSign.missing(r, "sessionid", "token", "gamecode", "fbid", "sitecode", "timestamp", "signature");
        if (bad == null && !r.param("sitecode").equals("fb") && !r.param("sitecode").equals("gp")) {
            bad = Reply.json(Json.obj("code", 2003, "message", "sitecode must be fb or gp"));
        }
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + r.param("token") + r.param("gamecode")
                    + r.param("fbid") + r.param("timestamp"));
        }
        String userId = GhUser.userBySession(r.param("sessionid"));
        if (bad == null) {
            bad = session(userId);
        }
        if (bad != null) {
            return bad;
        }
        boolean google = r.param("sitecode").equals("gp");
        if (!GhUser.bindThirdParty(userId, r.param("sitecode"), r.param("fbid"), r.param("email"))) {
            return Reply.json(Json.obj("code", 2007, "message", "This " + (google ? "Google" : "Facebook")
                    + " account is already bound to another account."));
        }
        return bound(r, userId, "Your " + (google ? "Google" : "Facebook") + " account has been bound.");
    }

    /** Fields every binding of 201 / 203 needs, plus the given ones. */
    private static Reply bindingRequest(Request r, String... names) {
        Reply bad = GhSign.missing(r, "sessionid", "token", "gamecode", "timestamp", "signature");
        return bad != null ? bad : GhSign.missing(r, names);
    }

    /** 2011 when the session is not open. */
    private static Reply session(String userId) {
        return userId == null ? Reply.json(Json.obj("code", 2011, "message", "Your login has expired. Please log in again.")) : null;
    }

    /** The account must get a password with its first e-mail address or phone number; at least 6 characters. */
    private static Reply password(Request r, String userId) {
        String password = optional(r, "password");
        if (password == null && !GhUser.hasPassword(userId)) {
            return Reply.json(Json.obj("code", 2003, "message", "Please set a password."));
        }
        return password == null ? null : shortPassword(password);
    }

    /** 2010 when a new password has fewer than 6 characters. */
    private static Reply shortPassword(String password) {
        return password.length() >= 6 ? null
                : Reply.json(Json.obj("code", 2010, "message", "The password must have at least 6 characters."));
    }

    /** Reply of a binding: the account, the login type of the session and all its bound accounts. */
    private static Reply bound(Request r, String userId, String message) {
        return Reply.json(Json.obj("code", 1000, "message", message, "userid", userId,
                "currentType", GhUser.loginTypeBySession(r.param("sessionid")),
                "data", GhUser.bindings(userId)));
    }

    // ---- verification codes ----

    /** 210: a code for a phone number the user of the session binds; not one of another account. */
    private static Reply sendBindSms(Request r) {
        Reply bad = GhSign.missing(r, "mobile", "areacode", "sessionid", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("mobile") + r.param("areacode") + r.param("sessionid")
                    + r.param("gamecode") + r.param("timestamp"));
        }
        if (bad == null) {
            bad = phone(r.param("mobile"));
        }
        String userId = GhUser.userBySession(r.param("sessionid"));
        if (bad == null) {
            bad = session(userId);
        }
        if (bad != null) {
            return bad;
        }
        String owner = GhUser.memberUser(r.param("mobile"));
        if (owner != null && !owner.equals(userId)) {
            return Reply.json(Json.obj("code", 2007, "message", "This phone number is already bound to another account."));
        }
        return send(r.param("mobile"), r.param("areacode"), "bind", "The verification code has been sent by SMS.");
    }

    /** 202: a code for a phone number bound to an account whose password was forgotten. */
    private static Reply sendForgetSms(Request r) {
        Reply bad = GhSign.missing(r, "mobile", "areacode", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("mobile") + r.param("areacode") + r.param("gamecode") + r.param("timestamp"));
        }
        if (bad == null) {
            bad = phone(r.param("mobile"));
        }
        if (bad != null) {
            return bad;
        }
        if (GhUser.memberUser(r.param("mobile")) == null) {
            return Reply.json(Json.obj("code", 2005, "message", "No account is bound to this phone number."));
        }
        return send(r.param("mobile"), r.param("areacode"), "forget", "The verification code has been sent by SMS.");
    }

    /** 211: whether the code is the one sent to the phone number (with that area code). */
    private static Reply checkSms(Request r) {
        Reply bad = GhSign.missing(r, "mobile", "areacode", "smscode", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("mobile") + r.param("areacode") + r.param("smscode")
                    + r.param("gamecode") + r.param("timestamp"));
        }
        if (bad == null) {
            bad = code(r.param("mobile"), r.param("areacode"), r.param("smscode"), null);
        }
        return bad != null ? bad : Reply.json(Json.obj("code", 1000, "message", "The verification code is correct."));
    }

    /** 212: a code for an e-mail address bound to an account whose password was forgotten. */
    private static Reply sendForgetEmail(Request r) {
        Reply bad = GhSign.missing(r, "email", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("email") + r.param("gamecode") + r.param("timestamp"));
        }
        if (bad == null && !EMAIL.matcher(r.param("email").trim()).matches()) {
            bad = Reply.json(Json.obj("code", 2009, "message", "Please enter a valid e-mail address."));
        }
        if (bad != null) {
            return bad;
        }
        if (GhUser.memberUser(r.param("email")) == null) {
            return Reply.json(Json.obj("code", 2005, "message", "No account is bound to this e-mail address."));
        }
        return send(r.param("email"), "", "forget", "The verification code has been sent to your e-mail address.");
    }

    /** 213: whether the code is the one sent to the e-mail address. */
    private static Reply checkEmail(Request r) {
        Reply bad = GhSign.missing(r, "email", "emailcode", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("email") + r.param("emailcode") + r.param("gamecode") + r.param("timestamp"));
        }
        if (bad == null) {
            bad = code(r.param("email"), null, r.param("emailcode"), null);
        }
        return bad != null ? bad : Reply.json(Json.obj("code", 1000, "message", "The verification code is correct."));
    }

    /** A new 6-digit code for the address, replacing the one sent before. */
    private static Reply send(String address, String area, String purpose, String message) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        CODES.put(address(address), new Code(code, area, purpose));
        return Reply.json(Json.obj("code", 1000, "message", message));
    }

    /**
     * 2008 unless the code is the last one sent to the address, still valid, sent for that purpose
     * (any when null) and, when an area code is given, to that area code.
     */
    private static Reply code(String address, String area, String value, String purpose) {
        Code code = CODES.get(address(address));
        if (code == null || !code.code.equals(value.trim()) || System.currentTimeMillis() > code.expires
                || (purpose != null && !purpose.equals(code.purpose))
                || (area != null && !area.equals(code.area))) {
            return Reply.json(Json.obj("code", 2008, "message", "The verification code is wrong or has expired."));
        }
        return null;
    }

    // ---- password reset ----

    /** 207: the new password of the account bound to the phone number or e-mail address the code was sent to. */
    private static Reply forgetPassword(Request r) {
        Reply bad = GhSign.missing(r, "username", "password", "code", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("username") + r.param("password") + r.param("code")
                    + r.param("gamecode") + r.param("timestamp"));
        }
        if (bad == null) {
            bad = code(r.param("username"), null, r.param("code"), "forget");
        }
        if (bad == null) {
            bad = shortPassword(r.param("password"));
        }
        if (bad != null) {
            return bad;
        }
        String name = GhUser.resetPassword(r.param("username"), r.param("password"));
        if (name == null) {
            return Reply.json(Json.obj("code", 2005, "message", "This account does not exist."));
        }
        CODES.remove(address(r.param("username")));
        return Reply.json(Json.obj("code", 1000, "message", "Your password has been changed. Please log in with the new password.",
                "username", name));
    }

    // ---- member centre: password change, messages, gifts, orders ----

    /** 208: the password of the account of the session, when the old one is right. */
    private static Reply resetPassword(Request r) {
        String userId = GhUser.userBySession(r.param("sessionid"));
        Reply bad = GhSign.missing(r, "oldpassword", "newpassword");
        if (bad == null) {
            bad = memberCentreRequest(r, userId, r.param("oldpassword") + r.param("newpassword"));
        }
        if (bad == null) {
            bad = shortPassword(r.param("newpassword"));
        }
        if (bad != null) {
            return bad;
        }
        if (!GhUser.changePassword(userId, r.param("oldpassword"), r.param("newpassword"))) {
            return Reply.json(Json.obj("code", 2006, "message", "The old password is wrong."));
        }
        return Reply.json(Json.obj("code", 1000, "message", "Your password has been changed."));
    }

    /** 408: the messages of the account of the session, the newest first. */
    private static Reply systemMessages(Request r) {
        String userId = GhUser.userBySession(r.param("sessionid"));
        Reply bad = memberCentreRequest(r, userId, "");
        if (bad != null) {
            return bad;
        }
        List<Object> list = new ArrayList<>();
        for (Entry e : entries("message", userId)) {
            list.add(0, Json.obj("id", Integer.parseInt(e.fields[0]), "title", e.fields[1], "content", e.fields[2],
                    "createTime", time(e.fields[3])));
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.arr(list.toArray())));
    }

    /** 601: the gifts of the account of the session on the server, with the codes of those taken. */
    private static Reply gifts(Request r) {
        String userId = GhUser.userBySession(r.param("sessionid"));
        Reply bad = memberCentreRequest(r, userId, r.param("servercode"));
        if (bad == null) {
            bad = GhSign.missing(r, "servercode");
        }
        if (bad != null) {
            return bad;
        }
        List<Object> list = new ArrayList<>();
        for (Entry e : entries("gift", userId)) {
            String code = TAKEN.get(userId + "/" + r.param("servercode") + "/" + e.fields[0]);
            list.add(Json.obj("id", e.fields[0], "name", e.fields[1], "content", e.fields[2],
                    "status", code == null ? 0 : 1, "giftCode", code == null ? "" : code));
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.arr(list.toArray())));
    }

    /** 602: takes a gift of the account on the server; a gift taken before keeps its code. */
    private static Reply takeGift(Request r) {
        String userId = GhUser.userBySession(r.param("sessionid"));
        Reply bad = memberCentreRequest(r, userId, r.param("servercode"));
        if (bad == null) {
            bad = GhSign.missing(r, "servercode", "giftid");
        }
        if (bad != null) {
            return bad;
        }
        for (Entry e : entries("gift", userId)) {
            if (e.fields[0].equals(r.param("giftid"))) {
                String key = userId + "/" + r.param("servercode") + "/" + e.fields[0];
                String code = TAKEN.get(key);
                if (code != null) {
                    return Reply.json(Json.obj("code", 1000, "message", "You have already taken this gift.", "giftCode", code));
                }
                code = e.fields[0].toUpperCase(Locale.ROOT) + "-" + String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
                TAKEN.put(key, code);
                return Reply.json(Json.obj("code", 1000, "message", "The gift is yours. Enter its code in the game.", "giftCode", code));
            }
        }
        return Reply.json(Json.obj("code", 2005, "message", "This gift does not exist."));
    }

    /** 407: the orders of the account of the session in a state ("0" all, "1" success, "2" failure) and dates. */
    private static Reply orders(Request r) {
        String userId = GhUser.userBySession(r.param("sessionid"));
        Reply bad = GhSign.missing(r, "status", "starttime", "endtime");
        if (bad == null) {
            bad = memberCentreRequest(r, userId, r.param("status") + r.param("starttime") + r.param("endtime"));
        }
        if (bad != null) {
            return bad;
        }
        long start;
        long end;
        try {
            start = day(r.param("starttime"));
            end = day(r.param("endtime")) + 24 * 60 * 60 * 1000L;
        } catch (ParseException e) {
            return Reply.json(Json.obj("code", 2003, "message", "The dates are not valid."));
        }
        List<Object> list = new ArrayList<>();
        for (Entry e : entries("order", userId)) {
            long created = time(e.fields[4]);
            if ((r.param("status").equals("0") || r.param("status").equals(e.fields[3])) && created >= start && created < end) {
                list.add(0, Json.obj("orderId", e.fields[0], "itemName", e.fields[1], "price", e.fields[2],
                        "status", Integer.parseInt(e.fields[3]), "createTime", created, "serverName", e.fields[5],
                        "roleName", e.fields[6]));
            }
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.arr(list.toArray())));
    }

    /** Fields, signature (MD5(sessionid + fields + gamecode + timestamp + key)) and session of 208, 407, 408, 601, 602. */
    private static Reply memberCentreRequest(Request r, String userId, String fields) {
        Reply bad = GhSign.missing(r, "sessionid", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + fields + r.param("gamecode") + r.param("timestamp"));
        }
        return bad != null ? bad : session(userId);
    }

    /** The entries of a kind for the user: those of every account ("*") and of the user's member accounts. */
    private static List<Entry> entries(String kind, String userId) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : DATA) {
            if (e.kind.equals(kind) && (e.account.equals("*") || userId.equals(GhUser.memberUser(e.account)))) {
                list.add(e);
            }
        }
        return list;
    }

    /** A request date "yyyy-M-d" (strict) as the milliseconds of its start. */
    private static long day(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
        format.setLenient(false);
        return format.parse(date.trim()).getTime();
    }

    /**
     * A date of the data file: "yyyy-MM-dd HH:mm", or "N/D HH:mm" for day D (at most the month's
     * last) of the month N months from this one (0 this month, -1 last month).
     */
    private static long time(String text) {
        String[] parts = text.trim().split(" ");
        String[] hm = parts[1].split(":");
        Calendar c = Calendar.getInstance();
        if (parts[0].indexOf('/') > 0) {
            String[] md = parts[0].split("/");
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, Integer.parseInt(md[0]));
            c.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(md[1]), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            String[] ymd = parts[0].split("-");
            c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Reads member-data.txt: "KIND | ACCOUNT | FIELDS..." per line, "#" starts a comment. */
    private static void readData() {
        for (String line : GhUser.dataLines("memberData", "member-data.txt")) {
            String[] parts = line.split("\\s*\\|\\s*");
            String[] fields = new String[parts.length - 2];
            System.arraycopy(parts, 2, fields, 0, fields.length);
            DATA.add(new Entry(parts[0], parts[1], fields));
        }
    }

    // ---- phone area codes and pages ----

    /** 409: the phone area codes: name, code and the region. */
    private static Reply phoneArea(Request r) {
        Reply bad = GhSign.missing(r, "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("gamecode") + r.param("language") + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", Json.arr(
                area("Japan", "81", "JP"),
                area("Korea", "82", "KR"),
                area("Taiwan", "886", "TW"),
                area("Hong Kong", "852", "HK"),
                area("China", "86", "CN"),
                area("Thailand", "66", "TH"),
                area("Indonesia", "62", "ID"),
                area("United States", "1", "US"),
                area("United Kingdom", "44", "GB"))));
    }

    private static Json area(String name, String value, String comments) {
        return Json.obj("name", name, "value", value, "comments", comments);
    }

    /**
     * The terms of service ("?sou=1") or the privacy policy, in the page's language folder; the
     * Korean page (kr) holds both, as the app opens it for either.
     */
    private static Reply page(Request r) {
        String lang = r.path.split("/")[2];
        String title = lang.equals("kr") ? "Terms of service and privacy policy"
                : r.param("sou").equals("1") ? "Terms of service" : "Privacy policy";
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html lang=\"" + lang + "\"><head>"
                + "<meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>" + title + " of the game (" + lang + ").</p></body></html>");
    }

    // ---- helpers ----

    /** E-mail addresses in lower case, phone numbers without spaces. */
    private static String address(String address) {
        String a = address.trim();
        return a.contains("@") ? a.toLowerCase(Locale.ROOT) : a.replace(" ", "");
    }

    private static Reply phone(String phone) {
        return PHONE.matcher(address(phone)).matches() ? null
                : Reply.json(Json.obj("code", 2009, "message", "Please enter a valid phone number."));
    }

    /** The parameter, or null when it was not sent or is empty. */
    private static String optional(Request r, String name) {
        return r.param(name).isEmpty() ? null : r.param(name);
    }

}
