package u.y;

import u.b0.h;
import kotlin.jvm.internal.Intrinsics;

public abstract class a<V>
implements b<Object, V> {

    private V value;

    public a(V initialValue) {
        this.value = initialValue;
    }

    public abstract void afterChange(h<?> property, V oldValue, V newValue);

    /**
     * By default every change is accepted; returning false vetoes it.
     */
    public boolean beforeChange(h<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        return true;
    }

    @Override
    public V getValue(Object thisRef, h<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    @Override
    public void setValue(Object thisRef, h<?> property, V value0) {
        Intrinsics.checkNotNullParameter(property, "property");
        V oldValue = this.value;
        // A vetoed change keeps the old value and skips afterChange.
        if (!this.beforeChange(property, oldValue, value0)) {
            return;
        }
        // The new value is stored before afterChange runs, so the callback reads the new value.
        this.value = value0;
        this.afterChange(property, oldValue, value0);
    }
}
