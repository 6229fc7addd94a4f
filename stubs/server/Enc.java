/*
 * Stand-in server (see StandInServer): the frame encoding of the app's library "enc" (src/main/jni/enc.c, where the
 * algorithm is described), in Java. It is its own inverse.
 */
package server;

final class Enc {

	static byte[] encode(byte[] key, byte[] in, int offset, int length) {
		int s = 0x811C9DC5;
		for (byte b : key) s = (s ^ (b & 0xFF)) * 0x01000193;
		if (s == 0) s = 0x9E3779B9;
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++) {
			s ^= s << 13;
			s ^= s >>> 17;
			s ^= s << 5;
			out[i] = (byte) (in[offset + i] ^ (s & 0xFF) ^ (key.length > 0 ? key[i % key.length] : 0));
		}
		return out;
	}

	static byte[] decode(byte[] key, byte[] in, int offset, int length) {
		return encode(key, in, offset, length);
	}

	private Enc() {
	}
}
