/*
 * Fetches another page of home-screen faces when its EndlessScrollListener base calls onLoadMore.
 * It asks the home fragment's view model for the page after the fragment's currentPage, then
 * stores that page number and logs a load_more event.
 */
package app.home.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import app.billing.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreListener extends EndlessScrollListener {
    public final HomeFragment fragment;

    public LoadMoreListener(HomeFragment homeFragment, GridLayoutManager gridLayoutManager) {
        super(gridLayoutManager);
        this.fragment = homeFragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        this.fragment.isRefreshing = false;
        // The page comes from the fragment's currentPage, not from the page argument: with
        // currentPage 2, page 3 is requested, stored back as currentPage and logged as "3".
        int nextPage = this.fragment.currentPage + 1;
        fragment.getViewModel().loadData(nextPage, Boolean.valueOf(false));
        this.fragment.currentPage = nextPage;
        FirebaseAnalytics analytics = (FirebaseAnalytics) this.fragment.analytics.getValue();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "analytics");
        AnalyticsLogger.logEvent(analytics, "load_more", "page", String.valueOf(nextPage));
    }
}
