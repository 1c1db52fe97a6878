/*
 * Empty marker interface extending a, adding no members of its own.
 */
package u.x.c.c0;

public interface b
extends a {
}
