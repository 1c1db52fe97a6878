/*
 * Click handler that records a two-way choice. It clears the text view's selected state, writes
 * false or true into a shared boolean box, and enables the button. The box and button are held by
 * reference, so any other holder of them sees the update.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import u.x.c.u_2;

public final class BooleanChoiceClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    public final Object view;
    /**
     * Expected to be a u_2 box; the choice is written to its c field.
     */
    public final Object state;
    /**
     * The Button that becomes enabled and clickable once any choice is made.
     */
    public final Object button;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 stores false and kind 1 stores true; the steps are otherwise the same.
            case 0:
                ((TextView)this.view).setSelected(false);
                ((u_2)this.state).c = false;
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
            case 1:
                ((TextView)this.view).setSelected(false);
                ((u_2)this.state).c = true;
                ((Button)this.button).setEnabled(true);
                ((Button)this.button).setClickable(true);
                return;
        }

        // Any other kind reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public BooleanChoiceClickListener(int kind, Object view, Object state, Object button) {
        this.kind = kind;
        this.view = view;
        this.state = state;
        this.button = button;
    }
}
