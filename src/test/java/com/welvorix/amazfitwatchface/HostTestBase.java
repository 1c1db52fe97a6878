/*
 * Base for Robolectric tests that drive MainActivity through its screens as a user would.
 * setUpHost runs before every test: it starts the API server through AndroidHost, clears
 * WatchFaceApiServer's failure flag and request count, installs a documents provider on a new
 * folder, and empties remote config, logged analytics events, the billing catalogue and owned
 * lists, and the three ad-manager singletons. tearDownHost stops Koin's global context, so the
 * next test's application can start Koin again. The helpers read the home list through its
 * RecyclerView adapter rather than through laid-out rows. They run the main looper after each
 * action, so work that action posted has finished before assertions.
 */
package com.welvorix.amazfitwatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.api.WatchFaceApiServer;
import standin.host.AndroidHost;

/** Starts the app as a user does, with the stand-in server and documents provider in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * Folder returned by installDocumentsProvider for the current test; each test gets a new one.
     */
    protected File storage;

    @Before
    public void setUpHost() {
        AndroidHost.startApiServer();
        WatchFaceApiServer.reset();
        // The nanoTime suffix gives every test its own directory, so files written by an earlier
        // test never appear in a later one.
        storage = AndroidHost.installDocumentsProvider(new File("target/documents-test/" + System.nanoTime()));
        FirebaseRemoteConfig.getInstance().reset();
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).clearLoggedEvents();
        BillingClient.CATALOGUE.clear();
        BillingClient.OWNED.clear();
        // Nulling these singletons makes each test create fresh ad managers instead of reusing one
        // left over from an earlier test.
        AppOpenAdManager.instance = null;
        InterstitialAdManager.instance = null;
        RewardedAdManager.INSTANCE = null;
    }

    @After
    public void tearDownHost() {
        GlobalContext.stop();
    }

    /** First start: answers the folder picker and confirms the watch model, then waits for the list. */
    protected MainActivity startConfirmed() {
        // setup() takes the activity through create, start and resume, so the folder picker and
        // model dialog are already requested. The order below matters: the model dialog can only
        // be confirmed once it exists, and the list fills only after both answers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidHost.answerFolderPicker(activity);
        confirmModel();
        waitFor(() -> listSize(activity) > 0);
        return activity;
    }

    /**
     * Unlike startConfirmed, this answers nothing; the caller must handle the picker and dialog
     * itself.
     */
    protected ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected static void confirmModel() {
        // Takes the most recently shown dialog; if none has been shown since the last
        // ShadowAlertDialog.reset, this is null and the click throws.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static void waitFor(BooleanSupplier done) {
        // idleUntil can return with the condition still false after 15000 ms. Re-checking turns
        // that case into an AssertionError instead of a later, less clear failure.
        AndroidHost.idleUntil(done, 15000);
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    protected static int listSize(MainActivity activity) {
        RecyclerView list = list(activity);
        // Gives 0 while the view or its adapter does not exist yet, so waitFor can poll before the
        // list has been built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Names of the faces that the list's adapter holds, in order. */
    protected static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        // Creates and binds a view-type-0 holder for each position, so off-screen items are read
        // too and no layout or scrolling is needed. Every item must therefore use a layout that
        // contains tv_file_name.
        for (int i = 0; i < listSize(activity); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    /** Taps the face's image in the home grid, as a user opens its detail. */
    protected static void openFace(MainActivity activity, String name) {
        RecyclerView list = list(activity);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // The position comes from names(), so the name must match the tv_file_name text exactly.
        list.getAdapter().bindViewHolder(holder, names(activity).indexOf(name));
        // The click reaches the listener that binding set on face_image; idle then runs whatever
        // that listener posted.
        holder.itemView.findViewById(R.id.face_image).performClick();
        idle();
    }

    /** The action bar's options menu, as the user sees it. */
    protected static Menu menu(MainActivity activity) {
        // Invalidating and then idling rebuilds the menu first, so the items and visibility read
        // next reflect the activity's current state.
        activity.invalidateOptionsMenu();
        idle();
        // Reads the toolbar that AppCompat registers under its action_bar id, which holds the menu
        // the user sees.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    protected static boolean visible(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        // A view that does not exist counts as not visible, as does one that is INVISIBLE or GONE.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    protected static void idle() {
        // Runs every task already queued on the main looper, then returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
