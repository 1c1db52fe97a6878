/*
 * Serializable mutable box holding one boolean in its public field c.
 */
package u.x.c;

import java.io.Serializable;

public final class u_2
implements Serializable {
    public boolean c;

    public String toString() {
        return String.valueOf(this.c);
    }
}
