/*
 * Integer result codes that the platform passes to report login, registration, binding, payment,
 * dialog and server outcomes. GHAppInfo.getUserInfo uses GH_RESULT_CODE_5001 when no saved user is
 * found. Callers compare against these constants, so changing a value changes what every caller
 * and listener sees.
 */
package com.gh.platform.constant;

/**
 * 控制返回的错误码
 */

public class GHResultCode {
	
	public static final int GH_RESULT_CODE_9999 = 9999; // 网络出错
	public static final int GH_RESULT_CODE_1000 = 1000; // 登录成功
	public static final int GH_RESULT_CODE_1001 = 1001; // 登录失败
	public static final int GH_RESULT_CODE_1008 = 1008; // 创建账号成功
	public static final int GH_RESULT_CODE_2001 = 2001; // 注册失败
	public static final int GH_RESULT_CODE_2003 = 2003; // 传入参数为空
	public static final int GH_RESULT_CODE_2004 = 2004; // 账号没有绑定手机
	public static final int GH_RESULT_CODE_2005 = 2005; // 账号没有绑定邮箱
	public static final int GH_RESULT_CODE_2006 = 2006; // 账号已绑定手机
	public static final int GH_RESULT_CODE_2008 = 2008; // 解除绑定失败
	public static final int GH_RESULT_CODE_2009 = 2009; // 账号不存在
	public static final int GH_RESULT_CODE_2011 = 20111; // 支付传入参数不全
	public static final int GH_RESULT_CODE_2012 = 2012;
	public static final int GH_RESULT_CODE_2013 = 2013;
	public static final int GH_RESULT_CODE_2014 = 2014;
	public static final int GH_RESULT_CODE_2015 = 2015;
	public static final int GH_RESULT_CODE_2016 = 2016;
	public static final int GH_RESULT_CODE_2017 = 2017; // 手机账号已经设置密码
	public static final int GH_RESULT_CODE_2019 = 2019;
	public static final int GH_RESULT_CODE_3007 = 3007; // 创建游戏角色成功
	public static final int GH_RESULT_CODE_3501 = 3501; // 检测到命令弹出框
	public static final int GH_RESULT_CODE_3502 = 3502; // 检测到点击弹出框
	public static final int GH_RESULT_CODE_3504 = 3504;
	public static final int GH_RESULT_CODE_3505 = 3505;
	public static final int GH_RESULT_CODE_3507 = 3507;
	
	/**
	 * Matches the HTTP status for a page that was not found.
	 */
	public static final int GH_RESULT_CODE_404 = 404; // 服务器 找不到请求的网页
	
	public static final int GH_RESULT_CODE_5001 = 5001; // 没有登录

	/**
	 * These two hold the server's own codes, separate from the client-side binding codes 2004 and
	 * 2005.
	 */
	public static final int GH_RESULT_CODE_LOGIN_BINDING_EMAIL = 201; // 服务器返回账号未绑定邮箱
	public static final int GH_RESULT_CODE_LOGIN_BINDING_PHONE = 203; // 服务器返回账号未绑定手机

	public static final int GH_RESULT_CODE_PAY_INFO = 2505; // 支付需要补充资料

}
