/*
 * A single Robolectric test calls FaceSelectListener and LoadFaceAction directly against the
 * FaceDetailFragment of the first home face. The select call must log down_face_after_select with
 * the chosen URL and start a download that fills the face's bin file. The load action must then
 * toast success and lower the free-download counter by one.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import app.detail.callbacks.FaceSelectListener;
import app.detail.callbacks.LoadFaceAction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.MainActivity;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.WatchFaceApiServer;
import storage.prefs.PrefHelper;

/** The detail callbacks that nothing calls in gts2, on a real detail screen. */
public class FaceCallbacksTest extends HostTestBase {
    private static String lastEvent() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // Joins the latest event's name with its face_url parameter, so a single compare checks
        // both.
        Pair<String, Bundle> e = events.get(events.size() - 1);
        return e.first + e.second.getString("face_url");
    }

    @Test
    public void faceCallbacksSaveTheChosenFileAndReportSuccess() {
        MainActivity activity = startConfirmed();
        openFace(activity, names(activity).get(0));
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        FaceDetailFragment detail = (FaceDetailFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        String url = FaceDetailFragment.getFace(detail).getDownloadUrls().get(0);
        new FaceSelectListener(detail).onSelected(url);
        assertEquals("down_face_after_select" + url, lastEvent());
        String wf = "6738b4b57e566f14a91365309c92448e";
        // Same target folder and stem that DownloadTest expects for any face.
        File bin = new File(storage, "Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/78/" + wf + "/" + wf + ".bin");
        int size = WatchFaceApiServer.faceBytes(new File(url).getName()).length;
        TextView button = detail.requireView().findViewById(R.id.btn_download);
        waitFor(() -> bin.length() == size && "Download succeeded".contentEquals(button.getText()));
        // Read after the first download has finished, so the decrement checked at the end comes
        // from LoadFaceAction alone.
        int left = PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3);
        // Cleared so the success toast below can only come from LoadFaceAction.
        ShadowToast.reset();
        new LoadFaceAction(detail, url).invoke();
        idle();
        assertEquals("Download succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(left - 1, PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3));
    }
}
