/*
 * Runs a no-argument callback and then dismisses an AlertDialog; both kinds do exactly this.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    public final Object callback;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The callback runs before dismiss, so the dialog is still showing while it runs, and
            // if the callback throws, the dialog stays open.
            case 0:
                ((Function0)this.callback).invoke();
                ((AlertDialog)this.dialog).dismiss();
                return;
            case 1:
                ((Function0)this.callback).invoke();
                ((AlertDialog)this.dialog).dismiss();
                return;
        }

        // Any other kind reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public ConfirmDialogClickListener(int kind, Object callback, Object dialog) {
        this.kind = kind;
        this.callback = callback;
        this.dialog = dialog;
    }
}
