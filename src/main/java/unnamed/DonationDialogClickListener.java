/*
 * Handles the two buttons of a donation prompt. Mode 0 logs one analytics event, saves a boolean
 * preference and closes the dialog. Mode 1 logs a different event and closes the dialog without
 * touching preferences. Both share the analytics instance and the dialog passed in.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.AnalyticsLogger;
import storage.prefs.PrefHelper;

public final class DonationDialogClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int mode;
    public final Object analytics;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Logging comes first, so if it throws, the preference stays unset and the dialog
                // stays open.
                AnalyticsLogger.logEvent(
                        (FirebaseAnalytics)this.analytics,
                        "donation_dont_ask_again"
                );
                // Only mode 0 writes this key; mode 1 leaves any stored value as it is.
                PrefHelper.putBoolean("DONT_ASK_DONATION_AGAIN", true);
                ((Dialog)this.dialog).dismiss();
                return;
            case 1:
                AnalyticsLogger.logEvent(
                        (FirebaseAnalytics)this.analytics,
                        "donation_canceled"
                );
                ((Dialog)this.dialog).dismiss();
                return;
        }
        // Any other mode reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public DonationDialogClickListener(int mode, Object analytics, Object dialog) {
        this.mode = mode;
        this.analytics = analytics;
        this.dialog = dialog;
    }
}
