package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHIOUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends the SDK's logs to the back end: the action log written by GHLog (ghLogEvent) and the
 * crash reports left by the crash handler (sendCrashLog). Runs in the background: no loading
 * tip, no error toast.
 */
public class GHLogAction extends GHAction {
    public static final int ACTION_LOG = 911;
    public static final int CRASH_LOG = 912;
    /**
     * Number of lines in the last batch sent. Only that many lines are removed on success, so
     * lines written after the read stay for the next send.
     */
    private int sentLines;

    public GHLogAction(Context context) {
        super(context);
    }

    /**
     * Sends the lines of the action log; they are removed once the back end has taken them.
     */
    public void ghLogEvent() {
        ArrayList<String> lines = GHIOUtil.readLogFile(context);
        // Nothing is sent when the log is empty.
        if (lines.isEmpty()) {
            return;
        }
        sentLines = lines.size();
        send(GHConfig.GH_ACTION_LOG, ACTION_LOG, lines);
    }

    /**
     * Sends crash reports, each a JSON object as text.
     */
    public void sendCrashLog(ArrayList<String> logs) {
        send(GHConfig.GH_CRASH_LOG, CRASH_LOG, logs);
    }

    private void send(String url, int urlid, ArrayList<String> logs) {
        HashMap<String, String> params = GHEventAction.baseParams(context,
                GHAppInfo.getInstance().getGameCode(context), GHAppInfo.getInstance().getPlatform(context));
        // Lines are joined as they are, inside brackets. The lines {"a":1} and {"b":2} become
        // [{"a":1},{"b":2}].
        params.put("logs", "[" + TextUtils.join(",", logs) + "]");
        GHPostBean bean = new GHPostBean(url, urlid, params);
        bean.setShowLoading(false);
        bean.setShowErrorToast(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
        // Only a successful action-log send removes lines; crash reports are not removed here.
        if (requestType == ACTION_LOG && code == default_code) {
            GHIOUtil.removeLogLines(context, sentLines);
        }
    }

    @Override
    public void handlerShowLoading() {
    }

    @Override
    public void handlerCancelLoading() {
    }
}
