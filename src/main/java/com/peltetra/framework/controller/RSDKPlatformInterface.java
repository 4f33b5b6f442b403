/*
 * Gives the game one abstract API over the SDK. It covers init, login, pay, share, social, push,
 * analytics, queries and Activity lifecycle forwarding. Most asynchronous actions take their own
 * listener on each call, and results come back through that listener. Login is the exception: one
 * LoginListener also receives the later outcomes of accountSwitch and antiAddictionQuery, which
 * take no listener of their own. All methods are abstract, so this class holds no state; a
 * subclass supplies it.
 */
package com.peltetra.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;

/**
 * SDK 对游戏提供的统一接口，RSDKPlatform 为其实现
 */
public abstract class RSDKPlatformInterface {

    /**
     * The listener receives the init success or failure message.
     */
    public abstract void init(Context context, String appKey, String appSecret, String privateKey, InitListener listener);

    /**
     * The LoginListener given here also receives account switch, anti-addiction and custom
     * function results.
     */
    public abstract void login(String data, LoginListener loginListener);

    public abstract void accountSwitch();

    public abstract void antiAddictionQuery();

    public abstract void bindAccount(BindAccountListener bindAccountListener);

    public abstract void pay(ProductInfo productInfo, PayListener payListener);

    public abstract void share(ShareInfo shareInfo, ShareListener shareListener);

    public abstract void invite(String message, InviteListener listener);

    public abstract void getMyInfo(GetMyInfoListener listener);

    public abstract void getFriendsInfo(GetFriendsInfoListener listener);

    public abstract void exit(ExitListener exitListener);

    public abstract void setGameUserInfo(GameUserInfo gameUserInfo);

    public abstract void showCustomerService(CustomerServiceInfo info);

    public abstract void showToolBar(int position);

    public abstract void hideToolBar();

    /**
     * The push token comes back in the listener's success message.
     */
    public abstract void startPush(PushListener listener);

    public abstract void closePush();

    public abstract void setAlias(String alias);

    public abstract void delAlias(String alias);

    public abstract void setTags(ArrayList<String> tags);

    public abstract void delTags(ArrayList<String> tags);

    /**
     * Each analytics call takes the same AnalyticsInfo holder; any field not set stays null.
     */
    public abstract void loginAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void registAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void updateAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void onlineAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void payAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void tutorialAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void tutorialStepAnalytics(AnalyticsInfo analyticsInfo);

    public abstract void customAnalytics(AnalyticsInfo analyticsInfo);

    public abstract String getSubAppId();

    public abstract String getChannelAppId();

    public abstract String getCurrencyInfo(Activity activity);

    public abstract void setDebug(boolean debug);

    /**
     * These lifecycle methods are meant to be called from the Activity's matching callbacks.
     */
    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestory();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onWindowFocusChanged(boolean hasFocus);
}
