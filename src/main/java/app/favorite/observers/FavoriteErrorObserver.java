/*
 * Reacts to error messages delivered through an Observer on the favorites screen. Each message is
 * logged as a get_data_error analytics event and then shown as a short toast.
 */
package app.favorite.observers;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.billing.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteErrorObserver<T> implements Observer<String> {
    public final FavoriteFragment fragment;

    public FavoriteErrorObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(String str) {
        FirebaseAnalytics analytics = (FirebaseAnalytics) fragment.firebaseAnalytics.getValue();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "analytics");
        // A null message fails here with an exception, so nothing is logged or shown for it.
        Intrinsics.checkExpressionValueIsNotNull(str, "showError");
        AnalyticsLogger.logEvent(analytics, "get_data_error", "error", str);
        Toast.makeText(fragment.getContext(), str, Toast.LENGTH_SHORT).show();
    }
}
