package u.x.c;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class q_2
extends p_2 {

    public q_2(KDeclarationContainer owner, String name, String signature) {
        // Flag bit 1 is set only when the owner is not a KClass.
        super(NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    @Override
    public Object get() {
        // Reads the property through the reflected getter.
        return this.getGetter().call();
    }
}
