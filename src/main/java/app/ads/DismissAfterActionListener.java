/*
 * Click handler that invokes the action first and dismisses the dialog second; an exception from
 * the action leaves the dialog open.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissAfterActionListener implements View.OnClickListener {
    public final Function0 $action;
    public final AlertDialog $dialog;

    public DismissAfterActionListener(Function0 action, AlertDialog alertDialog) {
        $action = action;
        $dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        $action.invoke();
        $dialog.dismiss();
    }
}
