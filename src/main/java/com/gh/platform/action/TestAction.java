/*
 * Issues ad-hoc requests through GHAction to exercise its request paths. These are a plain request
 * with no body, a tour-login request whose response class is GHTourLogin, a native request that
 * carries an extra data map, and a signed config request. Replies only reach logging:
 * jsonRequestHandle logs the code, requestFailed does nothing, and nativeJsonRequestHandler reads
 * the attached data back before calling changedNativeData.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.HashMap;

import org.json.JSONObject;

public class TestAction extends GHAction {
    public TestAction(Context context) {
        super(context);
    }

    public TestAction(Context context, String flag) {
        super(context);
    }

    public void testNative() {

    }

    public void test() {
        // Action code 9999 with no body map; the reply is only logged by jsonRequestHandle.
        GHPostBean ghPostBean = new GHPostBean("http://errorlog.playlog.example/errorlog/sd", 9999);
        jsonRequest(ghPostBean);
    }


    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int action, int code, GHPostBean ghPostBean) {
        GHLog.log("jsonRequestHandle，code:" + code);
    }

    public void testTourLogin() {
        HashMap<String, String> bodymap = new HashMap<>();

        String machineid = GHInfo.getInstance().getMachineID(context);
        GHLog.log(machineid);
        // Millisecond timestamp taken from the system clock, unlike the GHTimeUtil timestamp used
        // in testCheck.
        String timestamp = System.currentTimeMillis() + "";
        String signature = MD5.getMD5(machineid + "SKTHghandroid" + timestamp + GHConfig.LOGIN_KEY);
        bodymap.put("machineid", machineid);
        bodymap.put("gamecode", "SKTH");
        bodymap.put("sitecode", "gh");
        bodymap.put("comefrom", "android");
        GHPostBean ghPostBean = new GHPostBean(GHConfig.TEST_TOUR_LOGIN_URL, 101);
        // Sent as a non-native request, with setClazz naming GHTourLogin as the response class.
        ghPostBean.setNative(false);
        ghPostBean.setBodyMap(bodymap);
        ghPostBean.setClazz(GHTourLogin.class);
        jsonRequest(ghPostBean);
    }

    public void testQuestion() {
        HashMap<String, String> bodymap = new HashMap<>();
        // Fixed session id and game code.
        bodymap.put("sessionId", "000000");
        bodymap.put("gamecode", "SKTH");
        HashMap<String, Object> testbody = new HashMap<>();
        testbody.put("test", "testData");
        GHPostBean ghPostBean = new GHPostBean("http://customer.playhub.example/gameQuestion/question/list.do", 0, bodymap);

        // nativeJsonRequestHandler later reads "test" back out of this data map attached to the
        // bean.
        ghPostBean.setData(testbody);
        ghPostBean.setNative(true);
        jsonRequest(ghPostBean);
    }

    public void testCheck() {
        HashMap<String, String> bodymap = new HashMap<>();
        String timestamp = GHTimeUtil.getTimestamp();
        // Signs a fixed prefix plus the timestamp and the configured login key; both the timestamp
        // and the signature go into the body.
        String signature = MD5.getMD5("11SKTHgpandroid" + timestamp + GHConfig.LOGIN_KEY);
        bodymap.put("gamecode", "SKTH");
        bodymap.put("sdkVersion", "1");
        bodymap.put("version", "1");
        bodymap.put("platform", "gp");
        bodymap.put("comefrom", "android");

        bodymap.put("timestamp", timestamp);
        bodymap.put("signature", signature);
        jsonRequest(new GHPostBean("http://data.playhub.example/mobile/get/config", 1009, bodymap));
    }

    @Override
    public void requestFailed(String msg, int action, GHPostBean ghPostBean) {

    }

    @Override
    public void nativeJsonRequestHandler(JSONObject jsonObject, int action, int code, GHPostBean ghPostBean) {
        GHLog.log("jsonRequestHandle，code:" + code);
        // Reads back the map attached with setData; for testQuestion it holds "testData" under
        // "test".
        HashMap<String, Object> data = ghPostBean.getData();
        Object object = data.get("test");
        GHLog.log("testData:" + object);
        changedNativeData(action, true);
    }


}
