/*
 * getMessage posts a signed request built from the stored user, and sends nothing when no user is
 * stored. jsonRequestHandle then merges the reply with local state: each message id is saved as a
 * record through GHAppInfo, and its read flag is read back from those records. The unread count
 * therefore depends on what the device stored earlier.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息（408）：当前用户的游戏系统消息。
 * 结果："code"，"data"（ArrayList<GHGameSystemMessageData>，已读与否取自本机的消息记录），"count"（未读条数）。
 */
public class GHGameSystemMessageAction extends GHAction {

	public GHGameSystemMessageAction(Context context) {
		super(context);
	}

	/**
	 * 获取系统消息（408），签名 = MD5(sessionid + gamecode + timestamp + key)
	 */
	public void getMessage() {
		GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String gamecode = GHAppInfo.getInstance().getGameCode(context);
		String timestamp = GHTimeUtil.getTimestamp();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", infoUser.getSessionid());
		params.put("token", infoUser.getToken());
		params.put("gamecode", gamecode);
		params.put("comefrom", "android");
		params.put("timestamp", timestamp);
		params.put("language", GHLib.getInstance().getLanguage(context));
		// Only sessionid, gamecode and timestamp, then the key, are signed; token and language
		// travel unsigned.
		params.put("signature", MD5.getMD5(infoUser.getSessionid() + gamecode + timestamp + GHConfig.LOGIN_KEY));
		GHPostBean bean = new GHPostBean("https://user.platform.example/user/systemMessage", 408, params);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	/**
	 * 新消息记入本机（未读），已读与否取自记录
	 */
	@Override
	public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
		Map<String, Object> resultMap = getMap();
		resultMap.put("code", code);
		ArrayList<GHGameSystemMessageData> list = new ArrayList<GHGameSystemMessageData>();
		JSONArray array = json.optJSONArray("data");
		// On a failed code or missing data the list stays empty, so data is an empty list and
		// count is 0 rather than absent.
		if (code == default_code && array != null) {
			List<GHGameSystemMessageData> parsed = JSON.parseArray(array.toString(), GHGameSystemMessageData.class);
			if (parsed != null) {
				list.addAll(parsed);
			}
		}
		int count = 0;
		for (GHGameSystemMessageData message : list) {
			GHSystemMessageRecord record = new GHSystemMessageRecord();
			record.setId(message.getId());
			// The record is saved before the read flag is looked up, so a message seen for the
			// first time already has a record when isSystemMessageRead checks it.
			GHAppInfo.getInstance().saveSystemMessage(context, record);
			message.setIsRead(GHAppInfo.getInstance().isSystemMessageRead(context, message.getId()));
			// Example: three messages, one of which is marked read in the records, give count 2.
			if (message.getIsRead() == GHSystemMessageRecordDb.NOTREAD) {
				count++;
			}
		}
		resultMap.put("data", list);
		resultMap.put("count", count);
	}

	@Override
	public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
	}
}
