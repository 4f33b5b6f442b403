/*
 * getPhoneArea posts a signed request made only of game, language, platform and time fields, so no
 * stored user is needed. jsonRequestHandle saves a successful list through savePhoneAreaCode
 * before putting it in the result map.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机区号列表（409）。成功时 "data" 为 List<GHPhoneAreaCodeInfo>，并存入区号库（GHPhoneAreaDB），
 * 区号弹窗（GHPhoneAreaPop）下次打开时先读它。
 */
public class GHGetPhoneAreaAction extends GHAction {

	public GHGetPhoneAreaAction(Context context) {
		super(context);
	}

	/**
	 * 获取手机区号，可在后台线程调用
	 */
	public void getPhoneArea() {
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String language = GHLib.getInstance().getLanguage(context);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", language);
		params.put("platform", GHAppInfo.getInstance().getPlatform(context));
		// Language is signed here along with gamecode and timestamp, while platform is sent
		// unsigned.
		params.put("signature", MD5.getMD5(gamecode + language + timestamp + GHConfig.LOGIN_KEY));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/phoneArea", 409, params);
		// 后台取数据，不显示加载框
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		Map<String, Object> result = getMap();
		result.put("code", code);
		if (requestType == 409 && code == default_code) {
			List<GHPhoneAreaCodeInfo> list = new ArrayList<GHPhoneAreaCodeInfo>();
			JSONArray data = json.optJSONArray("data");
			if (data != null) {
				list.addAll(JSON.parseArray(data.toString(), GHPhoneAreaCodeInfo.class));
			}
			// A success with no data array still calls savePhoneAreaCode, with an empty list.
			// Failed codes skip saving and put no data key, leaving only code in the map.
			GHAppInfo.getInstance().savePhoneAreaCode(context, list);
			result.put("data", list);
		}
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
