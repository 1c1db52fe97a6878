package u.b0;

/* Stand-in for kotlin.reflect.KProperty1: a property read from a receiver. */
public interface j<T, V>
extends h<V> {

    V get(T receiver);

    V invoke(T receiver);

    a<T, V> getGetter();

    interface a<T, V> {
        V call(Object... args);
    }
}
