package u.b0;

/* Stand-in for kotlin.reflect.KProperty: the flags the property references read. */
public interface h<V>
extends b {

    boolean isConst();

    boolean isLateinit();
}
