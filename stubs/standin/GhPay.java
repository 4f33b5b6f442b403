// Stand-in written for this project for the GH SDK's pay back end (data.sdkhost.example,
// pay.sdkhost.example, pay.sdk.example), which can't be had here: the pay menu (request 401,
// com.gh.platform.action.GHPayAction), the Google Play item list
// (request 405, com.gh.platform.action.GoogleBillingAction.getGHItemList and
// PriceInternationalizationAction), the GH order of an item (703, getOrderId), the payment report of
// a Google purchase for its order (704 GoogleBillingAction.pay, 705 GHCoinAction.sendCoinRequest)
// and the report of a purchase without a known order (706 reSendCoinRequest, and AddPayAction).
// The items are a fixed list kept here (their product ids are the stand-in store's, PlayStore).
// Orders, credited purchases and each role's points are kept in memory. A purchase is checked with
// the store (PlayStore.isPaid, as the real back end asks Google) and credited once: its item's
// points go to the order's role and the reply carries them as "epoint".
// Codes: 1000 ok, 1001 signature, 2003 missing or malformed field, 2011 session, 2501 no such item,
// 2502 purchase not paid or not of the item, 2503 order of another user, 2504 already credited,
// 2505 the order is unknown: report the purchase again with the buyer's data (pay4miss).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GhPay {

    /** One item of the list: what the app shows and the points it gives. */
    private static final class Item {
        final String id;
        final String productid;
        final String gameItemId;
        final String description;
        final String activeDescription;
        final String price;
        final int points;

        Item(String id, String productid, String gameItemId, String description, String activeDescription,
                String price, int points) {
            this.id = id;
            this.productid = productid;
            this.gameItemId = gameItemId;
            this.description = description;
            this.activeDescription = activeDescription;
            this.price = price;
            this.points = points;
        }

        /** The item as the app reads it (GHGpPayItem); "coin" starts with "currency" and a space. */
        Json toJson() {
            return Json.obj("id", id, "productid", productid, "gameItemId", gameItemId,
                    "description", description, "activeDescription", activeDescription,
                    "coin", "USD " + price, "currency", "USD", "icon", "");
        }
    }

    /** One GH order: who buys which item, on which server for which role; paid once credited. */
    private static final class Order {
        final String gdOrderid;
        final String userId;
        final String gamecode;
        final String servercode;
        final String roleid;
        final Item item;
        boolean paid;

        Order(String gdOrderid, String userId, String gamecode, String servercode, String roleid, Item item) {
            this.gdOrderid = gdOrderid;
            this.userId = userId;
            this.gamecode = gamecode;
            this.servercode = servercode;
            this.roleid = roleid;
            this.item = item;
        }
    }

    private static final Object LOCK = new Object();
    /** Item id to item, in the order shown. */
    private static final Map<String, Item> ITEMS = new LinkedHashMap<>();
    /** GH order id to order. */
    private static final Map<String, Order> ORDERS = new HashMap<>();
    /** Purchase token of each credited purchase to its GH order id. */
    private static final Map<String, String> CREDITED = new HashMap<>();
    /** "servercode/roleid" to the points credited to that role. */
    private static final Map<String, Integer> POINTS = new HashMap<>();
    private static int nextOrder = 1;

    static {
        item(new Item("1", "com.jp.beauty.gem60", "gem60", "60 Gems", "", "0.99", 60));
        item(new Item("2", "com.jp.beauty.gem300", "gem300", "300 Gems", "+30 bonus gems", "4.99", 300));
        item(new Item("3", "com.jp.beauty.gem980", "gem980", "980 Gems", "+120 bonus gems", "14.99", 980));
        item(new Item("4", "com.jp.beauty.gem1980", "gem1980", "1980 Gems", "+300 bonus gems", "29.99", 1980));
    }

    private GhPay() {
    }

    private static void item(Item item) {
        ITEMS.put(item.id, item);
    }

    /** Registers the routes; called once from BackEnd's static block. */
    static void register() {
        BackEnd.route("/pay/payList", GhPay::payList);
        BackEnd.route("/item/get/itemList", GhPay::itemList);
        BackEnd.route("/google/order", GhPay::order);
        BackEnd.route("/google/pay", GhPay::pay);
        BackEnd.route("/google/pay4miss", GhPay::payForMiss);
    }

    /**
     * The game's items as the other stores sell them (the stand-in store agents in stubs/com/heyyogame
     * and stubs/com/hy/onestore offer them): payId (the store's product id), the game's item id, the
     * name, the price and the points.
     */
    public static List<Map<String, Object>> storeProducts() {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Item item : ITEMS.values()) {
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("payId", item.productid);
                product.put("gameItemId", item.gameItemId);
                product.put("name", item.description);
                product.put("price", item.price);
                product.put("currency", "USD");
                product.put("point", item.points);
                list.add(product);
            }
        }
        return list;
    }

    /** For tests: the points credited to a role of a server. */
    public static int points(String servercode, String roleid) {
        synchronized (LOCK) {
            Integer points = POINTS.get(servercode + "/" + roleid);
            return points == null ? 0 : points;
        }
    }

    /** For tests: whether the GH order is known, and paid; null when unknown. */
    public static Boolean orderPaid(String gdOrderid) {
        synchronized (LOCK) {
            Order order = ORDERS.get(gdOrderid);
            return order == null ? null : order.paid;
        }
    }

    /**
     * 401 (com.gh.platform.action.GHPayAction.getPayList): the pay menu's pages of ways to pay.
     * Page 1: Google Play (type 0), the web shop (type 1) and "more" (type 2); page 2: LINE Pay on
     * the web (type 1). The web pages get the order's data from the app (upcode) and pay there.
     */
    private static Reply payList(Request r) {
        Reply bad = GhSign.missing(r, "sessionid", "token", "gamecode", "servercode", "level", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + r.param("token") + r.param("gamecode") + r.param("servercode")
                    + r.param("level") + r.param("platform") + "android" + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        if (GhUser.userBySession(r.param("sessionid")) == null) {
            return sessionInvalid();
        }
        List<Json> first = new ArrayList<>();
        first.add(Json.obj("id", "gp", "name", "Google Play", "type", 0, "url", "", "picUrl", ""));
        first.add(Json.obj("id", "web", "name", "Web shop", "type", 1, "url", "https://pay.sdkhost.example/web/pay", "picUrl", ""));
        first.add(Json.obj("id", "more", "name", "More", "type", 2, "url", "", "picUrl", ""));
        List<Json> second = new ArrayList<>();
        second.add(Json.obj("id", "line", "name", "LINE Pay", "type", 1, "url", "https://pay.sdkhost.example/web/pay?via=line", "picUrl", ""));
        List<List<Json>> pages = new ArrayList<>();
        pages.add(first);
        pages.add(second);
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", pages));
    }

    /** 405: the items; with "proItemid" only the item of that game item id. */
    private static Reply itemList(Request r) {
        Reply bad = GhSign.missing(r, "sessionid", "token", "gamecode", "servercode", "roleid", "timestamp", "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("sessionid") + r.param("token") + r.param("gamecode") + r.param("servercode")
                    + r.param("version") + r.param("language") + r.param("platform") + "android"
                    + r.param("channel") + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        if (GhUser.userBySession(r.param("sessionid")) == null) {
            return sessionInvalid();
        }
        List<Json> items = new ArrayList<>();
        synchronized (LOCK) {
            for (Item item : ITEMS.values()) {
                if (r.param("proItemid").isEmpty() || item.gameItemId.equalsIgnoreCase(r.param("proItemid"))) {
                    items.add(item.toJson());
                }
            }
        }
        return Reply.json(Json.obj("code", 1000, "message", "ok", "data", items));
    }

    /** 703: a new GH order of the item for the user's role on the server. */
    private static Reply order(Request r) {
        Reply bad = GhSign.missing(r, "sessionid", "token", "gamecode", "itemid", "servercode", "roleid", "timestamp",
                "signature");
        if (bad == null) {
            bad = GhSign.signature(r, r.param("machineid") + r.param("sessionid") + r.param("token") + r.param("itemid")
                    + r.param("gamecode") + r.param("servercode") + "android" + r.param("timestamp"));
        }
        if (bad != null) {
            return bad;
        }
        String userId = GhUser.userBySession(r.param("sessionid"));
        if (userId == null) {
            return sessionInvalid();
        }
        synchronized (LOCK) {
            Item item = ITEMS.get(r.param("itemid"));
            if (item == null) {
                return Reply.json(Json.obj("code", 2501, "message", "no item " + r.param("itemid")));
            }
            Order order = newOrder(userId, r.param("gamecode"), r.param("servercode"), r.param("roleid"), item);
            return Reply.json(Json.obj("code", 1000, "message", "ok", "gdOrderid", order.gdOrderid));
        }
    }

    /** 704 / 705: the Google purchase of a GH order; credited once. */
    private static Reply pay(Request r) {
        Reply bad = GhSign.missing(r, "authorization", "sdkOriginal", "gdOrderid");
        if (bad != null) {
            return bad;
        }
        String[] auth = authorization(r);
        JSONObject purchase = purchase(r);
        if (auth == null || purchase == null) {
            return malformed();
        }
        synchronized (LOCK) {
            Order order = ORDERS.get(r.param("gdOrderid"));
            if (order == null) {
                return Reply.json(Json.obj("code", 2505, "message", "order " + r.param("gdOrderid")
                        + " is unknown: the purchase needs the buyer's data"));
            }
            if (!order.gamecode.equals(auth[0]) || !order.servercode.equals(auth[1])) {
                return Reply.json(Json.obj("code", 2003, "message", "authorization is not of the order's game and server"));
            }
            return credit(order, purchase);
        }
    }

    /** 706: a purchase without a known order, with the buyer's session, role and product. */
    private static Reply payForMiss(Request r) {
        Reply bad = GhSign.missing(r, "authorization", "sdkOriginal", "sessionid", "roleid", "productid");
        if (bad != null) {
            return bad;
        }
        String[] auth = authorization(r);
        JSONObject purchase = purchase(r);
        if (auth == null || purchase == null) {
            return malformed();
        }
        String userId = GhUser.userBySession(r.param("sessionid"));
        if (userId == null) {
            return sessionInvalid();
        }
        if (!r.param("productid").equals(purchase.getString("productId"))) {
            return Reply.json(Json.obj("code", 2502, "message", "the purchase is not of " + r.param("productid")));
        }
        synchronized (LOCK) {
            Order order = ORDERS.get(r.param("gdOrderid"));
            if (order != null && !order.userId.equals(userId)) {
                return Reply.json(Json.obj("code", 2503, "message", "order " + order.gdOrderid + " is another user's"));
            }
            if (order == null) {
                Item item = null;
                for (Item each : ITEMS.values()) {
                    if (each.productid.equals(r.param("productid"))) {
                        item = each;
                    }
                }
                if (item == null) {
                    return Reply.json(Json.obj("code", 2501, "message", "no item of " + r.param("productid")));
                }
                if (CREDITED.containsKey(purchase.getString("purchaseToken"))) {
                    return alreadyCredited(purchase);
                }
                order = newOrder(userId, auth[0], auth[1], r.param("roleid"), item);
            }
            return credit(order, purchase);
        }
    }

    /** Credits a paid purchase of the order's item to the order's role, once. */
    private static Reply credit(Order order, JSONObject purchase) {
        String token = purchase.getString("purchaseToken");
        if (order.paid || CREDITED.containsKey(token)) {
            return alreadyCredited(purchase);
        }
        if (token == null || !order.item.productid.equals(purchase.getString("productId"))
                || !PlayStore.isPaid(token, order.item.productid)) {
            return Reply.json(Json.obj("code", 2502, "message", "the purchase is not a paid purchase of "
                    + order.item.productid));
        }
        order.paid = true;
        CREDITED.put(token, order.gdOrderid);
        String key = order.servercode + "/" + order.roleid;
        Integer points = POINTS.get(key);
        POINTS.put(key, (points == null ? 0 : points) + order.item.points);
        return Reply.json(Json.obj("code", 1000, "message", "ok", "epoint", order.item.points,
                "gdOrderid", order.gdOrderid, "data", Json.obj("gpOrderId", purchase.getString("orderId"))));
    }

    private static Order newOrder(String userId, String gamecode, String servercode, String roleid, Item item) {
        String gdOrderid = String.format("GH%d%06d", System.currentTimeMillis(), nextOrder++);
        Order order = new Order(gdOrderid, userId, gamecode, servercode, roleid, item);
        ORDERS.put(gdOrderid, order);
        return order;
    }

    private static Reply alreadyCredited(JSONObject purchase) {
        return Reply.json(Json.obj("code", 2504, "message", "purchase " + purchase.getString("orderId")
                + " is already credited"));
    }

    /** "authorization": Base64 of "gamecode:servercode:version:android:platform"; null when malformed. */
    private static String[] authorization(Request r) {
        String[] parts = decode(r.param("authorization")).split(":", -1);
        return parts.length == 5 && !parts[0].isEmpty() && !parts[1].isEmpty() ? parts : null;
    }

    /** "sdkOriginal": Base64 of the purchase's JSON; null when malformed. */
    private static JSONObject purchase(Request r) {
        try {
            JSONObject purchase = JSON.parseObject(decode(r.param("sdkOriginal")));
            return purchase != null && purchase.getString("purchaseToken") != null
                    && purchase.getString("productId") != null ? purchase : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Base64 with line breaks (as Android's Base64.DEFAULT writes it); "" when not Base64. */
    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static Reply malformed() {
        return Reply.json(Json.obj("code", 2003, "message", "authorization or sdkOriginal is malformed"));
    }

    private static Reply sessionInvalid() {
        return Reply.json(Json.obj("code", 2011, "message", "Your login has expired. Please log in again."));
    }

}
