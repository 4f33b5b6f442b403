// Stand-in written for this project for the Google Play store behind Play Billing, which can't be
// had here: the in-app products the store sells for the app and the purchases of the device's
// account, kept in memory. The stand-in BillingClient (stubs/com/android/billingclient/api) asks
// it, and the pay back end (GhPay) checks reported purchases with it, as the real back end checks
// them with Google.
// The store answers unpaid: a purchase flow ends cancelled unless a test called
// approveNextPurchase() first (each call approves one purchase). A bought product stays owned
// until the app consumes it. The products are a fixed list whose ids are those of the game's item
// list (GhPay, request 405).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    /** One purchase: its JSON and the store's signature of it (a digest here, no key). */
    public static final class Bought {
        public final String json;
        public final String signature;
        final String packageName;
        final String sku;
        final String token;
        boolean consumed;

        Bought(String json, String signature, String packageName, String sku, String token) {
            this.json = json;
            this.signature = signature;
            this.packageName = packageName;
            this.sku = sku;
            this.token = token;
        }
    }

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Product id to its details (JSON). */
    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();
    /** Purchase token to purchase, oldest first. */
    private static final Map<String, Bought> PURCHASES = new LinkedHashMap<>();
    private static int approvals;
    private static int nextOrder = 10001;

    static {
        product("com.jp.beauty.gem60", "60 Gems", "60 gems for your role.", "$0.99", 990000L);
        product("com.jp.beauty.gem300", "300 Gems", "300 gems for your role.", "$4.99", 4990000L);
        product("com.jp.beauty.gem980", "980 Gems", "980 gems for your role.", "$14.99", 14990000L);
        product("com.jp.beauty.gem1980", "1980 Gems", "1980 gems for your role.", "$29.99", 29990000L);
    }

    private PlayStore() {
    }

    private static void product(String sku, String title, String description, String price, long micros) {
        PRODUCTS.put(sku, Json.obj("productId", sku, "type", "inapp", "price", price,
                "price_amount_micros", micros, "price_currency_code", "USD",
                "title", title + " (Beauty)", "description", description).toString());
    }

    /** For tests: the next purchase flow ends paid (one more purchase per call). */
    public static void approveNextPurchase() {
        synchronized (LOCK) {
            approvals++;
        }
    }

    /** The details of a product the store sells, or null. */
    public static String skuDetails(String sku) {
        synchronized (LOCK) {
            return PRODUCTS.get(sku);
        }
    }

    /** A purchase of the product when one was approved, else null (the flow was cancelled). */
    public static Bought buy(String packageName, String sku) {
        synchronized (LOCK) {
            // Play Billing refuses to buy an in-app product the account still owns unconsumed
            // (ITEM_ALREADY_OWNED), but this stub has no such check and adds a second purchase.
            if (approvals == 0 || !PRODUCTS.containsKey(sku)) {
                return null;
            }
            approvals--;
            String orderId = String.format("GPA.3300-0000-0000-%05d", nextOrder++);
            String token = randomHex(24);
            String json = Json.obj("orderId", orderId, "packageName", packageName, "productId", sku,
                    "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                    "purchaseToken", token).toString();
            Bought bought = new Bought(json, sign(json), packageName, sku, token);
            PURCHASES.put(token, bought);
            return bought;
        }
    }

    /** The app's purchases that are owned and not consumed, oldest first. */
    public static List<Bought> owned(String packageName) {
        synchronized (LOCK) {
            List<Bought> list = new ArrayList<>();
            for (Bought bought : PURCHASES.values()) {
                if (!bought.consumed && bought.packageName.equals(packageName)) {
                    list.add(bought);
                }
            }
            return list;
        }
    }

    /** The owned, not consumed purchase of the product, or null. */
    public static Bought owned(String packageName, String sku) {
        for (Bought bought : owned(packageName)) {
            if (bought.sku.equals(sku)) {
                return bought;
            }
        }
        return null;
    }

    /** Consumes an owned purchase; false when the token is unknown or already consumed. */
    public static boolean consume(String purchaseToken) {
        synchronized (LOCK) {
            Bought bought = PURCHASES.get(purchaseToken);
            if (bought == null || bought.consumed) {
                return false;
            }
            bought.consumed = true;
            return true;
        }
    }

    /** Whether the token is of a paid purchase of the product (consumed or not). */
    public static boolean isPaid(String purchaseToken, String sku) {
        synchronized (LOCK) {
            Bought bought = PURCHASES.get(purchaseToken);
            return bought != null && bought.sku.equals(sku);
        }
    }

    /**
     * Google Play signs purchase data with the app's RSA key, checked with its public key. This
     * stub gives only a Base64 SHA-256 digest of the JSON, which such a check rejects.
     */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
