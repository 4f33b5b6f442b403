/*
 * Shows a drop-down list of accounts used to log in before. init inflates the layout, lets
 * ViewUtilV2 bind the view fields through a ViewFinder, builds a focusable PopupWindow and
 * attaches an adapter over listAccount. update refills that same list and notifies the adapter,
 * and show opens or closes the popup under an anchor view.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHUserAccountAdapter;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有曾经登录的帐号
 *
 *
 */
public class GHUserAccountPop {
	
	private Context context;
	private PopupWindow popupWindow;
	/**
	 * update clears and refills this list in place instead of assigning a new one, so the list
	 * given to the adapter stays the one shown.
	 */
	private List<GHUserRecordInfo> listAccount = new ArrayList<GHUserRecordInfo>();
	private GHUserAccountAdapter mGHUserAccountAdapter;
	public OnSelectListener selectListener;
	private ListView gh_listview;
	
	public GHUserAccountPop(Context context){
		this.context = context;
		init();
	}
	
	private void init(){
		View view = View.inflate(context,ResLoader.getLayout(context, "gh_login_account_pop"), null);
		ViewFinder finder = new ViewFinder(view, context);
		ViewUtilV2.initView(this, finder);
		// The width is scaled by GHFixHelper from 962, the height wraps the list, and true makes
		// the popup focusable.
		popupWindow = new PopupWindow(view, (int)GHFixHelper.getFixWidth(context, 962), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		mGHUserAccountAdapter = new GHUserAccountAdapter(context,listAccount,this);
		gh_listview.setAdapter(mGHUserAccountAdapter);
	}

	public GHUserAccountPop setOnSelectListener(OnSelectListener l){
		selectListener = l;
		return this;
	}
	
	public void update(List<GHUserRecordInfo> list){
		// A null list throws at addAll after the old entries were already cleared, which leaves
		// the list empty.
		listAccount.clear();
		listAccount.addAll(list);
		 mGHUserAccountAdapter.notifyDataSetChanged();
	}
	
	public void show(View parent){
		// A second call while the popup is open dismisses it, so tapping the same anchor toggles
		// the popup.
		if(! popupWindow.isShowing()){
			popupWindow.showAsDropDown(parent);
		}else{
			popupWindow.dismiss();
		}
	}
	
	public void dismiss(){
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	public interface OnSelectListener{
		void onSelect(GHUserRecordInfo info);
		void onDelete(GHUserRecordInfo info);
	}
}
