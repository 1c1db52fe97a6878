/*
 * Logs the outcome of a Play Billing consume request and has no other effect; one shared INSTANCE
 * serves every call.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class PurchaseConsumeListener implements ConsumeResponseListener {
    public static final PurchaseConsumeListener INSTANCE = new PurchaseConsumeListener();

    @Override
    public final void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        // For a non-zero code, the readable name from AnalyticsLogger.responseCodeName is appended
        // after a space; purchaseToken is not used.
        final String message = billingResult.getResponseCode() != 0 ?
                "Error consume the old purchase that hasn't already been acknowledged ->" +
                        ' ' + AnalyticsLogger.responseCodeName(billingResult.getResponseCode()) :
                "Consumed the old purchase that hasn't already been acknowledged";
        Log.d("AppLog", message);
    }
}
