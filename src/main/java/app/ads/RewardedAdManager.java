/*
 * Holds a single rewarded ad through a lazily created shared instance, which tracks the loaded ad,
 * whether a load is running or an ad is showing, a pending reward and an optional listener. loadAd
 * starts a Google Mobile Ads load only when none of these state fields blocks it. Its callback
 * then either stores the ad or reports the failure, and RewardedAdCallback clears the ad and
 * reloads it around each showing.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import storage.prefs.PrefHelper;

public final class RewardedAdManager {

    private static final String REWARDED_AD_ID = "ca-app-pub-0000000000000000/0000000000";

    @Nullable
    public static RewardedAdManager INSTANCE;

    public static final class Companion {
        public static RewardedAdManager getInstance() {
            // The instance is created on the first call, and every later call returns that same
            // object.
            if (INSTANCE == null) {
                INSTANCE = new RewardedAdManager();
            }
            return INSTANCE;
        }
    }

    public RewardedAd rewardedAd;

    public boolean loading;
    public boolean showing;

    @Nullable
    public RewardItem rewardItem;

    public interface RewardedAdListener {
        void onLoadFailed();

        void onAdShown();

        void onRewarded();

        void onShowFailed();

        void onAdLoaded();
    }

    @Nullable
    public RewardedAdListener listener;

    public final void loadAd(final @NonNull Context context) {
        // While the PRO_VERSION_IS_ACTIVATED preference is set, no load is ever started.
        if (PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED")) return;
        // Returns early when an ad is already held, when remote config turns rewarded ads off, or
        // when a load is still running.
        if (rewardedAd != null || !isRewardAdsEnabled() || loading) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("AppLog", "RewardedAd.load");
        // The flag is set before the asynchronous load, so calls made in the meantime return
        // early; both load callbacks reset it.
        loading = true;
        RewardedAd.load(context, REWARDED_AD_ID,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("AppLog", "RewardedAd.load: " + loadAdError.getMessage());
                        rewardedAd = null;
                        loading = false;
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // The field is qualified with RewardedAdManager.this because the callback
                        // parameter of the same name hides it.
                        RewardedAdManager.this.rewardedAd = rewardedAd;
                        loading = false;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        Log.d("AppLog", "RewardedAd was loaded.");
                    }
                });
    }

    public final boolean isRewardAdsEnabled() {
        final boolean enableAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_ads");
        final boolean enableRewardAds = FirebaseRemoteConfig.getInstance().getBoolean("enable_reward_ads");
        // All three remote flags must be true; for example, enable_ads and enable_reward_ads true
        // with gts2_enable_reward_ads false gives false.
        return FirebaseRemoteConfig.getInstance().getBoolean("gts2_enable_reward_ads") && enableAds && enableRewardAds;
    }

}
