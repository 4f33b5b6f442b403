/*
 * Entry point of the login flow that decides where a user lands. `init` registers a handler for an
 * invalid free-login token, then routes on two inputs: whether free login is on, and whether a
 * previous login name exists. With both, it shows a `GHLoginTips` dialog; otherwise it opens the
 * switch or login page and finishes. The dialog's login button fires a free-login request whose
 * result returns as request type 104. On code 1000 this logs login events and fetches a server
 * through `GHLoginGetServer`, which calls back `onLoginGetServer`.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHLoginTips;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.utils.CoreAction;

import java.util.HashMap;

public class GhSdkLoginActivity extends GHBaseActivity implements GHLoginGetServerListener{

    /**
     * Every path in `init` dereferences this, so it must be set before `init` runs.
     */
    private GHLoginFreeAction mGHLoginFree;

    /**
     * Created only on the free-login path with a known name; null elsewhere. Hence the null checks
     * before each `cancel()`.
     */
    private GHLoginTips mGHLoginTips;

    @Override
    public void init() {
        // Registered before any request is sent, so a rejected token clears the cached user and
        // its login record, then falls back to the login page.
        mGHLoginFree.setOnLoginFreeTokenInvalidListener(new GHLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> map) {
                //取消快捷登录弹窗
                if(mGHLoginTips!=null){
                    mGHLoginTips.cancel();
                }
                //清理快捷登录缓存信息
                mGHLoginFree.deleteUserInfo(map);
                //清理登录记录
                mGHLoginFree.deleteUserRecord(map);
                //跳转登录页并关闭当前页面
                GHPluginActivityHelper.startActivity(getActivity(),new Intent(getActivity(), GhLoginActivity.class));
                getActivity().finish();
            }
        });

        // A null name means no previous account can be restored; it decides the branch in both
        // modes and again in `requestFail`.
        String loginName = mGHLoginFree.getLoginName();
        if(mGHLoginFree.isFreeLogin()){
            //开启快捷登陆
            if(loginName==null){
                //取消账号切换弹窗
                cancelLoginTips();
                //无法获取上次登录账号信息，跳转登录页并关闭当前页面
                GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
                getActivity().finish();
                return;
            }
            // The dialog title shows the stored login name. The two callbacks either log in with
            // that account or leave for the account-switch page.
            mGHLoginTips = new GHLoginTips(getActivity()).setTitle(loginName)
                    .setOnSwitchClickListener(new GHLoginTips.OnSwitchClickListener() {
                        @Override
                        public void onLogin() {
                            //使用上次登录账号登录
                            GHInfoUser user = GHAppInfo.getInstance().getUserInfo(getActivity());
                            //发起请求
                            mGHLoginFree.freeLogin(user.getSessionid(),user.getLoginType()+"",user.getShowname(),user.getUserid(),false);
                        }

                        @Override
                        public void onSwitch() {
                            //取消快捷登录弹窗
                            cancelLoginTips();
                            //切换账号,跳转账号切换页并关闭当前页面
                            GHPluginActivityHelper.startActivity(getActivity(),new Intent(getActivity(), GhLoginSwitchActivity.class));
                            getActivity().finish();
                        }
                    });
            //显示账号切换弹框
            mGHLoginTips.show();
        }else{
            //未开启快捷登陆
            if(loginName!=null){
                //有登陆信息，显示登陆切换页面
                GHPluginActivityHelper.startActivity(getActivity(),new Intent(getActivity(), GhLoginSwitchActivity.class));
                getActivity().finish();
                return;
            }
            //无登陆信息，显示登陆页面
            GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
            // Unlike the branch above, this one does not return. After finishing, control still
            // falls through to the `setEventListener` call below.
            getActivity().finish();
        }
        //绑定回调接口
        mGHLoginFree.setEventListener(new GHLoginActionListener() {
            @Override
            public void showLoginBindingToast(String message) {
                //回调绑定提示信息
                handlerCallback(19, message);
            }
        });
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void requestSuccess(GHData data) {
        // The dialog is dismissed for every reply, before the code is inspected.
        cancelLoginTips();
        switch (data.getRequestType()) {
            case 104:
                // The reply map must hold an Integer under "code". A missing value fails when it
                // is unboxed to int.
                final int code = (int) data.getData().get("code");
                switch (code) {
                    case 1000:
                        GHEventUtil.getInstance().adLoginEvent(this);
                        // firebase登录事件
                        handlerFirebaseLoginEvent();
                        //af登录事件
                        handlerAppsFlyerLoginEvent();
                        //默认进项服务器列表登录
                        User user = (User) data.getData().get("user");
                        // This activity is the listener, so the chosen server is delivered to
                        // `onLoginGetServer` below rather than returned here.
                        GHLoginGetServer.getServer(getActivity(),user).bindListener(GhSdkLoginActivity.this).builder();
                        break;
                    // The activity stays open with the dialog already dismissed.
                    case CoreAction.INVALID_CODE:
                        //不处理
                        break;
                    default:
                        //其他情况，跳转登录页并关闭当前页面
                        GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
                        getActivity().finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void requestFail(GHData data) {
        cancelLoginTips();
        switch (data.getRequestType()) {

            case 104:
                if(mGHLoginFree.getLoginName()!=null){
                    //有登陆信息，显示登陆切换页面
                    GHPluginActivityHelper.startActivity(getActivity(),new Intent(getActivity(), GhLoginSwitchActivity.class));
                }else{
                    //无登陆信息，显示登陆页面
                    GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
                }

                break;
        }
        // Runs for every failed request type, not only 104. The activity always closes on failure,
        // after any redirect started above.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity.
        if(mGHLoginTips!=null){
            mGHLoginTips.cancel();
        }
    }

    public void cancelLoginTips(){
        if(mGHLoginTips!=null){
            mGHLoginTips.cancel();
        }
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        mGHLoginFree.showBindingToast(user);
        // Callback 1 carries the user and server as JSON. `GhServerActivity` sends the same
        // callback when it is entered after login.
        handlerCallback(1, GHUtil.toJson(user, server));
    }
}
