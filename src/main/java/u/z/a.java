package u.z;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public abstract class a
extends kotlin.random.Random {

    // takes the top bitCount bits of a random int; yields 0 when bitCount is 0
    @Override
    public int nextBits(int bitCount) {
        // Example: bitCount 3 shifts the random int right by 29, giving 0 to 7.
        return -bitCount >> 31 & this.e().nextInt() >>> 32 - bitCount;
    }

    @Override
    public byte[] nextBytes(byte[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.e().nextBytes(array);
        return array;
    }

    @Override
    public int nextInt() {
        return this.e().nextInt();
    }

    public abstract Random e();
}
