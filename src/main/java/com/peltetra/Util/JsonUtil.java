/*
 * Flattens one JSON object into a map of strings.
 */
package com.peltetra.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 工具
 */
public class JsonUtil {
    /**
     * 把 JSON 对象串转成 Map，值一律转为字符串；不是 JSON 对象时抛出 JSONException
     */
    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        // A JSON array or malformed text throws here, before any map is built.
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Numbers become their decimal text and nested values their JSON text; example:
            // {"a":1,"b":[2]} gives a="1", b="[2]".
            map.put(key, object.optString(key));
        }
        return map;
    }
}
