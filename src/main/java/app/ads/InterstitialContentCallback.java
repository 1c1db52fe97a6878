/*
 * Tracks a shown interstitial for InterstitialAdManager, writing its fields directly. When the ad
 * appears, it marks the manager busy and drops the used ad. On dismissal it frees the manager,
 * runs the close hook and loads the next ad. A failure to show changes nothing.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final Context $context;
    public final InterstitialAdManager this$0;

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdDismissedFullScreenContent() {
        this.this$0.isShowing = false;
        Function0<Unit> onClosed = this.this$0.onClosed;
        if (onClosed != null) {
            onClosed.invoke();
        }
        // Uses the context captured when the ad was loaded.
        this.this$0.loadAd(this.$context);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdShowedFullScreenContent() {
        this.this$0.isShowing = true;
        // Cleared as soon as the ad appears, so loadAd, which requires this field to be null, can
        // fetch a replacement after dismissal.
        this.this$0.interstitialAd = null;
    }

    public InterstitialContentCallback(InterstitialAdManager interstitialAdManager, Context context) {
        this.this$0 = interstitialAdManager;
        this.$context = context;
    }
}
