/*
 * Maps push-plugin calls onto Firebase Cloud Messaging topics, so aliases, tags and the configured
 * "push_alias" value are all handled by subscribing to or unsubscribing from topics. The
 * constructor stores the activity and itself in static fields, then reads developer info,
 * registers with FcmService, initializes FireBaseWrapper and subscribes the configured topic.
 * startPush fetches the registration token, caches it statically, and reports it with code 1
 * through PushWrapper on the main thread.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Hashtable;

public class PushFcm implements InterfacePush {

	public static Activity mAct;
	protected static String TAG = "PushFcm";
	public static InterfacePush mPush;
	public static String sendId = "";
	private static boolean isDebug;
	public static String Token;
	private String topic;
	public PushFcm (Context context) {
		Log.d(TAG, "PushFcm() invoked!");
		mAct = (Activity) context;
		mPush = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	/**
	 * Builds an instance from the last stored activity only when none exists; that constructor
	 * sets mPush, so later calls return the same object.
	 */
	public static InterfacePush getInstence() {
		if (mPush == null)
			return new PushFcm(mAct);
		else
			return mPush;
	}

	/**
	 * Debug lines appear only after setDebugMode(true), while LogE logs regardless.
	 */
	protected static void LogD(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	private void configDeveloperInfo(Hashtable<String, String> info) {
		// A failed SDK init is only logged, and the topic subscription below still runs.
		sendId = info.get("fcm_sendid");
		topic = info.get("push_alias");
		Log.d(TAG, "configDeveloperInfo: sendId:" + sendId);
		FcmService.setfPush(this);
		if(!FireBaseWrapper.getInstance().initSDK(mAct,info)){
			//初始化失败
			Log.d(TAG, "configDeveloperInfo: init error");
		}
		//订阅topic主题
		subscribeTopic(topic);
	}

	/**
	 * 别名、标签都是 FCM 的 topic；关闭推送即取消订阅配置的 topic
	 */
	@Override
	public void closePush() {
		unSubscribeTopic(topic);
	}

	@Override
	public void delAlias(String alias) {
		Log.d(TAG, "delAlias() invoked!");
		unSubscribeTopic(alias);
	}

	@Override
	public void delTags(ArrayList<String> tags) {
		if ((tags == null) || tags.isEmpty())
			return;
		for (String tag : tags) {
			unSubscribeTopic(tag);
		}
	}

	public String getPluginId() {
		return "700021";
	}

	@Override
	public String getPluginVersion() {
		return "1";
	}

	@Override
	public String getSDKVersion() {
		return "17.3.4";
	}

	@Override
	public void setAlias(String alias) {
		Log.d(TAG, "setAlias( " + alias + " ) invoked!");
		subscribeTopic(alias);
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public void setTags(ArrayList<String> tags) {
		if ((tags == null) || tags.isEmpty())
			return;
		for (String tag : tags) {
			subscribeTopic(tag);
		}
	}


	//订阅topic
	public void subscribeTopic(String topic){
		Log.d(TAG, "subscribeTopic: "+topic);
		FirebaseMessaging.getInstance().subscribeToTopic(topic);
	}

	//取消订阅topic
	public void unSubscribeTopic(String topic){
		FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
	}

	/**
	 * 开启推送
	 */
	@Override
	public void startPush() {
		// 开启推送
		if(Token == null) {
			Token = FirebaseInstanceId.getInstance().getToken();
		}
		Log.d(TAG, "startPush() invoked!");
		sendRegistrationToServer(Token);
	}

	public static void sendRegistrationToServer (final String token){
			Runnable runnable =  new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "Result Token : "+token);
					// Reports through the static mPush, which is the most recently constructed
					// instance.
					PushWrapper.onActionResult(mPush, 1, token);
				}
			};
		PluginWrapper.postOnMainThread(runnable);
	}
}
