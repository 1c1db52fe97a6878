/*
 * Static helpers with no instances. They log Firebase Analytics events with an empty or one-entry
 * bundle, underline a TextView, trim a suffix off a name, and turn Play Billing response codes
 * into readable names for log lines.
 */
package app.billing;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Small shared helpers: analytics events, text and billing codes.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void logEvent(FirebaseAnalytics analytics, String event) {
        analytics.logEvent(event, new Bundle());
    }

    public static void logEvent(FirebaseAnalytics analytics, String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        analytics.logEvent(event, params);
    }

    public static void underline(TextView textView) {
        // ORs the underline bit into the existing flags, so any paint flags already set are kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    // The name without its last `suffixLength` characters, e.g. ("face.bin", 4) gives "face".
    public static String shortId(String name, int suffixLength) {
        // Throws StringIndexOutOfBoundsException when suffixLength is negative or larger than the
        // name's length.
        return name.substring(0, name.length() - suffixLength);
    }

    /**
     * Unknown codes fall through to the default, so 9 gives "UNKNOWN(9)". KoinContextHelper builds
     * its AppLog messages with this.
     */
    public static String responseCodeName(int code) {
        switch (code) {
            case -3: return "SERVICE_TIMEOUT";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case -1: return "SERVICE_DISCONNECTED";
            case 0: return "OK";
            case 1: return "USER_CANCELED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 3: return "BILLING_UNAVAILABLE";
            case 4: return "ITEM_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            default: return "UNKNOWN(" + code + ")";
        }
    }
}
