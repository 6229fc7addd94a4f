package kr.co.valtalia.common.utils.crypto;

import android.util.Base64;

/**
 * Base64 text form of cipher bytes, on one line.
 */
public class Base64Codec {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
