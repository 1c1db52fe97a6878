/*
 * Shows the user's favorite watch faces in a two-column grid and lets the user open a face's
 * detail screen or start the pro upgrade. onViewCreated sets up the nav controller, the action
 * bar, the upgrade banner click, the adapter and three view-model observers, and onResume shows or
 * hides the go-pro banner from a stored preference. View lookups go through findCachedViewById,
 * and its map is emptied in onDestroyView so that a recreated view hierarchy is searched afresh.
 * The analytics instance and the view model are both created lazily on first use, the view model
 * through KoinViewModelInitializer.
 */
package com.welvorix.amazfitwatchface.ui.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.SingleLiveEvent;
import app.ads.listener.WatchFaceImageListener;
import app.billing.AnalyticsLogger;
import app.home.adapter.WatchFaceAdapter;
import app.favorite.observers.FavoriteErrorObserver;
import app.favorite.observers.FavoriteListObserver;
import app.favorite.observers.FavoriteViewModel;
import app.favorite.observers.LoadingObserver;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import storage.prefs.PrefHelper;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.Navigation;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.transition.MaterialSharedAxis;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FavoriteFragment extends Fragment {
    /**
     * Maps boxed view ids to the views found for them; it is created on the first lookup and
     * cleared, not set to null, when the view is destroyed.
     */
    public HashMap viewCache;
    /**
     * Lazy FirebaseAnalytics, first resolved when the upgrade banner is clicked.
     */
    public final Lazy firebaseAnalytics;
    /**
     * Holds the last menu passed to onCreateOptionsMenu.
     */
    public Menu menu;

    /**
     * Starts empty and is the list handed to the adapter in onViewCreated.
     */
    public List<WatchFaceItem> favoriteFaces = new ArrayList<>();
    public GridLayoutManager gridLayoutManager;
    public WatchFaceAdapter adapter;
    public NavController navController;
    /**
     * Lazy FavoriteViewModel, read only through getFavoriteViewModel.
     */
    public final Lazy viewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Enter and exit slide forward along the X axis, while reenter and return pass false so
        // the slide runs backward when the user comes back to this screen.
        setEnterTransition(new MaterialSharedAxis(MaterialSharedAxis.X, true));
        setExitTransition(new MaterialSharedAxis(MaterialSharedAxis.X, true));
        setReenterTransition(new MaterialSharedAxis(MaterialSharedAxis.X, false));
        setReturnTransition(new MaterialSharedAxis(MaterialSharedAxis.X, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here stops findCachedViewById from returning views of the old
        // hierarchy after the view is recreated.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        boolean handled = false;
        FragmentActivity fragmentActivity = getActivity();
        // The cast to MainActivity happens only when the host is one, and any other host gives
        // null.
        ComponentActivity activity = (MainActivity) (!(fragmentActivity instanceof MainActivity) ? null : fragmentActivity);
        // The action bar up arrow, enabled in onViewCreated, reports android.R.id.home and is
        // turned into a back press.
        if (menuItem.getItemId() == android.R.id.home) {
            if (activity != null) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
            // The up item counts as handled even when there is no MainActivity host, and every
            // other item returns false.
            handled = true;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference is read on every resume, so a purchase made while away hides the banner
        // on return, and the default of false shows it.
        boolean isPro = PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED", false);
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(com.welvorix.amazfitwatchface.gts2.R.id.fl_go_pro);
        // Throws if the layout has no fl_go_pro view.
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "fl_go_pro");
        // Pro users never see the go-pro banner.
        frameLayout.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }

    // Caches views looked up by id until the cache is cleared.
    public View findCachedViewById(int id) {
        // Created on demand because the field starts as null.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A missing entry and an id that the layout lacks both leave null here, so such ids are
        // searched again on each call.
        if (view == null) {
            View rootView = getView();
            // Before onCreateView or after onDestroyView there is no root view, so null is
            // returned and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public FavoriteFragment() {
        // Both are built by providers rather than here; the analytics provider needs the
        // fragment's context from requireContext().
        firebaseAnalytics = LazyKt.lazy(new AnalyticsProvider(this));
        // The three nulls fill the qualifier, scope and parameter slots.
        viewModel = LazyKt.lazy(new KoinViewModelInitializer(this, null, null, null));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(menuInflater, "inflater");
        // Stores the menu and then hides its first three items, and this fragment inflates no menu
        // of its own.
        this.menu = menu;
        MenuItem item = menu.getItem(0);
        if (item != null) {
            item.setVisible(false);
        }
        MenuItem item2 = menu.getItem(1);
        if (item2 != null) {
            item2.setVisible(false);
        }
        MenuItem item3 = menu.getItem(2);
        if (item3 != null) {
            item3.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Inflates fragment_downloaded without attaching it, so the container only supplies the
        // layout params.
        return layoutInflater.inflate(com.welvorix.amazfitwatchface.gts2.R.layout.fragment_downloaded, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Must run before the item listener below can navigate, and findNavController throws if
        // the view is not inside a navigation host.
        NavController controller = Navigation.findNavController(view);
        Intrinsics.checkExpressionValueIsNotNull(controller, "Navigation.findNavController(view)");
        this.navController = controller;
        FragmentActivity fragmentActivity = getActivity();
        final MainActivity mainActivity = (MainActivity) (!(fragmentActivity instanceof MainActivity) ? null : fragmentActivity);
        if (mainActivity != null) {
            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        if (mainActivity != null) {
            Context context = getContext();
            // The title is set to null when the fragment has no context.
            mainActivity.setTitle(context != null ? context.getString(com.welvorix.amazfitwatchface.gts2.R.string.title_favorite) : null);
        }
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        ((RelativeLayout) findCachedViewById(com.welvorix.amazfitwatchface.gts2.R.id.rl_get_pro_version)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The first click resolves the lazy analytics through AnalyticsProvider.
                FirebaseAnalytics analytics = (FirebaseAnalytics) FavoriteFragment.this.firebaseAnalytics.getValue();
                Intrinsics.checkExpressionValueIsNotNull(analytics, "analytics");
                // The event is logged before the upgrade opens, and it is logged even when the
                // host is not MainActivity.
                AnalyticsLogger.logEvent(analytics, "go_pro_by_download");
                if (mainActivity != null) {
                    mainActivity.openProUpgrade();
                }
            }
        });
        // The listener navigates: it puts the tapped item under the key "face" and opens the face
        // detail destination with that bundle.
        WatchFaceImageListener listener = new WatchFaceImageListener() {
            @Override
            public void bindWatchFaceImage(ImageView imageView, WatchFaceItem watchFaceItem) {
                Intrinsics.checkParameterIsNotNull(imageView, "imageView");
                Intrinsics.checkParameterIsNotNull(watchFaceItem, "watchFaceItem");
                Bundle args = BundleKt.bundleOf(new Pair<>("face", watchFaceItem));
                NavController navigator = FavoriteFragment.this.navController;
                if (navigator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
                navigator.navigate(com.welvorix.amazfitwatchface.gts2.R.id.action_favoriteFragment_to_faceDetailFragment, args);
            }
        };
        Context context = getContext();
        // Two spans per row.
        this.gridLayoutManager = new GridLayoutManager(context, 2);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(com.welvorix.amazfitwatchface.gts2.R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        GridLayoutManager layoutManager = this.gridLayoutManager;
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
            List<WatchFaceItem> list = this.favoriteFaces;
            Context requiredContext = requireContext();
            Intrinsics.checkExpressionValueIsNotNull(requiredContext, "requireContext()");
            // The adapter receives the favoriteFaces list, the required context and the navigating
            // listener.
            this.adapter = new WatchFaceAdapter(list, requiredContext, listener);
            RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(com.welvorix.amazfitwatchface.gts2.R.id.recycler_view);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler_view");
            recyclerView2.setAdapter(this.adapter);
            // Observers are bound to the view lifecycle owner (getViewLifecycleOwner()),
            // not to the fragment itself.
            SingleLiveEvent facesEvent = getFavoriteViewModel().faces;
            LifecycleOwner owner = getViewLifecycleOwner();
            Intrinsics.checkExpressionValueIsNotNull(owner, "viewLifecycleOwner");
            // Each observer is given this fragment so it can act on the fragment when an event
            // arrives.
            facesEvent.observe(owner, new FavoriteListObserver<>(this));
            SingleLiveEvent errorEvent = getFavoriteViewModel().errorMessage;
            LifecycleOwner owner2 = getViewLifecycleOwner();
            Intrinsics.checkExpressionValueIsNotNull(owner2, "viewLifecycleOwner");
            errorEvent.observe(owner2, new FavoriteErrorObserver<>(this));
            // isLoading is observed with the same view lifecycle owner as the two events above.
            getFavoriteViewModel().isLoading.observe(getViewLifecycleOwner(), new LoadingObserver<>(this));
            return;
        }
        // Reached only if gridLayoutManager is null right after it was assigned.
        Intrinsics.throwUninitializedPropertyAccessException("gridLayoutManager");
        throw null;
    }

    public final FavoriteViewModel getFavoriteViewModel() {
        // The first call runs KoinViewModelInitializer, and later calls return the same instance
        // held by the Lazy.
        return (FavoriteViewModel) this.viewModel.getValue();
    }

    /**
     * Supplies the FirebaseAnalytics instance for the firebaseAnalytics Lazy.
     */
    static final class AnalyticsProvider extends Lambda implements Function0 {
        final FavoriteFragment fragment;

        AnalyticsProvider(FavoriteFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // the lazy value must first be read while the fragment is attached.
            return FirebaseAnalytics.getInstance(this.fragment.requireContext());
        }
    }
}
