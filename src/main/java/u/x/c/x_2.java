/*
 * Serializable mutable box holding one long in its public field c.
 */
package u.x.c;

import java.io.Serializable;

public final class x_2
implements Serializable {
    public long c;

    public String toString() {
        return String.valueOf(this.c);
    }
}
