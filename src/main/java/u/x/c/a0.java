package u.x.c;

/* Stand-in for kotlin.jvm.internal.ReflectionFactory: the basic factory, used when kotlin-reflect is absent. */
public class a0 {
}
