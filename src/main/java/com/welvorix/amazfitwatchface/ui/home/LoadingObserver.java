/*
 * Toggles the loading indicators of a HomeFragment from Boolean loading signals, with a single
 * class serving two roles chosen by type. Type 1 shows or hides the pagination progress bar. Type
 * 0 controls the initial-loading shimmer and the empty-state group.
 */
package com.welvorix.amazfitwatchface.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import app.ads.AppOpenAdManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.welvorix.amazfitwatchface.gts2.R;

public final class LoadingObserver<T> implements Observer<T> {
    /**
     * 0 for initial loading, 1 for pagination; any other value makes onChanged throw.
     */
    public final int type;
    /**
     * Must be a HomeFragment, because it is cast on every call.
     */
    public final Object target;

    @Override
    public final void onChanged(T it) {
        if (this.type != 0) {
            if (this.type != 1) {
                throw null;
            }

            // A null value fails when it is unboxed.
            Boolean showLoading = (Boolean) it;
            ProgressBar progressBar = (ProgressBar) ((HomeFragment) this.target).findCachedView(R.id.progress_loadmore);

            progressBar.setVisibility(showLoading ? View.VISIBLE : View.GONE);

        } else {
            Boolean showLoading = (Boolean) it;
            // When loading starts, the empty state is hidden and the shimmer runs in its place.
            if (showLoading) {
                Group emptyGroup = (Group) ((HomeFragment) this.target).findCachedView(R.id.group_empty);
                emptyGroup.setVisibility(View.GONE);
                ((ShimmerFrameLayout) ((HomeFragment) this.target).findCachedView(R.id.shimmer_view_container)).startShimmer();
                ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) ((HomeFragment) this.target).findCachedView(R.id.shimmer_view_container);
                shimmerContainer.setVisibility(View.VISIBLE);
            } else {
                // Creates the shared ad manager if none exists yet. While an app-open ad is
                // showing the shimmer is left running, and HomeFragment.onMessageEvent hides it
                // once the ad completes.
                if (AppOpenAdManager.instance == null) {
                    AppOpenAdManager.instance = new AppOpenAdManager();
                }
                AppOpenAdManager appOpenInst = AppOpenAdManager.instance;
                if (appOpenInst != null && !appOpenInst.isShowingAd) {
                    ((ShimmerFrameLayout) ((HomeFragment) this.target).findCachedView(R.id.shimmer_view_container)).stopShimmer();
                    ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) ((HomeFragment) this.target).findCachedView(R.id.shimmer_view_container);
                    shimmerContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public LoadingObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
