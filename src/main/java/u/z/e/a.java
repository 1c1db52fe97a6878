package u.z.e;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.reflect.j;

public final class a
extends u.z.a {
    @Override
    public Random e() {
        // Uses the current thread's generator, so this instance holds no state.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        j.b((Object) random, "ThreadLocalRandom.current()");
        return random;
    }
}
