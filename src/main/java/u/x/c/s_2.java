package u.x.c;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class s_2
extends r_2 {

    public s_2(KDeclarationContainer owner, String name, String signature) {
        // Flag bit 1 is set only when the owner is not a KClass.
        super(NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the property from the given receiver through the reflected getter.
        return this.getGetter().call(receiver);
    }
}
