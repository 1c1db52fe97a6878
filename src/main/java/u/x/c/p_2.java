/*
 * Base for a property reference read with no receiver argument. invoke, getGetter and getDelegate
 * all forward to the KProperty0 that getReflected yields. computeReflected first reads the shared
 * reflection factory in z_2, which makes that class run its static setup, and then returns this
 * object itself.
 */
package u.x.c;

import java.util.Objects;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class p_2
extends t_2
implements KProperty0 {

    public p_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        // Calls the getter with an empty argument array, since a receiver-less property's getter
        // takes no arguments.
        return ((KProperty0) getReflected()).getGetter().call(new Object[0]);
    }

    @Override
    public KCallable computeReflected() {
        Objects.requireNonNull(z_2.a);
        return this;
    }

    @Override
    public KProperty0.Getter getGetter() {
        return ((KProperty0) getReflected()).getGetter();
    }

    @Override
    public Object getDelegate() {
        return ((KProperty0) getReflected()).getDelegate();
    }
}
