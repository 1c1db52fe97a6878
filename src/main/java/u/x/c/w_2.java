/*
 * Serializable mutable box holding one int in its public field c.
 */
package u.x.c;

import java.io.Serializable;

public final class w_2
implements Serializable {
    public int c;

    public String toString() {
        return String.valueOf(this.c);
    }
}
