/*
 * Responds to a pull-to-refresh gesture by logging a pull_refresh analytics event and then asking
 * the home fragment to reload.
 */
package app.home.adapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public RefreshListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onRefresh() {
        FirebaseAnalytics analytics = HomeFragment.getAnalytics(fragment);
        Intrinsics.checkExpressionValueIsNotNull(analytics, "analytics");
        AnalyticsLogger.logEvent(analytics, "pull_refresh");
        // The event is logged first, so it is recorded even if reload throws.
        fragment.reload();
    }
}
