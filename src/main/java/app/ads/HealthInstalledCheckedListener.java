/*
 * Stateless checkbox listener, shared through INSTANCE, that writes each checked state straight to
 * the CONFIRM_HEATH_ISTANLLED_BY_TAICHI preference; unchecking stores false.
 */
package app.ads;

import android.widget.CompoundButton;

import storage.prefs.PrefHelper;

public final class HealthInstalledCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final HealthInstalledCheckedListener INSTANCE = new HealthInstalledCheckedListener();

    public HealthInstalledCheckedListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PrefHelper.putBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", z);
    }
}
