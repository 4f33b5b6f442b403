/*
 * Checks a chosen game server for a user and reports the result. init reads userId, serverCode and
 * an optional isControlByGame flag from the PROXY_INTENT_DATA map in the intent extras, then asks
 * mAction to check that server. The reply arrives in requestSuccess or requestFail with request
 * type 404. A server with status 1 is copied into a Server, sent through handlerCallback with code
 * 8 and saved for the user, and then the activity closes. Every failure goes through
 * checkFailAction, which picks between a JSON failure callback and a tip according to the flag.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCheckUserServerAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class GhCheckUserServerActivity extends GHBaseActivity {

	/**
	 * Host activity taken from getActivity() in init, then used for finishing, tips and saving; it
	 * is null until init runs.
	 */
	private Activity mActivity;

	private String userId;
	private String serverCode;
	/**
	 * Set only when the intent map holds isControlByGame equal to "true" in any case. It picks a
	 * wrapped JSON result over a plain server payload, and a failure callback over a tip.
	 */
	private boolean isControlByGame = false;
	/**
	 * Sends the server check request and supplies the localized strings used in failure messages.
	 */
	private GHCheckUserServerAction mAction;
	
	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public void requestSuccess(GHData data) {
		// Only request type 404 is handled; replies of any other type are ignored.
		int requestType = data.getRequestType();

		HashMap<String,Object> resultMap = data.getData();
		// The code entry is cast and unboxed directly, so the result map must hold an Integer
		// under code.
		int code = (Integer) resultMap.get("code");
		if (requestType == 404) {
			if (code == CoreAction.SUCCESS_CODE) {
				
				GHServerInfo serverInfo = (GHServerInfo) data.getData().get("server");
				int status = serverInfo.getStatus();
				
				// Status 0 means the server is under maintenance, and an empty notice falls back
				// to the built-in warning string. Status 1 lets the user in, and any other status
				// is a failure.
				if (status == 0) {
					String mess = serverInfo.getRepairNoticeContext();
					if (mess == null || mess.trim().equals("")) {
						mess = ResLoader.getString(getActivity(), "gh_server_maintain_wraning");
					}
					checkFailAction(mess);
				} else if (status == 1) {
					// Copies the server fields into the Server DTO from which the callback payload
					// is built.
					Server server = ghServer2Server(serverInfo);
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					// Under game control the server JSON is nested in a map that also holds
					// isSuccess true and the flag under isControByGame. Otherwise the server JSON
					// alone is passed with code 8.
					if (isControlByGame) {
						paramsMap.put("isSuccess", true);
						paramsMap.put("isControByGame", isControlByGame);
						paramsMap.put("server", GHUtil.toExtraJson(server));
						handlerCallback(8, JSON.toJSONString(paramsMap));
					} else {
						handlerCallback(8, GHUtil.toExtraJson(server));
					}

					// save server
					GHUserServer userServer = new GHUserServer(userId, serverInfo);
					// The user and server pairing is stored twice: through GHAppInfo, and as JSON
					// in the config preferences.
					GHAppInfo.getInstance().saveUserServer(mActivity, userServer);
					new GHConfigSharedPreferences(
							getActivity()).setServerInfo(JSON.toJSONString(userServer));
					

					// The activity finishes only after the callback and both saves have run.
					mActivity.finish();
				} else {
					// An unknown status fails like any other: callback when the game controls
					// the flow, else a tip that closes the screen.
					StringBuffer sb = new StringBuffer(mAction.getString("gh_request_fail"));
					sb.append(mAction.getString("gh_error_code")).append(code);
					checkFailAction(sb.toString());
				}
			} else {
				// A non-success code builds the message as the fail text, then the error-code
				// label, then the number; for code 500 the message ends in 500.
				StringBuffer sb = new StringBuffer(mAction.getString("gh_request_fail"));
				sb.append(mAction.getString("gh_error_code")).append(code);
				checkFailAction(sb.toString());
			}
		}
		
	}

	@Override
	public void requestFail(GHData data) {
		int requestType = data.getRequestType();
		// Every failed check request is shown to the user as a network failure, whatever the
		// cause.
		String mess = mAction.getString("gh_network_fail");
		if (requestType == 404) {
			checkFailAction(mess);
		}
	}

	/**
	 * Under game control the activity closes right after the failure callback. Otherwise it stays
	 * open until the user confirms the tip.
	 */
	private void checkFailAction(String mess){
		if(isControlByGame){
			handlerFailCallback(new HashMap<String, Object>(), mess);
			mActivity.finish();
		}else{
			alertErrTip(mess);			
		}
	}
	
	/**
	 * Fills the given map with the message, the control flag, isSuccess false and a null server.
	 * It then sends the map as JSON with callback code 8, the same code the success path uses.
	 */
	private void handlerFailCallback(HashMap<String, Object> paramsMap, String failMsg) {
		paramsMap.put("failMsg", failMsg);
		paramsMap.put("isControByGame", isControlByGame);
		paramsMap.put("isSuccess", false);
		paramsMap.put("server", null);
		handlerCallback(8, JSON.toJSONString(paramsMap));
	}

	/**
	 * Shows a single-button tip whose button label comes from the gh_confirm resource; pressing it
	 * closes the activity.
	 */
	private void alertErrTip(String errTip) {
		new GHTip(mActivity).setMessageStr(errTip).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {

			@Override
			public void onPositive() {
				mActivity.finish();
			}
		}).show();
	}

	@Override
	public void init() {
		mActivity = getActivity();
		// Returns without sending any request when a parameter is missing, because getPatams has
		// already shown the error.
		boolean pSuccess = getPatams();
		if (!pSuccess) {
			return;
		}
		mAction.checkServer(mActivity, serverCode, isControlByGame);
	}

	/**
	 * A missing userId reports 400, a missing serverCode 401, and an empty serverCode 402. userId
	 * is only checked for presence, so an empty value passes.
	 */
	public boolean getPatams() {
		Bundle bundle = getIntent().getExtras();
		// 获取Bundle中的数据，注意类型和key
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("PROXY_INTENT_DATA");
		if (!map.containsKey("userId")) {
			showParamsError(400);
			return false;
		}
		if (!map.containsKey("serverCode")) {
			showParamsError(401);
			return false;
		}
		userId = map.get("userId");
		serverCode = map.get("serverCode");
		
		if(TextUtils.isEmpty(serverCode)){
			
			showParamsError("serverCode is null", 402);
			return false;
		}
		
		if (map.containsKey("isControlByGame")) {
			String flag = map.get("isControlByGame");
			// Only the value true, in any case, turns on game control; any other value keeps the
			// default false.
			if (flag.equalsIgnoreCase("true")) {
				isControlByGame = true;
			}
		}
		return true;
	}

	/**
	 * Copies the fields one by one; the name read with getServerName is stored through
	 * setServername.
	 */
	private Server ghServer2Server(GHServerInfo ghserver) {
		Server server = new Server();
		server.setStatus(ghserver.getStatus());
		server.setAddress(ghserver.getAddress());
		server.setGamecode(ghserver.getGamecode());
		server.setPort(ghserver.getPort());
		server.setRepairNoticeContext(ghserver.getRepairNoticeContext());
		server.setServercode(ghserver.getServercode());
		server.setServername(ghserver.getServerName());
		return server;
	}

	@Override
	public void bindListener() {

	}

	@Override
	public int getScreenOrientation() {
		// Uses the login orientation from the plugin params, the same one the login screens use.
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}

}
