/*
 * Drives the member-center screen. After init confirms that a server and a user exist, it fills in
 * the user's name, login-type icon and the bound or unbound state of four account links (phone,
 * email, Facebook and Google). It then queues two requests on its handler, one for system messages
 * and one for the game gift list. Replies come back through requestSuccess and requestFail, keyed
 * by request type, and update the message badge, the gift grid or the binding rows. Clicks either
 * open other screens through GHPluginActivityHelper or start a binding flow, and a binding that
 * succeeds redraws the rows through initSafeView.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHGameGiftAction;
import com.gh.platform.action.GHGameSystemMessageAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.adapter.GHGameGiftAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dialog.GHDialogWith2Btn;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHGoogleLogin;
import com.gh.platform.util.GHMessageHandler;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.platform.view.LoginOutBtn;
import com.gh.platform.view.MessageView;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixLinearLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会员中心
 */
public class GhMemberCenterActivity extends GHBaseActivity {

	private ImageView gh_member_user_icon;
	private TextView gh_member_user_name;

	private MessageView gh_member_btn_info;
	private LoginOutBtn gh_member_btn_loginout;

	private Button gh_header_back;
	private Button gh_header_close;
	private TextView gh_header_title;

	private Button gh_member_center_event_notice;
	private Button gh_member_center_customer_service;
	private Button gh_member_center_order_inquiry;
	private Button gh_member_center_modify_password;

	private ImageView gh_login_type;

	/**
	 * Set by getPatams from the current server, then passed to the gift detail screen and the
	 * customer-service screen.
	 */
	private String serverCode;
	/**
	 * Set by getPatams and null before that call, which is why onActivityResult checks it before
	 * refreshing the binding rows.
	 */
	private String userId;


	private GHLoadingLayout gh_loading_layout;
	private GridView gh_gridview;
	private GHGameGiftAdapter mGHGameGiftAdapter;
	/**
	 * Starts empty and is replaced only when a successful 601 reply carries non-null data. The
	 * adapter and the item click listener both read this same list object.
	 */
	private List<GHGameGiftData> listGift = new ArrayList<GHGameGiftData>();

	private GHGameSystemMessageAction mGHGameSystemMessageAction;
	private GHLoginBindingAction mGHLoginBindingAction;
	private ImageView gh_member_center_Safety_google_type;
	private TextView gh_member_center_Safety_google;
	private TextView gh_member_center_Safety_google_btn;
	private ImageView gh_member_center_Safety_facebook_type;
	private TextView gh_member_center_Safety_facebook;
	private TextView gh_member_center_Safety_facebook_btn;
	private ImageView gh_member_center_Safety_phone_type;
	private TextView gh_member_center_Safety_phone;
	private TextView gh_member_center_Safety_phone_btn;
	private ImageView gh_member_center_Safety_email_type;
	private TextView gh_member_center_Safety_email;
	private TextView gh_member_center_Safety_email_btn;
	/**
	 * Replaced by every 408 reply, even with null. onClick and the handler both check it for null
	 * and for size before use.
	 */
	private ArrayList<GHGameSystemMessageData> dataList=new ArrayList<GHGameSystemMessageData>();
	/**
	 * Unread count shown on the message button. It is set from a 408 reply only when that reply's
	 * list is non-empty, and each read notice lowers it by one, never below zero.
	 */
	private int messageCount=0;
	/**
	 * Bound account names cached by the last initSafeView that found a record. A null or blank
	 * value means not bound, and onClick uses these four values to choose between starting a
	 * binding and showing the already-bound toast.
	 */
	private String phone;
	private String email;
	private String facebook;
	private String google;
	private GHFixLinearLayout gh_member_center_Safety_layout_phone;
	private GHFixLinearLayout gh_member_center_Safety_layout_facebook;
	private GHFixLinearLayout gh_member_center_Safety_layout_email;
	private GHFixLinearLayout gh_member_center_Safety_layout_google;
	/**
	 * Created in init after the parameter check. Its listener passes the signed-in account's id
	 * and email to bindGoogle.
	 */
	private GHGoogleLogin googleLogin;
	private GHGameGiftAction mGHGameGiftAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Dispatches on the request type: 408 updates the message badge, 601 fills the gift grid, and
	 * 217 shows the binding message and, on success, redraws the safety rows.
	 */
	@Override
	public void requestSuccess(GHData data) {

		int requestType = data.getRequestType();
		// Read before the dispatch, so every request type passes through this unboxing, including
		// 408, which never uses the code.
		int code = (Integer) data.getData().get("code");

		// system messages
		if (requestType == 408) {

			// The list is replaced even when the reply holds no data. If the new value is null,
			// the message button shows the empty toast instead of opening the list.
			dataList = (ArrayList<GHGameSystemMessageData>)data.getData().get("data");
			if(dataList != null && dataList.size()>0) {

				// The count is read only when the list is non-empty. A count of zero leaves the
				// badge as it was.
				messageCount = (Integer) data.getData().get("count");

				if(messageCount > 0 ) {
					gh_member_btn_info.setCount(messageCount);
				}
			}
		}
		// game gift list; loading layout states: 0 content, 1 failed, 2 loading
		else if (requestType == 601) {
			if (code == CoreAction.SUCCESS_CODE) {

				gh_loading_layout.showView(0);

				// A success without data keeps the previous list, which starts out empty, and the
				// grid is still rebuilt from it.
				if (data.getData().get("data") != null) {
					listGift = (List<GHGameGiftData>) data.getData().get("data");
				}

				initGameGiftView();

			} else {
				gh_loading_layout.showView(1);
			}
		}
		// account binding result
		else if (requestType == 217) {
			// The server message is shown whether the binding succeeded or failed.
			GHToast.showToast(getActivity(), data.getMessage());
			if (code == CoreAction.SUCCESS_CODE) {
				// Re-reads the stored binding record for the current user and redraws all four
				// rows.
				initSafeView(userId);
			}
		}
	}

