/*
 * Click handler for a radio-based yes/no choice. It clears the radio's selected state, writes
 * false or true into a shared boolean box, and enables the button. The box and button are held by
 * reference, so whoever holds them sees the latest choice.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import u.x.c.u_2;

public final class RadioBooleanClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    public final Object radio;
    public final Object state;
    public final Object button;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 stores false and kind 1 stores true; every other step is identical.
            case 0:
                ((RadioButton)this.radio).setSelected(false);
                ((u_2)this.state).c = false;
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
            case 1:
                ((RadioButton)this.radio).setSelected(false);
                ((u_2)this.state).c = true;
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
        }

        // Any other kind reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public RadioBooleanClickListener(int kind, Object radio, Object state, Object button) {
        this.kind = kind;
        this.radio = radio;
        this.state = state;
        this.button = button;
    }
}
