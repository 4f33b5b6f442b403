/*
 * Turns the GH SDK's broadcast callbacks into framework payment results and two blocking calls.
 * The constructor registers one receiver for start, pay and price-list events, and one lifecycle
 * callback whose onResume treats any open pay as cancelled. payForProduct sets mPaying before the
 * SDK menu opens; the first pay result or resume clears it, so each purchase is reported once.
 * getInternationalProductList and singlePay publish a latch under mLock, ask the SDK on the main
 * thread, and wait on the calling thread until the receiver or onResume releases it or
 * WAIT_SECONDS pass.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.hy.sdk.HYSDK;
import com.peltetra.framework.java.RSDKParam;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 支付插件：通过 GH SDK（HYSDK）的储值菜单支付。GH SDK 由用户插件 UserGH 启动，本插件只接收它的回调。
 * 结果以 RSDKPlatform 的支付插件错误码报告：5/6 初始化成功/失败，0 支付成功（msg 为 {"point":点数}），
 * 1 支付失败（GH SDK 报告未成功），2 取消（储值画面关闭时没有结果）。
 * 其余功能按名称调用（callFunction "iap"）：checkPurchase 补发未完成的 Google 购买，
 * getInternationalProductList 取得各国价格表，singlePay 购买单个商品；后两者在页面的线程上等待结果并返回。
 */
public class IAPGH implements InterfaceIAP {
    private static final String TAG = "IAPGH";
    private static final String PLUGIN_ID = "600003";
    /** 等待价格表或单品支付结果的最长时间 */
    private static final long WAIT_SECONDS = 120;

    private final Activity mActivity;
    /**
     * Becomes true only on a successful start: failed starts keep reporting 6 until one succeeds,
     * and start events after that are ignored.
     */
    private boolean mStarted;
    /** payForProduct 开始的支付还没有结果 */
    private volatile boolean mPaying;
    /**
     * Guards both latches and their result fields, which the main-thread callbacks write and the
     * waiting thread reads.
     */
    private final Object mLock = new Object();
    /**
     * Replaced on each price-list request and never cleared, so a later list event only counts
     * down an already released latch.
     */
    private CountDownLatch mProductListWait;
    private String mProductList;
    /**
     * Set back to null after each wait, so later pay results take the payForProduct path.
     */
    private CountDownLatch mSinglePayWait;
    private String mSinglePayResult;

