/*
 * Seeded pseudo-random generator in the xorshift style, with five state words c to g and a counter
 * h. Each nextInt shifts the words along by one, mixes a new g from the old c and g, and returns g
 * plus the counter, which grows by a fixed step each call.
 */
package u.z;

public final class d
extends kotlin.random.Random {
    public int h;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;

    public d(int seed1, int seed2) {
        this.c = seed1;
        this.d = seed2;
        this.g = ~seed1;
        this.h = seed1 << 10 ^ seed2 >>> 4;
        // Rejects a state in which every shift word is zero, because those words would then stay
        // zero forever.
        if ((this.c | this.d | this.e | this.f | this.g) == 0) {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.".toString());
        }
        // Sixty-four warm-up calls spread the seeds into e and f, which start at zero.
        for (int i = 0; i < 64; ++i) {
            this.nextInt();
        }
    }

    @Override
    public int nextBits(int bitCount) {
        // Shifts bind tighter than &. For bitCount 1 to 32 the mask is all ones and the top bits
        // are kept, so 8 gives 0 to 255. For 0 the mask is zero, which is needed because a shift
        // by 32 acts as a shift by 0.
        return -bitCount >> 31 & this.nextInt() >>> 32 - bitCount;
    }

    @Override
    public int nextInt() {
        int x = this.c;
        int t = x ^ x >>> 2;
        this.c = this.d;
        this.d = this.e;
        this.e = this.f;
        this.f = this.g;
        this.g = this.g ^ this.g << 4 ^ (t ^ t << 1);
        // The counter is advanced first, and both the counter and the sum wrap on int overflow.
        return this.g + (this.h += 362437);
    }
}
