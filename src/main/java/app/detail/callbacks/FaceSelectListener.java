/*
 * Handles a download URL chosen for the face shown in a detail fragment. It logs a
 * down_face_after_select analytics event carrying the URL. It then passes the URL, its file name,
 * its extension and the face's normal thumbnail to the fragment's saveFace.
 */
package app.detail.callbacks;

import app.ads.listener.StringCallback;
import app.billing.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class FaceSelectListener implements StringCallback {
    public final FaceDetailFragment fragment;

    public FaceSelectListener(FaceDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        FirebaseAnalytics analytics = FaceDetailFragment.getAnalytics(fragment);
        Intrinsics.checkExpressionValueIsNotNull(analytics, "analytics");
        AnalyticsLogger.logEvent(analytics, "down_face_after_select", "face_url", url);
        // File is used only to split the URL string: for "x/y/face.bin" the name is "face.bin" and
        // the Kotlin extension helper gives "bin", or an empty string when the name has no dot.
        String name = new File(url).getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "File(url).name");
        fragment.saveFace(url, name, FilesKt.getExtension(new File(url)), FaceDetailFragment.getFace(fragment).getThumb_normal());
    }
}
