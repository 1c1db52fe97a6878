/*
 * Robolectric tests for the home list and favourites loading against WatchFaceApiServer, whose
 * answers are compared with the faces.json fixture in pages of 20. They cover the first page and
 * its pro tags, appending on scroll, pull to refresh, an empty result, a server error and no
 * network. PurchaseManager and FavoriteViewModel are also fed a fixed repository, to check error
 * text and the end of loading without any server.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.Result;
import app.favorite.observers.FavoriteViewModel;
import app.home.adapter.PurchaseManager;
import app.network.WatchFaceSuspendApi;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest;
import com.welvorix.amazfitwatchface.models.FilterRequest;
import com.welvorix.amazfitwatchface.models.Pagination;
import com.welvorix.amazfitwatchface.models.WatchFaceResponse;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.WatchFaceApiServer;
import standin.host.AndroidHost;
import storage.prefs.PrefHelper;

public class BrowseTest extends HostTestBase {
    static List<JsonObject> faces() {
        List<JsonObject> faces = new ArrayList<>();
        // Reads the whole fixture array from the test classpath; a missing resource gives a null
        // stream, and the reader then throws.
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(
                BrowseTest.class.getResourceAsStream("/standin/api/faces.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            faces.add(e.getAsJsonObject());
        }
        return faces;
    }

    static List<String> names(List<JsonObject> faces, int from, int to) {
        List<String> names = new ArrayList<>();
        // to is exclusive, as in subList, so names(faces, 0, 20) gives the first twenty.
        for (JsonObject face : faces.subList(from, to)) names.add(face.get("name").getAsString());
        return names;
    }

    private MainActivity startUnconfirmed() {
        MainActivity activity = launch().get();
        // Answers the folder picker but leaves the watch model unconfirmed, so the caller decides
        // when confirmModel runs.
        AndroidHost.answerFolderPicker(activity);
        return activity;
    }

    private static View item(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        // A fresh holder is bound instead of reading a laid-out child, so any position can be
        // checked and each call reflects the prefs at bind time.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Bundle event(String name) {
        // Returns the bundle of the first logged event with that name, or null when none was
        // logged.
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            if (e.first.equals(name)) return e.second;
        }
        return null;
    }

    private static void scrollToEnd(MainActivity activity) {
        // A scroll far past the content lands on the last item.
        list(activity).scrollBy(0, 1_000_000);
    }

    @Test
    public void pageZeroShowsFacesWithProTagOnPremiumForFreeUser() {
        MainActivity activity = startUnconfirmed();
        assertTrue(visible(activity, R.id.shimmer_view_container));
        confirmModel();
        waitFor(() -> listSize(activity) > 0);
        List<JsonObject> faces = faces();
        // The first page must hold the fixture's first twenty faces in order, and the shimmer must
        // be hidden once it lands.
        assertEquals(names(faces, 0, 20), names(activity).subList(0, 20));
        assertFalse(visible(activity, R.id.shimmer_view_container));
        int premium = -1;
        // Takes the first premium face among the first twenty; the fixture needs one, or item is
        // called with -1.
        for (int i = 0; i < 20 && premium < 0; i++) if (faces.get(i).get("isPremiumFace").getAsBoolean()) premium = i;
        View face = item(activity, premium);
        assertEquals(View.VISIBLE, face.findViewById(R.id.iv_pro_tag).getVisibility());
        assertEquals(faces.get(premium).get("compatible").getAsString(),
                ((TextView) face.findViewById(R.id.tv_compatible)).getText().toString());
        // Since premium is the first premium index, position 0 is a free face whenever premium is
        // above 0.
        assertEquals(View.GONE, item(activity, premium == 0 ? 1 : 0).findViewById(R.id.iv_pro_tag).getVisibility());
        PrefHelper.putBoolean("PRO_VERSION_IS_ACTIVATED", true);
        // Setting pro after the list loaded still hides the tag on the next bind.
        assertEquals(View.GONE, item(activity, premium).findViewById(R.id.iv_pro_tag).getVisibility());
    }

    @Test
    public void scrollNearEndAppendsNextPageWithLoadMoreBar() {
        MainActivity activity = startConfirmed();
        assertEquals(20, listSize(activity));
        // A page holds 20 faces, so reaching the end should request the next page and grow the
        // list to 40 in fixture order.
        scrollToEnd(activity);
        // The load-more bar shows while the next page is in flight and hides once it lands.
        assertTrue(visible(activity, R.id.progress_loadmore));
        waitFor(() -> listSize(activity) >= 40);
        assertEquals(names(faces(), 0, 40), names(activity).subList(0, 40));
        assertFalse(visible(activity, R.id.progress_loadmore));
    }

    @Test
    public void pullToRefreshReloadsPageZeroAndReplaces() throws Exception {
        MainActivity activity = startConfirmed();
        scrollToEnd(activity);
        waitFor(() -> listSize(activity) >= 40);
        list(activity).scrollToPosition(0);
        idle();
        int before = WatchFaceApiServer.requestCount();
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> listSize(activity) == 20);
        assertEquals(names(faces(), 0, 20), names(activity));
        // Exactly one new request, and 20 items instead of 40, show the refresh replaced the list
        // instead of appending to it.
        assertEquals(before + 1, WatchFaceApiServer.requestCount());
    }

    @Test
    public void emptyFirstPageShowsEmptyGroup() {
        // A search string that no fixture name contains makes the first page empty.
        PrefHelper.putString("FILTER_SEARCH_VALUE", "no face has this name");
        MainActivity activity = startUnconfirmed();
        confirmModel();
        waitFor(() -> visible(activity, R.id.group_empty));
        assertEquals(0, listSize(activity));
        assertFalse(visible(activity, R.id.shimmer_view_container));
    }

    @Test
    public void serverErrorShowsToastAndLogsEvent() {
        // The failing server makes the load fail; the logged error and the toast must carry the
        // same text, mentioning 500.
        WatchFaceApiServer.setFailing(true);
        MainActivity activity = startUnconfirmed();
        confirmModel();
        waitFor(() -> event("get_data_error") != null);
        String error = event("get_data_error").getString("error");
        assertTrue(error, error != null && error.contains("500"));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(0, listSize(activity));
        assertFalse(visible(activity, R.id.shimmer_view_container));
    }

    @Test
    public void offlineShowsNoNetworkToastAndMakesNoRequest() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app is expected to skip the request entirely and show the
        // no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = startUnconfirmed();
        confirmModel();
        idle();
        assertEquals(activity.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, WatchFaceApiServer.requestCount());
        assertEquals(0, listSize(activity));
        assertFalse(visible(activity, R.id.shimmer_view_container));
    }

    /** A repository that answers every request with the given result. */
    private static WatchFaceSuspendApi answering(Result<WatchFaceResponse> answer) {
        // From Java each suspend method takes a trailing Continuation; returning the value
        // directly completes the call without suspending, so results arrive at once.
        return new WatchFaceSuspendApi() {
            @Override
            public Object fetchFavoritesSuspend(String token, FavoritesFaceIdsRequest request,
                    Continuation<? super Result<WatchFaceResponse>> continuation) {
                return answer;
            }

            @Override
            public Object fetchWatchFacesSuspend(String token, int page, String category, String deviceModel, String sortKey,
                    String locale, FilterRequest filter, String keyword, Continuation<? super Result<WatchFaceResponse>> continuation) {
                return answer;
            }
        };
    }

    @Test
    public void failureWithoutMessageStillGivesErrorTextAndMissingTotalEndsLoading() {
        PrefHelper.putString("GTS2_PATH", "gts2");
        PrefHelper.putString("FAVORITES_IDS", "wf001");
        Context context = RuntimeEnvironment.getApplication();
        // An IOException without a message checks that some error text is still set.
        Result<WatchFaceResponse> failure = new Result.Failure<>(new IOException());
        PurchaseManager home = new PurchaseManager(answering(failure), context);
        FavoriteViewModel favourites = new FavoriteViewModel(answering(failure), context);
        // Both loaders must end loading on failure; the wait would time out if either value stayed
        // true or null.
        waitFor(() -> Boolean.FALSE.equals(home.initialLoading.getValue()) && Boolean.FALSE.equals(favourites.isLoading.getValue()));
        assertNotNull(home.errorMessage.getValue());
        assertNotNull(favourites.errorMessage.getValue());

        PurchaseManager noTotal = new PurchaseManager(answering(new Result.Success<>(
                new WatchFaceResponse(Collections.emptyList(), new Pagination(null)))), context);
        waitFor(() -> Boolean.FALSE.equals(noTotal.initialLoading.getValue()));
        assertEquals(0, noTotal.watchFaces.getValue().size());
    }
}
