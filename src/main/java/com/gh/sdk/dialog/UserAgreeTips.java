/*
 * Shows a dialog that asks the user to accept the terms and lists the permissions the app will
 * request, each with an icon and a description. onCreate builds the empty permission list and its
 * adapter, fills in the title and message, and wires the next button. setText then fills that same
 * list, sizes the grid and builds the agreement text, so it must be called after onCreate. The
 * next button calls the listener's onNext and closes the dialog only when both checkboxes are
 * ticked.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.adapter.GHPermissionAdapter;
import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.util.GHToast;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户协议提醒对话框
 */
public class UserAgreeTips extends GHBaseDialog {
	private GridView gh_gridview;
	private GHPermissionAdapter mGHPermissionAdapter;
	private List<GHPermissionInfo> listPermission;
	private TextView gh_permission_title;
	private TextView gh_permission_msg;
	private Button gh_permission_next;
	/**
	 * Optional; when it is null the next button still closes the dialog once both boxes are
	 * checked.
	 */
	private onClickListener clickListener;
	private CheckBox gh_check_clause;
	private CheckBox gh_check_clause2;
	private TextView gh_check_clause_btn;

	private TextView gh_agree_desc;

	/**
	 * Returns this so it can be chained with setText.
	 */
	public UserAgreeTips setOnClickListener(onClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public interface onClickListener {
		/**
		 * Called only after both checkboxes are checked, just before the dialog is cancelled.
		 */
		void onNext();
	}

	public UserAgreeTips(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gh_agree_tips"), null);
	}

	@Override
	public void onCreate() {
		gh_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listPermission = new ArrayList<>();
		mGHPermissionAdapter = new GHPermissionAdapter(activity, listPermission);
		gh_gridview.setAdapter(mGHPermissionAdapter);

		// Stays empty if the label lookup throws, so the title then shows only its prefix instead
		// of failing.
		String appName="";
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			appName = activity.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		gh_permission_title.setText(ResLoader.getString(activity, "gh_permission_tpis_title")+appName);
		gh_permission_msg.setText(ResLoader.getString(activity, "gh_permission_tpis_msg1")+ResLoader.getString(activity, "app_name")+ResLoader.getString(activity, "gh_permission_tpis_msg2"));
		gh_permission_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first checkbox is checked before the second; each unchecked box shows its
				// own toast and leaves the dialog open.
				if (!gh_check_clause.isChecked()) {
					GHToast.showFastToast(activity, "gh_login_agree_clause_msg");
					return;
				}
				if (!gh_check_clause2.isChecked()) {
					GHToast.showFastToast(activity, "gh_user_agree_c_msg");
					return;
				}
				if (clickListener != null) {
					clickListener.onNext();
				}
				cancel();
			}
		});
	}

	/**
	 * Turns permission keys into grid items and sets the dialog's text; keys for which
	 * getCheckType returns -1 are skipped, so the grid can be shorter than the input list.
	 */
	public UserAgreeTips setText(List<String> list) {
		listPermission.clear();
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i);
			int checkType = GHPermissionsGroup.getCheckType(key);
			if (checkType != -1) {
				GHPermissionInfo mInfo = new GHPermissionInfo();
				mInfo.setIcon(ResLoader.getDrawable(activity, "gh_permission_icon" + checkType));
				mInfo.setDescription(ResLoader.getString(activity, "gh_permission_text" + checkType));
				// getIdentifier returns 0 when no such string exists, so the description is set
				// only when a matching resource is present; otherwise it stays null and is left
				// out of the agreement text below.
				if(activity.getResources().getIdentifier("gh_user_desc" + checkType, "string", activity.getPackageName())!=0){
					mInfo.setUserAgreeDesc(ResLoader.getString(activity, "gh_user_desc" + checkType));
				}
				listPermission.add(mInfo);
			}
		}
		int number = listPermission.size();
		int itemWidth = (int) GHFixHelper.getFixWidth(activity, 250);
		int itemSpace = (int) GHFixHelper.getFixWidth(activity, 25);
		int height = (int) GHFixHelper.getFixHeight(activity, 250);
		int gridWidth = 0;
		// The grid is exactly as wide as its items: with three items it is 3 * itemWidth + 2 *
		// itemSpace, and with one item (or none) it is a single itemWidth.
		if (listPermission.size() > 1) {
			gridWidth = number * itemWidth + (number - 1) * itemSpace;
		} else {
			gridWidth = itemWidth;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, height);
		gh_gridview.setLayoutParams(params);
		gh_gridview.setColumnWidth(itemWidth);
		gh_gridview.setHorizontalSpacing(itemSpace); // 间距
		// With no stretching and one column per item, all items stay on a single row at the
		// computed width.
		gh_gridview.setStretchMode(GridView.NO_STRETCH);
		gh_gridview.setNumColumns(number);
		mGHPermissionAdapter.notifyDataSetChanged();
		// The agreement text is the base string followed by each available permission description,
		// each one after a blank line.
		String userAgree = ResLoader.getString(activity, "gh_ad_desc");
		for (GHPermissionInfo info : listPermission) {
			if(info.getUserAgreeDesc()!=null){
				userAgree += "\n\n"+info.getUserAgreeDesc();
			}
		}

		gh_agree_desc.setText(userAgree);
		// setFlags replaces every paint flag, which also clears anti-aliasing, so it is turned
		// back on in the next line.
		gh_check_clause_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		gh_check_clause_btn.getPaint().setAntiAlias(true);
		gh_check_clause_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the terms URL for the SDK's current language in whatever app handles
				// ACTION_VIEW for it.
				Uri uri = Uri.parse(GHUtil.getServiceterms(GHLib.getInstance().getLanguage(activity)));
				Intent intent   = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(intent);
			}
		});
		// The on and off images, loaded at 60 by 60, switch with the checked state. The second
		// checkbox gets its own instance, because one Drawable holds the state of just one view.
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[]{android.R.attr.state_checked}, ResLoader.getDrawable(activity, "gh_checkbox_on",60,60));//添加选中时候drawable
		background.addState(new int[]{-android.R.attr.state_checked}, ResLoader.getDrawable(activity, "gh_checkbox_off",60,60));//添加没选中时候drawable
		gh_check_clause.setBackgroundDrawable(background);

		StateListDrawable background2 = new StateListDrawable();
		background2.addState(new int[]{android.R.attr.state_checked}, ResLoader.getDrawable(activity, "gh_checkbox_on",60,60));//添加选中时候drawable
		background2.addState(new int[]{-android.R.attr.state_checked}, ResLoader.getDrawable(activity, "gh_checkbox_off",60,60));//添加没选中时候drawable
		gh_check_clause2.setBackgroundDrawable(background2);
		return this;
	}
}
