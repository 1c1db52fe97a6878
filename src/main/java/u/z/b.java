/*
 * Random source whose backing java.util.Random is kept per thread. The ThreadLocal in c creates
 * one lazily on each thread's first use, and e() returns the calling thread's instance.
 */
package u.z;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class b
extends u.z.a {
    public final a c = new a();

    @Override
    public Random e() {
        Random random = this.c.get();
        // Throws if the thread-local lookup returns null.
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }

    public static final class a
    extends ThreadLocal<Random> {
        @Override
        public Random initialValue() {
            return new Random();
        }
    }
}
