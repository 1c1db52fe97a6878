package u.b0;

/* Stand-in for kotlin.reflect.KCallable (the u/ files only pass it around). */
public interface b {
}
