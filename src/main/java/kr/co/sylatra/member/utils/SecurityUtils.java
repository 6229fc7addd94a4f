/*
 * Builds authentication tokens and provides AES and hash helpers. createAuthToken joins a fixed
 * prefix with the room and friend IDs and AES-encrypts that text to hex. It then SHA-1 hashes the
 * hex and keeps sixteen chosen digits. encryptAes and decryptAes are inverses through toHex and
 * fromHex, and crypto setup or padding failures go to junit Assert.fail, which throws
 * AssertionFailedError instead of returning.
 */
package kr.co.sylatra.member.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import junit.framework.Assert;

/**
 * 보안 관련 유틸
 * 
 * 
 */
public class SecurityUtils {

	public static String getDeviceId(Context context) {
		String deviceId = null;
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
		}

		// A null context and a null ID from the telephony service both fall back to the same fixed
		// 15-digit string, so callers never get null.
		if (deviceId == null)
			deviceId = "012345678901234";

		return deviceId;
	}

	/**
	 * auth 토큰 생성
	 * 
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String createAuthToken(Context context, String roomId, String friendId) throws NoSuchAlgorithmException {
		String plainText = buildPlainText(context, roomId, friendId);
		// AES accepts only 16-, 24- or 32-byte keys; the bytes of this string must match one of
		// those lengths, or cipher.init fails through Assert.fail.
		String key = "YOUR_AES_KEY_PLACEHOLDER_32BYTES";
		String authToken = encryptAes(plainText, key);
		// The hex ciphertext is hashed and cut down, so the token is always 16 lowercase hex
		// characters.
		authToken = sha1Selected(authToken);
		return authToken;
	}

	/**
	 * 접두어와 두 인자를 쉼표로 이어 붙인 문자열을 생성
	 * 
	 * @param context
	 * @return
	 */
	public static String buildPlainText(Context context, String roomId, String friendId) {
		StringBuffer sb = new StringBuffer();

		// The IDs are appended as given; for example, roomId "12" and friendId "34" give
		// MEMBER_SAMPLECORP,12,34, and a null ID appends the text null.
		sb.append("MEMBER_SAMPLECORP").append(",").append(roomId).append(",").append(friendId);

		return sb.toString();
	}

	/**
	 * 문자열을 해당키로 AES 암호화
	 * 
	 * @param input
	 * @param key
	 * @return
	 */
	public static String encryptAes(String input, String key) {
		if (input == null) {
			throw new NullPointerException("input string is null");
		}

		byte[] crypted = null;
		// key.getBytes and input.getBytes use the platform default charset, so the same strings
		// can give different bytes under a different default.
		SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			Assert.fail(e.getMessage());
		} catch (NoSuchPaddingException e) {
			Assert.fail(e.getMessage());
		}
		try {
			cipher.init(Cipher.ENCRYPT_MODE, skey);
		} catch (InvalidKeyException e) {
			Assert.fail(e.getMessage());
		}
		try {
			crypted = cipher.doFinal(input.getBytes());
		} catch (IllegalBlockSizeException e) {
			Assert.fail(e.getMessage());
		} catch (BadPaddingException e) {
			Assert.fail(e.getMessage());
		}

		return toHex(crypted);
	}

	/**
	 * 문자열을 해당 키로 AES 복호화
	 * 
	 * @param input
	 * @param key
	 * @return
	 */
	public static String decryptAes(String input, String key) {
		if (input == null) {
			throw new NullPointerException("encrypted string is null");
		}

		byte[] output = null;
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
		SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");

		try {
			cipher.init(Cipher.DECRYPT_MODE, skey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}

		try {
			// The input must be hex as toHex writes it; fromHex drops a trailing odd character,
			// and non-hex characters throw NumberFormatException.
			output = cipher.doFinal(fromHex(input));
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}

		return new String(output);
	}

	private static String toHex(byte[] input) {
		StringBuffer hexSb = new StringBuffer(input.length * 2);
		int next = 0;
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xFF maps negative bytes to 0-255, and values below 16 get a leading
			// zero; for example, byte -1 gives ff and 10 gives 0a.
			next = input[i] & 0xFF;

			if (next < 0x10)
				hexSb.append("0");

			hexSb.append(Long.toString(next, 16));
		}
		return hexSb.toString();
	}

	private static byte[] fromHex(String input) {
		byte[] output = new byte[input.length() / 2];
		for (int i = 0; i < input.length() / 2; i++) {
			// Each character is parsed alone as one hex digit (0-15), then the high and low digits
			// are packed into one byte; for example, "7f" gives 0x7F.
			int high = Byte.parseByte(input.substring(i * 2, i * 2 + 1), 16);
			int low = Byte.parseByte(input.substring(i * 2 + 1, i * 2 + 2), 16);
			output[i] = (byte) (high << 4 | low);
		}
		return output;
	}

	public static String sha1Selected(String input) throws NoSuchAlgorithmException {
		String shaStr = hashHex(input, "SHA1");
		StringBuffer shaSb = new StringBuffer();
		// Takes the characters at these sixteen indices of the 40-character SHA-1 hex string, in
		// this order; the largest index, 38, stays in range.
		int[] alphabet = { 1, 2, 3, 4, 17, 18, 19, 20, 5, 6, 7, 8, 31, 38, 21, 28 };

		for (int i = 0; i < alphabet.length; i++) {
			int index = alphabet[i];
			shaSb.append(shaStr.charAt(index));
		}

		return shaSb.toString();
	}

	private static String hashHex(String input, String algorithm) throws NoSuchAlgorithmException {
		StringBuffer hexSb = new StringBuffer();
		byte[] inputBytes = input.getBytes();
		MessageDigest digest = MessageDigest.getInstance(algorithm);

		digest.update(inputBytes);

		byte[] digestBytes = digest.digest();
		for (int i = 0; i < digestBytes.length; i++) {
			int digit = (digestBytes[i] & 0xFF);

			String hex = Integer.toHexString(digit);
			if (hex.length() == 1)
				hexSb.append("0");

			hexSb.append(Integer.toHexString(digit));
		}
		return hexSb.toString();
	}

	/**
	 * 문자열의 MD5 해시를 hex 문자열로 반환한다.
	 * 
	 * @param input
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String md5Hex(String input) throws NoSuchAlgorithmException {
		// An MD5 digest gives 32 lowercase hex characters.
		return hashHex(input, "MD5");
	}
}
