/*
 * A panel that sends a guest account on to email or phone binding. `init` reads the mode from the
 * "type" extra; only mode 2 also loads "showid" and "randPwd". Tapping the email icon opens
 * `GhLoginBindingEmailActivity`, and the phone icon opens `GhLoginBindingPhoneActivity`, both
 * through `GHPluginActivityHelper`. The back button finishes the panel.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

/**
 * 绑定页
 */
public class GhRetrieveGuestAccountPanelActivity extends GHBaseActivity {
    private Button gh_header_back;
    private TextView gh_header_title;
    private ImageView gh_email_icon;
    private ImageView gh_phone_icon;
    /**
     * Mode read in `init`; -1 when the extra is absent.
     */
    private int type;
    /**
     * Filled only when `type` is 2; otherwise null.
     */
    private String showId;
    private String randPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(),"gh_retrieve_guest_account_title"));
        type=getIntent().getIntExtra("type",-1);
        //type 1账号绑定  2 立即注册
        if(type==2){
            // For any type other than 1 or 2 (for example the default -1), these two fields stay
            // null. `onClick` still takes its non-1 branch and puts null extras on the intent.
            showId=getIntent().getStringExtra("showid");
            randPwd=getIntent().getStringExtra("randPwd");
        }
    }

    @Override
    public void bindListener() {
        // All three views share this activity's `onClick`, which tells them apart by reference.
        setOnClick(gh_header_back,gh_email_icon,gh_phone_icon);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back ) {
            getActivity().finish();
        }else if (v == gh_email_icon) {
            // Both modes bind the guest account on the binding screens; every value other than 1
            // also forwards showid and randPwd.
            if(type==1){
                //绑定邮箱
                Intent intent  =new Intent(getActivity(),GhLoginBindingEmailActivity.class);
                // Mode 1 starts the email binding screen with no extras. That screen receives no
                // "showid" or "randPwd" in this mode.
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }else{
                //邮箱注册
                Intent intent  =new Intent(getActivity(),GhLoginBindingEmailActivity.class);
                intent.putExtra("showid",showId);
                intent.putExtra("randPwd",randPwd);
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }
        }else if (v == gh_phone_icon) {
            // Same split as the email branch: mode 1 passes nothing, and every other mode forwards
            // the two stored values.
            if(type==1){
                //绑定手机
                Intent intent  =new Intent(getActivity(),GhLoginBindingPhoneActivity.class);
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }else{
                //手机注册
                Intent intent  =new Intent(getActivity(),GhLoginBindingPhoneActivity.class);
                intent.putExtra("showid",showId);
                intent.putExtra("randPwd",randPwd);
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }
        }
    }
}
