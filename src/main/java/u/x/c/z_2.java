package u.x.c;

import java.util.Objects;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class z_2 {
    public static final ReflectionFactory a;
    public static final KClass[] b;

    /**
     * Always wraps the class in a new ClassReference; no instance is cached.
     */
    public static KClass a(Class javaClass) {
        Objects.requireNonNull(a);
        return new ClassReference(javaClass);
    }

    static {
        ReflectionFactory newFac = null;
        try {
            // Uses the full factory only if it loads and casts; any listed failure leaves null.
            newFac = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
            // full reflection is optional; the basic factory is used instead
        }
        // Falls back to the basic factory, so a is never null.
        a = newFac == null ? new ReflectionFactory() : newFac;
        b = new KClass[0];
    }
}
