/*
 * Caches one interstitial ad and shows it on demand. onClosed is the hook that lets a caller carry
 * on once the ad is gone, or at once when none can be shown. loadAd requests an ad only for
 * non-pro users, when remote config allows it and nothing is cached or loading. The load callback
 * stores the ad and attaches an InterstitialContentCallback, which drops the ad once it appears
 * and loads again after dismissal.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import storage.prefs.PrefHelper;

public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    public Function0<Unit> onClosed;
    public boolean isLoading;
    public boolean isShowing;

    public static final class Companion {
        /**
         * Creates the shared instance on the first call and returns that same one afterwards.
         */
        public static InterstitialAdManager getInstance() {
            if (instance == null) {
                instance = new InterstitialAdManager();
            }
            return instance;
        }
    }

    /**
     * Only one hook is kept: a later call replaces the earlier one, and the hook stays set across
     * shows.
     */
    public final void setOnClosed(Function0<Unit> onClosed) {
        this.onClosed = onClosed;
    }

    // Shows the loaded ad; without one the close hook runs at once so the caller's flow goes on.
    public final void showAds(Activity activity) {
        // Without a cached ad, or while one is on screen, the close hook runs at once instead.
        if (this.interstitialAd != null && !this.isShowing) {
            this.interstitialAd.show(activity);
        } else if (this.onClosed != null) {
            this.onClosed.invoke();
        }
    }

    public final boolean shouldShowAds() {
        // Any one of the three remote config switches being false turns interstitials off.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("enable_ads") || !FirebaseRemoteConfig.getInstance().getBoolean("enable_interstitial_ads") || !FirebaseRemoteConfig.getInstance().getBoolean("gts2_enable_interstitial_ads")) {
            return false;
        }
        return true;
    }

    public final void loadAd(Context context) {
        // Pro users never load; a cached ad or a pending request also blocks a new one.
        if (!PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED") && this.interstitialAd == null && shouldShowAds() && !this.isLoading) {
            AdRequest adRequest = new AdRequest.Builder().build();
            FirebaseAnalytics.getInstance(context);
            Log.d("devlog", "InterstitialAd loadAds");
            this.isLoading = true;
            InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the flag on failure lets the next loadAd call try again.
                    InterstitialAdManager.this.isLoading = false;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    Log.i("devlog", "InterstitialAd loaded, ready to show");
                    InterstitialAdManager.this.isLoading = false;
                    InterstitialAdManager.this.interstitialAd = ad;
                    ad.setFullScreenContentCallback(new InterstitialContentCallback(InterstitialAdManager.this, context));
                }
            });
        }
    }
}
