/*
 * Robolectric tests call click and check-change listeners directly, on a plain Activity and
 * throwaway AlertDialogs. They check what each listener records, stores in PrefHelper, logs to
 * Firebase Analytics, toasts or starts. The kind-switch listeners take an int that picks their
 * branch and write into holder objects passed in, and kinds outside the listed ones are expected
 * to throw. The last two tests compare u.z.d, u.y.a, q_2, r_2 and s_2 against fixed values,
 * Kotlin's Random and property equality. tearDown stops Koin's GlobalContext after every test.
 */
package com.welvorix.amazfitwatchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import app.ads.DismissAfterActionAltListener;
import app.ads.DismissAfterActionListener;
import app.ads.DismissAlertClickListener;
import app.ads.GtrWatchSizeClickListener;
import app.ads.HealthInstalledCheckedListener;
import app.ads.HuaweiGtWatchClickListener;
import app.ads.LocationChangeConfirmListener;
import app.ads.OpenCompanionAppAltClickListener;
import app.ads.OpenHuaweiHealthClickListener;
import app.ads.RateAppClickListener;
import app.ads.RunActionClickListener;
import app.ads.WatchVideoAltClickListener;
import app.ads.WatchVideoClickListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storage.prefs.PrefHelper;
import u.x.c.q_2;
import u.x.c.r_2;
import u.x.c.s_2;
import u.x.c.u_2;
import u.x.c.w_2;
import u.x.c.y_2;
import unnamed.BooleanChoiceClickListener;
import unnamed.CheckBoxSyncListener;
import unnamed.ConfirmDialogClickListener;
import unnamed.DeviceChoiceClickListener;
import unnamed.DeviceKeyClickListener;
import unnamed.DonationDialogClickListener;
import unnamed.RadioBooleanClickListener;
import unnamed.RadioChoiceClickListener;
import unnamed.ToggleFieldClickListener;
import unnamed.VideoLinkClickListener;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // Stops Koin's global context, so anything started during one test does not carry into the
        // next.
        GlobalContext.stop();
    }

    private AlertDialog shown() {
        // Each call returns a newly shown dialog, so a later false from isShowing proves the
        // listener dismissed it.
        AlertDialog d = new AlertDialog.Builder(act).create();
        d.show();
        return d;
    }

    private String started() {
        Intent i = shadowOf(act).getNextStartedActivity();
        // Consumes the next started intent. It returns the component's package for an explicit
        // intent, otherwise the data URI string, and null when nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getPackageName() : i.getDataString();
    }

    private static Function0<Unit> run(Runnable r) {
        // Adapts a Runnable to the Function0<Unit> the listeners take.
        return () -> {
            r.run();
            return Unit.INSTANCE;
        };
    }

    private static q_2 prop(Class<?> owner, String name) {
        // Equal owner and name give equal arguments, including the signature get<name>()I.
        return new q_2(new ClassReference(owner), name, "get" + name + "()I");
    }

    private String lastEvent(String key) {
        // The reduce keeps the last logged event, and get() throws if nothing was logged. A key
        // with no value in the bundle adds an empty string.
        Pair<String, Bundle> e = FirebaseAnalytics.getInstance(act).getLoggedEvents().stream().reduce((x, y) -> y).get();
        return e.first + e.second.getString(key, "");
    }

    private void onlyHandles(String uri) {
        // With activity checking on, starting an intent that nothing resolves fails. Only a VIEW
        // intent for this URI is then made resolvable.
        shadowOf(act.getApplication()).checkActivities(true);
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
    }

    private void install(String pkg) {
        // A launcher activity named <pkg>.Main with a MAIN/LAUNCHER filter makes the package
        // launchable.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void kindSwitchListenersRecordTheChoiceAndRejectUnknownKinds() {
        RadioButton radio = new RadioButton(act);
        Button b = new Button(act);
        u_2 flag = new u_2();
        w_2 n = new w_2();
        y_2<String> s = new y_2<>();
        List<String> got = new ArrayList<>();
        // All listeners share the same three holders, so each recorded triple includes what
        // earlier listeners left behind.
        for (View.OnClickListener l : Arrays.asList(new BooleanChoiceClickListener(0, radio, flag, b),
                new RadioBooleanClickListener(1, radio, flag, b), new RadioChoiceClickListener(0, radio, n, b),
                new RadioChoiceClickListener(1, radio, n, b), new DeviceChoiceClickListener(0, radio, n, s, b),
                new DeviceChoiceClickListener(1, radio, n, s, b), new DeviceKeyClickListener(0, radio, n, s, b),
                new DeviceKeyClickListener(1, radio, n, s, b))) {
            // The radio is reset to selected and the button disabled before each click. Every
            // listener must enable the button, make it clickable and clear the radio.
            radio.setSelected(true);
            b.setEnabled(false);
            b.setClickable(false);
            l.onClick(radio);
            assertTrue(b.isEnabled() && b.isClickable() && !radio.isSelected());
            got.add(flag.c + ":" + n.c + ":" + s.c);
        }
        // Traced in order: boolean choice kind 0 leaves the flag false and kind 1 sets it true.
        // Radio choice kinds 0 and 1 set the number to 64, then 209. Device choice sets 227 with
        // gtr3, then 230 with gtr3pro. Device key sets 0, then 200, each with its key string.
        assertEquals(Arrays.asList("false:0:null", "true:0:null", "true:64:null", "true:209:null", "true:227:gtr3",
                "true:230:gtr3pro", "true:0:672c543f3dd3190e91fb4df744eae8aa", "true:200:9037be9595ef4e7186aeefc25afc8d98"), got);
        // Kinds past the handled ones, with a Button in every slot, are expected to throw
        // NullPointerException on click.
        for (View.OnClickListener l : Arrays.asList(new BooleanChoiceClickListener(2, b, b, b),
                new RadioBooleanClickListener(2, b, b, b), new RadioChoiceClickListener(3, b, b, b),
                new DeviceChoiceClickListener(3, b, b, b, b), new DeviceKeyClickListener(3, b, b, b, b),
                new ToggleFieldClickListener(8, b, b))) {
            assertThrows(NullPointerException.class, () -> l.onClick(radio));
        }
        assertThrows(NullPointerException.class, () -> new CheckBoxSyncListener(2, flag, null).onCheckedChanged(null, true));
        CheckBox digital = new CheckBox(act), analog = new CheckBox(act);
        u_2 isDigital = new u_2(), isAnalog = new u_2();
        // Each box's listener gets its own holder and the other box. Checking digital after analog
        // unchecks analog, whose own listener then clears isAnalog. Unchecking digital later
        // clears isDigital and leaves analog unchecked.
        digital.setOnCheckedChangeListener(new CheckBoxSyncListener(0, isDigital, analog));
        analog.setOnCheckedChangeListener(new CheckBoxSyncListener(1, isAnalog, digital));
        analog.setChecked(true);
        digital.setChecked(true);
        assertTrue(isDigital.c && !isAnalog.c && !analog.isChecked());
        digital.setChecked(false);
        assertFalse(isDigital.c || analog.isChecked());
    }

    @Test
    public void dialogHandlersRunTheirCallbackWhileShownThenDismiss() {
        List<Object> seen = new ArrayList<>();
        // Each factory gets a freshly shown dialog. Callbacks record isShowing at call time, so a
        // true in seen proves they ran before the dialog was dismissed.
        for (Function<AlertDialog, View.OnClickListener> make : Arrays.<Function<AlertDialog, View.OnClickListener>>asList(
                d -> new ConfirmDialogClickListener(0, run(() -> seen.add(d.isShowing())), d),
                d -> new DismissAfterActionListener(run(() -> seen.add(d.isShowing())), d),
                d -> new DismissAfterActionAltListener(run(() -> seen.add(d.isShowing())), d),
                d -> new DeviceChoiceClickListener(2, (Function2<Integer, String, Unit>) (v, t) -> { seen.add(v + t); return Unit.INSTANCE; }, new w_2(), new y_2<>(), d),
                d -> new DismissAlertClickListener(d), d -> new VideoLinkClickListener(1, d))) {
            AlertDialog d = shown();
            make.apply(d).onClick(null);
            assertFalse(d.isShowing());
        }
        // This one takes no dialog; it only runs the action.
        new RunActionClickListener(() -> seen.add("done")).onClick(null);
        assertEquals(Arrays.asList(true, true, true, "0null", "done"), seen);
    }

    @Test
    public void prefsWritingHandlersStoreTheirFlagAndDismiss() {
        AlertDialog d = shown();
        new LocationChangeConfirmListener(d).onClick(null);
        assertTrue(PrefHelper.getBoolean("HUAWATCH_LOCATION_CHANGE_CONFIRMED") && !d.isShowing());
        CheckBox health = new CheckBox(act);
        health.setOnCheckedChangeListener(HealthInstalledCheckedListener.INSTANCE);
        health.setChecked(true);
        assertTrue(PrefHelper.getBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI"));
        health.setChecked(false);
        // The default is true here, so false proves unchecking wrote false rather than removing
        // the key.
        assertFalse(PrefHelper.getBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", true));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(act);
        // Kind 1 logs the cancel event without writing DONT_ASK_DONATION_AGAIN, while kind 0 logs
        // its event and stores the flag; both dismiss.
        new DonationDialogClickListener(1, analytics, d = shown()).onClick(null);
        assertEquals("donation_canceled", lastEvent(null));
        assertFalse(PrefHelper.contains("DONT_ASK_DONATION_AGAIN") || d.isShowing());
        new DonationDialogClickListener(0, analytics, d = shown()).onClick(null);
        assertEquals("donation_dont_ask_again", lastEvent(null));
        assertTrue(PrefHelper.getBoolean("DONT_ASK_DONATION_AGAIN") && !d.isShowing());
        List<Boolean> toggles = new ArrayList<>();
        // The BooleanRef is read at click time, so changing element changes what the next listener
        // sees.
        Ref.BooleanRef is42 = new Ref.BooleanRef();
        is42.element = true;
        // With true, the listener logs size 42mm and stores CONPATIBLE_42MM as true. The next
        // listener, with false, logs 46mm and stores false. The toggle callback receives false,
        // then true.
        new GtrWatchSizeClickListener(analytics, is42, d = shown(), toggles::add).onClick(null);
        assertEquals("gtr_watch_size42mm", lastEvent("gtr_watch_size"));
        assertTrue(PrefHelper.getBoolean("CONPATIBLE_42MM") && !d.isShowing());
        is42.element = false;
        new HuaweiGtWatchClickListener(analytics, is42, d = shown(), toggles::add).onClick(null);
        assertEquals("huawgt_watch46mm", lastEvent("huawgt_watch"));
        assertFalse(PrefHelper.getBoolean("CONPATIBLE_42MM", true) || d.isShowing());
        assertEquals(Arrays.asList(false, true), toggles);
    }

    @Test
    public void intentHandlersOpenTheAppLinkOrFallBackToTheWeb() {
        String id = "details?id=" + act.getPackageName();
        AlertDialog d = shown();
        new RateAppClickListener(act, d).onClick(null);
        assertTrue(PrefHelper.getBoolean("DONT_ASK_RATING_AGAIN") && !d.isShowing());
        assertEquals("market://" + id, started());
        List<View.OnClickListener> videos = Arrays.asList(new WatchVideoClickListener(act),
                new WatchVideoAltClickListener(act), new VideoLinkClickListener(0, act));
        // On the first pass nothing is checked, so each video listener starts the vnd.youtube:
        // URI. On the second pass only the https URI resolves, and each listener must fall back to
        // it.
        for (String uri : new String[] {"vnd.youtube:", "https://youtu.be/"}) {
            if (uri.startsWith("https")) onlyHandles(uri);
            for (View.OnClickListener l : videos) {
                l.onClick(null);
                assertEquals(uri, started());
            }
        }
        onlyHandles("https://play.google.com/store/apps/" + id);
        new RateAppClickListener(act, shown()).onClick(null);
        assertEquals("https://play.google.com/store/apps/" + id, started());
    }

    @Test
    public void companionAndHealthLaunchersOpenTheAppOrReportItMissing() {
        AlertDialog d = shown();
        // Nothing is installed, so the companion listener dismisses and toasts. The health
        // listener dismisses and starts nothing.
        new OpenCompanionAppAltClickListener(d, act).onClick(null);
        assertFalse(d.isShowing());
        assertEquals("No application found to open", ShadowToast.getTextOfLatestToast());
        new OpenHuaweiHealthClickListener(d = shown(), act).onClick(null);
        assertFalse(d.isShowing());
        assertNull(started());
        install("com.huami.watch.hmwatchmanager");
        install("com.huawei.health");
        // Once both packages have launcher activities, each listener starts its own package.
        new OpenCompanionAppAltClickListener(shown(), act).onClick(null);
        assertEquals("com.huami.watch.hmwatchmanager", started());
        new OpenHuaweiHealthClickListener(shown(), act).onClick(null);
        assertEquals("com.huawei.health", started());
    }

    @Test
    public void xorWowGivesKotlinsSequence() {
        u.z.d random = new u.z.d(1, 2);
        // new u.z.d(1, 2) is expected to give these three ints in order.
        assertArrayEquals(new int[] {833517266, 1830488758, 517426468}, new int[] {random.nextInt(), random.nextInt(), random.nextInt()});
        kotlin.random.Random kt = kotlin.random.RandomKt.Random(0L);
        u.z.d zero = new u.z.d(0, 0);
        // Traced against Random(0L): the first ints match. nextBits(0) returns 0 but is expected
        // to use up one step, matching the skipped kt.nextInt(). Then nextBits(3) equals the top 3
        // bits of Kotlin's third int.
        assertEquals(kt.nextInt(), zero.nextInt());
        assertEquals(0, zero.nextBits(0));
        kt.nextInt();
        assertEquals(kt.nextInt() >>> 29, zero.nextBits(3));
    }

    @Test
    public void observablePropertyVetoesAndPropertyReferencesCompareByName() {
        q_2 count = prop(HandlersTest.class, "count");
        List<String> seen = new ArrayList<>();
        u.y.a<Integer> value = new u.y.a<Integer>(1) {
            public boolean beforeChange(KProperty<?> p, Integer old, Integer now) {
                // Negative values are vetoed, so setting -5 leaves 1 and afterChange is not
                // called. 7 passes, and afterChange already reads 7 from getValue, recorded as
                // 1>7.
                return now >= 0;
            }

            public void afterChange(KProperty<?> p, Integer old, Integer now) {
                seen.add(old + ">" + getValue(null, p));
            }
        };
        value.setValue(null, count, -5);
        assertEquals(1, (int) value.getValue(null, count));
        value.setValue(null, count, 7);
        assertEquals(Arrays.asList("1>7"), seen);
        // Equality and hashCode are expected to follow owner and name. q_2 and s_2 built from the
        // same arguments compare equal, while a different name or owner does not.
        assertEquals(count, prop(HandlersTest.class, "count"));
        assertEquals(count.hashCode(), prop(HandlersTest.class, "count").hashCode());
        assertEquals(count, new s_2(new ClassReference(HandlersTest.class), "count", "getcount()I"));
        assertNotEquals(count, prop(HandlersTest.class, "size"));
        assertNotEquals(count, prop(String.class, "count"));
        // Without Kotlin reflection, toString reports that, and invoke throws
        // KotlinReflectionNotSupportedError.
        assertEquals("property count (Kotlin reflection is not available)", count.toString());
        assertThrows(KotlinReflectionNotSupportedError.class, count::invoke);
        // With get overridden, invoke("abc") is expected to route to get and return 3.
        r_2 length = new r_2(r_2.NO_RECEIVER, String.class, "length", "length()I", 0) {
            @Override
            public Object get(Object receiver) {
                return ((String) receiver).length();
            }
        };
        assertEquals(3, length.invoke("abc"));
    }
}
