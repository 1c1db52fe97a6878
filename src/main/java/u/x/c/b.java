package u.x.c;

import kotlin.jvm.KotlinReflectionNotSupportedError;

/* Stand-in for kotlin.jvm.internal.CallableReference: keeps what a reference names and caches its reflected form. */
public abstract class b
implements u.b0.b {
    public static final Object NO_RECEIVER = new Object();

    private u.b0.b reflected;
    private final Object receiver;
    private final Class<?> owner;
    private final String name;
    private final String signature;
    private final boolean isTopLevel;

    public b() {
        this(NO_RECEIVER);
    }

    public b(Object receiver) {
        this(receiver, null, null, null, false);
    }

    public b(Object receiver, Class<?> owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    protected abstract u.b0.b computeReflected();

    public u.b0.b compute() {
        if (this.reflected == null) {
            this.reflected = this.computeReflected();
        }
        return this.reflected;
    }

    // Without full reflection the reference is its own reflected form, which cannot be called.
    protected u.b0.b getReflected() {
        u.b0.b result = this.compute();
        if (result == this) {
            throw new KotlinReflectionNotSupportedError();
        }
        return result;
    }

    public Object getBoundReceiver() {
        return this.receiver;
    }

    public u.b0.d getOwner() {
        return this.owner == null ? null : z_2.a(this.owner);
    }

    public String getName() {
        return this.name;
    }

    public String getSignature() {
        return this.signature;
    }
}
