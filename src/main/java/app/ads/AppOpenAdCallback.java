/*
 * Reacts to the full-screen events of a shown app open ad for AppOpenAdManager, writing that
 * manager's fields directly. When the ad is dismissed or fails to show, it clears the stored ad
 * and the showing flag, tells the waiting listener, then asks the manager to load the next ad with
 * the same activity. Showing the ad only logs.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final Activity $activity;
    public final AppOpenAdManager.OnShowAdCompleteListener $listener;
    public final AppOpenAdManager this$0;

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Reset before the listener runs, so showAdIfAvailable is no longer blocked; loadAd also
        // needs the ad gone, since it skips the request while isAdAvailable is true.
        this.this$0.appOpenAd = null;
        this.this$0.isShowingAd = false;
        StringBuilder message = new StringBuilder("AppOpenAds: onAdFailedToShowFullScreenContent: ");
        message.append(adError.getMessage());
        Log.d("devlog", message.toString());
        this.$listener.onShowAdComplete();
        this.this$0.loadAd(this.$activity);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdDismissedFullScreenContent() {
        this.this$0.appOpenAd = null;
        this.this$0.isShowingAd = false;
        Log.d("devlog", "AppOpenAds: onAdDismissedFullScreenContent.");
        this.$listener.onShowAdComplete();
        this.this$0.loadAd(this.$activity);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdShowedFullScreenContent() {
        Log.d("devlog", "AppOpenAds: onAdShowedFullScreenContent.");
    }

    public AppOpenAdCallback(AppOpenAdManager appOpenAdManager, AppOpenAdManager.OnShowAdCompleteListener onShowAdCompleteListener, Activity activity) {
        this.this$0 = appOpenAdManager;
        this.$listener = onShowAdCompleteListener;
        this.$activity = activity;
    }
}
