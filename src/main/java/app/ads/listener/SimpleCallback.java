/*
 * Single-method callback with no arguments, invoked through onDone.
 */
package app.ads.listener;

public interface SimpleCallback {
    void onDone();
}
