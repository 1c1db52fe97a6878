package u.z;

/* Stand-in for kotlin.random.Random: a() gives random bits, d() a random int, b() fills bytes. */
public abstract class c_2 {

    public abstract int a(int bitCount);

    public int d() {
        return this.a(32);
    }

    // Fills four bytes per d() value, low byte first.
    public byte[] b(byte[] array) {
        for (int i = 0; i < array.length; i += 4) {
            int v = this.d();
            for (int k = 0; k < 4 && i + k < array.length; ++k) {
                array[i + k] = (byte) (v >>> 8 * k);
            }
        }
        return array;
    }
}
