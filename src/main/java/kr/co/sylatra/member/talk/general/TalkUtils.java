package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

/**
 * Small static helpers of the chat part: toasts, notices, number/text conversions and
 * the string buffers the protocol senders take.
 */
public class TalkUtils {

	private static void toast(final Context context, final String text, final int duration) {
		if (context == null || text == null) return;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}

	public static void showShortToast(String text) {
		toast(MemberApp.getInstance(), text, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String text) {
		toast(MemberApp.getInstance(), text, Toast.LENGTH_LONG);
	}

	public static void showToastShort(Context context, String text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showAlert(Activity activity, String text) {
		if (activity == null || activity.isFinishing()) return;
		new GeneralNoticeDialog(activity, "", text).show();
	}

	/** The JSON strings of the talk requests travel as string buffers. */
	public static ProtocolStringBuffer stringToPacket(String text) {
		ProtocolStringBuffer buffer = new ProtocolStringBuffer();
		buffer.writeString(text.getBytes());
		return buffer;
	}

	public static String longToString(long value) {
		return String.valueOf(value);
	}

	public static String intToString(int value) {
		return String.valueOf(value);
	}

	/** The one-letter codes ('M', 'O', 'T' ...) as text. */
	public static String charToString(int code) {
		return String.valueOf((char) code);
	}

	/** The code of the first letter, 0 for null or empty text. */
	public static int firstChar(String text) {
		if (text == null || text.length() == 0) return 0;
		return text.charAt(0);
	}

	public static long toLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Sort class of the first letter: Hangul, then Latin, then digits, then the rest. */
	public static int getCharType(String text) {
		if (text == null || text.length() == 0) return 4;
		char c = text.charAt(0);
		if ((c >= 0xAC00 && c <= 0xD7A3) || (c >= 0x3131 && c <= 0x318E)) return 0;
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return 1;
		if (c >= '0' && c <= '9') return 2;
		return 3;
	}
}
