// Stand-in written for this project for the GH SDK's user back end (user.platform.example), which
// can't be had here: the logins of the login screens, i.e. the guest account of a device (request
// 101, com.gh.platform.action.GHLoginAction.loginTrial), Google and Facebook accounts (102,
// loginGoogle / loginFacebook), member login by e-mail address or phone number with password (103,
// GHLoginMembeAction) and quick login with the saved session (104, GHLoginFreeAction).
// Accounts and sessions are kept in memory: one guest account per device (machine id), one account
// per Google / Facebook id, member accounts read from members.txt beside this file (one
// "account password" per line) or bound later to an account by the member stand-in (GhMember, through
// the public methods below). Each login opens a new session and ends the account's previous
// one; quick login with an unknown or ended session gets code 2011.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GhUser {

    // Login types: 1 Facebook, 2 guest, 3 e-mail, 4 phone, 8 Google.
    // Types of bound accounts in the replies: 3 e-mail, 4 phone, 5 Facebook, 9 Google.

    /** One user account. */
    private static final class Account {
        final String userId;
        final int loginType;
        final String showname;
        /** Password of the member accounts (e-mail address or phone number), else null. */
        String password;
        /** Type of bound account to its name. */
        final Map<Integer, String> bindings = new LinkedHashMap<>();

        Account(String userId, int loginType, String showname) {
            this.userId = userId;
            this.loginType = loginType;
            this.showname = showname;
        }

        Json bindingList() {
            List<Json> list = new ArrayList<>();
            for (Map.Entry<Integer, String> e : bindings.entrySet()) {
                list.add(Json.obj("username", e.getValue(), "type", e.getKey()));
            }
            return Json.arr(list.toArray());
        }
    }

    /** One open session: its user and the login type it was opened with. */
    private static final class Session {
        final String userId;
        final int loginType;

        Session(String userId, int loginType) {
            this.userId = userId;
            this.loginType = loginType;
        }
    }

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** User id to account. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** "gamecode/machineid" to the user id of that device's guest account. */
    private static final Map<String, String> GUESTS = new HashMap<>();
    /** "sitecode/id" (fb or gp) to the user id of that Facebook or Google account. */
    private static final Map<String, String> THIRD_PARTY = new HashMap<>();
    /** Member account name (e-mail address in lower case, or phone number) to user id. */
    private static final Map<String, String> MEMBERS = new HashMap<>();
    /** Session id to session. */
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    /** User id to its open session id. */
    private static final Map<String, String> OPEN = new HashMap<>();
    private static int nextUserId = 100001;

    private GhUser() {
    }

    /** Registers the routes and reads the member accounts; called once from BackEnd's static block. */
    static void register() {
        readMembers();
        BackEnd.route("/user/tourLogin", GhUser::guestLogin);
        BackEnd.route("/user/fbLogin", GhUser::thirdPartyLogin);
        BackEnd.route("/user/phEmailLogin", GhUser::memberLogin);
        BackEnd.route("/user/freeLogin", GhUser::freeLogin);
    }

    /** The user id of an open session, or null when the session is unknown or has ended. */
    public static String userBySession(String sessionid) {
        synchronized (LOCK) {
            Session session = sessionid == null ? null : SESSIONS.get(sessionid);
            return session == null ? null : session.userId;
        }
    }

    // ---- member accounts and bindings, for GhMember (binding screens, password reset) ----
    // Types of bound accounts: 3 e-mail, 4 phone, 5 Facebook, 9 Google. An account with an e-mail
    // address or phone number bound logs in with it and the account's password (103).

    /** The login type of an open session, or 0 when the session is unknown or has ended. */
    public static int loginTypeBySession(String sessionid) {
        synchronized (LOCK) {
            Session session = sessionid == null ? null : SESSIONS.get(sessionid);
            return session == null ? 0 : session.loginType;
        }
    }

    /** The user id of the member account (e-mail address or phone number), or null. */
    public static String memberUser(String account) {
        synchronized (LOCK) {
            return MEMBERS.get(memberName(account));
        }
    }

    /** Whether the user's account has a password (an e-mail address or phone number was bound with one). */
    public static boolean hasPassword(String userId) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(userId);
            return account != null && account.password != null;
        }
    }

    /**
     * Binds an e-mail address (type 3) or phone number (type 4) to the user's account, in place of
     * the one of that type bound before; a password, when given, becomes the account's password.
     * False when the name belongs to another account.
     */
    public static boolean bindMember(String userId, int type, String name, String password) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(userId);
            String key = memberName(name);
            String owner = MEMBERS.get(key);
            if (account == null || (owner != null && !owner.equals(userId))) {
                return false;
            }
            String old = account.bindings.put(type, key);
            if (old != null && !old.equals(key)) {
                MEMBERS.remove(old);
            }
            MEMBERS.put(key, userId);
            if (password != null) {
                account.password = password;
            }
            return true;
        }
    }

    /**
     * Binds a Facebook ("fb", type 5) or Google ("gp", type 9) account id to the user's account, so
     * that logging in with it (102) opens this account. False when it belongs to another account.
     */
    public static boolean bindThirdParty(String userId, String sitecode, String id, String email) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(userId);
            String key = sitecode + "/" + id;
            String owner = THIRD_PARTY.get(key);
            if (account == null || (owner != null && !owner.equals(userId))) {
                return false;
            }
            THIRD_PARTY.put(key, userId);
            account.bindings.put(sitecode.equals("gp") ? 9 : 5, email != null && !email.isEmpty() ? email : id);
            return true;
        }
    }

    /** Sets the password of a member account; returns its name as bound, or null when there is none. */
    public static String resetPassword(String name, String password) {
        synchronized (LOCK) {
            String key = memberName(name);
            Account account = ACCOUNTS.get(MEMBERS.get(key));
            if (account == null) {
                return null;
            }
            account.password = password;
            return key;
        }
    }

    /**
     * Replaces the password of the user's account when the old one matches; false when it does
     * not or the account has none.
     */
    public static boolean changePassword(String userId, String oldPassword, String newPassword) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(userId);
            if (account == null || account.password == null || !account.password.equals(oldPassword)) {
                return false;
            }
            account.password = newPassword;
            return true;
        }
    }

    /** The user's bound accounts as the replies list them: [{"username", "type"}, ...]. */
    public static Json bindings(String userId) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(userId);
            return account == null ? Json.arr() : account.bindingList();
        }
    }

    /** 101: the guest account of the device (machine id), made on its first login. */
    private static Reply guestLogin(Request r) {
        Reply bad = GhSign.missing(r, "machineid", "gamecode", "sitecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("machineid") + r.param("gamecode") + r.param("sitecode")
                    + r.param("comefrom") + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            String key = r.param("gamecode") + "/" + r.param("machineid");
            String userId = GUESTS.get(key);
            if (userId == null) {
                userId = newUserId();
                ACCOUNTS.put(userId, new Account(userId, 2, "Guest" + userId));
                GUESTS.put(key, userId);
            }
            return namedLogin(ACCOUNTS.get(userId));
        }
    }

    /** 102: a Google ("gp") or Facebook ("fb") account, made on its first login. */
    private static Reply thirdPartyLogin(Request r) {
        Reply bad = GhSign.missing(r, "fbid", "sitecode", "gamecode", "timestamp", "signature");
        if (bad == null && !r.param("sitecode").equals("fb") && !r.param("sitecode").equals("gp")) {
            bad = Reply.json(Json.obj("code", 2003, "message", "sitecode must be fb or gp"));
        }
        if (bad == null) {
            bad = GhSign.signature(r, r.param("fbid") + r.param("sitecode") + r.param("gamecode")
                    + r.param("machineid") + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            boolean google = r.param("sitecode").equals("gp");
            String key = r.param("sitecode") + "/" + r.param("fbid");
            String userId = THIRD_PARTY.get(key);
            if (userId == null) {
                userId = newUserId();
                String email = r.param("email");
                String showname = !email.isEmpty() ? email : (google ? "Google " : "Facebook ") + r.param("fbid");
                Account account = new Account(userId, google ? 8 : 1, showname);
                account.bindings.put(google ? 9 : 5, !email.isEmpty() ? email : r.param("fbid"));
                ACCOUNTS.put(userId, account);
                THIRD_PARTY.put(key, userId);
            }
            return namedLogin(ACCOUNTS.get(userId));
        }
    }

    /** Reply of 101 and 102: the account with a new session, the name to show and its bindings. */
    private static Reply namedLogin(Account account) {
        String session = openSession(account.userId, account.loginType);
        return Reply.json(Json.obj("code", 1000, "message", "ok", "userid", account.userId,
                "currentType", account.loginType, "sessionid", session, "token", randomHex(16),
                "showname", account.showname, "data", account.bindingList()));
    }

    /** 103: e-mail address or phone number with the account's password. */
    private static Reply memberLogin(Request r) {
        Reply bad = GhSign.missing(r, "username", "password", "gamecode", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("username") + r.param("password") + r.param("gamecode")
                    + r.param("comefrom") + r.param("machineid") + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            String name = memberName(r.param("username"));
            String userId = MEMBERS.get(name);
            if (userId == null) {
                return Reply.json(Json.obj("code", 2005, "message", "This account does not exist."));
            }
            Account account = ACCOUNTS.get(userId);
            if (account.password == null || !account.password.equals(r.param("password"))) {
                return Reply.json(Json.obj("code", 2006, "message", "Wrong password."));
            }
            int type = name.contains("@") ? 3 : 4;
            String session = openSession(userId, type);
            return Reply.json(Json.obj("code", 1000, "message", "ok", "userid", userId,
                    "currentType", String.valueOf(type), "sessionid", session, "token", randomHex(16),
                    "data", account.bindingList()));
        }
    }

    /** 104: the saved session logs in again while it is open; 2011 when it is not. */
    private static Reply freeLogin(Request r) {
        Reply bad = GhSign.missing(r, "sessionid", "gamecode", "type", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + r.param("gamecode") + r.param("machineid")
                    + r.param("type") + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        synchronized (LOCK) {
            Session session = SESSIONS.get(r.param("sessionid"));
            if (session == null) {
                return Reply.json(Json.obj("code", 2011, "message", "Your login has expired. Please log in again."));
            }
            return Reply.json(Json.obj("code", 1000, "message", "ok", "userid", session.userId,
                    "currentType", session.loginType, "sessionid", r.param("sessionid"),
                    "token", randomHex(16)));
        }
    }

    /** A new session for the user; the user's previous session ends. */
    private static String openSession(String userId, int loginType) {
        String old = OPEN.get(userId);
        if (old != null) {
            SESSIONS.remove(old);
        }
        String session = randomHex(16);
        SESSIONS.put(session, new Session(userId, loginType));
        OPEN.put(userId, session);
        return session;
    }

    private static String newUserId() {
        return String.valueOf(nextUserId++);
    }

    /** E-mail addresses are matched in lower case, phone numbers as typed (without spaces). */
    private static String memberName(String account) {
        String name = account.trim();
        return name.contains("@") ? name.toLowerCase(Locale.ROOT) : name.replace(" ", "");
    }

    /** Reads the member accounts: one "account password" per line, "#" starts a comment. */
    private static void readMembers() {
        for (String line : dataLines("members", "members.txt")) {
            String[] parts = line.split("\\s+");
            if (parts.length < 2) {
                continue;
            }
            String name = memberName(parts[0]);
            boolean email = name.contains("@");
            String userId = newUserId();
            Account account = new Account(userId, email ? 3 : 4, name);
            account.password = parts[1];
            account.bindings.put(email ? 3 : 4, name);
            ACCOUNTS.put(userId, account);
            MEMBERS.put(name, userId);
        }
    }

    /** The trimmed lines, neither blank nor "#" comments, of the stand-in's data file NAME (see openData). */
    static List<String> dataLines(String property, String name) {
        List<String> lines = new ArrayList<>();
        try (InputStream in = openData(property, name)) {
            if (in == null) {
                return lines;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name + " could not be read", e);
        }
        return lines;
    }

    /** The file that -Dstandin.PROPERTY names, else stubs/standin/NAME in the working directory or a parent. */
    private static InputStream openData(String property, String name) throws IOException {
        String configured = System.getProperty("standin." + property);
        if (configured != null) {
            return new FileInputStream(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/standin/" + name);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        return GhUser.class.getResourceAsStream(name);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

}