	/**
	 * Only the gift request has a failure state on screen. A failed 408 or 217 request leaves the
	 * view unchanged.
	 */
	@Override
	public void requestFail(GHData data) {
		if (data.getRequestType() == 601) {
			gh_loading_layout.showView(1);
		}
	}

	/**
	 * Sets up the header first, so the title and close button show even when getPatams fails and
	 * init returns before any request or listener is set up.
	 */
	@Override
	public void init() {

		this.gh_header_title.setText(ResLoader.getString(getActivity(), "gh_member_center_title"));
		this.gh_header_back.setVisibility(View.GONE);
		this.gh_header_close.setVisibility(View.VISIBLE);

		if (!this.getPatams()) {
			return;
		}

		// Registered only after the parameter check, so a screen without a user never gets this
		// handler registered.
		GHMessageHandler.getInstance().setHandler(handler);

		this.initSafeView(userId);

		// Retry issues the same gift request as gameGiftActionRunnable, but calls it directly
		// instead of going through the handler.
		gh_loading_layout.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
			@Override
			public void onRetryClick() {
				mGHGameGiftAction.getGameGift();
			}
		});

		// Posting instead of calling runs both requests on a later turn of the handler's looper,
		// after init has returned.
		handler.post(gameSystemMessageActionRunnable);

		// The loading state is set before the gift request is queued and stays until
		// requestSuccess or requestFail handles a 601 result.
		gh_loading_layout.showView(2);

		handler.post(gameGiftActionRunnable);

		googleLogin = new GHGoogleLogin(getActivity());
		googleLogin.setGoogleLoginUserListener(new GHGoogleLogin.GoogleLoginUserListener() {
			@Override
			public void onGoogleLoginUser(GoogleSignInAccount userInfo) {
				mGHLoginBindingAction.bindGoogle(userInfo.getId(),userInfo.getEmail());
			}
		});
		mGHLoginBindingAction.setActivity(getActivity());
	}


	/**
	 * Both requests are wrapped in runnables so that init can queue them on the handler and
	 * closseHandler can drop them if they have not run yet.
	 */
	private Runnable gameSystemMessageActionRunnable = new Runnable() {
		@Override
		public void run() {
			mGHGameSystemMessageAction.getMessage();
		}
	};

	/**
	 * 加载礼包数据
	 */
	private Runnable gameGiftActionRunnable = new Runnable() {
		@Override
		public void run() {
			mGHGameGiftAction.getGameGift();
		}

	};

	/**
	 * Handles read notices with what equal to 1, whose obj is unboxed as a position in dataList.
	 * For example, with messageCount 3 a notice marks that entry read and lowers the badge to 2.
	 * At 1 the count drops to 0 and the badge paint is switched off. A null dataList switches the
	 * badge off at once and leaves the count unchanged.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if(dataList != null) {

					if (dataList.size()>0) {
						dataList.get((Integer) msg.obj).setIsRead(GHSystemMessageRecordDb.READ);
					}
					if (messageCount > 0) {
						messageCount -= 1;
						gh_member_btn_info.setCount(messageCount);
					}

				} else {
					gh_member_btn_info.setPaintMessage(false);
				}


				if(messageCount==0) {
					gh_member_btn_info.setPaintMessage(false);
				}
			}
		}
	};


	/**
	 * Loads the server and the user from GHAppInfo. If either is missing, it calls showParamsError
	 * with 310 for the server or 400 for the user and returns false, and neither serverCode nor
	 * userId is set. The server is checked first, so when both are missing only the 310 error is
	 * shown.
	 */
	public boolean getPatams() {
		GHServerInfo server = GHAppInfo.getInstance().getServer(getActivity());

		if (server == null) {
			this.showParamsError("server is null", 310);
			return false;
		}

		GHInfoUser user = GHAppInfo.getInstance().getUserInfo(getActivity());
		if (user == null) {
			this.showParamsError("user is null", 400);
			return false;
		}

		this.userId=user.getUserid();

        this.serverCode = server.getServercode();

		return true;
	}

	/**
	 * Lays the gifts out in one row, one fixed-width column per gift, so the grid is sized to all
	 * the columns plus the gaps between them. For example, with 3 gifts, and if getFixWidth
	 * returned 305 and 25 unchanged, the width would be 3*305 + 2*25 = 965.
	 */
	public void initGameGiftView() {

		int listSize = listGift.size();
		int itemWidth =  (int)GHFixHelper.getFixWidth(getActivity(), 305);
		int padding = (int)GHFixHelper.getFixWidth(getActivity(), 25);

		int allWidth = 0;

		// With zero or one gift, the width is a single item, so an empty list still reserves one
		// column's width.
		if(listSize > 1) {
			allWidth = itemWidth * listSize +(listSize-1) * padding;
		} else {
			allWidth = itemWidth;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gh_gridview.setLayoutParams(params);
		gh_gridview.setColumnWidth(itemWidth);

		gh_gridview.setHorizontalSpacing(padding);
		// NO_STRETCH keeps each column at itemWidth so the columns add up to the width computed
		// above.
		gh_gridview.setStretchMode(GridView.NO_STRETCH);
		gh_gridview.setNumColumns(listSize);

		gh_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGHGameGiftAdapter = new GHGameGiftAdapter(getActivity(), listGift);
		gh_gridview.setAdapter(mGHGameGiftAdapter);


		// Reads listGift when the item is clicked. The adapter was built on this same list.
		gh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GhGetGameGiftActivity.class);
				intent.putExtra("serverCode", serverCode);
				// The chosen gift is sent as JSON from GHUtil.toExtraJson, together with the
				// server code.
				intent.putExtra("data", GHUtil.toExtraJson(listGift.get(position)));
				GHPluginActivityHelper.startActivity(getActivity(), intent);
			}
		});


	}

	/**
	 * Draws the user header and the four binding rows. The name and login type come from GHLib,
	 * while the userid argument selects the binding record from GHAppInfo. The Facebook row is
	 * shown only for login type 2. The Google row is set the same way, but only when the config
	 * flag is on, and otherwise keeps its earlier visibility. The password button is only ever
	 * made visible here, for login types 3 and 4.
	 */
	public void initSafeView(String userid) {

		GHInfoUser mGHInfoUser=GHLib.getInstance().getUserInfo(getActivity());
		if(mGHInfoUser!=null) {
			int loginType=mGHInfoUser.getLoginType();
			this.gh_member_user_name.setText(mGHInfoUser.getShowname());
			gh_login_type.setVisibility(View.VISIBLE);
			GHUtil.setLoginTypeIcon(loginType, gh_login_type);
			if(loginType==3||loginType==4){
				gh_member_center_modify_password.setVisibility(View.VISIBLE);
			}
			gh_member_center_Safety_layout_facebook.setVisibility(loginType==2?View.VISIBLE:View.GONE);
			if(new GHConfigSharedPreferences(getActivity()).getLoginGoogleShow()){
				gh_member_center_Safety_layout_google.setVisibility(loginType==2?View.VISIBLE:View.GONE);
			}
		}
		GHBindingUserRecord accountInfo = GHAppInfo.getInstance().getUserBindingAccount(this.getActivity(), userid);
		if (accountInfo == null) {
			this.setEmailSafety(false);
			this.setPhoneSafety(false);
			this.setFacebookSafety(false);
			this.setGoogleSafety(false);;
		} else {
			// The names are also cached in fields for onClick. For example, a phone name made only
			// of spaces shows the phone row as unbound, and its button then opens the phone
			// binding screen.
			phone = accountInfo.getUserPhoneName();
			email = accountInfo.getUserEmailName();
			facebook=accountInfo.getUserFacebookName();
			google=accountInfo.getUserGoogleName();
			// A blank or whitespace-only name counts as not bound, here and in onClick.
			this.setPhoneSafety(phone != null && !phone.trim().equals(""));
			this.setEmailSafety(email != null && !email.trim().equals(""));
			this.setFacebookSafety(facebook != null && !facebook.trim().equals(""));
			this.setGoogleSafety(google !=null && !google.trim().equals(""));
		}
	}

	/**
	 *	设置邮箱提示
	 */
	private void setEmailSafety(boolean isBinghing) {
		// True gives the green bound text, the safe point icon and the bound button label, and
		// false gives the red unbound set. The phone, Facebook and Google setters follow the same
		// pattern with their own views.
		if(isBinghing) {
			this.gh_member_center_Safety_email.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
			this.gh_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
			this.gh_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_point_safe"));
			this.gh_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
			this.gh_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
		}else{
			this.gh_member_center_Safety_email.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
			this.gh_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
			this.gh_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_pointer_danger"));
			this.gh_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
			this.gh_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
		}
	}

	/**
	 *	设置手机号提示
	 */
	private void setPhoneSafety(boolean isBinghing) {
		if(isBinghing) {
			this.gh_member_center_Safety_phone.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
			this.gh_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
			this.gh_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_point_safe"));
			this.gh_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
			this.gh_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
		}else{
			this.gh_member_center_Safety_phone.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
			this.gh_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
			this.gh_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_pointer_danger"));
			this.gh_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
			this.gh_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
		}
	}

	/**
	 * Same pattern as setEmailSafety, applied to the Facebook row.
	 */
	private void setFacebookSafety(boolean isBinghing) {
		if(isBinghing) {
			this.gh_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
			this.gh_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
			this.gh_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_point_safe"));
			this.gh_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
			this.gh_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
		}else{
			this.gh_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
			this.gh_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
			this.gh_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_pointer_danger"));
			this.gh_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
			this.gh_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
		}
	}

	/**
	 * Same pattern as setEmailSafety, applied to the Google row.
	 */
	private void setGoogleSafety(boolean isBinghing) {
		if(isBinghing) {
			this.gh_member_center_Safety_google.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
			this.gh_member_center_Safety_google.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
			this.gh_member_center_Safety_google_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_point_safe"));
			this.gh_member_center_Safety_google_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
			this.gh_member_center_Safety_google_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
		}else{
			this.gh_member_center_Safety_google.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
			this.gh_member_center_Safety_google.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
			this.gh_member_center_Safety_google_type.setImageDrawable(ResLoader.getDrawable(getActivity(),"gh_pointer_danger"));
			this.gh_member_center_Safety_google_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
			this.gh_member_center_Safety_google_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
		}

	}
	/**
	 * Every view listed here has a matching identity branch in onClick. gh_header_back is not
	 * registered, in line with init setting it to GONE.
	 */
	@Override
	public void bindListener() {
		this.setOnClick(gh_header_close, gh_member_btn_info, gh_member_btn_loginout,gh_member_center_event_notice,gh_member_center_customer_service,
				gh_member_center_order_inquiry,gh_member_center_modify_password,gh_member_center_Safety_google_btn,gh_member_center_Safety_facebook_btn,
				gh_member_center_Safety_phone_btn,gh_member_center_Safety_email_btn);
	}


	@Override
	public void onClick(View v) {
		if (v == gh_header_close) {
			this.getActivity().finish();
		}
		else if(v==gh_member_btn_info){
			if(dataList != null  && dataList.size()>0){
				Intent intent=new Intent(getActivity(),GhGameSystemMessageActivity.class);
				intent.putExtra("data", GHUtil.toExtraJson("data",dataList));
		        GHPluginActivityHelper.startActivity(getActivity(), intent);
			}else{
				GHToast.showFastToast(getActivity(), "gh_system_message_null");
			}

		}else if(v==gh_member_btn_loginout){
			// Logout runs exitSDK, logs a logout event, then reports callback 7 through
			// handlerCallback. The screen itself is not finished in this branch.
			GHAppInfo.getInstance().exitSDK(getActivity());
			mGHGameGiftAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_LOGOUT,null);
			handlerCallback(7, "logout");
		}else if(v==gh_member_center_event_notice){
			Intent intent=new Intent(getActivity(),GhProtocolActivity.class);
			intent.putExtra("loadUrl",5);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		}else if(v==gh_member_center_customer_service){
			Intent intent=new Intent(getActivity(),GhCsCenterActivity.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("serverCode", serverCode);
            // The customer-service screen receives serverCode inside a HashMap under
            // PROXY_INTENT_DATA, while the gift screen gets it as a plain extra.
            intent.putExtra("PROXY_INTENT_DATA", params);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		}else if(v==gh_member_center_order_inquiry){
			Intent intent=new Intent(getActivity(), GhOrderDetailActivity.class);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		}else if(v==gh_member_center_modify_password){
			Intent intent=new Intent(getActivity(), GhModifyPasswordActivity.class);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		}else if(v==gh_member_center_Safety_facebook_btn){
			//绑定账号
			if(facebook==null || facebook.trim().equals("")){
				final GHDialogWith2Btn dialog = new GHDialogWith2Btn(getActivity());
				dialog.show();
				StringBuffer sb = new StringBuffer();
				sb.append("<p color='#000000' style='font-weight:bold'>");
				dialog.setTitle(ResLoader.getString(getActivity(), "gh_binding_facebook_warmming1"));
				dialog.setMsg(ResLoader.getString(getActivity(), "gh_binding_facebook_warmming2"));
				dialog.setYBtn(ResLoader.getString(getActivity(), "gh_confirm"));
				dialog.setNBtn(ResLoader.getString(getActivity(),"gh_cancel"));
				dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
					@Override
					public void onYesClick() {
						mGHLoginBindingAction.turn2Facebook();
						dialog.cancel();
					}
					@Override
					public void onNoClick() {
						dialog.cancel();
					}
				});
			}else {
				GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
			}
		}else if(v==gh_member_center_Safety_phone_btn){
			if(phone==null || phone.trim().equals("")){
				Intent intent=new Intent(getActivity(),GhLoginBindingPhoneActivity.class);
				intent.putExtra("type",1);
				// Request code 203 is matched in onActivityResult, and the rows refresh only if
				// the result code is also 203.
				GHPluginActivityHelper.startActivityForResult(this.getActivity(), intent, 203);
			}else {
				GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
			}

		}else if(v==gh_member_center_Safety_email_btn){
			if(email==null || email.trim().equals("")) {
				Intent intent = new Intent(getActivity(), GhLoginBindingEmailActivity.class);
				intent.putExtra("type", 1);
				// Request code 201 is matched in onActivityResult, and the rows refresh only if
				// the result code is also 201.
				GHPluginActivityHelper.startActivityForResult(this.getActivity(), intent, 201);
			}else{
				GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
			}
		}else if(v==gh_member_center_Safety_google_btn){
			//绑定账号
			if(google==null || google.trim().equals("")){
				final GHDialogWith2Btn dialog = new GHDialogWith2Btn(getActivity());
				dialog.show();
				StringBuffer sb = new StringBuffer();
				sb.append("<p color='#000000' style='font-weight:bold'>");
				dialog.setTitle(ResLoader.getString(getActivity(), "gh_binding_google_warmming1"));
				dialog.setMsg(ResLoader.getString(getActivity(), "gh_binding_google_warmming2"));
				dialog.setYBtn(ResLoader.getString(getActivity(), "gh_confirm"));
				dialog.setNBtn(ResLoader.getString(getActivity(),"gh_cancel"));
				dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
					@Override
					public void onYesClick() {
						// Confirming starts Google sign-in. The listener set in init then passes
						// the signed-in account to bindGoogle.
						googleLogin.signIn();
						dialog.cancel();
					}
					@Override
					public void onNoClick() {
						dialog.cancel();
					}
				});
			}else {
				GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
			}

		}
	}

	/**
	 * Every result goes to the binding action and to googleLogin, whatever its codes. Only 201 and
	 * 203, each with an equal result code, redraw the safety rows, and only once getPatams has set
	 * userId.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mGHLoginBindingAction != null) {
			mGHLoginBindingAction.onActivityResult(requestCode, resultCode, data);
		}

		// 201: email binding, 203: phone binding
		if(requestCode == 201 ) {
			if(resultCode == 201) {
				if(userId != null) {
					this.initSafeView(userId);
				}
			}
		} else if(requestCode == 203) {
			if(resultCode == 203) {
				if(userId != null) {
					this.initSafeView(userId);
				}
			}
		}
		googleLogin.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued request runnables and read notices, then clears the handler registered with
		// GHMessageHandler in init.
		this.closseHandler();
		GHMessageHandler.getInstance().setHandler(null);
	}

	public void closseHandler() {
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
	}
}
