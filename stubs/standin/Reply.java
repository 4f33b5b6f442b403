// Stand-in written for this project for the app's back end, which can't be had here:
// the reply of a Route (status, content type, body).
package standin;

import java.nio.charset.StandardCharsets;

public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public Reply(int status, String contentType, String body) {
        this(status, contentType, (body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

    public static Reply json(String body) {
        return new Reply(200, "application/json; charset=utf-8", body);
    }

    public static Reply json(Json body) {
        return json(body.toString());
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message);
    }
}
