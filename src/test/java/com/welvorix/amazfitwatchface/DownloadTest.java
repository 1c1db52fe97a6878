/*
 * Robolectric tests of the download on the detail screen. The download button fetches the face
 * file and its thumbnail from WatchFaceApiServer into one folder under the companion package's
 * external files path, then shows a guide dialog that can launch that package. Helpers either tap
 * a face in the home grid, or pop back to home and navigate with a WatchFaceItem in a bundle, so
 * tests can also open faces the grid does not list. Further tests cover the chooser for faces with
 * two file URLs, the free-download countdown and its Remote Config switch, a missing thumbnail,
 * leaving mid-download, and a failing file URL.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.home.adapter.WatchFaceAdapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.api.WatchFaceApiServer;
import standin.host.AndroidHost;
import storage.prefs.PrefHelper;

public class DownloadTest extends HostTestBase {
    /**
     * Package of the companion app. Downloads are written under its Android/data folder, and the
     * guide's open button launches it.
     */
    private static final String ZEPP = "com.huami.watch.hmwatchmanager";
    /**
     * The standard eight-byte PNG signature; a saved thumbnail must begin with it.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /**
     * Every face used here is expected to land at this same folder and file stem, so tests vary
     * only the extension: bin for the face file, png for the thumbnail.
     */
    private File file(String ext) {
        return new File(storage, "Android/data/" + ZEPP
                + "/files/watch_skin_local/78/6738b4b57e566f14a91365309c92448e/6738b4b57e566f14a91365309c92448e." + ext);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static NavController nav(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    private static Button button(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment detail = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return detail.requireView().findViewById(R.id.btn_download);
    }

    private static WatchFaceItem face(MainActivity activity, String name) {
        // Reads the home adapter's faces list, so this must be called while home is the current
        // screen.
        for (WatchFaceItem f : ((WatchFaceAdapter) list(activity).getAdapter()).faces) {
            if (f.getName().equals(name)) return f;
        }
        throw new AssertionError("no face " + name);
    }

    private static Button tap(MainActivity activity, String name) {
        openFace(activity, name);
        return button(activity);
    }

    /** Back to home, then the detail of the given face through navigation with a bundle. */
    private static Button open(MainActivity activity, WatchFaceItem face) {
        // Popping to home without removing it keeps detail screens from stacking up on repeated
        // opens.
        nav(activity).popBackStack(R.id.homeFragment, false);
        Bundle args = new Bundle();
        args.putParcelable("face", face);
        nav(activity).navigate(R.id.action_homeFragment_to_faceDetailFragment, args);
        idle();
        return button(activity);
    }

    private void download(Button button) {
        button.performClick();
        // Finished means the button shows the success text and the png has grown past the 8-byte
        // signature, so the thumbnail is on disk before callers read files.
        waitFor(() -> text(R.string.download_succeed).equals(button.getText().toString()) && file("png").length() > 8);
    }

    private static boolean startsWith(byte[] bytes, byte[] prefix) {
        // Arrays.copyOf pads a short array with zeros, so the length check makes a file shorter
        // than the prefix fail outright.
        return bytes.length >= prefix.length && Arrays.equals(Arrays.copyOf(bytes, prefix.length), prefix);
    }

    @Test
    public void downloadSavesFaceAndThumbnailThenGuideOpensZepp() throws Exception {
        MainActivity activity = startConfirmed();
        Button button = tap(activity, "Neon Steps");
        assertEquals(text(R.string.download), button.getText().toString());
        List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tvPercentCount)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
                // Percentages are recorded only while the progress overlay is visible, so finding
                // 100% proves the overlay showed full progress.
                if (visible(activity, R.id.rlProgressBar)) shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        download(button);
        assertTrue(shown.contains("100%"));
        assertArrayEquals(WatchFaceApiServer.faceBytes("wf001.bin"), Files.readAllBytes(file("bin").toPath()));
        assertTrue(startsWith(Files.readAllBytes(file("png").toPath()), PNG));
        assertEquals(text(R.string.download_succeed), ShadowToast.getTextOfLatestToast());
        assertFalse(visible(activity, R.id.rlProgressBar));

        // The guide dialog appears on its own once the download succeeds.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_cancel).performClick();
        assertFalse(guide.isShowing());

        // A second click on the finished button shows the guide again.
        button.performClick();
        guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_open_mifit).performClick();
        assertFalse(guide.isShowing());
        // No launcher activity is registered for the package yet, so the open button toasts the
        // not-found message.
        assertEquals(text(R.string.do_not_found_application_to_open), ShadowToast.getTextOfLatestToast());

        ComponentName zepp = new ComponentName(ZEPP, ZEPP + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity with a MAIN/LAUNCHER filter makes the launch intent
        // resolve, so the next started activity is this Main component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(zepp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(zepp, filter);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_mifit).performClick();
        assertEquals(zepp, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void twoUrlsShowChooserAndChosenOneReplacesOldFolder() throws Exception {
        MainActivity activity = startConfirmed();
        // A file already in the target folder must be gone after the download, so the folder is
        // replaced rather than merged.
        File stale = new File(file("bin").getParentFile(), "old.bin");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1});
        Button button = tap(activity, "Retro Pilot");
        button.performClick();
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists the file names of both URLs, and index 1 picks the v2 file, whose
        // bytes must then be saved.
        assertEquals(Arrays.asList("wf005-v1.bin", "wf005-v2.bin"), Arrays.asList(shadowOf(chooser).getItems()));
        shadowOf(chooser).clickOnItem(1);
        waitFor(() -> text(R.string.download_succeed).equals(button.getText().toString()) && file("png").length() > 8);
        assertArrayEquals(WatchFaceApiServer.faceBytes("wf005-v2.bin"), Files.readAllBytes(file("bin").toPath()));
        assertFalse(stale.exists());
    }

    @Test
    public void freeLimitAfterThreeDownloadsPremiumOffersUpgradeAndFlagLiftsLimit() {
        MainActivity activity = startConfirmed();
        WatchFaceItem neon = face(activity, "Neon Steps");
        // For a free user, Forest Chrono's button is expected to offer the upgrade instead of a
        // download.
        assertEquals(text(R.string.go_pro_to_unlimited), open(activity, face(activity, "Forest Chrono")).getText().toString());
        long before = System.currentTimeMillis();
        // Read after each download, the counter goes 2, then 1, then back to 3, and the time of
        // the last download is stored. The next open shows the upgrade text, so the limit is in
        // force even though the counter reads 3.
        for (int left : new int[]{2, 1, 3}) {
            download(open(activity, neon));
            assertEquals(left, PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3));
        }
        long stored = PrefHelper.preferences().getLong("FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI", 0);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
        assertEquals(text(R.string.go_pro_to_unlimited), open(activity, neon).getText().toString());

        // With gts2_remove_free_user_limit set true as a Remote Config default, the plain download
        // button returns and a download leaves the counter at 3.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("gts2_remove_free_user_limit", true));
        Button button = open(activity, neon);
        assertEquals(text(R.string.download), button.getText().toString());
        download(button);
        assertEquals(3, PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3));
    }

    @Test
    public void failedThumbnailOrLeavingMidDownloadCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on background threads are collected here instead of ending the run. The finally
        // block restores the previous handler so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity activity = startConfirmed();
            WatchFaceItem neon = face(activity, "Neon Steps");
            String base = System.getProperty("watchfaces.api.url");
            // The file URL is valid but the thumbnail URL points at files/missing.png. The
            // download is still expected to report success without any crash.
            Button button = open(activity, new WatchFaceItem("wf998", "No thumbnail", base + "files/missing.png",
                    Collections.singletonList(base + "files/wf001.bin"), "GTS 2", "0", "0", 0, false, "0", null, null));
            button.performClick();
            waitFor(() -> text(R.string.download_succeed).equals(button.getText().toString()));
            // Idles until a crash is recorded or the 2000 limit passes, so late background
            // failures have time to show up.
            AndroidHost.idleUntil(() -> !crashes.isEmpty(), 2000);
            assertEquals(Collections.emptyList(), crashes);

            // The download starts, gets 200 ms to get under way, and then back leaves the detail
            // screen. The file must still reach full length with no crash, and home must be
            // current.
            open(activity, neon).performClick();
            Thread.sleep(200);
            activity.getOnBackPressedDispatcher().onBackPressed();
            waitFor(() -> file("bin").length() == WatchFaceApiServer.faceBytes("wf001.bin").length);
            AndroidHost.idleUntil(() -> !crashes.isEmpty(), 2000);
            assertEquals(Collections.emptyList(), crashes);
            assertEquals(R.id.homeFragment, nav(activity).getCurrentDestination().getId());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void failingUrlShowsErrorToastAndCountsNothing() {
        MainActivity activity = startConfirmed();
        String base = System.getProperty("watchfaces.api.url");
        // The single file URL points at files/missing.bin, so the download fails.
        WatchFaceItem missing = new WatchFaceItem("wf999", "Missing", base + "thumbs/wf999.png",
                Collections.singletonList(base + "files/missing.bin"), "GTS 2", "0", "0", 0, false, "0", null, null);
        Button button = open(activity, missing);
        button.performClick();
        waitFor(() -> text(R.string.download_error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(text(R.string.download), button.getText().toString());
        // A failed download never writes the countdown key at all.
        assertFalse(PrefHelper.contains("FREE_USER_DOWNLOAD_COUNTDOWN"));
    }
}
