/*
 * Common base for the property references built on CallableReference, adding equality, hashing, a
 * string form and the const and lateinit queries. A reference's identity is its owner, name,
 * signature and bound receiver. The queries that need real reflection go through getReflected,
 * cast to KProperty.
 */
package u.x.c;

import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class t_2
extends CallableReference
implements KProperty {

    public t_2() {
    }

    public t_2(Object receiver) {
        super(receiver);
    }

    public t_2(Object receiver, Class<?> owner, String name, String signature, int flags) {
        // Only the lowest bit of flags reaches the superclass, as a boolean: flags 1 or 3 give
        // true, flags 0 or 2 give false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    public boolean equals(Object o) {
        t_2 p;
        if (o == this) {
            return true;
        }
        if (o instanceof t_2) {
            p = (t_2) o;
            // Two references match when owner, name and signature are equal and their bound
            // receivers are equal, with two nulls counting as equal.
            return this.getOwner().equals(p.getOwner()) && this.getName().equals(p.getName()) && this.getSignature().equals(p.getSignature()) && kotlin.jvm.internal.Intrinsics.areEqual(this.getBoundReceiver(), p.getBoundReceiver());
        }
        if (o instanceof KProperty) {
            // A KProperty of another kind is compared against what compute() yields, so a
            // reference can equal the reflected property it resolves to.
            return o.equals(this.compute());
        }
        return false;
    }

    @Override
    public KProperty getReflected() {
        return (KProperty) super.getReflected();
    }

    public int hashCode() {
        // The receiver is left out of the hash; this stays consistent with equals, which also
        // requires the same owner, name and signature.
        return (this.getOwner().hashCode() * 31 + this.getName().hashCode()) * 31 + this.getSignature().hashCode();
    }

    public boolean isConst() {
        return this.getReflected().isConst();
    }

    public boolean isLateinit() {
        return this.getReflected().isLateinit();
    }

    public String toString() {
        KCallable kCallable = this.compute();
        // When compute() hands back this object, there is no richer description to use, so a fixed
        // text holding just the name is built.
        if (kCallable != this) {
            return kCallable.toString();
        }
        StringBuilder builder = new StringBuilder("property ");
        builder.append(this.getName());
        builder.append(" (Kotlin reflection is not available)");
        return builder.toString();
    }
}
