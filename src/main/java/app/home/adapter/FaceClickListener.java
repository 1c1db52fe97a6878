/*
 * Click handler for a face thumbnail. It hands the holder's image view and the item bound with it
 * to the supplied image listener, and that listener decides what the click does.
 */
package app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import app.ads.listener.WatchFaceImageListener;

import com.welvorix.amazfitwatchface.models.WatchFaceItem;

import kotlin.jvm.internal.Intrinsics;

public final class FaceClickListener implements View.OnClickListener {
    public final WatchFaceAdapter.FaceViewHolder holder;
    public final WatchFaceImageListener listener;
    public final WatchFaceItem item;

    /**
     * A new instance is made on each bind, so the captured item is the one shown when the holder
     * was last bound.
     */
    public FaceClickListener(WatchFaceAdapter.FaceViewHolder faceViewHolder, WatchFaceImageListener watchFaceImageListener, WatchFaceItem watchFaceItem) {
        this.holder = faceViewHolder;
        this.listener = watchFaceImageListener;
        this.item = watchFaceItem;
    }

    @Override
    public final void onClick(View view) {
        WatchFaceImageListener watchFaceImageListener = this.listener;
        ImageView imageView = this.holder.faceImage;
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        watchFaceImageListener.bindWatchFaceImage(imageView, this.item);
    }
}
