/*
 * Shows the support address and, on a tap, opens an email composer addressed to it. init fills the
 * header and the address from string resources, and bindListener wires the back and send buttons.
 * sendEmail builds the mail intent, adding the user id to the body only when a user is signed in.
 * The request callbacks are empty because this screen sends no network requests.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

/**
 * 
 * 邮件客服：显示客服邮箱，可用手机的邮件应用写信（主题为游戏名，已登录时正文带上用户ID）
 *
 */
public class GhCsEmailActivity extends GHBaseActivity {

	private Button gh_header_back;
	private TextView gh_header_title;
	private TextView gh_email_address;
	private Button gh_send_email;

	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		// getString and sendEmail both use mActivity, so init must run before either of them.
		mActivity = getActivity();
		gh_header_title.setText(getString("gh_cs_email_title"));
		gh_email_address.setText(getString("gh_cs_email_address"));
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_send_email);
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			finish();
		} else if (v == gh_send_email) {
			sendEmail();
		}
	}

	private void sendEmail() {
		// ACTION_SENDTO with a mailto URI limits the choice of apps to those that handle email.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString("gh_cs_email_address")));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString("gh_cs_email_subject") + " "
				+ GHAppInfo.getInstance().getPluginParams(mActivity).getGameName());
		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(mActivity);
		if (user != null) {
			// The trailing blank lines leave room for the user's own text below the id.
			intent.putExtra(Intent.EXTRA_TEXT, getString("gh_cs_email_uid") + user.getUserid() + "\n\n");
		}
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			GHToast.showFastToast(mActivity, "gh_cs_email_no_app");
		}
	}

	@Override
	public void requestSuccess(GHData data) {

	}

	@Override
	public void requestFail(GHData data) {

	}

	private String getString(String key) {
		return ResLoader.getString(mActivity, key);
	}
}
