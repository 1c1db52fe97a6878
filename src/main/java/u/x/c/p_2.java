package u.x.c;

import java.util.Objects;

public abstract class p_2
extends t_2
implements u.b0.i {

    public p_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        // Calls the reflected property's getter with an empty argument array, so no receiver is
        // passed.
        return ((u.b0.i) getReflected()).getGetter().call(new Object[0]);
    }

    @Override
    public u.b0.b computeReflected() {
        // Returns this object as its own reflected form; the factory field is only null-checked.
        Objects.requireNonNull(z_2.a);
        return this;
    }

    @Override
    public u.b0.i.a getGetter() {
        return ((u.b0.i) getReflected()).getGetter();
    }
}
