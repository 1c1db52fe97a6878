package u.z;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public abstract class a
extends c_2 {

    // takes the top bitCount bits of a random int; yields 0 when bitCount is 0
    @Override
    public int a(int bitCount) {
        // Example: bitCount 3 shifts the random int right by 29, giving 0 to 7.
        return -bitCount >> 31 & this.e().nextInt() >>> 32 - bitCount;
    }

    @Override
    public byte[] b(byte[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.e().nextBytes(array);
        return array;
    }

    @Override
    public int d() {
        return this.e().nextInt();
    }

    public abstract Random e();
}
