package kr.co.valtalia.common.jni;

public class NativeEncoder {
    public native int Encode2(byte[] source, byte[] target, int offset, int length, byte[] key, int keyOffset, int keyLength);

    public native int Decode2(byte[] source, byte[] target, int offset, int length, byte[] key, int keyOffset, int keyLength, int[] result);

    static {
        try {
            System.loadLibrary("enc");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
