/*
 * Asks the server (request code 404) to check a chosen server code for the logged-in user, and
 * records the outcome in the map from getMap(). checkServer builds a signed parameter map like
 * GHAppoitServerAction, adding "servercode". A successful reply puts the response data under
 * "server" and logs a start-game event. A failure sets "code" to 404.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHCheckUserServerResponse;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: GHCheckUserServerAction 
 *
 * @Description: 检查用户服务器
 *
 */
public class GHCheckUserServerAction extends GHAction {

	public GHCheckUserServerAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode, int code,
			GHPostBean postBean) {
		Map<String, Object> resultMap = getMap();
		// The code is written for every 404 reply, whether or not it succeeded.
		resultMap.put("code", code);
		if(reqcode == 404){
			if(code == default_code){
				GHCheckUserServerResponse checkUserServerResponse = (GHCheckUserServerResponse)postBean.getObj();
				resultMap.put("server", checkUserServerResponse.getData());
				
				// The start-game event is logged only after a successful check, with no extra
				// data.
				handlerLogEvent(GHEventType.GH_EVENT_TYPE_START_GAME, null);
			}
		}
	}

	@Override
	public void requestFailed(String error,int reqcode, GHPostBean postBean) {
		Map<String, Object> resultMap = getMap();
		// Failure writes 404 as the code and leaves no "server" entry.
		resultMap.put("code", 404);
	}
	
	/**
	 * 检查用户服务器请求处理
	 * @param context
	 * @param serverCode
	 * @param isOpenOrClose
	 */
	public void checkServer(Context context,String serverCode,boolean isOpenOrClose) {
		HashMap<String, String> map = new HashMap<String, String>();
		String sessionid;
		String token;
		String gamecode;
		String platform;
		String lang;
		String timestamp;
		
		// The context parameter shadows the inherited field, so user and app info are read through
		// the caller's context.
		sessionid = GHAppInfo.getInstance().getUserInfo(context).getSessionid();
		token = GHAppInfo.getInstance().getUserInfo(context).getToken();
		gamecode = GHAppInfo.getInstance().getGameCode(context);
		platform = GHAppInfo.getInstance().getPlatform(context);
		lang = GHLib.getInstance().getLanguage(context);
		timestamp = GHTimeUtil.getTimestamp();
		map.put("sessionid", sessionid);
		map.put("token", token);
		map.put("gamecode", gamecode);
		map.put("language",lang);
		map.put("version", GHAppInfo.getInstance().getVersion(context));
		map.put("servercode", serverCode);
		map.put("platform", platform);
		map.put("comefrom", "android");
		map.put("timestamp", timestamp);
		// servercode is sent but not signed. The digest covers sessionid, token, gamecode,
		// platform, "android", language, version and timestamp, then LOGIN_KEY.
		StringBuffer signature = new StringBuffer(sessionid)
		.append(token)
		.append(gamecode)
		.append(platform)
		.append("android")
		.append(lang)
		.append(GHAppInfo.getInstance().getVersion(context))
		.append(timestamp)
		.append(GHConfig.LOGIN_KEY);
		
		map.put("signature", MD5.getMD5(signature.toString()));

		GHPostBean ghPostBean = new GHPostBean(GHConfig.GH_CHECK_SERVER, 404, map,GHCheckUserServerResponse.class);
		ghPostBean.setHandlerService(false);
		// Passing true suppresses the error toast for this request only.
		if(isOpenOrClose){
			ghPostBean.setShowErrorToast(false);
		}
		jsonRequest(ghPostBean);
	}
	
	/**
	 * Looks up a localized string by resource key through ResLoader, using the inherited context.
	 */
	public String getString(String key){
		return ResLoader.getString(context, key);
	}
}
