/*
 * Shows a two-column, paged grid of watch faces whose data comes from a PurchaseManager view
 * model, and decides from remote config and a stored pro flag whether a banner ad is shown.
 * onViewCreated wires up the grid, the adapter, scroll-based paging and pull-to-refresh, then
 * observes four view-model streams: face lists, pagination loading, initial loading and error
 * text. During normal paging, face lists are appended to the adapter; after reload they replace
 * its contents, and reload also resets paging state and asks the view model for page zero. Views
 * are fetched through findCachedView, whose cache is emptied in onDestroyView. An event bus
 * subscription, held between onStart and onStop, lets a finished app-open ad hide the loading
 * shimmer.
 */
package com.welvorix.amazfitwatchface.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.SingleLiveEvent;
import app.billing.AnalyticsLogger;
import app.home.adapter.EndlessScrollListener;
import app.home.adapter.FaceItemClickListener;
import app.home.adapter.LoadMoreListener;
import app.home.adapter.PurchaseManager;
import app.home.adapter.RefreshListener;
import app.home.adapter.WatchFaceAdapter;
import app.misc.AppOpenAdCompletedEvent;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.transition.MaterialSharedAxis;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage.prefs.PrefHelper;

public final class HomeFragment extends Fragment {
    /**
     * First page index. reload resets both this fragment's page and the scroll listener's page to
     * it.
     */
    public static final int START_PAGE = 0;


    public WatchFaceAdapter watchFacesAdapter;
    /**
     * Resolved through ViewModelInjector on the first getViewModel call; later calls get the same
     * PurchaseManager from the lazy.
     */
    public final Lazy viewModel;
    public GridLayoutManager gridLayoutManager;
    /**
     * Starting list handed to the adapter when it is created; later pages are added through the
     * adapter's own faces list.
     */
    public List<WatchFaceItem> watchFaceItems = new ArrayList<>();
    public EndlessScrollListener loadMoreListener;
    /**
     * Current page of the grid. reload sets it back to START_PAGE, and an empty face list shows
     * the empty state only while this is zero.
     */
    public int currentPage;
    /**
     * Lazy because requireContext throws until the fragment is attached, and the fragment is not
     * attached yet in the constructor.
     */
    public final Lazy analytics;
    public NavController navController;
    /**
     * Set by reload so that the next non-empty face list replaces the adapter contents instead of
     * being appended to them.
     */
    public boolean isRefreshing;
    /**
     * Built in onCreate when ads are allowed, or in onViewCreated if it is still null when a
     * banner is about to load.
     */
    public AdRequest adRequest;
    /**
     * Maps view ids to views found by findCachedView; cleared in onDestroyView.
     */
    public HashMap viewCache;


    /**
     * Static accessor that the anonymous observers use to reach the lazily created analytics
     * instance.
     */
    public static final FirebaseAnalytics getAnalytics(HomeFragment fragment) {
        return (FirebaseAnalytics) fragment.analytics.getValue();
    }

