/*
 * Two-step picker for a single number. Kinds 0 and 1 clear the radio's selection, store a fixed
 * int in a shared box, and enable the button. Kind 2 passes the stored int to a one-argument
 * callback and then dismisses the dialog. For kind 2, the radio field holds the callback and the
 * button field holds the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.functions.Function1;
import u.x.c.w_2;

public final class RadioChoiceClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    public final Object radio;
    public final Object state;
    public final Object button;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 stores 64 and kind 1 stores 209; a later click overwrites an earlier one.
            case 0:
                ((RadioButton)this.radio).setSelected(false);
                ((w_2)this.state).c = 64;
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
            case 1:
                ((RadioButton)this.radio).setSelected(false);
                ((w_2)this.state).c = 209;
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
            case 2:
                ((Function1)this.radio).invoke(((w_2)this.state).c);
                ((AlertDialog)this.button).dismiss();
                return;
        }

        // Any other kind reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public RadioChoiceClickListener(int kind, Object radio, Object state, Object button) {
        this.kind = kind;
        this.radio = radio;
        this.state = state;
        this.button = button;
    }
}
