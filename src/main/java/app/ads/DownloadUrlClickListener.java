/*
 * Dialog list handler that picks the download URL at the clicked row's index and passes it to the
 * callback before closing the dialog.
 */
package app.ads;

import android.content.DialogInterface;

import app.ads.listener.StringCallback;

import com.welvorix.amazfitwatchface.models.WatchFaceItem;

public final class DownloadUrlClickListener implements DialogInterface.OnClickListener {
    public final StringCallback $callback;
    public final WatchFaceItem $face;

    public DownloadUrlClickListener(StringCallback stringCallback, WatchFaceItem watchFaceItem) {
        $callback = stringCallback;
        $face = watchFaceItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StringCallback stringCallback = $callback;
        // Relies on the list rows matching getDownloadUrls in order and count; a click on row 2
        // yields the third URL.
        String str = (String) $face.getDownloadUrls().get(i);
        stringCallback.onSelected(str);
        dialogInterface.dismiss();
    }
}
