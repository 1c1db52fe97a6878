/*
 * Base for a property reference read through one receiver. getGetter and getDelegate forward to
 * the KProperty1 that getReflected yields, and invoke goes through get. computeReflected forces
 * z_2's reflection factory to initialise and then returns this object itself, matching p_2.
 */
package u.x.c;

import java.util.Objects;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class r_2
extends t_2
implements KProperty1 {

    public r_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object receiver0) {
        // Reads through get, so a subclass's own get is used.
        return get(receiver0);
    }

    @Override
    public KCallable computeReflected() {
        Objects.requireNonNull(z_2.a);
        return this;
    }

    @Override
    public KProperty1.Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    @Override
    public Object getDelegate(Object receiver) {
        // The receiver is handed to the reflected property unchanged, so which delegate comes back
        // depends on the object passed in.
        return ((KProperty1) getReflected()).getDelegate(receiver);
    }
}
