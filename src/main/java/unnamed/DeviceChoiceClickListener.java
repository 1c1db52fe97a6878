/*
 * Two-step picker. Kinds 0 and 1 sit on options: each clears the radio's selection, writes a fixed
 * number and string into shared boxes, and enables the button. Kind 2 confirms by passing the
 * boxed number and string to a two-argument callback and then dismissing the dialog. Some fields
 * change type depending on kind.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.functions.Function2;
import u.x.c.w_2;
import u.x.c.y_2;

public final class DeviceChoiceClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    /**
     * A RadioButton for kinds 0 and 1, but the Function2 callback for kind 2.
     */
    public final Object radio;
    public final Object state;
    public final Object text;
    /**
     * A Button for kinds 0 and 1, but an AlertDialog for kind 2.
     */
    public final Object button;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 writes 227 with its string and kind 1 writes 230 with its string; each click
            // sets both boxes, so through these handlers the number and text always come from the
            // same option.
            case 0:
                ((RadioButton)this.radio).setSelected(false);
                ((w_2)this.state).c = 227;
                ((y_2)this.text).c = "gtr3";
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
            case 1:
                ((RadioButton)this.radio).setSelected(false);
                ((w_2)this.state).c = 230;
                ((y_2)this.text).c = "gtr3pro";
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
            case 2:
                ((Function2)this.radio).invoke(((w_2)this.state).c, ((y_2)this.text).c);
                ((AlertDialog)this.button).dismiss();
                return;
        }

        // Any other kind reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public DeviceChoiceClickListener(int kind, Object radio, Object state, Object text, Object button) {
        this.kind = kind;
        this.radio = radio;
        this.state = state;
        this.text = text;
        this.button = button;
    }
}
