/*
 * Robolectric tests for ads and billing, built on HostTestBase. flagsOn sets every ad switch in
 * remote config to true. Each test either drives the UI as a free or pro user or calls billing
 * classes directly. It then checks which ads were loaded or shown, that the face file lands under
 * the expected folder, and how the pro flag changes. Ad callbacks are wrapped or fired by hand to
 * pin down when the toast and guide appear.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;


import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdCallback;
import app.ads.RewardedAdManager;
import app.billing.KoinContextHelper;
import app.billing.PriceComparator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.host.AndroidHost;
import storage.prefs.PrefHelper;

public class AdsBillingTest extends HostTestBase {
    /**
     * Plain and gts2-prefixed names are both listed, so both forms are set to true.
     */
    private static final String[] FLAGS = {"gts2_enable_ads", "enable_ads", "enable_banner_ads", "gts2_enable_banner_ads",
            "enable_interstitial_ads", "gts2_enable_interstitial_ads", "enable_reward_ads", "gts2_enable_reward_ads",
            "enable_reward_vs_premium_ads", "enable_app_open_ads", "gts2_enable_app_open_ads"};

    private static void flagsOn() {
        Map<String, Object> on = new HashMap<>();
        for (String flag : FLAGS) on.put(flag, true);
        // Set as remote config defaults, which apply without any fetch; the tests call this before
        // the activity starts.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(on);
    }

    private static boolean pro() {
        return PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED");
    }

    private static Dialog guide() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The guide counts as open only when the newest dialog is showing and contains
        // btn_open_mifit; any other dialog gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.btn_open_mifit) != null ? d : null;
    }

    private File faceFile() {
        String id = "6738b4b57e566f14a91365309c92448e";
        // Matches the values confirmed in MainActivity: folder 78, then the face id used both as
        // directory and as .bin file name, under the test storage root.
        return new File(storage, "Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/78/" + id + "/" + id + ".bin");
    }

    private static void assertSucceeded() {
        // Success means the guide dialog appeared and the latest toast reads "Download succeeded".
        waitFor(() -> guide() != null);
        assertEquals("Download succeeded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUserGetsBannerAndInterstitialBeforeDownloadSuccess() {
        flagsOn();
        MainActivity a = startConfirmed();
        assertTrue(visible(a, R.id.flAddContainer));
        assertNotNull(((AdView) a.findViewById(R.id.adViewBanner)).getAdRequest());

        openFace(a, "Neon Steps");
        // The interstitial must already be loaded once the detail screen is open, before any
        // download tap.
        InterstitialAd ad = InterstitialAdManager.instance.interstitialAd;
        assertNotNull(ad);
        FullScreenContentCallback real = ad.getFullScreenContentCallback();
        List<String> seen = new ArrayList<>();
        // The wrapper records toast count and guide state at show and at dismiss, then forwards to
        // the real callback so the app's own handling still runs.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                seen.add("shown " + ShadowToast.shownToastCount() + (guide() != null));
                real.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                seen.add("closed " + ShadowToast.shownToastCount() + (guide() != null));
                real.onAdDismissedFullScreenContent();
            }
        });
        a.findViewById(R.id.btn_download).performClick();
        assertSucceeded();
        // Zero toasts and no guide at both points mean the success toast and guide appear only
        // after the interstitial closes.
        assertEquals(Arrays.asList("shown 0false", "closed 0false"), seen);
        assertTrue(faceFile().isFile());
        assertEquals(2, PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN"));
    }

    @Test
    public void rewardOnPremiumFaceDownloadsWithoutInterstitial() {
        flagsOn();
        MainActivity a = startConfirmed();
        openFace(a, "Forest Chrono");
        // The first open of a premium face only offers pro, with no reward button; reopening it is
        // expected to show one.
        assertEquals("Go pro for unlimited downloads", ((Button) a.findViewById(R.id.btn_download)).getText().toString());
        assertFalse(visible(a, R.id.adReward));
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        openFace(a, "Forest Chrono");
        assertTrue(visible(a, R.id.adReward));
        RewardedAd stale = RewardedAdManager.INSTANCE.rewardedAd;
        // A failed show is fired by hand; the manager must drop the stale ad and load a new one.
        new RewardedAdCallback(RewardedAdManager.INSTANCE, a).onAdFailedToShowFullScreenContent(new AdError("expired"));
        idle();
        assertNotNull(RewardedAdManager.INSTANCE.rewardedAd);
        assertNotSame(stale, RewardedAdManager.INSTANCE.rewardedAd);
        InterstitialAd interstitial = InterstitialAdManager.instance.interstitialAd;
        assertNotNull(interstitial);

        a.findViewById(R.id.adReward).performClick();
        assertSucceeded();
        assertTrue(faceFile().isFile());
        // The reward path downloads without using the interstitial, which stays the same object.
        assertSame(interstitial, InterstitialAdManager.instance.interstitialAd);
    }

    @Test
    public void appOpenAdEndHidesHomeShimmer() {
        flagsOn();
        PrefHelper.putInt("RATING_COUNT", 4);
        // Launched through a controller instead of startConfirmed, so the activity can be paused
        // and resumed later.
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        AndroidHost.answerFolderPicker(a);
        confirmModel();
        waitFor(() -> listSize(a) > 0 && AppOpenAdManager.instance.appOpenAd != null);
        AppOpenAd ad = AppOpenAdManager.instance.appOpenAd;
        View shimmer = a.findViewById(R.id.shimmer_view_container);
        // Forced visible so the test can see the end of the app open ad hide it.
        shimmer.setVisibility(View.VISIBLE);

        // The resume runs MainActivity.onResume, which asks the manager to show the loaded ad.
        c.pause().resume();
        idle();
        assertNotNull(ad.getFullScreenContentCallback());
        // A new ad in place of the shown one and isShowingAd back to false mark the show as
        // finished, after which the shimmer must be gone.
        assertNotSame(ad, AppOpenAdManager.instance.appOpenAd);
        assertFalse(AppOpenAdManager.instance.isShowingAd);
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    @Test
    public void proUserGetsNoAds() {
        flagsOn();
        PrefHelper.putInt("RATING_COUNT", 4);
        // Pro is set before launch, so onCreate never loads an app open ad.
        PrefHelper.putBoolean("PRO_VERSION_IS_ACTIVATED", true);
        MainActivity a = startConfirmed();
        assertFalse(visible(a, R.id.flAddContainer));
        assertNull(((AdView) a.findViewById(R.id.adViewBanner)).getAdRequest());
        assertNull(AppOpenAdManager.instance.appOpenAd);

        openFace(a, "Neon Steps");
        assertFalse(visible(a, R.id.adReward));
        // No interstitial or rewarded ad is loaded for a pro user, yet the plain download still
        // succeeds.
        assertNull(InterstitialAdManager.Companion.getInstance().interstitialAd);
        assertNull(RewardedAdManager.Companion.getInstance().rewardedAd);
        a.findViewById(R.id.btn_download).performClick();
        assertSucceeded();
        assertTrue(faceFile().isFile());
    }

    @Test
    public void goProAnswersUnpaidAndOnlyAnAcknowledgedPurchaseMakesPro() throws Exception {
        MainActivity a = startConfirmed();
        // The catalogue gets one pro SKU at 2,990,000 micros, and the owned list gets an old
        // PURCHASED purchase with no acknowledged field.
        BillingClient.CATALOGUE.add(sku(2990000));
        BillingClient.OWNED.add(purchase("old", Purchase.PurchaseState.PURCHASED));
        ShadowLog.clear();
        assertTrue(menu(a).performIdentifierAction(R.id.action_go_pro, 0));
        idle();
        assertFalse(pro());
        // The emptied owned list shows that consumeOldPurchases consumed the old purchase, and pro
        // stayed false.
        assertTrue(BillingClient.OWNED.isEmpty());
        // This log line shows the flow launched and came back as USER_CANCELED, code 1.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.equals("onPurchasesUpdated USER_CANCELED")));

        KoinContextHelper billing = new KoinContextHelper(a);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // A PENDING purchase in an OK result is skipped, so pro stays false.
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase("pending", Purchase.PurchaseState.PENDING)));
        idle();
        assertFalse(pro());
        Purchase bought = purchase("new", Purchase.PurchaseState.PURCHASED);
        BillingClient.OWNED.add(bought);
        // A PURCHASED purchase not yet acknowledged gets acknowledged, and only then is pro true.
        billing.onPurchasesUpdated(ok, Collections.singletonList(bought));
        idle();
        assertTrue(bought.isAcknowledged());
        assertTrue(pro());
    }

    @Test
    public void priceComparatorOrdersCheapestFirst() throws Exception {
        List<SkuDetails> skus = new ArrayList<>(Arrays.asList(sku(3000000), sku(990000), sku(1990000)));
        Collections.sort(skus, new PriceComparator<>());
        // Expected order is ascending priceAmountMicros: 990000, then 1990000, then 3000000.
        assertEquals(990000, skus.get(0).getPriceAmountMicros());
        assertEquals(1990000, skus.get(1).getPriceAmountMicros());
        assertEquals(3000000, skus.get(2).getPriceAmountMicros());
    }

    private static SkuDetails sku(long micros) throws Exception {
        // The productId matches PRO_SKUS, so launchCheapest's query finds it; only the price
        // varies.
        return new SkuDetails("{\"productId\":\"gts2_pro_version\",\"type\":\"inapp\",\"price_amount_micros\":" + micros + "}");
    }

    private static Purchase purchase(String token, int state) throws Exception {
        // The JSON carries only token, state and product id; the tests pass PURCHASED or PENDING
        // as state.
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + ",\"productId\":\"gts2_pro_version\"}");
    }
}
