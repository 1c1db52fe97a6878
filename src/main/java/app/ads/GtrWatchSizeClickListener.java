/*
 * Confirms the watch size held in a shared boolean: logs it to analytics, saves it as
 * CONPATIBLE_42MM, closes the dialog and hands the callback the opposite value.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import app.ads.listener.BooleanCallback;
import app.billing.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Ref;

import storage.prefs.PrefHelper;

public final class GtrWatchSizeClickListener implements View.OnClickListener {
    public final FirebaseAnalytics $analytics;
    public final BooleanCallback $callback;
    public final Dialog $dialog;
    public final Ref.BooleanRef $watchState;

    public GtrWatchSizeClickListener(FirebaseAnalytics firebaseAnalytics, Ref.BooleanRef watchState, Dialog dialog, BooleanCallback booleanCallback) {
        $analytics = firebaseAnalytics;
        $watchState = watchState;
        $dialog = dialog;
        $callback = booleanCallback;
    }

    @Override
    public final void onClick(View view) {
        // True logs "42mm" and false logs "47mm"; the preference below stores the raw boolean.
        AnalyticsLogger.logEvent($analytics, "gtr_watch_size", "gtr_watch_size", $watchState.element ? "42mm" : "47mm");
        PrefHelper.putBoolean("CONPATIBLE_42MM", $watchState.element);
        $dialog.dismiss();
        // Negated before the callback, so choosing 42mm (true) passes false.
        $callback.onToggle(!$watchState.element);
    }
}
