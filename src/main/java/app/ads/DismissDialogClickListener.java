/*
 * Click handler that just dismisses the dialog given at construction; the clicked view is ignored.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog $this_showLocalDevicePreview;

    public DismissDialogClickListener(Dialog dialog) {
        $this_showLocalDevicePreview = dialog;
    }

    @Override
    public final void onClick(View view) {
        $this_showLocalDevicePreview.dismiss();
    }
}
