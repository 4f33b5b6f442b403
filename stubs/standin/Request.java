// Stand-in written for this project for the app's back end, which can't be had here:
// one HTTP request as the stand-in server received it.
package standin;

import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    public final String host;
    public final String path;
    /** Query parameters and form (application/x-www-form-urlencoded) body parameters, URL-decoded. */
    public final Map<String, String> params;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final String body;

    public Request(String method, String host, String path, Map<String, String> params,
            Map<String, String> headers, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    /** The parameter, or "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The header (any case), or "" when absent. */
    public String header(String name) {
        String value = headers.get(name.toLowerCase(Locale.ROOT));
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }
}
