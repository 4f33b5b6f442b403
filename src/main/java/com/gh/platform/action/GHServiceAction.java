/*
 * Fetches the server list for the current session and turns the reply into the result map read by
 * the server-select screen. getServiceList builds a signed request whose bean has loading and
 * error handling turned off. jsonRequestHandle fills the map for request 403 only: the scope list
 * and the history list on success, or a message otherwise. parseList turns the JSON array under a
 * key into typed objects with fastjson.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: GHServiceAction
 *
 * @Description: 服务器列表（分区、各区服务器、用户最近进入的服务器）
 *
 */
public class GHServiceAction extends GHAction {

	public GHServiceAction(Context context) {
		super(context);
	}

	/**
	 * 1000: "scopes" (ArrayList of GHServiceScopeInfo) and "histories" (ArrayList of GHServerInfo),
	 * or "msg" when no server is listed; other codes: "msg" and "isFinish" (the session is no
	 * longer valid, so the screen closes).
	 */
	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode, int code,
			GHPostBean postBean) {
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		// Other request types get only their code stored.
		if (reqcode == 403) {
			if (code == default_code) {
				JSONObject data = json.optJSONObject("data");
				ArrayList<GHServiceScopeInfo> scopes = parseList(data, "scopes", GHServiceScopeInfo.class);
				// An empty or missing scope list is reported as a message and returns early, so
				// "scopes" is never stored without entries and "histories" is not stored at all.
				if (scopes.isEmpty()) {
					resultMap.put("msg", getString("gh_service_list_null"));
					return;
				}
				resultMap.put("scopes", scopes);
				resultMap.put("histories", parseList(data, "histories", GHServerInfo.class));
			} else {
				resultMap.put("msg", json.optString("message"));
				// isFinish is true only when the code equals INVALID_CODE; any other failure code
				// just carries the message.
				resultMap.put("isFinish", code == INVALID_CODE);
			}
		}
	}

	/**
	 * Always returns a new list, never null: a null data object, a missing array or a null parse
	 * result all give an empty list.
	 */
	private <T> ArrayList<T> parseList(JSONObject data, String key, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		if (data != null && data.optJSONArray(key) != null) {
			List<T> parsed = JSON.parseArray(data.optJSONArray(key).toString(), clazz);
			if (parsed != null) {
				list.addAll(parsed);
			}
		}
		return list;
	}

	/**
	 * 获取服务器列表（403）
	 */
	public void getServiceList() {
		HashMap<String, String> map = new HashMap<String, String>();
		String sessionid;
		String token;
		String gamecode;
		String platform;
		String lang;
		String timestamp;

		// The user info is dereferenced directly, so a user must be signed in before this is
		// called.
		sessionid = GHAppInfo.getInstance().getUserInfo(context).getSessionid();
		token = GHAppInfo.getInstance().getUserInfo(context).getToken();
		gamecode = GHAppInfo.getInstance().getGameCode(context);
		platform = GHAppInfo.getInstance().getPlatform(context);
		lang = GHLib.getInstance().getLanguage(context);
		timestamp = GHTimeUtil.getTimestamp();
		String version = GHAppInfo.getInstance().getVersion(context);
		map.put("sessionid", sessionid);
		map.put("token", token);
		map.put("gamecode", gamecode);
		map.put("language", lang);
		map.put("version", version);
		map.put("platform", platform);
		map.put("comefrom", "android");
		map.put("timestamp", timestamp);

		// The signed fields are, in this exact order, sessionid, token, gamecode, platform, the
		// literal "android", language, version and timestamp, then the key. For example, S, K, G,
		// P, android, L, V and T join to "SKGPandroidLVT" before the key is appended.
		StringBuffer signature = new StringBuffer(sessionid)
		.append(token)
		.append(gamecode)
		.append(platform)
		.append("android")
		.append(lang)
		.append(version)
		.append(timestamp)
		.append(GHConfig.LOGIN_KEY);

		map.put("signature", MD5.getMD5(signature.toString()));
		GHPostBean ghPostBean = new GHPostBean(GHConfig.GH_SERVER_LIST, 403, map);
		// 选服页有自己的加载和出错视图（GHLoadingLayout），每次失败都要交给它
		ghPostBean.setShowLoading(false);
		ghPostBean.setHandlerError(false);
		jsonRequest(ghPostBean);
	}

	/**
	 * Looks up a string resource by name through ResLoader, using this action's context.
	 */
	public String getString(String key){
		return ResLoader.getString(context, key);
	}
}
