/*
 * Single-method callback that reports an on or off state.
 */
package app.ads.listener;

public interface BooleanCallback {
    void onToggle(boolean isOn);
}
