/*
 * Defines the integer result codes that GHControler.handlerResult switches on, plus the
 * product-list code that GHControler.objHandler checks.
 */
package com.gh.sdk.util;

public class GHResultCode {

	public static final int LOGIN = 1;
	public static final int CHANGE_SERVER = 2;
	public static final int PAY = 3;
	public static final int MEMBER_CENTER = 4;
	/**
	 * Values are not in declaration order: LOGOUT is 7 and CHECK_SERVER is 8, and no constant has
	 * the value 5.
	 */
	public static final int LOGOUT = 7;
	public static final int CASE = 6;
	public static final int FACEBOOK_SHARE = 9;
	public static final int OBJECT = 10;
	public static final int TOKEN_INVALID = 11;
	public static final int EXIT = 12;
	public static final int CHECK_SERVER = 8;
	public static final int FACEBOOK_FRI_LIST = 13;
	public static final int FACEBOOK_INVITE = 14;
	public static final int FACEBOOK_APP_INVITE = 15;
	public static final int FACEBOOK_GET_APPREQUESTS = 16;

	public static final int FIREBASE_EVENT = 17;
	/**
	 * ad
	 */
	public static final int AD_EVENT = 18;
	/**
	 * 绑定界面
	 */
	public static final int LOGIN_BINDING_VIEW = 19;
	/**
	 * handlerResult answers this code by opening the guest-account retrieval screen after a plugin
	 * check.
	 */
	public static final int LOGIN_BINDING_ACTIVITY = 20;
	/**
	 * 国际商品列表
	 */
	public static final int INTERNATIONAL_PRODUCT_LIST = 21;
	/**
	 * e点跳转web充值
	 */
	public static final int GH_WEB_PAY = 22;
	
}
