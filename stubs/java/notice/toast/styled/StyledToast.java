/* Stand-in for the Toasty styled-toast library (not served here): plain toasts tinted green or red. */
package notice.toast.styled;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

/**
 * Makes short plain toasts, tinting the default view green or red; the tint is skipped when
 * getView() gives null.
 */
public final class StyledToast {
    private StyledToast() {
    }

    public static Toast success(Context context, CharSequence text) {
        return make(context, text, Color.rgb(0x38, 0x8E, 0x3C));
    }

    public static Toast error(Context context, CharSequence text) {
        return make(context, text, Color.rgb(0xD3, 0x2F, 0x2F));
    }

    private static Toast make(Context context, CharSequence text, int color) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        return toast;
    }
}
