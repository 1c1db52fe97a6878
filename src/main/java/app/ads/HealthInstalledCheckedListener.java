package app.ads;

import android.widget.CompoundButton;

/**
 * Stateless, so one shared instance serves every checkbox.
 */
public final class HealthInstalledCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final HealthInstalledCheckedListener INSTANCE = new HealthInstalledCheckedListener();

    public HealthInstalledCheckedListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Stores the checkbox state as it is each time it changes.
        t.a.a.l("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", z);
    }
}
