/*
 * getStoreList sends a signed request only when a user is stored. Both reply paths report to the
 * page through the result map. jsonRequestHandle fills code, msg, a list that is always present,
 * and the requested status. requestFailed puts a network message and the same status, read back
 * from the bean's body map, so either path reports which status was asked for.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单查询（407）：当前用户在一段日期内的订单，状态 "0" 全部、"1" 成功、"2" 失败。
 * 结果："code"，"list"（ArrayList<GHOrderInfo>），"msg"（服务器或网络的提示）。
 */
public class GHOrderAction extends GHAction {

	public GHOrderAction(Context context) {
		super(context);
	}

	/**
	 * 订单列表（407），日期为 yyyy-MM-d；签名 = MD5(sessionid + status + starttime + endtime + gamecode + timestamp + key)
	 */
	public void getStoreList(Activity activity, String status, String startTime, String endTime) {
		// With no stored user the method returns, and nothing is sent or reported.
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(activity);
		if (infoUser == null) {
			return;
		}
		String gamecode = GHAppInfo.getInstance().getGameCode(activity);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", infoUser.getSessionid());
		params.put("token", infoUser.getToken());
		params.put("status", status);
		params.put("starttime", startTime);
		params.put("endtime", endTime);
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(activity));
		params.put("signature", MD5.getMD5(infoUser.getSessionid() + status + startTime + endTime + gamecode
				+ timestamp + GHConfig.LOGIN_KEY));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/orderList", 407, params);
		// 订单页有自己的加载和出错视图
		bean.setShowLoading(false);
		bean.setHandlerError(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		// msg is taken from the reply even on success, and optString makes it empty when message
		// is missing.
		resultMap.put("msg", json.optString("message"));
		ArrayList<GHOrderInfo> list = new ArrayList<GHOrderInfo>();
		JSONArray array = json.optJSONArray("data");
		// Any non-success code leaves list empty rather than absent, so the page can read it
		// without a null check.
		if (code == default_code && array != null) {
			list.addAll(JSON.parseArray(array.toString(), GHOrderInfo.class));
		}
		resultMap.put("list", list);
		// status is read back from this request's own body, so it is the value that was sent, not
		// a value held elsewhere.
		resultMap.put("status", bean.getBodyMap().get("status"));
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
		// On failure only msg and status are set, with no code or list, and status goes through
		// setData rather than straight into the map.
		getMap().put("msg", getString("gh_network_fail"));
		setData("status", bean.getBodyMap().get("status"));
	}

	public String getString(String key) {
		return ResLoader.getString(context, key);
	}
}
