/*
 * Logging helpers gated by two independent MemberApp switches: logEnabled sends messages to Logcat
 * and debugEnabled sends them to DebugLogger, so a message may reach both, one or neither. Two
 * more helpers render bytes as text.
 */
package kr.co.valtalia.common.log;

import android.util.Log;

import kr.co.valtalia.common.image.debug.DebugLogger;
import kr.co.sylatra.member.MemberApp;

public class LogUtil {
    public static void logDebug(String tag, String message) {
        if (MemberApp.logEnabled) {
            Log.d(tag, message);
        }
        if (MemberApp.debugEnabled) {
            DebugLogger.getInstance().log(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (MemberApp.logEnabled) {
            Log.e(tag, message);
        }
        if (MemberApp.debugEnabled) {
            DebugLogger.getInstance().log(tag, message);
        }
    }

    /**
     * Writes each byte as a signed decimal followed by a comma, so {1, -2} gives "1,-2,"; null or
     * empty input gives an empty string.
     */
    public static String bytesToString(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                buffer.append(data[i] + ",");
            }
        }
        return buffer.toString();
    }

    /**
     * end is exclusive and both bounds must lie within data, else ArrayIndexOutOfBoundsException
     * is thrown; start >= end gives an empty string.
     */
    public static String bytesToStringRange(byte[] data, int start, int end) {
        StringBuffer buffer = new StringBuffer();
        if (data != null) {
            for (int i = start; i < end; i++) {
                buffer.append(data[i] + ",");
            }
        }
        return buffer.toString();
    }
}
