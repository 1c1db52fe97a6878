package u.b0;

/* Stand-in for kotlin.reflect.KProperty0: a property read without a receiver. */
public interface i<V>
extends h<V> {

    V invoke();

    a<V> getGetter();

    interface a<V> {
        V call(Object... args);
    }
}
