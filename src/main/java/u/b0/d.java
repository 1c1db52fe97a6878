package u.b0;

/* Stand-in for kotlin.reflect.KDeclarationContainer. */
public interface d {
}
