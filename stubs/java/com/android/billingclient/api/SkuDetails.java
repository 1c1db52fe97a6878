/* Stand-in for Google Play Billing (not reachable here): a product read from its JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject obj;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.obj = new JSONObject(json);
    }

    public String getSku() {
        return obj.optString("productId");
    }

    public String getType() {
        return obj.optString("type");
    }

    public String getPrice() {
        return obj.optString("price");
    }

    public long getPriceAmountMicros() {
        return obj.optLong("price_amount_micros");
    }

    public String getOriginalJson() {
        return json;
    }
}
