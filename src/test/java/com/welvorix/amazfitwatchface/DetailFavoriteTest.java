/*
 * Robolectric tests drive the favourites flow through the real navigation graph. Tapping a face in
 * a grid opens its detail screen, the heart button there adds or removes the face's id in the
 * FAVORITES_IDS preference, and the favourites screen lists only faces whose ids are stored. Most
 * helpers read the current screen through the nav host's primary navigation fragment, so they only
 * work once the screen they inspect has become current. destination, tap, heart and up call idle,
 * so queued main-thread work runs before the next assertion. A third test makes WatchFaceApiServer
 * fail and checks that the error is both toasted and logged to analytics.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.api.WatchFaceApiServer;
import storage.prefs.PrefHelper;

public class DetailFavoriteTest extends HostTestBase {
    /**
     * Separator expected between ids in the stored FAVORITES_IDS string. The tests build stored
     * values with it and compare the preference against strings joined with it, so the app must
     * join ids with this exact separator.
     */
    private static final String SEP = "\u201a\u2017\u201a";

    @Test
    public void markedOnDetailShowsInFavouritesAndUnmarkingRemovesIt() {
        MainActivity activity = startConfirmed();
        tap(activity, "Ocean Date");
        assertEquals(R.id.faceDetailFragment, destination(activity));
        assertEquals("Ocean Date", activity.getTitle().toString());
        View detail = current(activity).requireView();
        List<String> chips = new ArrayList<>();
        ViewGroup flow = detail.findViewById(R.id.flow_layout);
        // Collects the tag chips in layout order, so the check below covers both which tags Ocean
        // Date has and their order.
        for (int i = 0; i < flow.getChildCount(); i++) chips.add(((TextView) flow.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("dark", "minimal", "digital"), chips);
        assertTrue(text(detail, R.id.tv_updated_time).startsWith("Updated: "));
        // Nothing has been downloaded yet, so the free counter text is expected to read 3.
        assertEquals("Free downloads left: 3", text(detail, R.id.tv_free_user_alert));
        assertHeart(activity, false);

        heart(activity);
        // One favourite is stored as the bare id, with no separator before or after it.
        assertEquals("wf003", PrefHelper.getString("FAVORITES_IDS"));
        assertHeart(activity, true);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        up(activity);
        assertEquals(R.id.homeFragment, destination(activity));
        openFavourites(activity);
        assertEquals("Favorites", activity.getTitle().toString());
        assertEquals(Collections.singletonList("Ocean Date"), faces(activity));
        assertFalse(shown(activity, R.id.iv_empty));
        assertTrue(shown(activity, R.id.fl_go_pro));
        assertFalse(menu(activity).getItem(0).isVisible());

        tap(activity, "Ocean Date");
        assertEquals(R.id.faceDetailFragment, destination(activity));
        assertHeart(activity, true);
        // The toast is cleared here so the null check below proves that unmarking shows no toast,
        // unlike marking.
        ShadowToast.reset();
        heart(activity);
        // After the last id is removed, the preference reads back as an empty string.
        assertEquals("", PrefHelper.getString("FAVORITES_IDS"));
        assertHeart(activity, false);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The detail screen was reached from favourites this time, so up returns there, and a
        // second up reaches home.
        up(activity);
        assertEquals(R.id.favoriteFragment, destination(activity));
        up(activity);
        assertEquals(R.id.homeFragment, destination(activity));
        openFavourites(activity);
        // The list is rebuilt from the now-empty preference, so the empty image shows and no faces
        // are bound.
        assertTrue(shown(activity, R.id.iv_empty));
        assertEquals(0, faces(activity).size());
    }

    @Test
    public void favouritesListExactlyTheStoredIdsAndHeartKeepsTheOthers() {
        MainActivity activity = startConfirmed();
        // Stored order is wf010, wf002, wf999. wf999 matches no face, so only two names are
        // expected, and sorting makes the check independent of the order the list arrives in.
        PrefHelper.putString("FAVORITES_IDS", "wf010" + SEP + "wf002" + SEP + "wf999");
        openFavourites(activity);
        List<String> names = faces(activity);
        Collections.sort(names);
        assertEquals(Arrays.asList("Classic Minimal", "Pixel Minimal"), names);

        tap(activity, "Pixel Minimal");
        assertEquals("Pixel Minimal", activity.getTitle().toString());
        assertHeart(activity, true);
        // Unmarking Pixel Minimal removes wf010 from the front and keeps the unmatched wf999.
        // Marking it again appends wf010 at the end, giving wf002, wf999, wf010.
        heart(activity);
        assertEquals("wf002" + SEP + "wf999", PrefHelper.getString("FAVORITES_IDS"));
        heart(activity);
        assertEquals("wf002" + SEP + "wf999" + SEP + "wf010", PrefHelper.getString("FAVORITES_IDS"));
    }

    @Test
    public void favouritesServerErrorIsToastedAndLogged() {
        MainActivity activity = startConfirmed();
        PrefHelper.putString("FAVORITES_IDS", "wf001");
        // Set before the favourites screen opens, so its request is the one that fails.
        WatchFaceApiServer.setFailing(true);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Cleared so the first logged event can only come from the failed load.
        analytics.clearLoggedEvents();
        openFavourites(activity);
        waitFor(() -> !analytics.getLoggedEvents().isEmpty());
        assertEquals("get_data_error", analytics.getLoggedEvents().get(0).first);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, faces(activity).size());
        // The shimmer placeholder is hidden on failure as well, so openFavourites does not wait
        // forever.
        assertFalse(shown(activity, R.id.shimmer_view_container));
    }

    private static Fragment current(MainActivity activity) {
        // The primary navigation fragment of the nav host's child manager is the screen currently
        // shown. Every view lookup goes through this.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int destination(MainActivity activity) {
        // Idling first applies any pending navigation before the destination id is read.
        idle();
        return NavHostFragment.findNavController(current(activity)).getCurrentDestination().getId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity activity, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
        return current(activity).requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void openFavourites(MainActivity activity) {
        // Fails if the menu action is not handled or does not navigate to favourites. It then
        // waits for the shimmer to hide, so the list has loaded or failed before callers read it.
        assertTrue(menu(activity).performIdentifierAction(R.id.action_favorite, 0));
        assertEquals(R.id.favoriteFragment, destination(activity));
        waitFor(() -> !shown(activity, R.id.shimmer_view_container));
    }

    /** Binds each face of the current screen's grid as the user sees it; the holders are returned. */
    private static List<RecyclerView.ViewHolder> holders(MainActivity activity) {
        RecyclerView list = current(activity).requireView().findViewById(R.id.recycler_view);
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder is created and bound for each adapter position, passing view type 0
            // every time, instead of reading laid-out children. This way every item is reached
            // however many the RecyclerView has laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            holders.add(holder);
        }
        return holders;
    }

    private static List<String> faces(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // Names come back in adapter order.
        for (RecyclerView.ViewHolder h : holders(activity)) names.add(text(h.itemView, R.id.tv_file_name));
        return names;
    }

    private static void tap(MainActivity activity, String name) {
        for (RecyclerView.ViewHolder h : holders(activity)) {
            if (text(h.itemView, R.id.tv_file_name).equals(name)) {
                // The click goes to the face image, not the whole item view, because that image is
                // what opens the detail screen. The loop stops at the first matching name.
                h.itemView.findViewById(R.id.face_image).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no face " + name);
    }

    private static void heart(MainActivity activity) {
        current(activity).requireView().findViewById(R.id.ivFavorite).performClick();
        idle();
    }

    private static void assertHeart(MainActivity activity, boolean on) {
        ImageView heart = current(activity).requireView().findViewById(R.id.ivFavorite);
        // The expected icon and background both depend on whether the face is marked.
        int icon = on ? R.drawable.ic_favorites_selected : R.drawable.ic_favorites_normal;
        int bg = on ? R.drawable.bg_favorite_selected : R.drawable.bg_favorite;
        // ConstantState is compared because each getDrawable call returns a new Drawable, while
        // drawables from the same resource share one ConstantState. Equality therefore shows the
        // same resource is set.
        assertEquals(activity.getDrawable(icon).getConstantState(), heart.getDrawable().getConstantState());
        assertEquals(activity.getDrawable(bg).getConstantState(), heart.getBackground().getConstantState());
    }

    /** The action bar's up arrow. */
    private static void up(MainActivity activity) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as the up arrow. On a screen
            // without one, the AssertionError below is raised.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no up button");
    }
}
