/*
 * Click handler that empties and removes one fixed watch skin folder in shared storage, then
 * closes the dialog and shows a success toast.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvorix.amazfitwatchface.gts2.R;

import java.io.File;

import notice.toast.styled.StyledToast;

public final class ClearWatchSkinClickListener implements View.OnClickListener {
    public final Dialog $this_showPremiumDialogAds;
    public final Context $this_clearWatchSkin;

    public ClearWatchSkinClickListener(Dialog dialog, Context context) {
        $this_showPremiumDialogAds = dialog;
        $this_clearWatchSkin = context;
    }

    @Override
    public final void onClick(View view) {
        File file = new File("/storage/emulated/0/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/78/");
        if (file.isDirectory()) {
            String[] names = file.list();
            // File.list returns null when the folder can't be read, and then nothing is removed.
            // Delete results are ignored, and File.delete only removes a directory once it is
            // empty, so the folder is deleted last.
            if (names != null) {
                for (String str : names) {
                    new File(file, str).delete();
                }
            }
            file.delete();
        }
        $this_showPremiumDialogAds.dismiss();
        StyledToast.success($this_clearWatchSkin, $this_clearWatchSkin.getString(R.string.success)).show();
    }
}
