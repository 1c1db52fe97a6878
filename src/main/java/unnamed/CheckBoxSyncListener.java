/*
 * Copies a check box's new state into a shared boolean box and keeps two check boxes mutually
 * exclusive. When this box becomes checked, it unchecks the partner held in checkBox. If the
 * partner carries a listener of this class, that listener sees checked as false, so it does not
 * uncheck back and the exchange stops after one step.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;
import u.x.c.u_2;

public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {
    // selects which of the merged listeners this instance runs
    public final int mode;
    public final Object state;
    public final Object checkBox;

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (this.mode) {
            // Modes 0 and 1 differ only in the name used in the null-check message.
            case 0:
                ((u_2)this.state).c = checked;
                if (checked) {
                    CheckBox checkBox = (CheckBox)this.checkBox;
                    // Throws if the partner is null; the string only names it in the error
                    // message.
                    Intrinsics.checkExpressionValueIsNotNull(checkBox, "chkAnalog");
                    // Here !checked is always false, so this always unchecks the partner.
                    checkBox.setChecked(!checked);
                }
                return;
            case 1:
                ((u_2)this.state).c = checked;
                if (checked) {
                    CheckBox checkBox = (CheckBox)this.checkBox;
                    Intrinsics.checkExpressionValueIsNotNull(checkBox, "chkDigital");
                    checkBox.setChecked(!checked);
                }
                return;
        }

        // Any other mode reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public CheckBoxSyncListener(int mode, Object state, Object checkBox) {
        this.mode = mode;
        this.state = state;
        this.checkBox = checkBox;
    }
}
