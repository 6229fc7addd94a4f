/*
 * Static helpers for ordering strings by character group and Hangul initial consonant, converting
 * dp to pixels, matching a town name against a '|'-separated list, and wrapping SecurityUtils
 * calls for a device key and AES text. The methods keep no state of their own beyond the constant
 * consonant table, which only compareHangul reads, and they can be called in any order.
 */
package kr.co.sylatra.member.openaddress.text;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import java.security.NoSuchAlgorithmException;

import kr.co.sylatra.member.utils.SecurityUtils;

public class OpenAddressUtils {

    // Hangul initial consonants (choseong) in syllable order
    public static final char[] initialConsonants = {0x3131, 0x3132, 0x3134, 0x3137,
            0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147,
            0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

    // Orders Hangul before Latin letters before digits before anything else;
    // Hangul characters are compared by their initial consonant first.
    public static int compareHangul(String str1, String str2) {
        int index;
        char char1, char2, value1, value2;
        int str1Register, str2Register;
        int length = str1.length();

        // Walks both strings in step up to the shorter length; the first position that differs
        // decides the result.
        for (index = 0; index < length && index < str2.length(); index++) {
            // Each character gets a group rank: 1 Hangul, 2 Latin letter, 3 digit, 4 anything
            // else, and lower ranks sort first; value holds the initial consonant used inside the
            // Hangul group.
            str1Register = 4;
            str2Register = 4;
            value1 = 0;
            value2 = 0;

            char1 = str1.charAt(index);
            char2 = str2.charAt(index);

            if (('가' <= char1 && char1 <= '힣') || ('\u3130' <= char1 && char1 <= '\u318e')) {
                str1Register = 1;

                if (char1 >= initialConsonants[0]
                        && char1 <= initialConsonants[initialConsonants.length - 1]) {
                    value1 = char1;
                } else {
                    // Syllables run from U+AC00 in blocks of 21 medials × 28 finals per initial,
                    // so '나' (U+B098) gives 1176 / 588 = 2, which is ㄴ. Vowel jamo lie below
                    // U+AC00, give a negative index and keep value 0, so they sort ahead of
                    // consonant-led Hangul.
                    int ch = (char1 - 0xac00) / (21 * 28);
                    if (ch >= 0 && ch < initialConsonants.length) {
                        value1 = initialConsonants[ch];
                    }
                }
            } else if (('a' <= char1 && char1 <= 'z')
                    || ('A' <= char1 && char1 <= 'Z')) {
                str1Register = 2;
            } else if ('0' <= char1 && char1 <= '9') {
                str1Register = 3;
            }
            if (('가' <= char2 && char2 <= '힣') || ('\u3130' <= char2 && char2 <= '\u318e')) {
                str2Register = 1;

                if (char2 >= initialConsonants[0]
                        && char2 <= initialConsonants[initialConsonants.length - 1]) {
                    value2 = char2;
                } else {
                    int ch = (char2 - 0xac00) / (21 * 28);
                    if (ch >= 0 && ch < initialConsonants.length) {
                        value2 = initialConsonants[ch];
                    }
                }
            } else if (('a' <= char2 && char2 <= 'z')
                    || ('A' <= char2 && char2 <= 'Z')) {
                str2Register = 2;
            } else if ('0' <= char2 && char2 <= '9') {
                str2Register = 3;
            }

            if (str1Register - str2Register < 0) {
                return -1;
            } else if (str1Register - str2Register > 0) {
                return 1;
            } else if (str1Register == 1 && str2Register == 1) {
                if (value1 - value2 < 0) {
                    return -1;
                } else if (value1 - value2 > 0) {
                    return 1;
                }
            }

            // For equal groups and initials, plain UTF-16 order breaks the tie, so 'A' precedes
            // 'a'.
            if (char1 - char2 < 0) {
                return -1;
            } else if (char1 - char2 > 0) {
                return 1;
            }
        }
        // When one string is a prefix of the other, the shorter sorts first, and equal strings
        // return 0.
        return length - str2.length() < 0 ? -1 : length - str2.length() > 0 ? 1 : 0;
    }

    /**
     * Scales by the display density, so 16 dp at density 2.0 returns 32 px.
     */
    public static float dpToPx(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    // prefPlaceName may hold several names separated by '|'
    public static boolean matchesAlternative(String prefPlaceName, String townName) {
        // String.split drops trailing empty pieces, so "a|" yields one piece and goes through the
        // whole-string comparison below.
        String[] alternativeTownNames = prefPlaceName.split("\\|");

        if(alternativeTownNames.length > 1) {
            for(int i =0; i < alternativeTownNames.length; i++) {
                if(townName.equals(alternativeTownNames[i])) {
                    return true;
                }
            }
            return false;
        }
        else {
            // A single name must equal townName exactly, including any '|' it still carries.
            return (prefPlaceName.equals(townName)) ? true : false;
        }
    }

    public static String buildDeviceKey(Context context) {
        String deviceId = SecurityUtils.getDeviceId(context);
        String clientAppId = context.getPackageName();
        Log.d("OpenAddressUtils", "deviceID:" + deviceId + ", packageName:" + clientAppId);

        // Starts empty so callers get "" rather than null when createAuthToken throws
        // NoSuchAlgorithmException.
        String deviceKey = "";
        try {
            deviceKey = SecurityUtils.createAuthToken(context, clientAppId, deviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return deviceKey;
    }

    public static String encryptOrDecrypt(String key, String desString, boolean encrypt) {
        String encryptStr = null;

        String decryptStr;
        // Encrypt mode decrypts its own output again so the log line can report both steps, but
        // the ciphertext is what is returned.
        if(encrypt) {
            encryptStr = SecurityUtils.encryptAes(desString, key);
            decryptStr = SecurityUtils.decryptAes(encryptStr, key);
        }
        else {
            decryptStr = SecurityUtils.decryptAes(desString, key);
        }

        // Logs only whether each result is non-null. In decrypt mode, encrypted is reported false
        // because encryptStr stays null.
        Log.e("OpenAddressUtils", "encrypted = " + (encryptStr != null) + " | decrypted = " + (decryptStr != null));

        return (encrypt) ? encryptStr : decryptStr;
    }

    public static void logMemoryUsage() {
        // Figures are whole megabytes truncated by integer division, and allocation is total heap
        // minus free heap.
        Log.d("TAG", "TOTAL MEMORY : " + (Runtime.getRuntime().totalMemory() / (1024 * 1024)) + "MB");
        Log.d("TAG", "MAX MEMORY : " + (Runtime.getRuntime().maxMemory() / (1024 * 1024)) + "MB");
        Log.d("TAG", "FREE MEMORY : " + (Runtime.getRuntime().freeMemory() / (1024 * 1024)) + "MB");
        Log.d("TAG", "ALLOCATION MEMORY : " + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024)) + "MB");
    }
}
