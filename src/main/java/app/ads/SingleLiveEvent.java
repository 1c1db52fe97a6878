/*
 * LiveData that hands each set value to observers at most once, so an event is not replayed to an
 * observer that subscribes again.
 */
package app.ads;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Deliver each value only once, to the first observer that sees it
        super.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T value) {
                // When a restarted lifecycle re-sends the last value, pending is already false, so
                // the value is not passed on twice.
                if (SingleLiveEvent.this.pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Raised before super.setValue dispatches, so the wrappers see it during that same
        // dispatch.
        this.pending.set(true);
        super.setValue(value);
    }
}
