package u.x.c;

public class q_2
extends p_2 {

    public q_2(u.b0.d owner, String name, String signature) {
        // Flag bit 1 is set only when the owner is not a u.b0.c_2.
        super(NO_RECEIVER, ((c_2) owner).a(), name, signature, !(owner instanceof u.b0.c_2) ? 1 : 0);
    }
}
