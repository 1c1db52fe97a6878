/*
 * Toggles one of eight on/off options. Each click flips a shared boolean box and then sets the
 * text view's selected state from the flipped value, so the view's look mirrors the box. Kinds 0
 * to 7 run the same steps. They differ only in the name used in the null-check message, and the
 * order of the cases has no effect.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import u.x.c.u_2;

public final class ToggleFieldClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    /**
     * A u_2 box; it is the source of truth, and the view's selected state is copied from it after
     * each flip.
     */
    public final Object state;
    /**
     * The TextView whose selected state shows the option; it must not be null.
     */
    public final Object view;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Applying ^= true flips the value. Worked example: false becomes true and the view is
            // selected; a second click gives false and the view is deselected.
            case 7: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                // Throws if the view is null; the string only names the view in the message.
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkCalories");
                // Setting the view from the box after the flip keeps the two in step, even if the
                // view's selected state was changed somewhere else.
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            // Cases 6 down to 0 repeat case 7 step for step.
            case 6: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkDistance");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            case 5: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkPulse");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            case 4: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkSteps");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            case 3: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkSeconds");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            case 2: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkDate");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            case 1: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkAnalog");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
            case 0: {
                ((u_2)this.state).c ^= true;
                TextView textView = (TextView)this.view;
                Intrinsics.checkExpressionValueIsNotNull(textView, "chkDigital");
                textView.setSelected(((u_2)this.state).c);
                return;
            }
        }

        // Any kind outside 0 to 7 reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public ToggleFieldClickListener(int kind, Object state, Object view) {
        this.kind = kind;
        this.state = state;
        this.view = view;
    }
}
