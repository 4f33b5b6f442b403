/*
 * Shows a bottom popup of share buttons, one per plugin config map, three to a TableRow, and dims
 * the activity window while it is open. showPopupWindow stores the activity, config list and share
 * data in fields that addTableRow and the click listener read later. It must therefore run before
 * any button is clicked. A click matches the button's tag against each config's "pluginName" and
 * records that config's "pluginId" as the current share plugin. It then starts the share with the
 * stored data and dismisses the popup; dismissal restores full window opacity.
 */
package com.peltetra.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.java.RSDKShare;

import java.util.List;
import java.util.Map;

public class MulSharePopupWindowLayout 
{
	private PopupWindow mPopWindow;
	
	/**
	 * Lazily created by getInstance; each showPopupWindow call overwrites the stored activity,
	 * configs, data and popup.
	 */
	private static MulSharePopupWindowLayout _instance = null;
	private Activity mActivity;
	private DisplayMetrics dm;
	private List<Map<String,String>> mShareInfoConfig;
	private Map<String,String> mShareData;
	
	
	public MulSharePopupWindowLayout() {
		super();
	}

	public static MulSharePopupWindowLayout getInstance() {
		if (_instance == null) {
			_instance = new MulSharePopupWindowLayout();
		}
		return _instance;
	}
	
	/**
	 * 显示分享弹窗
	 * @param activity 当前Activity
	 * @param shareInfoConfig 各分享插件的配置
	 * @param shareInfo 分享内容
	 */
	public void showPopupWindow(Activity activity, List<Map<String,String>> shareInfoConfig, Map<String,String> shareInfo) 
	{
		mActivity = activity;
		mShareInfoConfig = shareInfoConfig;
		mShareData = shareInfo;
		

		// The inflated layout must contain a TableLayout with the id name "tablelayout", which
		// addTableRow fills.
		View view = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayoutId(mActivity, "popupwindow_prame"), null);
		dm = new DisplayMetrics();
		// Screen metrics drive both the popup size and each button's width and margins.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		addTableRow(view);
		
		Log.d("PopupWindow", "_sharePluginConf  "+shareInfoConfig.toString()+"shareInfo"+shareInfo);
		
		mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT , true);
		mPopWindow.setContentView(view);
		// E.g. a 1080x1920 screen gives a 981px wide, 480px tall popup.
		mPopWindow.setWidth(dm.widthPixels*10/11);
		mPopWindow.setHeight(dm.heightPixels/4);
		mPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
		// Dims the whole activity window until PoponDismissListener sets alpha back to 1.
		backgroundAlpha(0.6f);
		
		view = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayoutId(activity, "layout_popupwindow"), null);
		mPopWindow.setAnimationStyle(ResourcesUtil.getStyleId(activity, "PopupAnimation"));
		mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		mPopWindow.setOnDismissListener(new PoponDismissListener());
	}
	
	//添加TableRow的方式，添加view
	private void addTableRow(View view)
	{
		// rowParams is one object shared by every row added below.
		TableLayout.LayoutParams rowParams ;// 控制行
		TableRow.LayoutParams tvParams;//单独控制图片的大小等等
		TableRow.LayoutParams params;

		TableLayout tableLayout = (TableLayout)view.findViewById(ResourcesUtil.getId(mActivity, "tablelayout"));
		rowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);// 控制行
		rowParams.topMargin = 20;
		// tvParams is a single object shared by every button, so each loop pass rewrites the same
		// instance.
		tvParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//单独控制图片的大小等等
	    params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TableRow tableRow = new TableRow(mActivity);
		// An empty config list adds no rows, leaving the table empty.
		for(Map<String,String> oneShareInfo : mShareInfoConfig)
		{
			ImageButton btn = new ImageButton(mActivity);
			
			//如果当前行的tableRow为空，则新建一个tableRow，以存放3个图标
			//如果当前行的图标不为空，则将button加入tableRow中。
			if(tableRow == null)
			{
				tableRow = new TableRow(mActivity);
			}
			
			btn.setTag(oneShareInfo.get("pluginName"));
			// The icon name comes from the lowercased pluginClassName, e.g. "Foo" resolves
			// "rsdk_share_icon_foo".
			btn.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity, ("rsdk_share_icon_"+oneShareInfo.get("pluginClassName")).toLowerCase()));
			tvParams.gravity = Gravity.CENTER_HORIZONTAL;
			// Each button takes a quarter of the screen width; on a 1080px screen that is 270px
			// with 16px side margins.
			tvParams.width = dm.widthPixels*2/8;
			tvParams.setMargins(dm.widthPixels/64, 20, dm.widthPixels/64, 0);
			btn.setLayoutParams(tvParams);
			
			tableRow.addView( btn);
			btn.setOnClickListener(listener);
			
			//当前行已满3个图标
			if((mShareInfoConfig.indexOf(oneShareInfo)+1)%3==0)
			{
				new TableRow(mActivity);
			}
			//已是最后一个图标
			else if(mShareInfoConfig.indexOf(oneShareInfo)+1 == mShareInfoConfig.size())
			{
				new TableRow(mActivity);
			}
			//当前行未满且不是最后一个，继续添加
			else
			{
				continue;
			}
			tableRow.setLayoutParams(params);
			tableLayout.addView(tableRow,rowParams);
			// Nulling the row makes the next pass start a new TableRow.
			tableRow = null;
		}
	}
	
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	private void backgroundAlpha(float bgAlpha)
	{
		// Alpha applies to the activity's window, not the popup, and ranges from 0.0 to 1.0.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}
	class PoponDismissListener implements PopupWindow.OnDismissListener
	{
		public void onDismiss() 
		{
			backgroundAlpha(1f);
		}		
	}
	View.OnClickListener listener = new View.OnClickListener() {      
        @Override      
        public void onClick(View v) {                       
        	for(int i=0;i<mShareInfoConfig.size();i++)
        	{
        		// The first config whose "pluginName" equals the button's tag wins; if none match,
        		// the popup stays open.
        		if(v.getTag().equals(mShareInfoConfig.get(i).get("pluginName")))
        		{
        			// The current plugin id is recorded before the share starts.
        			RSDKPlatform.getInstance().setCurrentSharePluginId(mShareInfoConfig.get(i).get("pluginId"));
        			RSDKShare.getInstance().share(mShareInfoConfig.get(i).get("pluginId"), mShareData);
        			mPopWindow.dismiss();
            		return;
        		}
        	}
        }      
    };  
}
