/*
 * Reacts to the full-screen events of a rewarded ad for a RewardedAdManager, updating its showing
 * flag and held ad and passing each event to its optional listener. On dismissal or a failed show
 * it drops the ad and calls loadAd, so the next ad is fetched.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardedAdManager manager;
    public final Activity activity;

    public RewardedAdCallback(RewardedAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        Log.d("AppLog", "1. RewardedAd was dismissed." + " " + manager.rewardItem);
        manager.showing = false;
        // The ad must be cleared before loadAd is called, because loadAd returns early while an ad
        // is still held.
        manager.rewardedAd = null;
        manager.loadAd(activity);
        // The reward is delivered only after dismissal and is then cleared, so a later dismissal
        // cannot fire onRewarded a second time.
        if (manager.rewardItem != null) {
            if (manager.listener != null) {
                manager.listener.onRewarded();
            }
            manager.rewardItem = null;
        }
        Log.d("AppLog", "2. RewardedAd was dismissed." + " " + manager.rewardItem);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.d("AppLog", "RewardedAd failed to show.");
        // The ad that failed is dropped, as on dismissal, so loadAd fetches a fresh one.
        manager.rewardedAd = null;
        manager.loadAd(activity);
        if (manager.listener != null) {
            manager.listener.onShowFailed();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("AppLog", "RewardedAd was shown.");
        manager.showing = true;
        if (manager.listener != null) {
            manager.listener.onAdShown();
        }
    }
}