    public IAPGH(Context context) {
        mActivity = (Activity) context;
        // Only the start, pay and price-list events are handled; the others are empty.
        HYSDK.addCallbackReceiver(mActivity, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            @Override
            public void onSDKStart(boolean state) {
                onStart(state);
            }

            @Override
            public void onSDKLogin(User user, Server server) {
            }

            @Override
            public void onSDKMemberCenterLogout() {
            }

            @Override
            public void onSDKPay(boolean state, int point) {
                onPay(state, point);
            }

            @Override
            public void onSDKFacebookShare(boolean success) {
            }

            @Override
            public void onSDKCheckServer(GHServer server) {
            }

            @Override
            public void onSDKInternationalProductList(String productList) {
                // The list is stored before the countdown, so the waiting thread finds it once
                // await returns.
                synchronized (mLock) {
                    mProductList = productList;
                    if (mProductListWait != null) {
                        mProductListWait.countDown();
                    }
                }
            }
        }));
        // 储值画面都关闭、游戏画面回到前台时，还没有结果的支付算作取消（单品支付结果为 null）
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            @Override
            public void onResume() {
                // Any resume while a singlePay waits releases it with a null result.
                synchronized (mLock) {
                    if (mSinglePayWait != null) {
                        mSinglePayWait.countDown();
                    }
                }
                // Clearing mPaying here means a pay result that arrives after the resume is only
                // logged, not reported a second time.
                if (mPaying) {
                    mPaying = false;
                    report(2, "pay cancel");
                }
            }
        });
    }

    /**
     * 首次启动结果为初始化结果
     */
    private void onStart(boolean state) {
        if (!mStarted) {
            mStarted = state;
            report(state ? 5 : 6, state ? "GH SDK started" : "GH SDK start failed");
        }
    }

    private void onPay(boolean state, int point) {
        // Example: a failed pay of 0 points gives a JSON object with success false and point 0.
        String result = payResult(state, point);
        synchronized (mLock) {
            // An open singlePay takes the result and no plugin result is reported; getCount() > 0
            // means neither onResume nor an earlier result has released the latch yet.
            if (mSinglePayWait != null && mSinglePayWait.getCount() > 0) {
                mSinglePayResult = result;
                mSinglePayWait.countDown();
                return;
            }
        }
        // A result with neither purchase open, such as one arriving after onResume already
        // reported a cancel, is logged and dropped.
        if (!mPaying) {
            Log.d(TAG, "pay result without a pay: " + result);
            return;
        }
        mPaying = false;
        // Code 0 on success, 1 on failure, with the JSON result as the message.
        report(state ? 0 : 1, result);
    }

    private static String payResult(boolean state, int point) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", state);
        map.put("point", point);
        return JSON.toJSONString(map);
    }

    private void report(int code, String msg) {
        IAPWrapper.onPayResult(this, code, msg);
    }

    /**
     * 打开 GH SDK 的储值菜单。订单的角色（Role_Id、Role_Name、Role_Level）先存为 GH SDK 的当前角色，
     * 储值菜单和 Google 订单都按它下单；菜单需要的 level 为角色等级
     */
    @Override
    public void payForProduct(Hashtable<String, String> productInfo) {
        final String roleId = productInfo.get("Role_Id");
        final String roleName = productInfo.get("Role_Name");
        final String level = productInfo.get("Role_Level");
        final HashMap<String, String> map = new HashMap<String, String>();
        // An empty or missing level is left out of the menu's map but still passed to saveRoleName
        // as it is.
        if (level != null && level.length() > 0) {
            map.put("level", level);
        }
        // Set before the main-thread work, so a resume or pay result that follows finds the pay
        // open.
        mPaying = true;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The role is saved first, so the menu opened next orders against it.
                HYSDK.saveRoleName(mActivity, roleId, roleName, level);
                HYSDK.pay(mActivity, map);
            }
        });
    }

    /**
     * 补发未完成的 Google 购买（没有回调）
     */
    public void checkPurchase() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.checkPurchase(mActivity);
            }
        });
    }

    /**
     * 各国价格表：JSON 数组（price、currency、microsPrice、priceAmount、productNo），取不到时为 null
     */
    public String getInternationalProductList() {
        // mProductList is reset to null, so a list from an earlier request is not returned.
        CountDownLatch wait = new CountDownLatch(1);
        synchronized (mLock) {
            mProductListWait = wait;
            mProductList = null;
        }
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.getInternationalProductList(mActivity);
            }
        });
        // On the main thread await does not block, so a list is returned only if it has already
        // arrived; after a timeout the result is null.
        await(wait);
        synchronized (mLock) {
            return mProductList;
        }
    }

    /**
     * 购买一个商品，参数 proItemid 为游戏的商品编号（价格表的 productNo）；
     * 结果为 {"success":是否成功,"point":点数}
     */
    public String singlePay(RSDKParam param) {
        // The param's map is copied so the SDK gets its own map; a null param or map sends an
        // empty one.
        Map<String, String> values = param == null ? null : param.getMapValue();
        final HashMap<String, String> map = values == null ? new HashMap<String, String>() : new HashMap<String, String>(values);
        CountDownLatch wait = new CountDownLatch(1);
        synchronized (mLock) {
            mSinglePayWait = wait;
            mSinglePayResult = null;
        }
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.singlePay(mActivity, map);
            }
        });
        await(wait);
        synchronized (mLock) {
            // Cleared under the lock, so a late pay result is not taken as this purchase's result;
            // the value is null after a timeout, a cancel by resume, or a call on the main thread.
            mSinglePayWait = null;
            return mSinglePayResult;
        }
    }

    /**
     * 结果在主线程送达，所以只在页面的线程上等待；主线程上调用时立即返回
     */
    private static void await(CountDownLatch wait) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            // The boolean from the timed await is not checked, so callers read whatever the result
            // field holds then.
            wait.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees it; the caller then
            // reads the current result.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }
}
