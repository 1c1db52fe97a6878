/*
 * Opens the detail screen for a tapped face. The item goes into a bundle under the key "face", and
 * the home fragment's NavController navigates along the home-to-detail action with that bundle.
 */
package app.home.adapter;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;

import app.ads.listener.WatchFaceImageListener;

import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class FaceItemClickListener implements WatchFaceImageListener {
    public final HomeFragment fragment;

    public FaceItemClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void bindWatchFaceImage(ImageView imageView, WatchFaceItem watchFaceItem) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Intrinsics.checkParameterIsNotNull(watchFaceItem, "watchFaceItem");
        HomeFragment homeFragment = this.fragment;
        Objects.requireNonNull(homeFragment);
        // bundleOf accepts only supported value types and throws IllegalArgumentException
        // otherwise, so WatchFaceItem must be one of them, such as Parcelable or Serializable.
        Bundle bundle = BundleKt.bundleOf(new Pair<>("face", watchFaceItem));
        NavController navController = homeFragment.navController;
        // If the fragment's navController was never set, a Kotlin
        // UninitializedPropertyAccessException is thrown and no navigation takes place.
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        navController.navigate(R.id.action_homeFragment_to_faceDetailFragment, bundle);
    }
}
