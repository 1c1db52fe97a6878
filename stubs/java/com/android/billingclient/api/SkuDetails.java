/* Stand-in for Google Play Billing (not reachable here): a product read from its JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject obj;

    public SkuDetails(String json) throws JSONException {
        this.obj = new JSONObject(json);
    }

    public String getSku() {
        return obj.optString("productId");
    }

    public long getPriceAmountMicros() {
        return obj.optLong("price_amount_micros");
    }
}
