/*
 * Requests the logged-in user's customer-service VIP info and stores the reply in the action's
 * result map. getVipInfo sends the user, game, platform and language with an MD5 signature;
 * jsonRequestHandle always records the code and adds the VIP object only on success.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: CSVipInfoAction
 *
 * @Description: 客服VIP信息（307）
 *
 */
public class CSVipInfoAction extends GHAction {

	public CSVipInfoAction(Context context) {
		super(context);
	}

	/**
	 * 1000: "csVipInfo" (CSVipInfo, the whole reply).
	 */
	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode, int code,
			GHPostBean postBean) {
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		// Any other code, or another request id, leaves only code in the map, so observers must
		// check it before reading csVipInfo.
		if (reqcode == 307 && code == default_code) {
			resultMap.put("csVipInfo", postBean.getObj());
		}
	}

	/**
	 * 获取客服VIP信息（307）；未登录时没有VIP信息，不请求
	 */
	public void getVipInfo() {
		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
		if (user == null) {
			return;
		}
		String userid = user.getUserid();
		String sessionid = user.getSessionid();
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("sessionid", sessionid);
		map.put("token", user.getToken());
		map.put("gamecode", gamecode);
		map.put("platform", GHAppInfo.getInstance().getPlatform(context));
		map.put("language", GHLib.getInstance().getLanguage(context));
		map.put("comefrom", "android");
		map.put("timestamp", timestamp);
		// Signed values are joined with no separator: userid, sessionid, gamecode, timestamp, then
		// the login key; token, platform, language and comefrom are sent but not signed.
		map.put("signature", MD5.getMD5(userid + sessionid + gamecode + timestamp + GHConfig.LOGIN_KEY));
		GHPostBean bean = new GHPostBean("https://customer.platform.example/gameQuestion/vip/info", 307, map, CSVipInfo.class);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}
}
