package u.x.c;

/* Stand-in for kotlin.jvm.internal.ClassBasedDeclarationContainer: a() gives the Java class. */
public interface c_2
extends u.b0.d {

    Class<?> a();
}
