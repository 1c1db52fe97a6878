/*
 * Kind 0 picks a video id by matching a model key against a fixed set and opens that video. It
 * tries an app-specific URI scheme first and falls back to a web address. Kind 1 dismisses a
 * dialog instead. The single context field holds a Context for kind 0 and a Dialog for kind 1.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import storage.prefs.PrefHelper;
import kotlin.jvm.internal.Intrinsics;

public final class VideoLinkClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int kind;
    /**
     * Cast to Context by kind 0 and to Dialog by kind 1, so the caller must pass the type that
     * matches kind.
     */
    public final Object context;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:

                String model = "gts2";
                String youtubeId = "";

                // The keys are all different strings, so at most one of these independent checks
                // can match.
                if (Intrinsics.areEqual(model, "gtr2")) {
                    youtubeId = "4gyO-5pSPtM";
                }
                if (Intrinsics.areEqual(model, "gts")) {
                    youtubeId = "9TUrDuvM5ZQ";
                }
                if (Intrinsics.areEqual(model, "trex")) {
                    youtubeId = "yoWaQTgkVLU";
                }
                if (Intrinsics.areEqual(model, "huawgt")) {
                    youtubeId = "uce3qe-BKeM";
                }
                if (Intrinsics.areEqual(model, "haylofaces")) {
                    youtubeId = "CwXE_hnm2PY";
                }
                if (Intrinsics.areEqual(model, "huawband")) {
                    youtubeId = "sTADXBZEu6Y";
                }
                if (Intrinsics.areEqual(model, "bip")) {
                    // This key also needs the stored folder number to equal 69; the default of -1
                    // means a missing preference never matches.
                    if (PrefHelper.getInt("BIP_FOLDER_NUMBER", -1) == 69) {
                        youtubeId = "z2U0N3GtmsM";
                    }
                }

                Context context = (Context)this.context;
                // Both arguments are null-checked, and a null makes the call throw.
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(youtubeId, "videoId");
                // Both intents are built up front so the fallback is ready whichever one is used.
                Intent videoPlayer = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + youtubeId));
                Intent youtubeVideo = new Intent("android.intent.action.VIEW", Uri.parse("https://youtu.be/" + youtubeId));
                // If no installed activity handles the app scheme, startActivity throws
                // ActivityNotFoundException and the web address is opened instead; if that also
                // finds no handler, the second exception propagates.
                try {
                    context.startActivity(videoPlayer);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(youtubeVideo);
                }
                return;
            case 1:
                ((Dialog)this.context).dismiss();
                return;
        }

        // Any other kind reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public VideoLinkClickListener(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }
}
