package kr.co.valtalia.common.jni;

public class NativeEncoder {
    /** Encodes source[offset..offset+length) into target from targetOffset; returns the size written, 0 on failure (src/main/jni/enc.c). */
    public native int Encode2(byte[] key, byte[] source, int offset, int length, byte[] target, int targetOffset, int capacity);

    /** The inverse of Encode2; result[0] gets the decoded size. Returns 0 on failure. */
    public native int Decode2(byte[] key, byte[] source, int offset, int length, byte[] target, int targetOffset, int capacity, int[] result);

    static {
        try {
            System.loadLibrary("enc");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
