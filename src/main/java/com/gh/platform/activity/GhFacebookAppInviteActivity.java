/*
 * Shows the Facebook app-invite dialog using JSON invite settings passed in the PROXY_INTENT_DATA
 * extra. The outcome goes back through handlerCallback with type 15 as a JSON object holding code
 * and msg. init checks the settings, builds an AppInviteContent and registers callbacks on a
 * CallbackManager before showing the dialog, and onActivityResult forwards returned results to
 * that manager. Every reporting path finishes the activity right after reporting.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.invite.FacebookAppInviteContent;

import java.util.HashMap;
import java.util.Map;

public class GhFacebookAppInviteActivity extends GHBaseActivity {

    private final static String TAG = "FBAppInviteActivity";
    private final static String MSG = "msg";
    private final static String CODE = "code";

    private CallbackManager mCallbackManager;

    @Override
    public void init() {
        //获取proxy传过来的参数
        String inviteInfo = this.getIntent().getStringExtra("PROXY_INTENT_DATA");
        // fastjson maps the extra onto FacebookAppInviteContent. Only appLinkUrl is checked
        // afterwards, so a missing preview image or promotion field is passed on as null.
        FacebookAppInviteContent inviteContent = JSON.parseObject(inviteInfo, FacebookAppInviteContent.class);
        String appLinkUrl = inviteContent.getAppLinkUrl();
        String previewImageUrl = inviteContent.getPreviewImageUrl();
        //促销描述
        String promotionDetailsMsg = inviteContent.getPromotionDetailsMsg();
        //促销码
        String promotionDetailsCode = inviteContent.getPromotionDetailsCode();
        //检查参数
        if (appLinkUrl == null) {
            // A missing link url is reported as code 400, and the activity ends before any dialog
            // work.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(MSG, "appLinkUrl不能爲空");
            paramsMap.put(CODE, 400);
            String callback = JSON.toJSONString(paramsMap);
            handlerCallback(15, callback);
            getActivity().finish();
            return;
        }
        // When the SDK says the invite dialog cannot be shown, code 303 is reported and the
        // activity finishes without building content.
        if (!AppInviteDialog.canShow()) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(CODE, 303);
            paramsMap.put(MSG, "App Invite Dialog Can Not Show,Please Retry Or Update Facebook APP.");
            String callback = JSON.toJSONString(paramsMap);
            handlerCallback(15, callback);
            getActivity().finish();
        } else {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .setPromotionDetails(promotionDetailsMsg, promotionDetailsCode)
                    .build();
            AppInviteDialog dialog = new AppInviteDialog(getActivity());
            // Created just before registering the callback so onActivityResult has a manager to
            // hand the dialog's result to.
            mCallbackManager = CallbackManager.Factory.create();
            // Codes sent back: 200 on success, 302 on cancel, 300 on an error with an exception,
            // 301 on an error without one.
            dialog.registerCallback(mCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Log.d(TAG, "onSuccess: " + result.getData());

                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put(MSG, "Success");
                    paramsMap.put(CODE, 200);
                    String callback = JSON.toJSONString(paramsMap);
                    handlerCallback(15, callback);
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel: ");

                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put(MSG, "User Cancel");
                    paramsMap.put(CODE, 302);
                    String callback = JSON.toJSONString(paramsMap);
                    handlerCallback(15, callback);
                    getActivity().finish();
                }

                @Override
                public void onError(FacebookException e) {

                    showToastForStr("Facebook Error,Please Retry Or Update Facebook APP.");

                    Map<String, Object> paramsMap = new HashMap<>();
                    if (e != null) {
                        e.printStackTrace();
                        Log.d(TAG, "onError: " + e);
                        // The exception message is appended straight after "facebook Error" with
                        // no separator.
                        paramsMap.put(MSG, "facebook Error" + e.getMessage());
                        paramsMap.put(CODE, 300);
                    } else {
                        paramsMap.put(CODE, 301);
                        paramsMap.put(MSG, "facebook Error without error message");
                    }

                    String callback = JSON.toJSONString(paramsMap);
                    handlerCallback(15, callback);
                    getActivity().finish();
                }
            });

            AppInviteDialog.show(getActivity(), content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the returned activity result to the Facebook SDK so it can dispatch it to a
        // callback registered through this manager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void requestSuccess(GHData ghData) {

    }

    @Override
    public void requestFail(GHData ghData) {

    }
}