    public final PurchaseManager getViewModel() {
        return (PurchaseManager) this.viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Only sets up the two lazies. Nothing is resolved here, so no context or view model is needed
     * at construction time.
     */
    public HomeFragment() {
        Function0<FirebaseAnalytics> pr = new Function0<FirebaseAnalytics>() {
            @Override
            public FirebaseAnalytics invoke() {
                return FirebaseAnalytics.getInstance(requireContext());
            }
        };
        this.analytics = LazyKt.lazy(pr);
        this.viewModel = LazyKt.lazy(new ViewModelInjector(this, null, null, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter and exit use the forward direction and reenter and return use the backward one, so
        // going back slides the opposite way.
        MaterialSharedAxis transition = new MaterialSharedAxis(MaterialSharedAxis.X, true);
        setEnterTransition(transition);

        transition = new MaterialSharedAxis(MaterialSharedAxis.X, true);
        setExitTransition(transition);

        transition = new MaterialSharedAxis(MaterialSharedAxis.X, false);
        setReenterTransition(transition);

        transition = new MaterialSharedAxis(MaterialSharedAxis.X, false);
        setReturnTransition(transition);

        // Ads are allowed only when the remote flag is on and the stored pro flag is off; a
        // missing pro flag counts as off.
        boolean adsEnabled = FirebaseRemoteConfig.getInstance().getBoolean("gts2_enable_ads");
        if (adsEnabled) {
            adsEnabled = !PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED", false);
        } else {
            adsEnabled = false;
        }

        if (adsEnabled) {
            // The completion callback is empty. The request built next is reused for the banner in
            // onViewCreated.
            MobileAds.initialize(this.requireContext(), initializationStatus -> {
            });
            this.adRequest = new AdRequest.Builder().build();
        }

        if (Objects.equals("gts2", "huawgt")) {
            this.currentPage = PrefHelper.getInt("LAST_REQUEST_PAGE", 0);
        }

    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        setHasOptionsMenu(false);

        MenuItem menuItem = menu.getItem(0);
        if (menuItem != null) {
            menuItem.setVisible(!Objects.equals("gts2", "huawgt"));
        }

        menuItem = menu.getItem(1);
        if (menuItem != null) {
            menuItem.setVisible(!Objects.equals("gts2", "huawgt"));
        }

        menuItem = menu.getItem(2);
        if (menuItem != null) {
            menuItem.setVisible(!Objects.equals("gts2", "huawgt"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache makes findCachedView
        // look them up again in the next view.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


    @Override
    public void onResume() {
        // Only when the host is MainActivity: hides the up arrow and sets the title to the app
        // name, or to null if the fragment has no context.
        super.onResume();
        MainActivity mainActivity = null;
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) this.getActivity();
        }

        if (mainActivity != null) {
            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

        if (mainActivity != null) {
            Context context = this.getContext();
            mainActivity.setTitle(context != null ? context.getString(R.string.app_name) : null);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so onMessageEvent is delivered only while the
        // fragment is started. The event bus rejects registering an already registered subscriber,
        // so the pairing must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.navController = Navigation.findNavController(view);
        Context context = this.requireContext();
        String[] languages = this.getResources().getStringArray(R.array.lang);
        ArrayAdapter<String> langArray = new ArrayAdapter<>(context, android.R.layout.simple_expandable_list_item_1, languages);
        langArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        FaceItemClickListener listener = new FaceItemClickListener(this);
        // Two columns. LoadMoreListener gets this same layout manager, so scroll paging reads the
        // grid's own positions.
        this.gridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recycler_view);
        recyclerView.setLayoutManager(this.gridLayoutManager);
        // The adapter starts from watchFaceItems and later receives pages through
        // watchFacesObserver.
        this.watchFacesAdapter = new WatchFaceAdapter(this.watchFaceItems, this.requireContext(), listener);
        recyclerView = (RecyclerView) this.findCachedView(R.id.recycler_view);
        recyclerView.setAdapter(this.watchFacesAdapter);
        this.loadMoreListener = new LoadMoreListener(this, this.gridLayoutManager);
        recyclerView = (RecyclerView) this.findCachedView(R.id.recycler_view);
        recyclerView.addOnScrollListener(this.loadMoreListener);
        ((SwipeRefreshLayout) this.findCachedView(R.id.swipeRefreshLayout)).setOnRefreshListener(new RefreshListener(this));
        // All four observers are bound to the view lifecycle, so they stop with the view and are
        // attached again each time a view is created.
        SingleLiveEvent<List<WatchFaceItem>> watchFaces = this.getViewModel().watchFaces;
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        watchFaces.observe(lifecycleOwner, this.watchFacesObserver);
        SingleLiveEvent<Boolean> loadingMore = this.getViewModel().paginationLoading;
        lifecycleOwner = this.getViewLifecycleOwner();
        loadingMore.observe(lifecycleOwner, this.loadMoreObserver);
        this.getViewModel().initialLoading.observe(this.getViewLifecycleOwner(), this.loadingObserver);
        SingleLiveEvent<String> errorMessage = this.getViewModel().errorMessage;
        lifecycleOwner = this.getViewLifecycleOwner();
        errorMessage.observe(lifecycleOwner, this.errorObserver);

        // The banner needs five conditions: gts2_enable_ads on, the pro flag off, and
        // gts2_enable_banner_ads, enable_ads and enable_banner_ads all on. In every other case the
        // container is hidden below.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        boolean adsEnabled = remoteConfig.getBoolean("gts2_enable_ads");
        if (adsEnabled && !PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED", false)) {
            boolean enableAds = remoteConfig.getBoolean("enable_ads");
            boolean enableBannerAds = remoteConfig.getBoolean("enable_banner_ads");
            if (remoteConfig.getBoolean("gts2_enable_banner_ads") && enableAds && enableBannerAds) {
                // onCreate builds the request only under its own ads check, so it is built here if
                // still missing.
                if (this.adRequest == null) {
                    this.adRequest = new AdRequest.Builder().build();
                }

                ((AdView) this.findCachedView(R.id.adViewBanner)).loadAd(this.adRequest);
                FrameLayout adContainer = (FrameLayout) this.findCachedView(R.id.flAddContainer);
                adContainer.setVisibility(View.VISIBLE);
                // Returning keeps the container visible; falling through hides it.
                return;
            }
        }

        FrameLayout adContainer = (FrameLayout) this.findCachedView(R.id.flAddContainer);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because it touches views. When the app-open ad finishes and initial
     * loading has already ended, it hides the shimmer that LoadingObserver left running while the
     * ad was on screen. A null or true loading value leaves the shimmer as it is.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(AppOpenAdCompletedEvent event) {
        Log.i("homedebug", "onMessageEvent: AppOpenAdCompleted: " + this.getViewModel().initialLoading.getValue());
        if (Objects.equals(this.getViewModel().initialLoading.getValue(), Boolean.FALSE)) {
            ((ShimmerFrameLayout) this.findCachedView(R.id.shimmer_view_container)).stopShimmer();
            ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) this.findCachedView(R.id.shimmer_view_container);
            shimmerContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Handles each face list from the view model. Example: with 20 faces shown and no refresh in
     * progress, a list of 10 is appended and reported as inserted at position 20 with count 10.
     * After reload, a non-empty list replaces the contents through updateFaces. An empty list is
     * ignored on later pages; on page zero it shows the empty group and passes the empty list to
     * updateFaces.
     */
    public final Observer<List<WatchFaceItem>> watchFacesObserver = new Observer<List<WatchFaceItem>>() {
        @Override
        public void onChanged(List<WatchFaceItem> watchFaces) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) HomeFragment.this.findCachedView(R.id.swipeRefreshLayout);
            // Any delivered list ends the pull-to-refresh spinner, including an empty one.
            swipeRefreshLayout.setRefreshing(false);
            Integer size;
            if (watchFaces != null) {
                size = watchFaces.size();
            } else {
                size = null;
            }

            // A null list fails here with NullPointerException.
            if (size == null) {
                throw new NullPointerException();
            }

            WatchFaceAdapter adapter;
            if (size > 0) {
                Group emptyGroup = (Group) HomeFragment.this.findCachedView(R.id.group_empty);
                emptyGroup.setVisibility(View.GONE);
                if (!HomeFragment.this.isRefreshing) {
                    WatchFaceAdapter currentAdapter = HomeFragment.this.watchFacesAdapter;
                    if (currentAdapter != null && watchFaces != null) {
                        int start = currentAdapter.faces.size();
                        currentAdapter.faces.addAll(watchFaces);
                        currentAdapter.notifyItemRangeInserted(start, watchFaces.size());
                    }
                    return;
                }
                adapter = HomeFragment.this.watchFacesAdapter;
                if (adapter == null) {
                    return;
                }
            } else {
                if (HomeFragment.this.currentPage != 0) {
                    return;
                }
                Group emptyGroup = (Group) HomeFragment.this.findCachedView(R.id.group_empty);
                emptyGroup.setVisibility(View.VISIBLE);
                adapter = HomeFragment.this.watchFacesAdapter;
                if (adapter == null) {
                    return;
                }
            }
            adapter.updateFaces(watchFaces);
        }
    };


    /**
     * Type 1 drives the pagination progress bar and type 0 drives the initial-loading shimmer; see
     * LoadingObserver.
     */
    public final Observer<Boolean> loadMoreObserver = new LoadingObserver<Boolean>(1, this);
    public final Observer<Boolean> loadingObserver = new LoadingObserver<Boolean>(0, this);


    /**
     * Each error text is logged to analytics as get_data_error with an error parameter, then shown
     * as a short toast.
     */
    public final Observer<String> errorObserver = new Observer<String>() {
        @Override
        public void onChanged(String showError) {
            FirebaseAnalytics firebaseAnalytics = HomeFragment.getAnalytics(HomeFragment.this);
            AnalyticsLogger.logEvent(firebaseAnalytics, "get_data_error", "error", showError);
            Toast.makeText(HomeFragment.this.getContext(), showError, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Resets the scroll listener's counters so paging starts over, and marks the fragment as
     * refreshing so the next list replaces the grid instead of being appended. It then requests
     * page START_PAGE with the TRUE flag. loadMoreListener is created in onViewCreated, so this
     * must not be called before the view exists.
     */
    public final void reload() {
        this.isRefreshing = true;
        EndlessScrollListener listener = this.loadMoreListener;
        listener.currentPage = 0;
        listener.previousTotal = 0;
        listener.loading = true;

        this.currentPage = START_PAGE;
        this.getViewModel().loadData(this.currentPage, Boolean.TRUE);
    }

    // Looks up a view of the fragment's layout once and keeps it for later calls.
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A null entry, including a cached miss, leads to a new lookup, so an id that was not
        // found earlier is searched for again.
        if (view == null) {
            View root = this.getView();
            // Without a view there is nothing to look up. Callers cast and use the result
            // directly, so they must run while the view exists.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

}
