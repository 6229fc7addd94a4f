/*
 * Encrypts and decrypts strings with DES, using a key padded or cut to 8 bytes by padKey and
 * carrying the ciphertext as Base64 text. Both methods return an empty string if any step throws.
 */
package kr.co.valtalia.common.utils.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	public static String encrypt(String input, String key) {
		byte[] crypted = null;
		SecretKeySpec skey = new SecretKeySpec(padKey(key), "DES");

		String result = new String();

		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, skey);
			// Uses the platform default charset, as decrypt does when rebuilding the string, so
			// both sides need the same default.
			crypted = cipher.doFinal(input.getBytes());
			new Base64Codec();
			result = new String(Base64Codec.encode(crypted));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String decrypt(String output, String key) {
		byte[] output2 = null;
		SecretKeySpec skey = new SecretKeySpec(padKey(key), "DES");

		String result = new String();
		try {
			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.DECRYPT_MODE, skey);
			new Base64Codec();
			output2 = cipher.doFinal(Base64Codec.decode(output));

			result = new String(output2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Takes the key's default-charset bytes: a shorter key is zero-filled to 8, so abc becomes a,
	 * b, c and five zero bytes, and a longer key keeps only its first 8 bytes.
	 */
	private static byte[] padKey(String key) {
		byte[] ret = new byte[8];
		byte[] key_bytes = key.getBytes();

		if (key_bytes.length < ret.length) {
			System.arraycopy(key_bytes, 0, ret, 0, key_bytes.length);

			for (int i = key_bytes.length; i < ret.length; i++) {
				ret[i] = 0;
			}
		} else {
			System.arraycopy(key_bytes, 0, ret, 0, ret.length);
		}

		return ret;
	}

}
