/*
 * getPayList collects session, role, game and device fields, signs them and posts request 401 with
 * the default loading and error handling. jsonRequestHandle turns the reply's array of arrays into
 * pages and keeps the request bean in the result map. Only request 401 gets items and bean; any
 * other code only sets code.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: GHPayAction
 *
 * @Description: 储值菜单（GhPayActivity）：按服务器和角色等级取得储值方式，分页显示
 *
 */
public class GHPayAction extends GHAction {

	public GHPayAction(Context context) {
		super(context);
	}

	/**
	 * 401 的结果："items" 为各页的储值方式（List<List<GHPayItem>>，失败时为空表），
	 * "bean" 为本次请求（网页储值把它的参数带给储值页）
	 */
	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode, int code, GHPostBean postBean) {
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		if (reqcode == 401) {
			List<List> pages = new ArrayList<List>();
			JSONArray data = json.optJSONArray("data");
			if (code == default_code && data != null) {
				// Each element of data is one page, and an element that is not an array is
				// skipped, so there may be fewer pages than data.length(). Example:
				// [[a,b],[c],"x"] yields two pages, of two items and one item.
				for (int i = 0; i < data.length(); i++) {
					JSONArray page = data.optJSONArray(i);
					if (page != null) {
						pages.add(JSON.parseArray(page.toString(), GHPayItem.class));
					}
				}
			}
			// items is put even on failure, as an empty list, so callers can always iterate it.
			resultMap.put("items", pages);
			resultMap.put("bean", postBean);
		}
	}

	/**
	 * 取得储值方式（401）
	 */
	public void getPayList(String serverCode, String level) {
		// roleid falls back to "" when no role is stored. roleid, version and language are sent
		// but not signed.
		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
		GHRoleIdInfo role = GHAppInfo.getInstance().getRoleInfo(context);
		String sessionid = user.getSessionid();
		String token = user.getToken();
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String platform = GHAppInfo.getInstance().getPlatform(context);
		String lang = GHLib.getInstance().getLanguage(context);
		String version = GHAppInfo.getInstance().getVersion(context);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sessionid", sessionid);
		map.put("token", token);
		map.put("gamecode", gamecode);
		map.put("servercode", serverCode);
		map.put("roleid", role == null ? "" : role.getRoleId());
		map.put("level", level);
		map.put("language", lang);
		map.put("version", version);
		map.put("platform", platform);
		map.put("comefrom", "android");
		map.put("timestamp", timestamp);

		// Signed order: sessionid, token, gamecode, servercode, level, platform, the literal
		// "android", timestamp, key. The literal mirrors the comefrom value.
		StringBuffer signature = new StringBuffer(sessionid)
		.append(token)
		.append(gamecode)
		.append(serverCode)
		.append(level)
		.append(platform)
		.append("android")
		.append(timestamp)
		.append(GHConfig.LOGIN_KEY);
		map.put("signature", MD5.getMD5(signature.toString()));

		GHPostBean ghPostBean = new GHPostBean("https://data.sdkhost.example/pay/payList", 401, map);
		jsonRequest(ghPostBean);
	}
}
