/*
 * Click handler whose only work is dismissing the alert dialog it was built with; no preference or
 * callback is touched.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;

public final class DismissAlertClickListener implements View.OnClickListener {
    public final AlertDialog $this_showAlertDialogRating;

    public DismissAlertClickListener(AlertDialog alertDialog) {
        $this_showAlertDialogRating = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        $this_showAlertDialogRating.dismiss();
    }
}
