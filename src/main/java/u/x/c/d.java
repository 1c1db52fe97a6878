package u.x.c;

/* Stand-in for kotlin.jvm.internal.ClassReference: a KClass over a Java class, equal by that class. */
public final class d
implements u.b0.c_2, c_2 {
    private final Class<?> jClass;

    public d(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class<?> a() {
        return this.jClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d && this.jClass.equals(((d) o).jClass);
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }
}
