/* Stand-in for Google Mobile Ads InitializationStatus (not served here): handed to the listener on init. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
