/*
 * Confirm button handler that closes the location dialog and records
 * HUAWATCH_LOCATION_CHANGE_CONFIRMED as true; nothing here sets it back to false.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;

import storage.prefs.PrefHelper;

public final class LocationChangeConfirmListener implements View.OnClickListener {
    public final AlertDialog $dialogLocation;

    public LocationChangeConfirmListener(AlertDialog alertDialog) {
        $dialogLocation = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        $dialogLocation.dismiss();
        PrefHelper.putBoolean("HUAWATCH_LOCATION_CHANGE_CONFIRMED", true);
    }
}
