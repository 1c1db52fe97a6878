package app.ads;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import p.o.k;
import p.o.q_2;
import p.o.r_2;

/**
 * Live data that hands each set value to at most one observer, once.
 */
public final class SingleLiveEvent<T> extends q_2<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(k owner, r_2<? super T> observer) {
        // Warns when observers already exist, since only one of them can consume a value.
        if (d > 0) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Deliver each value only once, to the first observer that sees it
        super.e(owner, new r_2<T>() {
            @Override
            public final void a(T value) {
                // Atomic swap so only the first wrapper to run delivers the value; later ones see
                // false.
                if (SingleLiveEvent.this.pending.compareAndSet(true, false)) {
                    observer.a(value);
                }
            }
        });
    }

    @Override
    public void i(T value) {
        // Marked pending before dispatch so the wrapper can deliver it.
        this.pending.set(true);
        super.i(value);
    }
}
