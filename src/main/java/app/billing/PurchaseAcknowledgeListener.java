/*
 * Handles the Play Billing acknowledge result: response code 0 sets the repository's purchaseState
 * to true, and any other code is only logged.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final KoinContextHelper repository;

    public PurchaseAcknowledgeListener(KoinContextHelper repository) {
        this.repository = repository;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        // Code 0 is Play Billing's OK response; any other code leaves purchaseState unchanged.
        if (billingResult.getResponseCode() != 0) {
            Log.e("AppLog", "acknowledgeNonConsumablePurchasesAsync() " + billingResult + ".responseCode");
        } else {
            repository.purchaseState.update(true);
        }
    }
}
