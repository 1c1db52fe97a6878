/* Stand-in for Google Play Billing (not reachable here): a billing flow's parameters; the flow answers unpaid, so none is kept. */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The details are ignored here; Play Billing needs them to launch the flow.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
