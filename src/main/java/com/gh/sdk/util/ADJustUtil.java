/*
 * Sends events to Adjust. event attaches each map entry as a text callback parameter, while
 * payEvent sends only the revenue and, given a null token, looks one up from the Adjust key saved
 * in SharedPreferencesUtil. Both event methods send nothing when the token ends up null or empty,
 * and a push token can also be handed to Adjust.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.ADJustKey;
import com.gh.sdk.sp.SharedPreferencesUtil;

import java.util.Map;

/**
 * Adjust 事件上报
 */
public class ADJustUtil {

    private static ADJustUtil instance;

    private ADJustUtil() {
    }

    public static ADJustUtil getInstance() {
        if (instance == null) {
            instance = new ADJustUtil();
        }
        return instance;
    }

    /**
     * @param token Adjust 事件 token，为空时不上报
     */
    public void event(Context context, String token, Map<String, Object> eventValue) {
        if (token == null || token.length() == 0) {
            return;
        }
        AdjustEvent event = new AdjustEvent(token);
        if (eventValue != null) {
            for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                // Values become text through concatenation, so 9.99 is sent as "9.99" and a null
                // value as "null".
                event.addCallbackParameter(entry.getKey(), "" + entry.getValue());
            }
        }
        Adjust.trackEvent(event);
    }

    /**
     * 付费事件
     *
     * @param token 为 null 时用保存的 Adjust key 中的 purchase token
     */
    public void payEvent(Context context, String token, double revenue) {
        // Only null triggers the lookup; an empty string skips it and is then stopped by the check
        // below.
        if (token == null) {
            String adjustKey = new SharedPreferencesUtil(context).getAdjustKey();
            if (adjustKey != null) {
                // getPurchase may return null or an empty string, and the next check then drops
                // the event.
                token = JSON.parseObject(adjustKey, ADJustKey.class).getPurchase();
            }
        }
        if (token == null || token.length() == 0) {
            return;
        }
        AdjustEvent event = new AdjustEvent(token);
        // The revenue goes as a string callback parameter, so 4.99 is sent as "4.99".
        event.addCallbackParameter("revenue", "" + revenue);
        Adjust.trackEvent(event);
    }

    public void setUninstallPushToken(Context context, String token) {
        Adjust.setPushToken(token, context);
    }
}
