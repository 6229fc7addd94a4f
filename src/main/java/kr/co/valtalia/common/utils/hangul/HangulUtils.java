/*
 * Matches Korean initial-consonant queries against text: a consonant in the query matches any
 * precomposed syllable that starts with it, and any other character must match exactly.
 */
package kr.co.valtalia.common.utils.hangul;

public class HangulUtils {

	// 가 ~ 힣

	public static final char[] consonants = new char[] { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145,
			0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e, };

	public static boolean isConsonant(char c) {
		boolean ret = false;
		for (char cc : consonants) {
			if (cc == c) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	public static char toConsonant(char c) {
		// Valid only for characters in the isHangul range: each initial consonant owns 21 * 28 =
		// 588 consecutive code points from 0xac00, so 0xad6d, offset 365, gives index 0 and the
		// first entry of consonants.
		int tmp = (c - 0xac00) / (21 * 28);
		return consonants[tmp];
	}

	public static boolean isHangul(char c) {
		return (0xac00 <= c && c <= 0xd7a3);
	}

	/**
	 * Finds the first src position matching dst's first character, then compares the rest of dst
	 * from there; on a mismatch it retries on the part of src after that position, so it returns
	 * true if dst matches anywhere in src, and false for an empty string or a dst longer than src.
	 */
	public static boolean matchesChosung(String src, String dst) {

		int start, len, found;
		boolean failed;
		int src_len, dst_len;

		len = src.length() - dst.length();

		src_len = src.length();
		dst_len = dst.length();

		found = -1;
		failed = true;

		if (len < 0 || src_len == 0 || dst_len == 0)
			return false;

		// 쿼리의 첫글자를 찾느다.
		for (start = 0; start <= len; start++) {
			if (isConsonant(dst.charAt(0)) && isHangul(src.charAt(start))) {
				if (toConsonant(src.charAt(start)) == dst.charAt(0)) {
					found = start;
					break;
				}
			} else {
				if (src.charAt(start) == dst.charAt(0)) {
					found = start;
					break;
				}
			}
		}

		if (found >= 0) {
			// 찾은 위치에서 나머지 문자를 비교 해 봅니다.

			failed = false;
			for (int i = start, j = 0; i < src_len && j < dst_len; i++, j++) {
				if (isConsonant(dst.charAt(j)) && isHangul(src.charAt(i))) {
					if (toConsonant(src.charAt(i)) != dst.charAt(j)) {
						failed = true;
						break;
					}
				} else {
					if (src.charAt(i) != dst.charAt(j)) {
						failed = true;
						break;
					}
				}
			}
		}

		if (failed && found >= 0)
			return matchesChosung(src.substring(start + 1), dst);

		return !failed;
	}

}
