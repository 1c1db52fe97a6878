/*
 * Dismisses the prompt dialog and launches the health app whose package name is fixed in the code,
 * if that package has a launch intent.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class OpenHuaweiHealthClickListener implements View.OnClickListener {
    public final Dialog $this_showPromptEnableHuaweiHealthFitnessRecord$inlined;
    public final Context $this_showPromptEnableHuaweiHealthFitnessRecord;

    @Override
    public final void onClick(View view) {
        $this_showPromptEnableHuaweiHealthFitnessRecord$inlined.dismiss();
        Context context = $this_showPromptEnableHuaweiHealthFitnessRecord;
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.huawei.health");
        // Unlike the companion app listeners, a missing app gives no toast; the dialog is already
        // closed either way.
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
        }
    }

    public OpenHuaweiHealthClickListener(Dialog dialog, Context context) {
        $this_showPromptEnableHuaweiHealthFitnessRecord$inlined = dialog;
        $this_showPromptEnableHuaweiHealthFitnessRecord = context;
    }
}
