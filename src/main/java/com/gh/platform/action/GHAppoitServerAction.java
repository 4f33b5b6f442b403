/*
 * Requests the server assigned to the current user and game (request code 402), and on success
 * puts a Server built from the reply under "server" in the map from getMap(). appoitServer
 * collects session, token, game code, platform, language, version and timestamp into the request
 * parameters. It then signs them with an MD5 of their concatenation plus GHConfig.LOGIN_KEY before
 * calling jsonRequest. jsonRequestHandle turns the reply into the result, and requestFailed does
 * nothing.
 */
package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHAppoitServer;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.Server;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHAppoitServerAction extends GHAction {

	public GHAppoitServerAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int reqcode, int code,
			GHPostBean postBean) {
		Map<String, Object> resultMap = getMap();
		// The response code is stored for every reply, so callers get the code even when no server
		// entry is written.
		resultMap.put("code", code);
		if(reqcode == 402){
			if(code == default_code){
				// The cast holds because appoitServer creates the bean with GHAppoitServer.class
				// as the reply type.
				GHAppoitServer appoitServer = (GHAppoitServer)postBean.getObj();
				GHServerInfo dto = appoitServer.getData();
				// If the reply carries no data, "server" is still put, with a null value.
				Server ghServer = null;
				if(dto != null){
					ghServer = new Server();
					ghServer.setServercode(dto.getServercode());
					ghServer.setServername(dto.getServerName());
					ghServer.setStatus(dto.getStatus());
					ghServer.setPort(dto.getPort());
					ghServer.setAddress(dto.getAddress());
					String maintainContext = dto.getRepairNoticeContext();
					// Null or empty notice text falls back to the localized "gh_server_maintain"
					// resource string.
					if(!TextUtils.isEmpty(maintainContext)){
						ghServer.setRepairNoticeContext(maintainContext);
					}
					else{
						ghServer.setRepairNoticeContext(ResLoader.getString(context, "gh_server_maintain"));
					}
				}
				resultMap.put("server", ghServer);
			}
		}
	}

	public void appoitServer() {
		HashMap<String, String> map = new HashMap<String, String>();
		String sessionid;
		String token;
		String gamecode;
		String platform;
		String lang;
		String timestamp;
		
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
		
		// The digest covers sessionid, token, gamecode, platform, "android", language, version and
		// timestamp, then LOGIN_KEY, in that order. This differs from the map's key order, and
		// changing it changes the signature.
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
		GHPostBean ghPostBean = new GHPostBean(GHConfig.APPOIT_SERVER, 402, map, GHAppoitServer.class);
		ghPostBean.setHandlerService(false);
		jsonRequest(ghPostBean);
	}

	/**
	 * On failure no code or server entry is written to the result map.
	 */
	@Override
	public void requestFailed(String error,int reqcode, GHPostBean postBean) {
	}

}
