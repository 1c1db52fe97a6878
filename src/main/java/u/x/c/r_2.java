package u.x.c;

import java.util.Objects;

public abstract class r_2
extends t_2
implements u.b0.j {

    public r_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object receiver0) {
        // Reads through get, so a subclass's own get is used.
        return get(receiver0);
    }

    @Override
    public u.b0.b computeReflected() {
        // Returns this object as its own reflected form; the factory field is only null-checked.
        Objects.requireNonNull(z_2.a);
        return this;
    }

    @Override
    public u.b0.j.a getGetter() {
        return ((u.b0.j) getReflected()).getGetter();
    }
}
