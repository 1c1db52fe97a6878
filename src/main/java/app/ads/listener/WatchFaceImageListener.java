/*
 * Single-method callback that receives a non-null ImageView together with a WatchFaceItem to bind.
 */
package app.ads.listener;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welvorix.amazfitwatchface.models.WatchFaceItem;

public interface WatchFaceImageListener {
    void bindWatchFaceImage(@NonNull ImageView iv, @NonNull WatchFaceItem watchFaceItem);
}
