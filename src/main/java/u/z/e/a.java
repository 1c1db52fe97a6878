/*
 * Random source backed by ThreadLocalRandom: every call to e() returns the calling thread's
 * generator, and the class itself holds no state.
 */
package u.z.e;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class a
extends u.z.a {
    @Override
    public Random e() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkExpressionValueIsNotNull(random, "ThreadLocalRandom.current()");
        return random;
    }
}
