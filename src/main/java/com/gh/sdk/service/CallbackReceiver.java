/*
 * Receives the SDK's callback broadcasts and turns each into a call on the OnSDKListener given at
 * construction. onReceive acts only on the SDK callback action, reads an integer code and a string
 * payload from the extras, and switches on the code. Simple payloads are parsed as integers or
 * passed on as text. Login, server and payment payloads are parsed from JSON with fastjson into
 * the SDK's data objects before the listener is called.
 */
package com.gh.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.hy.sdk.HYSDK;

import org.json.JSONArray;

public class CallbackReceiver extends BroadcastReceiver {

	private OnSDKListener receiverListener;

	public CallbackReceiver(OnSDKListener receiverListener) {
		this.receiverListener = receiverListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without an action throws here; the action is compared ignoring case.
		if (intent.getAction().equalsIgnoreCase(HYSDK.SDK_CALLBACK_ACTION)) {
			// A missing code reads as -1 and a missing payload as null.
			int callbackCode = intent.getIntExtra("callback_code", -1);
			String callbackData = intent.getStringExtra("callback_data");

			System.out.println("callbackCode:" + callbackCode);
			switch (callbackCode) {
			case HYSDK.SDK_OBJECT:
				receiverListener.onSDKObject(callbackData);
				break;

			case HYSDK.SDK_START:
				initCallback(callbackData);
				break;

			case HYSDK.SDK_LOGIN:
				loginCallback(callbackData);
				break;

			case HYSDK.SDK_CHECK_SERVER:
				checkServerCallback(callbackData);
				break;

			case HYSDK.SDK_CHANGE_SERVER:
				changeServerCallback(callbackData);
				break;

			case HYSDK.SDK_MEMBER_CENTER_LOGOUT:
				memberCenterLogoutCallback(callbackData);
				break;

			case HYSDK.SDK_PAY:
				payCallback(callbackData);
				break;

			case HYSDK.SDK_FACEBOOK_SHARE:
				facebookShareCallback(callbackData);
				break;

			case HYSDK.SDK_INTERNATIONAL_PRODUCT_LIST:
				receiverListener.onSDKInternationalProductList(callbackData);
				break;

			case HYSDK.SDK_HUAWEI_PRODUCT_LIST:
				// The Huawei list is the only payload parsed into an org.json array; bad JSON is
				// printed and the listener is not called.
				try {
					JSONArray jsonArray = new JSONArray(callbackData);
					receiverListener.onSDKHuaweiProductList(jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case HYSDK.SDK_OPPO_PRODUCT_LIST:
				receiverListener.onSDKOppoProductList(callbackData);
				break;
			default:
				break;
			}
		}
	}

	// Initialization Sdk Callback
	private void initCallback(String data) {
		// Only the payload "1" means success and any other number means failure; non-numeric text
		// throws NumberFormatException out of onReceive.
		int status = Integer.parseInt(data);
		if (status == 1) {
			receiverListener.onSDKStart(true);
		} else {
			receiverListener.onSDKStart(false);
		}
	}

	// Login Callback
	private void loginCallback(String data) {
		GHLoginInfo info=JSON.parseObject(data, GHLoginInfo.class);
		// User and server both come from the one parsed login object.
		receiverListener.onSDKLogin(info.getUser(), info.getServer());
	}

	// Server Callback
	private void checkServerCallback(String data) {
		GHServer server = JSON.parseObject(data,GHServer.class);
		receiverListener.onSDKCheckServer(server);
	}

	private void changeServerCallback(String data) {
		Server server = JSON.parseObject(data,Server.class);
		receiverListener.onSDKChangeServer(server);
	}
	// Logout Callback
	private void memberCenterLogoutCallback(String data) {
		// The payload is ignored; the listener takes no arguments.
		receiverListener.onSDKMemberCenterLogout();
	}

	// Pay Callback
	private void payCallback(String data) {
		GHPay ghPay = JSON.parseObject(data, GHPay.class);
		// The point value is passed on for success and failure alike.
		if (ghPay.isSuccess()) {
			receiverListener.onSDKPay(true, ghPay.getPoint());
		} else {
			receiverListener.onSDKPay(false, ghPay.getPoint());
		}
	}

	// Facebook Share
	private void facebookShareCallback(String data) {
		// Same rule as the start callback: "1" is success, other numbers are failure.
		int status = Integer.parseInt(data);
		if (status == 1) {
			receiverListener.onSDKFacebookShare(true);
		} else {
			receiverListener.onSDKFacebookShare(false);
		}
	}

	/**
	 * Subclasses must implement the six abstract callbacks; the server-change, product-list and
	 * raw-object callbacks default to doing nothing, so only those a caller needs have to be
	 * overridden.
	 */
	public static abstract class OnSDKListener {

		public abstract void onSDKStart(boolean state);

		public abstract void onSDKLogin(User user, Server server);

		public abstract void onSDKMemberCenterLogout();

		public abstract void onSDKPay(boolean state, int point);

		public abstract void onSDKFacebookShare(boolean success);

		public abstract void onSDKCheckServer(GHServer server);
		
		public void onSDKChangeServer(Server server) {}

		public void onSDKInternationalProductList(String productList) {
		}

		public void onSDKOppoProductList(String data) {
		}

		public void onSDKHuaweiProductList(JSONArray data) {
		}

		public void onSDKObject(String data) {
		}
	}

}
