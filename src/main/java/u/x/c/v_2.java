/*
 * Serializable mutable box holding one double in its public field c.
 */
package u.x.c;

import java.io.Serializable;

public final class v_2
implements Serializable {
    public double c;

    public String toString() {
        return String.valueOf(this.c);
    }
}
