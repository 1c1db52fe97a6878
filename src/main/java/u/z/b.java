package u.z;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class b
extends u.z.a {
    public final b$a c = new b$a();

    @Override
    public Random e() {
        // Each thread gets its own Random from the thread-local storage.
        Random random = this.c.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return (Random) random;
    }
}
