/*
 * Closes the premium dialog and launches the companion watch app by package name; when that
 * package has no launch intent, an error toast is shown instead.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvorix.amazfitwatchface.gts2.R;

import notice.toast.styled.StyledToast;
import storage.prefs.PrefHelper;

public final class OpenCompanionAppAltClickListener implements View.OnClickListener {
    public final Dialog $this_showPremiumDialogAlternative;
    public final Context $this_openCompanionApp;

    @Override
    public final void onClick(View view) {
        String str;
        $this_showPremiumDialogAlternative.dismiss();
        Context context = $this_openCompanionApp;
        // The stored BIP_ZEPP_PACKAGE_NAME replaces the fixed default package only when the left
        // literal equals "bip" and the key exists.
        if ("gts2".equals("bip") && PrefHelper.contains("BIP_ZEPP_PACKAGE_NAME")) {
            str = PrefHelper.getString("BIP_ZEPP_PACKAGE_NAME").toString();
        } else {
            str = "com.huami.watch.hmwatchmanager";
        }
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
        // getLaunchIntentForPackage returns null when the package isn't installed or has no
        // launcher activity, which sends the flow to the toast.
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
        } else {
            StyledToast.error(context, context.getString(R.string.do_not_found_application_to_open)).show();
        }
    }

    public OpenCompanionAppAltClickListener(Dialog dialog, Context context) {
        $this_showPremiumDialogAlternative = dialog;
        $this_openCompanionApp = context;
    }
}
