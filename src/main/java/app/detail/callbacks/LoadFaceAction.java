/*
 * Wraps a download URL in a no-argument Kotlin function; invoking it reports that URL to the
 * fragment's onDownloadSucceeded and returns Unit.
 */
package app.detail.callbacks;

import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadFaceAction extends Lambda implements Function0 {
    public final FaceDetailFragment fragment;
    public final String url;

    public LoadFaceAction(FaceDetailFragment fragment, String str) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.fragment = fragment;
        this.url = str;
    }

    @Override
    public Object invoke() {
        fragment.onDownloadSucceeded(this.url);
        return Unit.INSTANCE;
    }
}
