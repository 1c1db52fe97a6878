/* Stand-in for Google Play Billing (not reachable here): a purchase read from its JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final JSONObject obj;
    /**
     * Mutable, unlike the library's: this stub's acknowledgePurchase sets it after it starts from
     * the JSON.
     */
    boolean acknowledged;

    public Purchase(String json) throws JSONException {
        this.obj = new JSONObject(json);
        this.acknowledged = obj.optBoolean("acknowledged");
    }

    public int getPurchaseState() {
        return obj.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return obj.optString("purchaseToken");
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        public PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
