/*
 * Loads and shows one cached app open ad. loadAd requests an ad only when the rating count and
 * remote config flags allow it, and stores it with its load time. showAdIfAvailable shows it
 * through an AppOpenAdCallback, which clears the cache and loads again afterwards. The isLoading
 * and isShowingAd flags keep requests and shows from overlapping.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

import storage.prefs.PrefHelper;

public final class AppOpenAdManager {
    public static AppOpenAdManager instance;
    public AppOpenAd appOpenAd;
    public boolean isLoading;
    public boolean isShowingAd;
    public long loadTimeMillis;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    // An ad loaded more than four hours ago counts as unavailable
    public final boolean isAdAvailable() {
        // Strict less-than: an ad loaded 14,399,999 ms ago still counts, one loaded exactly
        // 14,400,000 ms ago does not.
        return this.appOpenAd != null && new Date().getTime() - this.loadTimeMillis < 14400000;
    }

    public final boolean shouldShowAppOpenAds() {
        // All four must hold: RATING_COUNT above 3, where a missing value reads as 1 and fails,
        // and three remote config switches set to true.
        return PrefHelper.getInt("RATING_COUNT", 1) > 3 && FirebaseRemoteConfig.getInstance().getBoolean("enable_ads") && FirebaseRemoteConfig.getInstance().getBoolean("enable_app_open_ads") && FirebaseRemoteConfig.getInstance().getBoolean("gts2_enable_app_open_ads");
    }

    public final void loadAd(Context context) {
        // Skips the request while one is pending or a fresh ad is cached; a cached ad past its
        // four hours is replaced.
        if (shouldShowAppOpenAds() && !this.isLoading && !isAdAvailable()) {
            this.isLoading = true;
            AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(), 1, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppOpenAdManager.this.isLoading = false;
                    Log.d("devlog", "AppOpenAds: onAdFailedToLoad: " + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenAdManager.this.appOpenAd = ad;
                    AppOpenAdManager.this.isLoading = false;
                    // Stamped on arrival rather than at request time, so the age check counts from
                    // when the ad became usable.
                    AppOpenAdManager.this.loadTimeMillis = new Date().getTime();
                    Log.d("devlog", "AppOpenAds: onAdLoaded.");
                }
            });
        }
    }

    // Shows a loaded ad once; without one the listener runs at once and a new ad is requested.
    public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // A call made while an ad is on screen is dropped, and its listener is never called.
        if (this.isShowingAd) {
            return;
        }
        if (!isAdAvailable()) {
            listener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        // The callback is attached before show, so a dismissal or a failure resets the flags and
        // reloads.
        this.appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this, listener, activity));
        this.isShowingAd = true;
        this.appOpenAd.show(activity);
    }
}
