/*
 * Logs the amount and type of the reward a user earned from a rewarded ad and stores the
 * RewardItem on the owning RewardedAdManager.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardedAdManager $host;

    public RewardEarnedListener(RewardedAdManager rewardedAdManager) {
        $host = rewardedAdManager;
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("devlog", "User earned the reward: " + rewardItem.getAmount() + " - " + rewardItem.getType());
        $host.rewardItem = rewardItem;
    }
}
