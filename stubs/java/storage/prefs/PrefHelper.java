/* Stand-in for the EasyPrefs-style shared-preferences helper library (not served here): static access to one SharedPreferences. */
package storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one static SharedPreferences, the file PreferenceManager uses by default; init must run
 * first because every other call dereferences it, and writes use apply, so they are saved
 * asynchronously.
 */
public final class PrefHelper {
    private static SharedPreferences prefs;

    private PrefHelper() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences preferences() {
        return prefs;
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    public static boolean hasVal(String key) {
        return contains(key);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static String getStringVal(String key) {
        return getString(key, "");
    }

    public static String getStringVal(String key, String def) {
        return getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
