/*
 * Opens a video whose id is picked by comparing the build name literal with several device names,
 * trying the video app scheme first and the web short link second.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import storage.prefs.PrefHelper;

public final class WatchVideoAltClickListener implements View.OnClickListener {
    public final Context $this_showWatchVideoDialogAlternative;

    @Override
    public final void onClick(View view) {
        // Each later matching if overwrites str, so the last true comparison wins. The bip case
        // also needs BIP_FOLDER_NUMBER to equal 69, and -1 is read when it is unset.
        String str;
        if ("gts2".equals("gtr2")) {
            str = "4gyO-5pSPtM";
        } else {
            str = "";
        }
        if ("gts2".equals("gts")) {
            str = "9TUrDuvM5ZQ";
        }
        if ("gts2".equals("trex")) {
            str = "yoWaQTgkVLU";
        }
        if ("gts2".equals("huawgt")) {
            str = "uce3qe-BKeM";
        }
        if ("gts2".equals("haylofaces")) {
            str = "CwXE_hnm2PY";
        }
        if ("gts2".equals("huawband")) {
            str = "sTADXBZEu6Y";
        }
        if ("gts2".equals("bip") && PrefHelper.getInt("BIP_FOLDER_NUMBER", -1) == 69) {
            str = "z2U0N3GtmsM";
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + str));
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://youtu.be/" + str));
        // The vnd.youtube: intent needs an app that handles that scheme; an
        // ActivityNotFoundException falls back to the https link with the same id.
        try {
            $this_showWatchVideoDialogAlternative.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            $this_showWatchVideoDialogAlternative.startActivity(intent2);
        }
    }

    public WatchVideoAltClickListener(Context context) {
        $this_showWatchVideoDialogAlternative = context;
    }
}
