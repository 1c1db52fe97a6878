package u.y;

import u.b0.h;

/**
 * Read and write access to a value, given the owning object and the property.
 */
public interface b<T, V> {

    V getValue(T thisRef, h<?> property);

    void setValue(T thisRef, h<?> property, V value);
}
