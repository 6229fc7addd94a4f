package kr.co.sylatra.member.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class BuildCompat {

	/** Honeycomb (API 11): executeOnExecutor, DatePicker.setMaxDate, inBitmap. */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Honeycomb MR2 (API 13): Display.getSize. */
	public static boolean hasHoneycombMr2() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	/** Jelly Bean (API 16). */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
