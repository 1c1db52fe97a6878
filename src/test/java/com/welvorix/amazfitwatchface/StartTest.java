/*
 * Tests the three ways the app starts. The first start answers the folder picker and model dialog.
 * It then checks the saved preferences, the granted tree URI, one full page of faces and the menu
 * items. A second launch in the same test reuses what the first saved, so it shows no dialog and
 * no picker. A cancelled picker is requested again until a tree is granted, and that tree is then
 * saved.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.welvorix.amazfitwatchface.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.host.AndroidHost;
import storage.prefs.PrefHelper;

public class StartTest extends HostTestBase {
    @Test
    public void firstStartConfirmsModelThenShowsHomeWithMenu() {
        MainActivity activity = startConfirmed();
        assertEquals(78, PrefHelper.getInt("GTS2_FOLDER_NUMBER"));
        assertEquals("gts2", PrefHelper.getString("GTS2_PATH"));
        assertEquals("6738b4b57e566f14a91365309c92448e", PrefHelper.getString("GTS2_WATCH_FACE_ID"));
        assertEquals(AndroidHost.companionTreeUri(), activity.getDocumentTreeUri());
        // 20 equals WatchFaceApiServer's page size, so exactly one page has been loaded.
        assertEquals(20, listSize(activity));
        Menu menu = menu(activity);
        assertNotNull(menu);
        assertEquals("Favorites", menu.getItem(0).getTitle().toString());
        assertEquals("Filter", menu.getItem(1).getTitle().toString());
        assertEquals("Go pro", menu.getItem(2).getTitle().toString());
        assertTrue(menu.getItem(0).isVisible());
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void secondStartAsksNothingAndLoadsAtOnce() {
        startConfirmed();
        // Clears the dialog remembered from the first launch, so the next check sees only dialogs
        // from the second one.
        ShadowAlertDialog.reset();
        // Robolectric keeps preferences for the length of one test, so this launch finds the
        // settings the first start saved.
        MainActivity again = launch().get();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(again.getDocumentTreeUri());
        assertFalse(shadowOf(again).getNextStartedActivityForResult() != null);
        // At least 20 rather than exactly 20, since more pages may load after the first.
        waitFor(() -> listSize(again) >= 20);
    }

    @Test
    public void cancelledFolderPickerIsAskedAgainUntilATreeIsGranted() {
        MainActivity activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, first.intent.getAction());
        // Delivers a cancelled result to the activity, as when the user backs out of the picker.
        shadow.receiveResult(first.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, activity.getDocumentTreeUri());
        // peek leaves the new picker request queued instead of consuming it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadow.peekNextStartedActivityForResult().intent.getAction());
        AndroidHost.answerFolderPicker(activity);
        assertEquals(AndroidHost.companionTreeUri(), activity.getDocumentTreeUri());
        // The granted tree is saved as its URI string under DOCUMENT_TREE_URI.
        assertEquals(AndroidHost.companionTreeUri().toString(), PrefHelper.getString(MainActivity.DOCUMENT_TREE_URI));
    }
}
