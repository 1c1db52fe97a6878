package u.b0;

/* Stand-in for kotlin.reflect.KClass. */
public interface c_2
extends d {
}
