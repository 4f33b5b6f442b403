/*
 * Lists the user's online customer-service questions. init reads serverCode from the
 * PROXY_INTENT_DATA extra and sets up the adapter and item clicks. Each onResume requests the list
 * through mAction, and the reply for request type 302 either fills the list or switches gh_loading
 * to its error view. isFirstRequestList stays true until the first reply; it decides whether an
 * empty result opens a dialog or shows an inline message, and whether the loading view with retry
 * appears. The edit button opens the question editor for a result, and a RESULT_OK return reloads
 * the list.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineAdapter;
import com.gh.platform.dialog.GHCsOnlineEmptyDialog;
import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 在线提问列表
 *
 */
public class GhCsOnlineActivity extends GHBaseActivity {
	
	/**
	 * Request code for the editor screen; onActivityResult checks it before reloading.
	 */
	public static final int GO_EIDT_REQUEST_CODE = 0x0000;

	/**查询列表时的状态：0是成功，1是异常状况，2是加载中*/
	private GHLoadingLayout gh_loading;

	private TextView gh_header_title;
	
	private Button gh_header_back;
	private Button gh_header_edit;
	
	private ListView gh_listview;
	
	private ImageView gh_zz;
	
	private Activity mActivity;
	
	private String serverCode;
	
	private GHCsOnlineAdapter adapter;
	
	/**
	 * Replaced by the list from each successful reply. Item clicks index into it, so it has to
	 * match what the adapter shows.
	 */
	private ArrayList<GHQuestionInfo> questionList;

	private ProgressDialog mProgressDialog;
	
	/**标记是否首次查询，根据这个判断是否需要弹框*/
	private boolean isFirstRequestList = true;
	
	/**
	 * Sends the question-list request; both onResume and the retry button call it.
	 */
	private GHCsOnlineAction mAction; 
	
	
	@Override
	public void requestSuccess(GHData data) {
		int requestType = data.getRequestType();
		
		HashMap<String, Object> resultMap = data.getData();
		int code = (Integer) resultMap.get("code");
		// Only request type 302 is handled; for it, isFirstRequestList is cleared at the end
		// whatever the code.
		if(requestType == 302){
			if (code == CoreAction.SUCCESS_CODE) {
				gh_loading.showView(0);
				questionList = (ArrayList<GHQuestionInfo>) data.getData().get("list");
				adapter.update(questionList);
			} else if (code == 3505) {
				if (isFirstRequestList) {
					gh_loading.showView(0);
					showEmptyDialog();
				} else {
					gh_loading.showView(1);
					gh_loading.setErrorMsg(ResLoader.getString(this, "gh_cs_list_empty"));
				}
			} else{
				// Any other code needs isFinish as a Boolean. When it is true, the screen closes
				// and msg is shown as a toast; otherwise msg, if present, goes to the error view.
				// A false isFinish with no msg leaves the view unchanged.
				boolean isfinish = (Boolean) data.getData().get("isFinish");
				if(isfinish){
					mActivity.finish();
					String failMsg = (String) data.getData().get("msg");
					GHToast.showToast(mActivity, failMsg);
				}else{
					if(data.getData().get("msg")!=null){
						gh_loading.showView(1);
						gh_loading.setErrorMsg((String) data.getData().get("msg")); 
					}
				
				}
			}
			isFirstRequestList = false;
		}
		
	}

	@Override
	public void requestFail(GHData data) {

		if(data.getRequestType() == 302){
			// A failed request shows the error view; its retry button, set in onResume on the
			// first load, calls getQuestionList again.
			gh_loading.showView(1);
	    }
		
		
	}

	@Override
	public void init() {
		mActivity = getActivity();
		getParams_2();
		
		gh_header_title.setText(getString("gh_cs_online"));
		
		gh_header_edit.setVisibility(View.VISIBLE);
		// The adapter starts with questionList, which stays null until the first successful reply.
		adapter = new GHCsOnlineAdapter(mActivity, questionList);
		gh_listview.setAdapter(adapter);
		gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes questionList directly, and the question's id and
				// status are passed to the detail screen.
				GHQuestionInfo info = questionList.get(position);
				go2DetailPage(info.getGqid(), info.getStatus());
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume shows the loading view and sets the retry listener. Later resumes,
		// such as returning from the detail screen, refresh the list without the loading view.
		if (isFirstRequestList) {
			gh_loading.showView(2);
			gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
				@Override
				public void onRetryClick() {
					mAction.getQuestionList();
				}
			});
		}
		mAction.getQuestionList();
	}
	
	@Override
	public void onClick(View v) {
		if(v == gh_header_back){
			finish();
		}
		if(v == gh_header_edit){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serverCode", serverCode);
			Intent intent = new Intent(mActivity,GhCsOnlineEditActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("PROXY_INTENT_DATA", map);
			intent.putExtras(mBundle);
			// Started for a result so that a RESULT_OK return from the editor can trigger a
			// reload.
			this.startActivityForResult(intent, GO_EIDT_REQUEST_CODE);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == GO_EIDT_REQUEST_CODE){
			if(resultCode == Activity.RESULT_OK){
				// The loading view is shown again before the list is fetched after a successful
				// edit.
				gh_loading.showView(2);
				mAction.getQuestionList();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back,gh_header_edit);
	}
	
	/**
	 * 跳转到详情页
	 */
	private void go2DetailPage(long quid, int quidStatus){
		// The extras status and quid carry the status and id of the clicked question.
		Intent intent = new Intent(mActivity, GhCsOnlineDetailActivity.class);
		intent.putExtra("status", quidStatus);
		intent.putExtra("quid", quid);
		startActivity(intent);
	}
	
	private String getString(String key) {
		return ResLoader.getString(mActivity, key);
	}
	
	/**
	 * 获取参数
	 */
	public boolean getParams_2() {
		Bundle bundle = getIntent().getExtras();
		// 获取Bundle中的数据，注意类型和key
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) bundle.getSerializable("PROXY_INTENT_DATA");
		serverCode = map.get("serverCode");
		return true;
	}
	
	
	/**
	 * 展示空对话框
	 */
	private void showEmptyDialog() {
		// The dialog receives serverCode, which can be null if the caller did not supply one.
		new GHCsOnlineEmptyDialog(mActivity,serverCode).show();
	}

}
