/*
 * Keeps one shared instance that loads an ad configuration by class name and sets up the Facebook
 * SDK, then logs login and purchase app events through AppEventsLogger. adInit stores the
 * configuration that getADConfig later returns and initializes the SDK if needed. Each event
 * method does nothing while the SDK reports itself uninitialized.
 */
package com.gh.adUtils;

import android.app.Activity;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;

public class GHEventUtil {
    /**
     * Starts as an empty GHADConfig, which remains in place when adInit's reflective load fails.
     */
    private GHADConfig adConfig = new GHADConfig();
    private static GHEventUtil sGHEventUtil;
    private Activity mActivity;

    private GHEventUtil() {
    }

    public static GHEventUtil getInstance() {
        if (sGHEventUtil == null) {
            sGHEventUtil = new GHEventUtil();
        }
        return sGHEventUtil;
    }

    /**
     * 初始化
     *
     * @param ac
     */
    public void adInit(Activity ac, String adClassName) {
        mActivity = ac;

        try {
            // For adClassName "Foo" this loads com.gh.ad.config.Foo; the class needs an accessible
            // no-argument constructor and a public getGHADConfig method, and any failure is
            // printed while adConfig keeps its previous value.
            Object adObj = Class.forName("com.gh.ad.config." + adClassName).newInstance();
            Method method = adObj.getClass().getMethod("getGHADConfig");
            method.setAccessible(true);
            adConfig = (GHADConfig) method.invoke(adObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(ac.getApplicationContext());
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public GHADConfig getADConfig() {
        return adConfig;
    }


    /**
     * 登录事件
     *
     * @param ac
     */
    public void adLoginEvent(Context ac) {
        //FB Event
        if (FacebookSdk.isInitialized()) {
            // Set FB Event
            AppEventsLogger logger = AppEventsLogger.newLogger(ac);
            logger.logEvent("Login");
        }
    }

    /**
     * @param ac
     * @param coin
     */
    public void adPurchaseEvent(Context ac, int coin) {
        //FB Event
        if (FacebookSdk.isInitialized()) {
            // Set FB Event
            AppEventsLogger logger = AppEventsLogger.newLogger(ac);
            // Logs coin as the amount in TWD currency; for example, coin 150 becomes a purchase of
            // 150 TWD.
            logger.logPurchase(BigDecimal.valueOf(coin), Currency.getInstance("TWD"));
        }
    }

    // FB purchase event for web payments
    public void adWebPayEvent(Context ac, int coin) {
        //FB Event
        if (FacebookSdk.isInitialized()) {
            // Set FB Event
            AppEventsLogger logger = AppEventsLogger.newLogger(ac);
            logger.logPurchase(BigDecimal.valueOf(coin), Currency.getInstance("TWD"));
        }
    }

}
