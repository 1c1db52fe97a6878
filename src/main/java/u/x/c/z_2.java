package u.x.c;

import java.util.Objects;

public class z_2 {
    public static final a0 a;
    public static final u.b0.c_2[] b;

    /**
     * Always wraps the class in a new d; no instance is cached.
     */
    public static u.b0.c_2 a(Class javaClass) {
        Objects.requireNonNull(a);
        return new d(javaClass);
    }

    static {
        a0 newFac = null;
        try {
            // Uses the full factory only if it loads and casts; any listed failure leaves null.
            newFac = (a0) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
            // full reflection is optional; the basic factory is used instead
        }
        // Falls back to the basic factory, so a is never null.
        a = newFac == null ? new a0() : newFac;
        b = new u.b0.c_2[0];
    }
}
