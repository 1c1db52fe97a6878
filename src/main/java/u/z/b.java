package u.z;

import java.util.Random;

import app.reflect.j;

public final class b
extends u.z.a {
    public final b$a c = new b$a();

    @Override
    public Random e() {
        // Each thread gets its own Random from the thread-local storage.
        Random random = this.c.get();
        j.d(random, "implStorage.get()");
        return (Random) random;
    }
}
