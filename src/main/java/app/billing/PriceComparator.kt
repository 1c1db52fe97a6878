package app.billing

import com.android.billingclient.api.SkuDetails

/**
 * Only SkuDetails may be compared; any other element type throws ClassCastException on the casts
 * below.
 */
class PriceComparator<T> : Comparator<T> {
    override fun compare(sku1: T, sku2: T): Int {
        // sort ascending, price from lowest to highest
        return compareValues(
            (sku1 as SkuDetails).priceAmountMicros, (sku2 as SkuDetails).priceAmountMicros
        )
    }
}
