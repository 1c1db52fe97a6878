/*
 * Robolectric tests of the home filter dialog opened from the filter menu action. Each checkbox
 * maps to one FILTER_* boolean preference; OK stores the choice and reloads home, while cancel
 * leaves the preferences, the server request count and the list unchanged. Expected lists come
 * from BrowseTest.faces(), filtered here by each face's features array.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welvorix.amazfitwatchface.gts2.R;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.api.WatchFaceApiServer;
import storage.prefs.PrefHelper;

public class FilterTest extends HostTestBase {
    /**
     * All the filter preference keys; the first test checks that only the two chosen keys are
     * true.
     */
    private static final String[] KEYS = {"FILTER_DIGITAL", "FILTER_ANALOG", "FILTER_DATE", "FILTER_SECONDS",
        "FILTER_STEPS", "FILTER_PULSE", "FILTER_DISTANCE", "FILTER_CALORIES"};

    private static Dialog openFilter(MainActivity activity) {
        assertTrue(menu(activity).performIdentifierAction(R.id.action_filter, 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Keeps faces whose features array contains every given feature, in source order. With no
     * features, every face is kept.
     */
    private static List<String> namesWith(String... features) {
        List<String> names = new ArrayList<>();
        for (JsonObject face : BrowseTest.faces()) {
            boolean all = true;
            for (String f : features) all &= face.getAsJsonArray("features").contains(new JsonPrimitive(f));
            if (all) names.add(face.get("name").getAsString());
        }
        return names;
    }

    @Test
    public void twoFeaturesNarrowHomeToFacesWithBoth() {
        MainActivity activity = startConfirmed();
        List<String> expected = namesWith("digital", "date");
        // Keeps the check meaningful: the pair must match some faces, but fewer than 20.
        assertTrue(expected.size() > 0 && expected.size() < 20);
        Dialog dialog = openFilter(activity);
        dialog.findViewById(R.id.chkDigital).performClick();
        dialog.findViewById(R.id.chkDate).performClick();
        assertTrue(dialog.findViewById(R.id.chkDigital).isSelected());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        for (String key : KEYS) {
            assertEquals(key, key.equals("FILTER_DIGITAL") || key.equals("FILTER_DATE"), PrefHelper.getBoolean(key, false));
        }
        // Waits until the list size matches the expected count, then compares names in order.
        waitFor(() -> listSize(activity) == expected.size());
        assertEquals(expected, names(activity));
        assertFalse(visible(activity, R.id.group_empty));
    }

    @Test
    public void cancelStoresNothingAndKeepsTheList() {
        // Set before start, so home loads already filtered by steps.
        PrefHelper.putBoolean("FILTER_STEPS", true);
        MainActivity activity = startConfirmed();
        List<String> shown = names(activity);
        assertEquals(namesWith("steps").subList(0, 20), shown.subList(0, 20));
        // An unchanged request count after cancel shows no reload was made.
        int requests = WatchFaceApiServer.requestCount();
        Dialog dialog = openFilter(activity);
        View steps = dialog.findViewById(R.id.chkSteps);
        // The dialog opens with the stored filter already selected.
        assertTrue(steps.isSelected());
        steps.performClick();
        assertFalse(steps.isSelected());
        dialog.findViewById(R.id.chkAnalog).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(PrefHelper.getBoolean("FILTER_STEPS", false));
        // FILTER_ANALOG must not be written at all, not merely stored as false.
        assertFalse(PrefHelper.contains("FILTER_ANALOG"));
        assertEquals(requests, WatchFaceApiServer.requestCount());
        assertEquals(shown, names(activity));
    }
}
