/*
 * Read and write contract for a delegate, given an owner object and the property's metadata.
 */
package u.y;

import kotlin.reflect.KProperty;

public interface b<T, V> {

    V getValue(T thisRef, KProperty<?> property);

    void setValue(T thisRef, KProperty<?> property, V value);
}
