/*
 * Confirm button handler that passes three values to the onConfirm function and then dismisses the
 * dialog.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

public final class ConfirmClickListener implements View.OnClickListener {
    public final AlertDialog $dialog;
    public final u.x.c.w_2 $first;
    public final Function3 $onConfirm;
    public final Ref.ObjectRef $second;
    public final Ref.ObjectRef $tempAddress;

    public ConfirmClickListener(Function3 onConfirm, u.x.c.w_2 first, Ref.ObjectRef second, Ref.ObjectRef tempAddress, AlertDialog alertDialog) {
        $onConfirm = onConfirm;
        $first = first;
        $second = second;
        $tempAddress = tempAddress;
        $dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The two ObjectRef holders are read at click time, so onConfirm gets whatever they hold
        // when the button is pressed; both are cast to String.
        this.$onConfirm.invoke(this.$first.c, (String) this.$second.element, (String) this.$tempAddress.element);
        this.$dialog.dismiss();
    }
}
