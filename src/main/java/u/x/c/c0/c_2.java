/*
 * Empty marker interface extending b, and so also a through it.
 */
package u.x.c.c0;

public interface c_2
extends b {
}
