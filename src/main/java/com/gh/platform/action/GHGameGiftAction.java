/*
 * Both public calls fill only their own fields and hand them to the private send. send adds
 * session, token, game and time fields and the signature, all taken from the stored user, then
 * posts. With no stored user, send returns before any request goes out, so the caller gets no
 * reply at all. Replies land in jsonRequestHandle, which writes code and the call's data into the
 * map from getMap(); requestFailed adds nothing.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏礼包：当前用户在当前服务器的礼包列表（601），领取礼包（602）。
 * 结果："code"；601 另有 "data"（List<GHGameGiftData>），602 另有 "giftCode"（礼包码）。
 */
public class GHGameGiftAction extends GHAction {

	public GHGameGiftAction(Context context) {
		super(context);
	}

	/**
	 * 礼包列表（601）
	 */
	public void getGameGift() {
		GHServerInfo server = GHAppInfo.getInstance().getServer(context);
		HashMap<String, String> params = new HashMap<String, String>();
		// With no stored server, the list asks for servercode "", and that empty string is also
		// what enters the signature.
		params.put("servercode", server == null ? "" : server.getServercode());
		send("https://user.platform.example/user/giftList", 601, params, false);
	}

	/**
	 * 领取礼包（602）
	 */
	public void takeGameGift(String serverCode, String giftId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("servercode", serverCode);
		params.put("giftid", giftId);
		// Claiming shows the loading tip, while listing runs without one.
		send("https://user.platform.example/user/takeGift", 602, params, true);
	}

	/**
	 * 加上公共参数，签名 = MD5(sessionid + servercode + gamecode + timestamp + key)
	 */
	private void send(String url, int urlid, HashMap<String, String> params, boolean showLoading) {
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		params.put("sessionid", infoUser.getSessionid());
		params.put("token", infoUser.getToken());
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		// servercode is read back from params, so callers must put it before calling send. For 602
		// it is the caller's serverCode, which may differ from the stored server.
		params.put("signature", MD5.getMD5(infoUser.getSessionid() + params.get("servercode") + gamecode
				+ timestamp + GHConfig.LOGIN_KEY));
		GHPostBean bean = new GHPostBean(url, urlid, params);
		bean.setShowLoading(showLoading);
		// 礼包区有自己的加载和出错视图，每次失败都要交给它
		bean.setHandlerError(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		if (requestType == 601 && code == default_code) {
			List<GHGameGiftData> list = new ArrayList<GHGameGiftData>();
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				list.addAll(JSON.parseArray(array.toString(), GHGameGiftData.class));
			}
			resultMap.put("data", list);
		} else if (requestType == 602) {
			resultMap.put("giftCode", json.optString("giftCode"));
		}
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
