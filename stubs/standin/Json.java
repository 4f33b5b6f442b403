// Stand-in written for this project for the app's back end, which can't be had here:
// a tiny JSON writer for the stand-in's replies (org.json is not available outside Android).
package standin;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Built JSON text. Json.obj("code", 1000, "data", Json.arr(1, "a")) gives {"code":1000,"data":[1,"a"]}.
 * Values: null, Number, Boolean as they are; Json as already-built JSON; Map as an object;
 * Collection or array as an array; anything else as a quoted string.
 */
public final class Json {
    private final String text;

    private Json(String text) {
        this.text = text;
    }

    /** Already-built JSON text, inserted as it is. */
    public static Json raw(String json) {
        return new Json(json);
    }

    /** An object from key, value, key, value, ... */
    public static Json obj(Object... keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("Json.obj needs key/value pairs");
        }
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            quote(sb, String.valueOf(keyValues[i]));
            sb.append(':');
            value(sb, keyValues[i + 1]);
        }
        return new Json(sb.append('}').toString());
    }

    /** An array of the values. */
    public static Json arr(Object... values) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            value(sb, values[i]);
        }
        return new Json(sb.append(']').toString());
    }

    /** The value as JSON text. */
    public static String of(Object value) {
        StringBuilder sb = new StringBuilder();
        value(sb, value);
        return sb.toString();
    }

    @Override
    public String toString() {
        return text;
    }

    private static void value(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Json) {
            sb.append(((Json) v).text);
        } else if (v instanceof Boolean || v instanceof Integer || v instanceof Long
                || v instanceof Short || v instanceof Byte) {
            sb.append(v);
        } else if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            // NaN and infinite numbers are written as null here, where org.json throws a
            // JSONException for them.
            sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : v.toString());
        } else if (v instanceof Map) {
            Object[] kv = new Object[((Map<?, ?>) v).size() * 2];
            int i = 0;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                kv[i++] = e.getKey();
                kv[i++] = e.getValue();
            }
            sb.append(obj(kv).text);
        } else if (v instanceof Collection) {
            sb.append(arr(((Collection<?>) v).toArray()).text);
        } else if (v.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(v)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(v, i);
            }
            sb.append(arr(items).text);
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
