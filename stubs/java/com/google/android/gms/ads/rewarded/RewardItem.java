/* Stand-in for Google Mobile Ads RewardItem (not served here): the reward a user earned. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
