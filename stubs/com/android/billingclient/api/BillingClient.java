// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient, written for this
// project, with only the members the app calls. It talks to the stand-in store (standin.PlayStore)
// instead of Google Play; answers come on the main thread, as the library's do. The store answers
// unpaid: a purchase flow ends with USER_CANCELED unless a test called
// standin.PlayStore.approveNextPurchase() before it; then the product is bought (OK with the new
// purchase) and stays owned until the app consumes it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.PlayStore;

public class BillingClient {
    private final String packageName;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.packageName = context.getPackageName();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Connects to the store; the listener hears OK on the main thread. */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always answers OK and never calls onBillingServiceDisconnected, unlike the
                // library, which reports failed setups and dropped connections.
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** The purchases of this app that are owned and not consumed yet (in-app products only). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        // Any type but INAPP, such as subscriptions, gives OK with an empty list here; the library
        // also returns those purchases.
        if (SkuType.INAPP.equals(skuType)) {
            for (PlayStore.Bought bought : PlayStore.owned(packageName)) {
                purchases.add(new Purchase(bought.json, bought.signature));
            }
        }
        return new Purchase.PurchasesResult(BillingResponseCode.OK, purchases);
    }

    /** The store's details of the asked products that it sells; unknown ids are left out. */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                if (SkuType.INAPP.equals(params.getSkuType())) {
                    for (String sku : params.getSkusList()) {
                        String json = PlayStore.skuDetails(sku);
                        if (json != null) {
                            details.add(new SkuDetails(json));
                        }
                    }
                }
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    /** Consumes an owned purchase so that its product can be bought again. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int code;
                if (!ready) {
                    code = BillingResponseCode.SERVICE_DISCONNECTED;
                } else if (PlayStore.consume(params.getPurchaseToken())) {
                    code = BillingResponseCode.OK;
                } else {
                    code = BillingResponseCode.ITEM_NOT_OWNED;
                }
                listener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken());
            }
        });
    }

    /**
     * Starts the purchase of a product. Its end reaches the client's PurchasesUpdatedListener on
     * the main thread: ITEM_ALREADY_OWNED with the owned purchase when the product is owned and not
     * consumed; OK with the new purchase when a test approved it; else USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        final String sku = params.getSkuDetails().getSku();
        // The activity is ignored and no purchase screen appears, while the library shows its
        // purchase UI over it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayStore.Bought owned = PlayStore.owned(packageName, sku);
                if (owned != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED),
                            Collections.singletonList(new Purchase(owned.json, owned.signature)));
                    return;
                }
                PlayStore.Bought bought = PlayStore.buy(packageName, sku);
                if (bought == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(new Purchase(bought.json, bought.signature)));
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Response codes of BillingResult. */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** Pending purchases are accepted; the stand-in store has none (a purchase is paid or cancelled). */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without enablePendingPurchases, unlike the library, whose build throws
         * IllegalArgumentException when that was not called.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener is needed");
            }
            return new BillingClient(context, listener);
        }
    }
}
