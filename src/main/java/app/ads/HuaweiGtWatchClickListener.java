/*
 * Confirms the watch size held in a shared boolean: logs it under the huawgt_watch event, saves it
 * as CONPATIBLE_42MM, dismisses the dialog and reports the opposite value to the callback.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import app.ads.listener.BooleanCallback;
import app.billing.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Ref;

import storage.prefs.PrefHelper;

public final class HuaweiGtWatchClickListener implements View.OnClickListener {
    public final FirebaseAnalytics $analytics;
    public final BooleanCallback $callback;
    public final Dialog $dialog;
    public final Ref.BooleanRef $watchState;

    public HuaweiGtWatchClickListener(FirebaseAnalytics firebaseAnalytics, Ref.BooleanRef watchState, Dialog dialog, BooleanCallback booleanCallback) {
        $analytics = firebaseAnalytics;
        $watchState = watchState;
        $dialog = dialog;
        $callback = booleanCallback;
    }

    @Override
    public final void onClick(View view) {
        // True logs "42mm" and false logs "46mm"; the saved preference is the raw boolean.
        AnalyticsLogger.logEvent($analytics, "huawgt_watch", "huawgt_watch", $watchState.element ? "42mm" : "46mm");
        PrefHelper.putBoolean("CONPATIBLE_42MM", $watchState.element);
        $dialog.dismiss();
        // Negated before the callback, so a false state (46mm) sends true.
        $callback.onToggle(!$watchState.element);
    }
}
