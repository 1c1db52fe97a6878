/*
 * Drives the shimmer placeholder from a loading flag. True starts the animation and shows the
 * container. False stops it and sets the container to GONE, which also removes it from layout.
 */
package app.favorite.observers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingObserver<T> implements Observer<Boolean> {
    public final FavoriteFragment fragment;

    public LoadingObserver(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        // A null flag throws here, before the unboxing in the if test below could fail.
        Intrinsics.checkExpressionValueIsNotNull(bool, "showLoading");
        if (bool) {
            ((ShimmerFrameLayout) fragment.findCachedViewById(R.id.shimmer_view_container)).startShimmer();
        } else {
            ((ShimmerFrameLayout) fragment.findCachedViewById(R.id.shimmer_view_container)).stopShimmer();
        }
        // Visibility is set after the animation is started or stopped, and the view is fetched
        // again through the fragment's view cache.
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) fragment.findCachedViewById(R.id.shimmer_view_container);
        Intrinsics.checkExpressionValueIsNotNull(shimmerFrameLayout, "shimmer_view_container");
        shimmerFrameLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
    }
}
