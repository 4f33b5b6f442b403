/*
 * Customer service hub screen. init reads the login status and the stored server code and chooses
 * which entry rows to show. It also clears the cached VIP info, starts a VIP lookup through
 * csVipInfoAction and logs an open event. When the lookup succeeds (request type 307), the result
 * is cached as JSON, and for VIP users either the title and icon switch to VIP versions or a
 * notice is shown. Clicks on the rows open the email screen, the online-question screen, the
 * Google wallet helper dialog or a purchase check.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.CSVipInfoAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dialog.GoogleWalletHelperDialog;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.util.CheckPurchaseHelper;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixLinearLayout;

import java.util.HashMap;

/**
 * 
 * 客服中心
 *
 */
public class GhCsCenterActivity extends GHBaseActivity {

	private TextView gh_header_title;
	private TextView gh_cs_title;
	private ImageView gh_cs_icon;
	private Button gh_header_back;
	private GHFixLinearLayout gh_email;
	private GHFixLinearLayout gh_online;
	private GHFixLinearLayout gh_top_up_error;
	private GHFixLinearLayout gh_gp_hlper;


	/**
	 * Taken from the stored server when there is one; otherwise it stays null and is passed on as
	 * is to the online-question screen.
	 */
	private String serverCode;

	private Activity mActivity;
	/**
	 * Read once in init from the config preferences; it decides which contact row is visible.
	 */
	private boolean loginStatus;
	private CSVipInfoAction csVipInfoAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {

		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");

		if (requestType == 307) {
			if (code == CoreAction.SUCCESS_CODE) {

				// The lookup result is cached for every successful reply, VIP or not, and replaces
				// the null written in init.
				CSVipInfo csVipInfo = (CSVipInfo) data.getData().get("csVipInfo");
				new GHConfigSharedPreferences(getActivity()).setCsVipInfo(JSON.toJSONString(csVipInfo));
				// Only vip == 1 changes the screen. csonline 1 switches the title and icon to VIP
				// versions, csonline 0 shows a notice whose button only dismisses it, and any
				// other value changes nothing.
				if (csVipInfo.getData().getVip() == 1) {
					// 显示
					if (csVipInfo.getData().getCsonline() == 1) {
						gh_header_title.setText(ResLoader.getString(getActivity(), "gh_cs_vip_title"));
						gh_cs_title.setText(ResLoader.getString(getActivity(), "gh_cs_vip_title"));
						gh_cs_icon.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_icon_kft_vip"));
					}
					if (csVipInfo.getData().getCsonline() == 0) {
						new GHTip(getActivity()).setMessageStr(
								ResLoader.getString(getActivity(), "gh_cs_vip_tips_des1") + "\n" + ResLoader.getString(getActivity(), "gh_cs_vip_tips_des2"))
								.setOnSingleListener("gh_confirm", new GHTip.SingleListener() {

									@Override
									public void onPositive() {
									}
								}).show();

					}
				}
			}
		}

	}

	/**
	 * A failed lookup leaves the default title and icon in place, and the cache stays null as init
	 * left it.
	 */
	@Override
	public void requestFail(GHData data) {

	}

	@Override
	public void init() {
		// 判断一下loginStatus
		loginStatus = new GHConfigSharedPreferences(getActivity()).getLoginStatus();
		GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(getActivity());
		if (serverInfo != null) {
			serverCode = serverInfo.getServercode();
		}
		mActivity = getActivity();

		gh_header_title.setText(getString("gh_cs_center"));
		// 没登陆的话隐藏在线提问框

		System.out.println("----loginStatus---" + loginStatus);

		// Logged-in users see only the online-question row, given a left margin of 1 through
		// GHFixHelper; logged-out users see only the email row.
		if (loginStatus) {
			gh_email.setVisibility(View.GONE);
			GHFixHelper.on(gh_online).setMarginLeft(1).builder(GHFixHelper.ViewType.SCREEN);
		} else {
			gh_online.setVisibility(View.GONE);
		}
		
		// Clearing the cache first means that a failed lookup leaves it empty instead of holding
		// an earlier result.
		new GHConfigSharedPreferences(getActivity()).setCsVipInfo(null);
		csVipInfoAction.getVipInfo();
		
		//隐藏
		gh_top_up_error.setVisibility(View.GONE);
		// The wallet helper row is shown only when the platform equals PLATFORM_GOOGLE, compared
		// ignoring case.
		if(!GHAppInfo.getInstance().getPlatform(getActivity()).equalsIgnoreCase(GHConfig.PLATFORM_GOOGLE)){
			gh_gp_hlper.setVisibility(View.GONE);
		}
		
		GHLog.addLogEvent(mActivity, GHEventType.GH_EVENT_TYPE_OPEN_CS);

	}

	@Override
	public void bindListener() {

		setOnClick(gh_email, gh_online, gh_header_back, gh_gp_hlper, gh_top_up_error);
	}

	@Override
	public void onClick(View v) {
		// Each row maps to one action. The online screen receives serverCode in a
		// PROXY_INTENT_DATA map, the key that GhCsOnlineActivity reads.
		if (v == gh_email) {
			startActivity(new Intent(mActivity, GhCsEmailActivity.class));
		} else if (v == gh_online) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serverCode", serverCode);
			Intent intent = new Intent(mActivity, GhCsOnlineActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("PROXY_INTENT_DATA", map);
			intent.putExtras(mBundle);
			startActivity(intent);

		} else if (v == gh_header_back) {
			mActivity.finish();
		} else if(v == gh_gp_hlper){
			new GoogleWalletHelperDialog(getActivity()).show();
		}else if(v == gh_top_up_error){
			// Creating the helper is the whole action; no reference to it is kept.
			new CheckPurchaseHelper(getActivity());
		}

	}

	/**
	 * Looks up a string resource by name through mActivity, so it works only after init has set
	 * mActivity.
	 */
	private String getString(String key) {
		return ResLoader.getString(mActivity, key);
	}

}
