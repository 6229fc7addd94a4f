package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class TalkHelper {

	/**
	 * Blank or null input gives null, not an empty array. Items are not trimmed and trailing
	 * empties are dropped: "a, b," gives "a" and " b".
	 */
	public static String[] splitCsv(String data) {
		if (data == null || data.trim().equals("")) return null;

		return data.trim().split(",");
	}

	/**
	 * timestamp is in seconds since the epoch.
	 */
	public static String toRelativeTime(long timestamp) {

		Context context = MemberApp.getInstance();
		return formatRelativeTime(context, timestamp);
	}

	private static String formatRelativeTime(Context context, long timestamp) {
		String retRelativeTime = "";

		long diffSec = 0;
		long curTimeSecond = System.currentTimeMillis() / 1000;

		// A timestamp at or after now clamps to 1 s, so it reads as a moment ago instead of a
		// negative age.
		diffSec = curTimeSecond - timestamp;
		if(diffSec < 1) {
			diffSec = 1;
		}

		if(diffSec >= 0 && diffSec <= 3600) {
			// Minutes are floored: 59 s gives 0, shown as a moment ago, and 3600 s gives 60.
			long diffMinute = diffSec / 60;
			if(diffMinute == 0) {
				retRelativeTime = context.getResources().getString(R.string.talk_format_moment_ago);
			} 
			else {
				retRelativeTime = String.format(context.getResources().getString(R.string.talk_format_minute_before), diffMinute);
			}
		}
		else if(diffSec > 3600 && diffSec <= 86400) {
			// One is added to the whole hours, so 3601 s gives 2.
			long diffHour = (diffSec / 3600) + 1;
			retRelativeTime = String.format(context.getResources().getString(R.string.talk_format_hour_before), diffHour);
		}
		else if(diffSec > 86400) {
			// Past one day, an absolute date in the resource pattern is shown instead, in the
			// default time zone.
			String formatString = context.getResources().getString(R.string.talk_format_day);
			SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
			// Seconds to milliseconds for Date.
			Date convertTime = new Date(timestamp * 1000);
			retRelativeTime = dateFormat.format(convertTime);

		}

		return retRelativeTime;
	}

	/**
	 * Same thresholds as formatRelativeTime but with fixed Korean text. Past one day, it shows
	 * month, day and time instead.
	 */
	public static String formatDateTime(long timestamp) {

		// Zero or negative timestamps give this fixed placeholder.
		if(timestamp < 1) {
			return "00 : 00 : 00";
		}

		String expression = formatKoreanRelative(timestamp);
		// 빈문자열일 경우 큰 기준으로 시간 형식을 표시
		if(expression.equals("")) {

			long dateTime = timestamp * 1000; // 단위 바꾸기
			try {
				Date convertTime = new Date(dateTime);
				SimpleDateFormat dateFormat = new SimpleDateFormat( "M월 dd일 aa h:mm" ); // 일, 시간 표시
				expression = dateFormat.format( convertTime );
			}
			catch(Exception e) {
				// On failure the empty relative text is returned.
				Log.e("GeneralApi4Talk", "convertDateTimeExpressionEx()");
			}
		}

		return expression;
	}

	/**
	 * Returns "" when the age is over one day. formatDateTime relies on that empty string to
	 * switch to the absolute date.
	 */
	private static String formatKoreanRelative(long timestamp) {
		String expression = "";

		long diffSec = 0;
		long curTimeSecond = System.currentTimeMillis() / 1000;

		diffSec = curTimeSecond - timestamp;
		if(diffSec < 1) {
			diffSec = 1;
		}

		if(diffSec >= 0 && diffSec <= 3600) {
			long diffMinute = diffSec / 60;
			if(diffMinute == 0) {
				expression = "방금";
			}
			else {
				expression = String.format("%d분 전", diffMinute);
			}
		}
		else if(diffSec > 3600 && diffSec <= 86400) {
			long diffHour = (diffSec / 3600) + 1;
			expression = String.format("%d시간 전", diffHour);
		}

		return expression;
	}

	/**
	 * OK exits the app and Cancel only closes the dialog.
	 */
	public static void showExitConfirm(Activity activity) {

		String title = MemberApp.getInstance().getString(R.string.talk_dialog_title_notice);
		String message = MemberApp.getInstance().getString(R.string.talk_dialog_txt_exit);

		new SkinAlertDialog(activity).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new ExitClickListener(activity))
                .setNegativeButton(R.string.cancel, new DismissClickListener())
                .show();
	}

	public static void updateTabIcon(int numberOfNew) {

		Activity activity = MemberApp.getInstance().getMainTab();
		// The tab badge is a view, so the update is posted to the UI thread. That makes this
		// callable from any thread.
		activity.runOnUiThread(new TabIconUpdater(numberOfNew));
	}

	/**
	 * Sums unread counts over all rooms and pushes the total to the tab badge and, if present, the
	 * room group screen.
	 */
	public static void refreshNewCount() {
		try {
			ArrayList<ChatRoom> roomList = RoomAgent.getInstance().getRoomEntries();
			// A missing or empty room list clears the badge to 0.
			if (roomList == null || roomList.size() < 1) {
				updateTabIcon(0);
				return;
			}

			int total = 0;
			Iterator<ChatRoom> iterator = roomList.iterator();
			while (iterator.hasNext()) {
				total += iterator.next().getUnreadTotal();
			}

			updateTabIcon(total);

			if (RoomAgent.getInstance().getRoomGroupActivity() != null) {

				RoomAgent.getInstance().getRoomGroupActivity().updateNewIcon(total);
			}

		} catch (Exception ex) {
			Log.e("GeneralApi4Talk", "setNewCountTotalOnTab()");
		}
	}

	/**
	 * Below API 11 only android.text.ClipboardManager exists. That path uses the application
	 * context, the newer one the given context. The toast is shown either way.
	 */
	public static void copyToClipboard(Context context, String message) {

		// 클립보드에 복사
		if (Build.VERSION.SDK_INT < 11) {
			// Below Android 3.0 (Honeycomb)
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
						MemberApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(message);

		} else {
			// Android 3.0 (Honeycomb) or better
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
												context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("label", message));
		}

		String msg = context.getResources().getString(R.string.talk_toast_txt_msg_copy);
		TalkUtils.showToastShort(context, msg);
	}
}
