// Stand-in written for this project for the GH SDK's back end, which can't be had here: the checks
// that every GH route makes of a request (required fields, the MD5 signature with the SDK's secret).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class GhSign {
    /** Secret of the signatures (GHConfig.LOGIN_KEY). */
    static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

    private GhSign() {
    }

    /** Code 2003 for the first missing field, else null. */
    static Reply missing(Request r, String... names) {
        for (String name : names) {
            if (r.param(name).isEmpty()) {
                return Reply.json(Json.obj("code", 2003, "message", name + " is missing"));
            }
        }
        return null;
    }

    /** Code 1001 when the signature is not MD5(fields + secret), else null. */
    static Reply signature(Request r, String fields) {
        if (!md5(fields + SECRET).equals(r.param("signature"))) {
            return Reply.json(Json.obj("code", 1001, "message", "signature error"));
        }
        return null;
    }

    /** MD5 as 32 lower-case hex digits. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
