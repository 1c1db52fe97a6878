/*
 * Serializable mutable box holding one generic value in field c.
 */
package u.x.c;

import java.io.Serializable;

public final class y_2<T>
implements Serializable {
    public T c;

    public String toString() {
        return String.valueOf(this.c);
    }
}
