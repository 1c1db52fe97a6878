package u.z;

import java.util.Random;

public final class b$a
extends ThreadLocal<Random> {
    /**
     * Runs on a thread's first get, so each thread holds a separate Random.
     */
    @Override
    public Random initialValue() {
        return new Random();
    }
}
