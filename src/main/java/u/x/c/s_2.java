package u.x.c;

public class s_2
extends r_2 {

    public s_2(u.b0.d owner, String name, String signature) {
        // Flag bit 1 is set only when the owner is not a u.b0.c_2.
        super(NO_RECEIVER, ((c_2) owner).a(), name, signature, !(owner instanceof u.b0.c_2) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the property from the given receiver through the reflected getter.
        return this.getGetter().call(receiver);
    }
}
