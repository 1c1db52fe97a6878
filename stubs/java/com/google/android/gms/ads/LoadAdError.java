/* Stand-in for Google Mobile Ads LoadAdError (not served here): an AdError for failed loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
