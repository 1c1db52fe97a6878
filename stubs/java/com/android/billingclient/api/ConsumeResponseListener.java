/* Stand-in for Google Play Billing (not reachable here): listener interface. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
