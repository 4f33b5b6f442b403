/*
 * Forgot-password screen with two ViewPager tabs, phone and email, each a view object wired to the
 * same action objects. Server replies arrive in requestSuccess and are routed by request type.
 * Depending on the type, a view moves to its next step, starts a resend countdown or fills phone
 * area codes. Type 207 opens member login. onDestroy cancels both views' countdown timers.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.adapter.GHViewPagerAdaper;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHForgetEmailView;
import com.gh.platform.view.GHForgetPhoneView;
import com.gh.platform.view.GHIndicator;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

public class GhForgetPasswordActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    
    private GHIndicator gh_indicator;
    private ViewPager gh_viewpager;

    /**
     * Action objects passed into both tab views in initView, so phone and email tabs share the
     * same instances.
     */
    private GHForgetPasswordAction mGHForgetPasswordAction;
    private GHForgetPhoneView mGHForgetPhoneView;
    private GHForgetEmailView mGHForgetEmailView;
    
    private GHVerificationCodeAction mGHVerificationCodeAction;
    private GHGetPhoneAreaAction mGHGetPhoneAreaAction;
    
    private List<View> listViews;
    private List<String> listTtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Request types handled: 211 phone next step, 213 email next step, 212 email timer, 202 phone
     * timer, 409 phone area list, 207 reset done. Other types are ignored.
     */
    @Override
    public void requestSuccess(GHData data){
        int requestType = data.getRequestType();
        // The response code is read from the data map and compared with CoreAction.SUCCESS_CODE;
        // the message is shown even when the code is not success.
        int code = (int) data.getData().get("code");
        String msg = data.getMessage();

        if (requestType == 211) {
            GHToast.showToast(getActivity(), msg);
            
            if(code == CoreAction.SUCCESS_CODE){
                mGHForgetPhoneView.showNext();
            }
        } else if (requestType == 213) {
            GHToast.showToast(getActivity(), msg);
            
            if(code == CoreAction.SUCCESS_CODE){
                mGHForgetEmailView.showNext();
            }
        }else if(requestType == 212){
            GHToast.showToast(getActivity(), msg);
            
            if(code == CoreAction.SUCCESS_CODE){
                if (mGHForgetEmailView != null) {
                    mGHForgetEmailView.starTimer();
                }
            }
        }else if(requestType == 202){
            GHToast.showToast(getActivity(), msg);
            
            if(code == CoreAction.SUCCESS_CODE){
                if (mGHForgetPhoneView != null) {
                    mGHForgetPhoneView.startTimer();
                }
            }
        }else if(requestType == 409){
            // Type 409 shows no toast and only updates the area list on success.
            if(code == CoreAction.SUCCESS_CODE){
                if (mGHForgetPhoneView != null) {
                    mGHForgetPhoneView.updatePhoneArea((List) data.getData().get("data"));
                }
            }
        }else if(requestType == 207){
            GHToast.showToast(getActivity(), msg);
            if(code == CoreAction.SUCCESS_CODE){
                // The username from the response is passed to GhMemberLoginActivity as the name
                // extra.
                Intent intent = new Intent(getActivity(), GhMemberLoginActivity.class);
                intent.putExtra("name", (String) data.getData().get("username"));
                GHPluginActivityHelper.startActivity(getActivity(), intent);
                // The login screen is started before finishActivitys is called on GHApplication.
                GHApplication.getInstance().finishActivitys();
            }
        }
    }

    @Override
    public void requestFail(GHData data){
    }

    @Override
    public void init() {
        initView();
    }

    /**
     * Builds both tab views first, so their getView results can be added to the pager lists.
     */
    public void initView() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_forget_password_title"));
        
        mGHForgetPhoneView = new GHForgetPhoneView(getActivity());
        mGHForgetPhoneView.setViewAction(mGHForgetPasswordAction, mGHVerificationCodeAction, mGHGetPhoneAreaAction);
        
        mGHForgetEmailView = new GHForgetEmailView(getActivity());
        mGHForgetEmailView.setViewAction(mGHForgetPasswordAction, mGHVerificationCodeAction);
        
        listViews = new ArrayList<View>();
        listTtitle = new ArrayList<String>();
        // Titles and views are added in the same order, so the adapter pairs them by index: 0 is
        // phone and 1 is email.
        listTtitle.add(ResLoader.getString(getActivity(), "gh_phone_number_tab"));
        listTtitle.add(ResLoader.getString(getActivity(), "gh_phone_email_tab"));
        listViews.add(mGHForgetPhoneView.getView());
        listViews.add(mGHForgetEmailView.getView());
        
        GHViewPagerAdaper adaper = new GHViewPagerAdaper(listViews, listTtitle);
        gh_viewpager.setAdapter(adaper);
        
        // The left and right drawables give the two tabs of the indicator their shapes.
        gh_indicator.setViewPager(gh_viewpager, ResLoader.getDrawableId(getActivity(), "gh_tab_left"), ResLoader.getDrawableId(getActivity(), "gh_tab_right"));
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back);
    }
    
    /**
     * Timers started on types 202 and 212 are cancelled here so they stop counting once the screen
     * is destroyed.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        
        if(mGHForgetPhoneView.mCountDownTimer != null){
            mGHForgetPhoneView.mCountDownTimer.cancel();
        }
        
        if(mGHForgetEmailView.mCountDownTimer != null){
            mGHForgetEmailView.mCountDownTimer.cancel();
        }
    }
}
