/*
 * Sells the pro upgrade through Play Billing and records it in the PRO_VERSION_IS_ACTIVATED
 * preference. Each upgrade call opens a connection. Once setup succeeds, it first goes through the
 * owned in-app purchases, then launches the purchase flow for the cheapest pro SKU. The store
 * reports the outcome to onPurchasesUpdated, because this object is the client's listener. Within
 * this class the flag is only ever set to true.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storage.prefs.PrefHelper;

/**
 * Billing repository: connects to the store, sells the pro upgrade (cheapest SKU first) and keeps
 * the pro flag in step with acknowledged purchases.
 */
public final class KoinContextHelper implements PurchasesUpdatedListener {
    /**
     * Fixed one-element list that cannot be modified; launchCheapest queries exactly these ids.
     */
    public static final List<String> PRO_SKUS = Collections.singletonList("gts2_pro_version");

    public final PurchaseState purchaseState = new PurchaseState();
    private final BillingClient billingClient;

    /**
     * Writes the flag straight to the preferences, which MainActivity reads to decide whether to
     * load and show app open ads.
     */
    public static final class PurchaseState {
        public void update(boolean isPro) {
            PrefHelper.putBoolean("PRO_VERSION_IS_ACTIVATED", isPro);
        }
    }

    public KoinContextHelper(Context context) {
        // Registers this object as the purchases listener; enablePendingPurchases is required by
        // the billing library before build().
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    public void upgrade(Activity activity) {
        // A new connection is started on each call. A failed setup, say code 2, only logs
        // "onBillingSetupFinished SERVICE_UNAVAILABLE", and no flow opens.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e("AppLog", "onBillingSetupFinished " + AnalyticsLogger.responseCodeName(result.getResponseCode()));
                    return;
                }
                // Owned purchases are handled before the flow launches, so an acknowledged earlier
                // purchase sets pro first; the flow still launches afterwards.
                consumeOldPurchases();
                launchCheapest(activity);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("AppLog", "onBillingServiceDisconnected");
            }
        });
    }

    // Old purchases that were never acknowledged are consumed so they can be bought again.
    private void consumeOldPurchases() {
        Purchase.PurchasesResult owned = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // queryPurchases answers synchronously here. A null list means there is nothing to check,
        // and an empty one skips the loop.
        if (owned.getPurchasesList() == null) return;
        for (Purchase purchase : owned.getPurchasesList()) {
            if (purchase.isAcknowledged()) {
                purchaseState.update(true);
            } else {
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        PurchaseConsumeListener.INSTANCE);
            }
        }
    }

    private void launchCheapest(Activity activity) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(PRO_SKUS).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            // A non-OK code, a null list or an empty list each end here with a log line and no
            // flow.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                Log.d("AppLog", "No pro SKU available: " + AnalyticsLogger.responseCodeName(result.getResponseCode()));
                return;
            }
            // The copy is sorted, so the callback's list stays as given. PriceComparator orders by
            // ascending price, as AdsBillingTest checks, so index 0 is the cheapest.
            List<SkuDetails> sorted = new ArrayList<>(skuDetailsList);
            Collections.sort(sorted, new PriceComparator<>());
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sorted.get(0)).build());
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancel arrives as USER_CANCELED (1) and is only logged, as "onPurchasesUpdated
        // USER_CANCELED".
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d("AppLog", "onPurchasesUpdated " + AnalyticsLogger.responseCodeName(result.getResponseCode()));
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped, with neither an acknowledgement nor a change to the
            // pro flag.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            if (purchase.isAcknowledged()) {
                purchaseState.update(true);
            } else {
                // An unacknowledged purchase is acknowledged first; AdsBillingTest expects pro to
                // be true once that call completes.
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new PurchaseAcknowledgeListener(this));
            }
        }
    }
}
