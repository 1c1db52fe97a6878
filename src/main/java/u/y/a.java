/*
 * Holds the value for a delegated property and lets a subclass veto or react to writes. Reads
 * return the stored value. A write first asks beforeChange with the old and new values, and only
 * if it is allowed stores the value and then calls afterChange. thisRef is ignored throughout.
 */
package u.y;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public abstract class a<V>
implements b<Object, V> {

    private V value;

    public a(V initialValue) {
        this.value = initialValue;
    }

    public abstract void afterChange(KProperty<?> property, V oldValue, V newValue);

    public boolean beforeChange(KProperty<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        return true;
    }

    @Override
    public V getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, V value0) {
        Intrinsics.checkNotNullParameter(property, "property");
        V oldValue = this.value;
        // A false answer drops the write entirely: the old value stays and afterChange is not
        // called.
        if (!this.beforeChange(property, oldValue, value0)) {
            return;
        }
        // The value is stored before afterChange runs, so a getValue call made inside that
        // callback already sees the new value.
        this.value = value0;
        this.afterChange(property, oldValue, value0);
    }
}
