/*
 * Keeps one local record per Google Play order id in GHCoinDb; CheckPurchaseHelper reads these
 * records back to resume delivery. save gathers the purchase fields into a flat string map and
 * merges ghOrderId and sv, taken from an existing record or else from the caller's map. It
 * serialises the map to JSON, passes it through AES.encode and stores it under the order id. The
 * two get methods and remove each open a new GHCoinDb and make one call.
 */
package com.gh.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.gh.platform.db.GHCoinDb;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.sdk.util.GHDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHCoinUtil {

    public static void save(Context context, int isConsume, Purchase purchase, Map<String, String> map) {
        // The order id is the record key, so purchases without one are not stored at all.
        if (TextUtils.isEmpty(purchase.getOrderId())) {
            return;
        }
        GHCoinDb db = new GHCoinDb(context);
        Map<String, String> infoMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            // PurchaseState is copied as a string from the raw purchase JSON; if parsing fails,
            // the key is simply absent from the record.
            infoMap.put("PurchaseState", jsonObject.getString("purchaseState"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoMap.put("Sku", purchase.getSku());
        infoMap.put("OrderId", purchase.getOrderId());
        infoMap.put("OriginalJson", purchase.getOriginalJson());
        infoMap.put("Signature", purchase.getSignature());
        infoMap.put("isConsume", isConsume + "");
        infoMap.put("purchaseToken", purchase.getPurchaseToken());
        // When a record already exists, its ghOrderId and sv take precedence and the caller's map
        // is ignored, so saving again keeps the identifiers from the earlier save.
        GHCoinStatus coinStatus = db.query(purchase.getOrderId());
        if (coinStatus != null) {
            try {
                JSONObject jsonObject = new JSONObject(coinStatus.getStatusData());
                GHDebug.debug(context, "datahistoryjson:" + jsonObject);
                if (jsonObject.has("ghOrderId")) {
                    String ghOrderId = jsonObject.getString("ghOrderId");
                    String serverId = jsonObject.getString("sv");
                    infoMap.put("ghOrderId", ghOrderId);
                    infoMap.put("sv", serverId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (map != null) {
            GHLog.log("-------32233-------");
            infoMap.put("ghOrderId", map.get("ghOrderId"));
            infoMap.put("sv", map.get("sv"));
        }
        // Every value goes in as a string, including isConsume, e.g. 1 becomes "1".
        JSONObject jsonObject = new JSONObject(infoMap);
        GHDebug.debug(context, "sdkCoinStatusjson:" + jsonObject);
        String encode = AES.encode(jsonObject.toString());
        GHCoinStatus coinStatus1 = new GHCoinStatus();
        coinStatus1.setStatusId(purchase.getOrderId());
        coinStatus1.setStatusData(encode);
        db.save(coinStatus1);
    }

    public static List<GHCoinStatus> get(Context context) {
        GHCoinDb db = new GHCoinDb(context);
        return db.query();
    }

    public static GHCoinStatus get(Context context, String orderId) {
        GHCoinDb db = new GHCoinDb(context);
        return db.query(orderId);
    }

    public static void remove(Context context, String orderId) {
        GHCoinDb db = new GHCoinDb(context);
        db.delete(orderId);
    }
}
