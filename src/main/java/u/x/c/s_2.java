package u.x.c;

public class s_2
extends r_2 {

    public s_2(u.b0.d owner, String name, String signature) {
        super(NO_RECEIVER, ((c_2) owner).a(), name, signature, 0);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the property from the given receiver through the reflected getter.
        return this.getGetter().call(receiver);
    }
}
