/*
 * Validates payment and analytics parameters before they are used, either as typed ProductInfo and
 * AnalyticsInfo objects or as string maps, returning true only when every rule passes. Each check
 * method tests fields in a fixed order and stops at the first failure, so a caller learns of one
 * problem at a time. The object-based checks also send a DebugLog built from the Gson JSON of the
 * whole input through DebugLogUtil.logToServer, on failure and on success alike, while the
 * map-based checks only report locally. Every failure goes through showErrorMessage, which logs
 * the text and shows it in one shared centred Toast whose context is fixed when the class is
 * loaded.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrano.utils.PTLog;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.Map;

public class RSDKChecker {

    /**
     * String.matches must cover the whole input, so this accepts only ASCII digits: "123" passes,
     * "-1", "1.0" and " 12" fail. Because of the star it also matches "", so callers test for
     * emptiness separately where a value is required.
     */
    public static final String numberPattern = "^[0-9]*$";
    /**
     * One or more digits, an optional dot, then up to two digits: "12", "12.5", "12.50" and "12."
     * pass, while ".5", "12.345", "1,00" and "-3" fail.
     */
    public static final String pricePattern = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
    /**
     * Set once by the static block when the class is first initialised; showErrorMessage uses it
     * only to create the shared Toast.
     */
    final static Activity mContext;

    /**
     * One Toast reused by every error message, so a new error replaces the text on screen instead
     * of queuing another toast; created lazily inside the main-thread Runnable in
     * showErrorMessage.
     */
    private static Toast commonToast;

    /**
     * Checks a purchase request field by field and returns false at the first rule broken.
     * Required: price in pricePattern form, productId, productName, coinNum as digits, zoneId as
     * digits, gameUserId of at most 100 characters, and roleUserName. Optional but digits-only
     * when present: productCount, roleLevel and roleVipLevel.
     */
    public static boolean checkProductInfo(ProductInfo tProductInfo) {
        // TextUtils.isEmpty covers both null and "", so the later matches() call on price never
        // runs on a null value.
        if (TextUtils.isEmpty(tProductInfo.getPrice())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：price不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：price不能为null或空字符串");
            return false;
        }
        // Example: price "6.00" passes, while "6.001" fails here because pricePattern allows at
        // most two digits after the dot.
        if (!tProductInfo.getPrice().matches(pricePattern)) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：price格式不正确", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：price格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(tProductInfo.getProductId())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productId不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：productId不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(tProductInfo.getProductName())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productName不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：productName不能为null或空字符串");
            return false;
        }
        // coinNum is required, and the check after it also forces digits only, so "60" passes and
        // "60.5" fails.
        if (TextUtils.isEmpty(tProductInfo.getCoinNum())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：coinNum不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：coinNum不能为null或空字符串");
            return false;
        }
        if (!tProductInfo.getCoinNum().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：coinNum格式不正确，须由纯数字组成", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：coinNum格式不正确，须由纯数字组成");
            return false;
        }
        // productCount is optional: null or "" skips the digit check, so only a non-empty value
        // such as "2a" is rejected.
        if (!TextUtils.isEmpty(tProductInfo.getProductCount())) {
            if (!tProductInfo.getProductCount().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：productCount格式不正确，须由纯数字组成", new Gson().toJson(tProductInfo)));
                showErrorMessage("支付失败，参数错误：productCount格式不正确，须由纯数字组成");
                return false;
            }
        }
        // zoneId is both required and digits-only here, unlike gameUserId, which is limited only
        // by length.
        if (TextUtils.isEmpty(tProductInfo.getZoneId())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：zoneId不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：zoneId不能为null或空字符串");
            return false;
        }
        if (!tProductInfo.getZoneId().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：zoneId格式不正确，须由纯数字组成", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：zoneId格式不正确，须由纯数字组成");
            return false;
        }
        if (TextUtils.isEmpty(tProductInfo.getGameUserId())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：gameUserId不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：gameUserId不能为null或空字符串");
            return false;
        }
        // Counts UTF-16 chars: an id of exactly 100 characters passes and 101 fails. No digit rule
        // applies, so letters are accepted.
        if (tProductInfo.getGameUserId().length() > 100) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：gameUserId长度不能超过 100 个字符", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：gameUserId长度不能超过 100 个字符");
            return false;
        }
        if (TextUtils.isEmpty(tProductInfo.getRoleUserName())) {
            DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleUserName不能为null或空字符串", new Gson().toJson(tProductInfo)));
            showErrorMessage("支付失败，参数错误：roleUserName不能为null或空字符串");
            return false;
        }
        // roleLevel and roleVipLevel are optional in the same way as productCount: empty passes
        // and a non-empty value must be digits.
        if (!TextUtils.isEmpty(tProductInfo.getRoleLevel())) {
            if (!tProductInfo.getRoleLevel().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(tProductInfo)));
                showErrorMessage("支付失败，参数错误：roleLevel格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (!TextUtils.isEmpty(tProductInfo.getRoleVipLevel())) {
            if (!tProductInfo.getRoleVipLevel().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(tProductInfo)));
                showErrorMessage("支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
                return false;
            }
        }
        // The success path is also sent to the server, with no error text and the full JSON of the
        // product, so each validated purchase leaves a record as well as each rejected one.
        DebugLogUtil.logToServer(new DebugLog("checkProductInfo", "", new Gson().toJson(tProductInfo)));
        return true;
    }

    /**
     * Validates an AnalyticsInfo for a user event; operateType is put in front of each shown
     * message and in the log tag, so one method serves several event kinds. Rules: gameUserID and
     * zoneID required and digits-only, gameUserName required, roleLevel and roleVipLevel optional
     * digits, and registTimestamp non-null and either empty or exactly ten digits.
     */
    public static boolean checkUserAnalyticsData(AnalyticsInfo analyticsInfo, String operateType) {
        // With no object there is nothing to serialise, so this branch only shows the message and
        // sends nothing to DebugLogUtil.
        if (analyticsInfo == null) {
            showErrorMessage(operateType + "统计失败，参数错误：AnalyticsInfo不能为null");
            return false;
        }
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage(operateType + "统计失败，参数错误：gameUserID不能为null或空字符串");
            return false;
        }
        // Unlike gameUserId in checkProductInfo, the analytics user id must be digits only:
        // "10086" passes and "u10086" fails.
        if (!analyticsInfo.getGameUserID().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：gameUserID格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
            showErrorMessage(operateType + "统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
            return false;
        }
        if (TextUtils.isEmpty(analyticsInfo.getGameUserName())) {
            DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：gameUserName不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage(operateType + "统计失败，参数错误：gameUserName不能为null或空字符串");
            return false;
        }
        if (!TextUtils.isEmpty(analyticsInfo.getRoleLevel())) {
            if (!analyticsInfo.getRoleLevel().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
                showErrorMessage(operateType + "统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (!TextUtils.isEmpty(analyticsInfo.getRoleVipLevel())) {
            if (!analyticsInfo.getRoleVipLevel().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
                showErrorMessage(operateType + "统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage(operateType + "统计失败，参数错误：zoneID不能为null或空字符串");
            return false;
        }
        if (!analyticsInfo.getZoneID().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
            showErrorMessage(operateType + "统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return false;
        }
        // null and "" are treated differently: null is rejected here, while "" skips the format
        // check below and is accepted.
        if (analyticsInfo.getRegistTimestamp() == null) {
            DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：registTimestamp不能为null", new Gson().toJson(analyticsInfo)));
            showErrorMessage(operateType + "统计失败，参数错误：registTimestamp不能为null");
            return false;
        }
        // A non-empty value must be exactly ten digits: "0123456789" passes, "123" fails on
        // length, and "012345678a" fails the digit pattern.
        if (!"".equals(analyticsInfo.getRegistTimestamp())) {
            if (analyticsInfo.getRegistTimestamp().length() != 10 || !analyticsInfo.getRegistTimestamp().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成", new Gson().toJson(analyticsInfo)));
                showErrorMessage(operateType + "统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成");
                return false;
            }
        }
        // As in checkProductInfo, a passing record is logged too, tagged with the operateType so
        // success and failure entries share a tag.
        DebugLogUtil.logToServer(new DebugLog(operateType + "统计checkUserAnalyticsData", "", new Gson().toJson(analyticsInfo)));
        return true;
    }

    /**
     * Validates an AnalyticsInfo for a payment event with a fixed message prefix and log tag. It
     * repeats the user rules except the timestamp, then adds orderID as required, price in
     * pricePattern form, coinNum as required digits, and productCount as optional digits.
     */
    public static boolean checkPayAnalyticsData(AnalyticsInfo analyticsInfo) {
        if (analyticsInfo == null) {
            showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
            return false;
        }
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：gameUserID不能为null或空字符串");
            return false;
        }
        if (!analyticsInfo.getGameUserID().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
            return false;
        }
        if (TextUtils.isEmpty(analyticsInfo.getGameUserName())) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：gameUserName不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：gameUserName不能为null或空字符串");
            return false;
        }
        if (!TextUtils.isEmpty(analyticsInfo.getRoleLevel())) {
            if (!analyticsInfo.getRoleLevel().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
                showErrorMessage("支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (!TextUtils.isEmpty(analyticsInfo.getRoleVipLevel())) {
            if (!analyticsInfo.getRoleVipLevel().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
                showErrorMessage("支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：zoneID不能为null或空字符串");
            return false;
        }
        if (!analyticsInfo.getZoneID().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return false;
        }
        // orderID is only required to be non-empty; no character rule applies.
        if (TextUtils.isEmpty(analyticsInfo.getOrderID())) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：orderID不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：orderID不能为null或空字符串");
            return false;
        }
        // Same two-step price rule as in checkProductInfo: the emptiness test first, so the
        // pattern is matched only against a non-null string.
        if (TextUtils.isEmpty(analyticsInfo.getPrice())) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：price不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：price不能为null或空字符串");
            return false;
        }
        if (!analyticsInfo.getPrice().matches(pricePattern)) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：price格式不正确", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：price格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(analyticsInfo.getCoinNum())) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：coinNum不能为null或空字符串", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：coinNum不能为null或空字符串");
            return false;
        }
        if (!analyticsInfo.getCoinNum().matches(numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
            showErrorMessage("支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成");
            return false;
        }
        if (!TextUtils.isEmpty(analyticsInfo.getProductCount())) {
            if (!analyticsInfo.getProductCount().matches(numberPattern)) {
                DebugLogUtil.logToServer(new DebugLog("支付统计", "支付统计失败，参数错误：productCount格式不正确，须由纯数字组成", new Gson().toJson(analyticsInfo)));
                showErrorMessage("支付统计失败，参数错误：productCount格式不正确，须由纯数字组成");
                return false;
            }
        }
        DebugLogUtil.logToServer(new DebugLog("支付统计", "", new Gson().toJson(analyticsInfo)));
        return true;
    }

    /**
     * Map-based counterpart of the AnalyticsInfo user check, reading lower-case keys. It sends
     * nothing to DebugLogUtil, and checks fewer rules: game_user_id and server_id need only be
     * non-empty, with no digit rule.
     */
    public static boolean checkUserAnalyticsData(Map<String, String> param, String operateType) {
        if (param == null) {
            showErrorMessage(operateType + "统计失败，参数错误：paramMap不能为null");
            return false;
        }
        // A missing key and a key mapped to "" both give an empty result from TextUtils.isEmpty,
        // so either one fails.
        if (TextUtils.isEmpty(param.get("game_user_id"))) {
            showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(param.get("game_user_name"))) {
            showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
            return false;
        }
        // level and vip_level are optional; when present they must be digits, so "12" passes and
        // "Lv12" fails.
        if (!TextUtils.isEmpty(param.get("level"))) {
            if (!param.get("level").matches(numberPattern)) {
                showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (!TextUtils.isEmpty(param.get("vip_level"))) {
            if (!param.get("vip_level").matches(numberPattern)) {
                showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (TextUtils.isEmpty(param.get("server_id"))) {
            showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
            return false;
        }
        // The timestamp is only validated for login events
        if ("登录".equals(operateType)) {
            // When operateType is the login value, a missing or empty timestamp still passes; only
            // a non-empty one is checked.
            if (!TextUtils.isEmpty(param.get("timestamp"))) {
                if (!"登录".equals(operateType)) {
                    showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_TIMESTAMP格式不正确，须由纯数字组成");
                    return false;
                }
                // Any run of digits passes here, with no length rule, unlike the ten-digit rule
                // for registTimestamp on the AnalyticsInfo path.
                if (!param.get("timestamp").matches(numberPattern)) {
                    showErrorMessage(operateType + "统计失败，参数错误：EVENT_PARAM_TIMESTAMP格式不正确，须由纯数字组成");
                    return false;
                }
            }
        }
        // Reaching here means every present field passed; nothing is logged on success for map
        // input.
        return true;
    }

    /**
     * Map-based payment check with its own keys: the user fields, then server_name, currency and
     * content_type as required free text, price in pricePattern form, and num_items as required
     * digits. Like the other map overload it only shows messages and does not log to the server.
     */
    public static boolean checkPayAnalyticsData(Map<String, String> param) {
        if (param == null) {
            showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
            return false;
        }
        if (TextUtils.isEmpty(param.get("game_user_id"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(param.get("game_user_name"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
            return false;
        }
        if (!TextUtils.isEmpty(param.get("level"))) {
            if (!param.get("level").matches(numberPattern)) {
                showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (!TextUtils.isEmpty(param.get("vip_level"))) {
            if (!param.get("vip_level").matches(numberPattern)) {
                showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (TextUtils.isEmpty(param.get("server_id"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
            return false;
        }
        // server_name and currency need only be non-empty; any text, such as a currency code, is
        // accepted.
        if (TextUtils.isEmpty(param.get("server_name"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_NAME不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(param.get("currency"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CURRENCY不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(param.get("price"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE不能为null或空字符串");
            return false;
        }
        if (!param.get("price").matches(pricePattern)) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE格式不正确");
            return false;
        }
        // num_items is required and digits-only: "1" passes, "" fails on the check above, and
        // "1.5" fails on the pattern below.
        if (TextUtils.isEmpty(param.get("num_items"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS不能为null或空字符串");
            return false;
        }
        if (!param.get("num_items").matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS格式不正确，须由纯数字组成");
            return false;
        }
        if (TextUtils.isEmpty(param.get("content_type"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CONTENT_TYPE不能为null或空字符串");
            return false;
        }
        return true;
    }


    /**
     * Reports a validation failure to the log and on screen. The text is logged at once on the
     * calling thread, while the Toast work is handed to PluginWrapper.runOnMainThread, so calls
     * from any thread reach the same shared toast.
     */
    public static void showErrorMessage(final String message) {
        // Logged before the UI work is posted, so the message is recorded even if the toast is
        // never shown.
        PTLog.t("TIPS").e(message);
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The first message creates the toast from mContext and centres it; later messages
                // skip this branch and reuse the same instance.
                if (commonToast == null) {
                    commonToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                // Because the toast is reused, duration and text are set again on every call;
                // otherwise a later call would still show the text from the first one.
                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(message);
                commonToast.show();
            }
        });
    }

    static {
        // Runs once when the class is initialised, so mContext keeps whatever
        // PluginWrapper.getContext() returned at that moment, cast to Activity, for the life of
        // the process.
        mContext = (Activity) PluginWrapper.getContext();
    }

    /**
     * Validates an order map with capitalised keys, such as Product_Price, without logging to the
     * server. Required: Product_Price in pricePattern form, Product_Id, Product_Name, Coin_Num as
     * digits, Server_Id and Role_Id. Optional digits: Product_Count, Role_Level and
     * Role_Vip_Level.
     */
    public static boolean checkOrders(Map<String, String> orderInfo) {
        if (TextUtils.isEmpty(orderInfo.get("Product_Price"))) {
            showErrorMessage("支付失败，参数错误：Product_Price不能为null或空字符串");
            return false;
        }
        // Example: "30" and "30.0" pass, while "30.000" fails because only two decimal digits are
        // allowed.
        if (!orderInfo.get("Product_Price").matches(pricePattern)) {
            showErrorMessage("支付失败，参数错误：Product_Price格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.get("Product_Id"))) {
            showErrorMessage("支付失败，参数错误：Product_Id不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.get("Product_Name"))) {
            showErrorMessage("支付失败，参数错误：Product_Name不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.get("Coin_Num"))) {
            showErrorMessage("支付失败，参数错误：Coin_Num不能为null或空字符串");
            return false;
        }
        if (!orderInfo.get("Coin_Num").matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：Coin_Num格式不正确，须由纯数字组成");
            return false;
        }
        if (!TextUtils.isEmpty(orderInfo.get("Product_Count"))) {
            if (!orderInfo.get("Product_Count").matches(numberPattern)) {
                showErrorMessage("支付失败，参数错误：Product_Count格式不正确，须由纯数字组成");
                return false;
            }
        }
        // Server_Id and Role_Id need only be non-empty here; no digit rule applies, unlike zoneId
        // in checkProductInfo.
        if (TextUtils.isEmpty(orderInfo.get("Server_Id"))) {
            showErrorMessage("支付失败，参数错误：Server_Id不能为null或空字符串");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.get("Role_Id"))) {
            showErrorMessage("支付失败，参数错误：Role_Id不能为null或空字符串");
            return false;
        }
        if (!TextUtils.isEmpty(orderInfo.get("Role_Level"))) {
            if (!orderInfo.get("Role_Level").matches(numberPattern)) {
                showErrorMessage("支付失败，参数错误：Role_Level格式不正确，须由纯数字组成");
                return false;
            }
        }
        if (!TextUtils.isEmpty(orderInfo.get("Role_Vip_Level"))) {
            if (!orderInfo.get("Role_Vip_Level").matches(numberPattern)) {
                showErrorMessage("支付失败，参数错误：Role_Vip_Level格式不正确，须由纯数字组成");
                return false;
            }
        }
        // All required keys are present and every present numeric field matched its pattern.
        return true;
    }
}
