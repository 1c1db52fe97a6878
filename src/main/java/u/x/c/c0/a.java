/*
 * Empty marker interface, the root of this three-level interface chain.
 */
package u.x.c.c0;

public interface a {
}
