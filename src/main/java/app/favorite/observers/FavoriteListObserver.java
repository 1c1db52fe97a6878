/*
 * Applies each new favorites list to the screen. It ends the pull-to-refresh spinner, shows or
 * hides the empty-state image by list size, and replaces the adapter's contents with the list.
 * Both branches update the adapter, so an empty list also clears the faces shown before.
 */
package app.favorite.observers;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.adapter.WatchFaceAdapter;

import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteListObserver<T> implements Observer<List<WatchFaceItem>> {
    public final FavoriteFragment fragment;

    public FavoriteListObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(List<WatchFaceItem> list) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) fragment.findCachedViewById(R.id.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        // The spinner is stopped first, so it ends even when the list is empty or null.
        swipeRefreshLayout.setRefreshing(false);
        // A null list is rejected by throwing a NullPointerException after the spinner has already
        // stopped.
        Integer valueOf = list != null ? Integer.valueOf(list.size()) : null;
        if (valueOf == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (valueOf.intValue() > 0) {
            ImageView imageView = (ImageView) fragment.findCachedViewById(R.id.iv_empty);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_empty");
            imageView.setVisibility(View.GONE);
            WatchFaceAdapter adapter = fragment.adapter;
            // With no adapter the faces are not updated, but the empty-state image is still
            // hidden.
            if (adapter != null) {
                adapter.updateFaces(list);
            }
        } else {
            ImageView imageView2 = (ImageView) fragment.findCachedViewById(R.id.iv_empty);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "iv_empty");
            imageView2.setVisibility(View.VISIBLE);
            WatchFaceAdapter adapter = fragment.adapter;
            // Example: a list of size 0 makes iv_empty VISIBLE and leaves the adapter holding no
            // items.
            if (adapter != null) {
                adapter.updateFaces(list);
            }
        }
    }
}
