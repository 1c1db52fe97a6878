/*
 * Rating dialog button handler that records DONT_ASK_RATING_AGAIN, opens this app's store listing
 * and closes the dialog.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import storage.prefs.PrefHelper;

public final class RateAppClickListener implements View.OnClickListener {
    public final Context $this_rateApp;
    public final AlertDialog $this_showAlertDialogRating;

    public RateAppClickListener(Context context, AlertDialog alertDialog) {
        $this_rateApp = context;
        $this_showAlertDialogRating = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Saved before launching, so the flag is set even if neither intent can start.
        PrefHelper.putBoolean("DONT_ASK_RATING_AGAIN", true);
        try {
            // The market: scheme needs a store app; without one, ActivityNotFoundException
            // switches to the web listing for the same package id.
            $this_rateApp.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + $this_rateApp.getPackageName())));
        } catch (ActivityNotFoundException unused) {
            $this_rateApp.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + $this_rateApp.getPackageName())));
        }
        $this_showAlertDialogRating.dismiss();
    }
}
