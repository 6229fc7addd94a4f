/*
 * Builds and posts system notifications for chat messages and general pushes, and launches the
 * alert, confirm and message-popup activities. On the chat path, showTalkNotification reads
 * NoticeSettings and passes the flags to showNotification. That method filters by room, increments
 * a counter kept in MemberApp's app state and picks the text from it. It then posts a notification
 * that opens AppIntroActivity for the room. Both notification paths post with id 1, so each new
 * one replaces the previous. cancelNotification resets the counter to 0.
 */
package kr.co.valtalia.common.manager.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.WakeLockHelper;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.SkinAlertActivity;
import kr.co.sylatra.member.common.SkinMsgNotifyActivity;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * 일반푸시와 톡푸시 기능을 위한 Notification 처리
 */
public class MemberNotificationManager {

	/**
	 * Set to the room of the most recent chat notification that passed the filters, just before it
	 * is posted. Stays 0 until then.
	 */
	private static long lastRoomId = 0;
	
	public static long getLastRoomId() {
		return lastRoomId;
	}

	public static void setLastRoomId(long lastRoomId) {
		MemberNotificationManager.lastRoomId = lastRoomId;
	}

	/**
	 * 톡푸시를 위한 notification 처리
	 * @param roomId ChatRoom Id
	 * @param senderName Name used when the preview is hidden
	 * @param title Title to be displayed
	 * @param message Message to be displayed
	 */
	public static void showTalkNotification(Context context, long roomId, String senderName, String title, String message) {
		
		boolean showNotification = true;
		boolean showPreview = true; 
		boolean showVibration = false;
		
		try {
			// Outside the main process the settings are first loaded from the context. In the main
			// process the singleton's current values are read as they are. If anything throws, the
			// defaults above stay in effect: notify on, preview on, vibration off.
			if (AppUtils.isMainProcess(context, null)){
				NoticeSettings settings = NoticeSettings.getInstance();
				showNotification = settings.allPushNotice && settings.chattingNotice;
				showPreview = settings.previewNotice;
				showVibration = settings.vibrateNotice;
			}
			else{
				NoticeSettings settings = NoticeSettings.getInstance();
				settings.load(context);
				showNotification = settings.allPushNotice && settings.chattingNotice;
				showPreview = settings.previewNotice;
				showVibration = settings.vibrateNotice;
			}
		} catch (Exception e) {
			Log.e("MemberNotificationManager", "excuteNotification4Talk");
		}

		// Chat notifications always pass true for both sound and LED.
		showNotification(context, roomId, senderName, title, message, showNotification, 
						 showPreview, showVibration, true, true);
	}
	
	private static void showNotification(Context context, long roomId, String senderName, String title, String message, 
										 boolean showNotification, boolean showPreview, 
										 boolean showVibration, boolean showSound, boolean showLED) {
		
		if (showNotification) {
			ChatRoom room = TalkDbAgent.getRoom(roomId);
			// Notifies only when the room's push flag (kept as unreadCount) is 1, its alarm on.
			// An unknown room (null) is still notified.
			if (room != null && room.getUnreadCount() != 1)
				return;
			
			// The counter grows by one for each notification that gets this far. After a reset to
			// 0, the first hidden-preview message uses the sender text, and the third is formatted
			// with the count 3.
			MemberApp.setAppState(MemberApp.getAppState() + 1);
			
			// 메시지
			if (showPreview) {
				// With preview on, a null or blank message is replaced by the generic new-message
				// string.
				if (message == null || message.trim().equals(""))
					message = MemberApp.getInstance().getString(R.string.talk_txt_push_new_msg);
			}
			else {
				if (MemberApp.getAppState() < 2) {
					// String.valueOf turns a null senderName into the text "null" instead of
					// throwing.
					message = new StringBuilder(String.valueOf(senderName))
						.append("님이 메시지를 보냈습니다").toString();
				}
				else {
					message = String.format(MemberApp.getInstance().getResources().getString(R.string.talk_txt_push_new_msg_count), 
							MemberApp.getAppState()); 
				}
			}
			// This legacy Notification only carries when, defaults and vibrate into the Builder
			// below, which replaces it.
			Notification note = new Notification(R.drawable.appicon_36, message, System.currentTimeMillis());
			note.flags = Notification.FLAG_AUTO_CANCEL;
			
			if (showVibration) {
				// In an Android vibration pattern the first value is the delay before vibrating,
				// so this waits 10 ms and then vibrates for 800 ms. Sound is added to the defaults
				// in both branches.
				note.vibrate = new long[] {10,800};
				note.defaults |= Notification.DEFAULT_VIBRATE;
				note.defaults |= Notification.DEFAULT_SOUND;
			}
			else {
				note.defaults |= Notification.DEFAULT_SOUND;
			}
			
			// 퍼블리쉬
			PendingIntent pi = null;
			
			if (showLED) {
				// When showLED is true the device is woken through WakeLockHelper before posting.
				WakeLockHelper.acquireWakeLock(MemberApp.getInstance());
			}
			
			setLastRoomId(roomId);
			
			// Only a positive roomId gets a content intent. Otherwise pi stays null and tapping
			// the notification opens nothing.
			if (roomId > 0) {
				MemberApp.getInstance().pushReceived = false;
				Intent intent = new Intent();
				
				intent.setClass(context, AppIntroActivity.class);
				intent.putExtra("intent_roomid", roomId);
				intent.putExtra("intent_push_type", "chat");
				intent.putExtra("intent_caller_type", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 0 is used with FLAG_UPDATE_CURRENT, and extras do not count in
				// PendingIntent matching. The existing PendingIntent to AppIntroActivity is
				// therefore reused with the latest extras, including the one from
				// showPopupNotification. FLAG_IMMUTABLE is required for PendingIntents on Android
				// 12 and later.
				pi = PendingIntent.getActivity(MemberApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}
	
			// 타이틀
			String noticeTitle = TextUtils.isEmpty(title) ? 
				MemberApp.getInstance().getResources().getString(R.string.app_name) : title;
	
			// 타이틀 재설정
			note = new Notification.Builder(MemberApp.getInstance())
				.setSmallIcon(R.drawable.appicon_36)
				.setTicker(message)
				.setWhen(note.when)
				.setContentTitle(noticeTitle)
				.setContentText(message)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.setDefaults(note.defaults)
				.setVibrate(note.vibrate)
				.build();
	
			NotificationManager nm = (NotificationManager)MemberApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 1 is shared with showPopupNotification, so a chat notification replaces any
			// general push notification still shown, and the reverse.
			nm.notify(1, note);
		}
	}
	
	/**
	 * notification을 삭제한다.
	 * @param notificationId the id of notification to be removed
	 */
	public static void cancelNotification(int notificationId) {
		// Resetting the app state to 0 makes the next hidden-preview chat notification show the
		// sender text again instead of a count.
		NotificationManager nm = (NotificationManager)MemberApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
		MemberApp.setAppState(0);
	}
	
	/**
	 * 일반 푸시 를 위한 notification 처리
	 * @param context
	 * @param title Notification에 사용할 title
	 * @param displayMessage Notification에 사용할 메세지
	 * @param showVibration Vibration 허용 여부
	 */
	public static void showPopupNotification(Context context, String pushType, String title, String displayMessage, String pushExtraData, 
											 boolean showSound, boolean showPreview, 
	 										 boolean showVibration, boolean localPush, boolean showLED) {
		
		// Built the same way as the chat path. Vibration and the wake lock follow their flags, and
		// sound is added to the defaults in both branches.
		Notification note = new Notification(R.drawable.appicon_36, displayMessage, System.currentTimeMillis());
		note.flags = Notification.FLAG_AUTO_CANCEL;

		if (showVibration) {
			note.vibrate = new long[] {
				10, 800
			};
			note.defaults |= Notification.DEFAULT_VIBRATE;
			note.defaults |= Notification.DEFAULT_SOUND;
		}
		else {
			note.defaults |= Notification.DEFAULT_SOUND;
		}

		// 퍼블리쉬
		PendingIntent pi = null;

		if (showLED) {
			WakeLockHelper.acquireWakeLock(MemberApp.getInstance());
		}

		// The intent built is the same in either process: AppIntroActivity with the push type, the
		// caller flag and the extra JSON text.
		boolean isMainProcess = AppUtils.isMainProcess(context, null);
		
		Intent intent = new Intent();
		
		if (isMainProcess) {
			intent.setClass(context, AppIntroActivity.class);
			intent.putExtra("intent_push_type", pushType);
			intent.putExtra("intent_caller_type", true);
			intent.putExtra("intent_popup_json_text", pushExtraData);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else {
			intent.setClass(context, AppIntroActivity.class);
			intent.putExtra("intent_push_type", pushType);
			intent.putExtra("intent_caller_type", true);
			intent.putExtra("intent_popup_json_text", pushExtraData);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		// Unlike the chat path, this notification always has a content intent. It shares request
		// code 0 with the chat PendingIntent, so the most recent call's extras win.
		pi = PendingIntent.getActivity(MemberApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// 타이틀
		String noticeTitle = TextUtils.isEmpty(title) ? 
			MemberApp.getInstance().getResources().getString(R.string.app_name) : title;

		// 타이틀 재설정
		note = new Notification.Builder(MemberApp.getInstance())
			.setSmallIcon(R.drawable.appicon_36)
			.setTicker(displayMessage)
			.setWhen(note.when)
			.setContentTitle(noticeTitle)
			.setContentText(displayMessage)
			.setContentIntent(pi)
			.setAutoCancel(true)
			.setDefaults(note.defaults)
			.setVibrate(note.vibrate)
			.build();

		NotificationManager nm = (NotificationManager)MemberApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts under id 1, the same id the chat path uses.
		nm.notify(1, note);

	}
	
	/**
	 * 일반 인증성 Popup을 띄우기위한 Activity를 호출한다.
	 * @param context
	 * @param displayMessage
	 * @param pushType
	 * @param pushExtraData 
	 */
	public static void showMsgNotifyPopup(Context context, String displayMessage, String pushType, String pushExtraData) {
		// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. The popup is kept
		// out of recents, and CLEAR_TOP reuses an instance already on the task.
		Intent intent = new Intent(context, SkinMsgNotifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundle = new Bundle();
		bundle.putString("extra_popup_push_type", pushType);
		bundle.putString("extra_popup_display_msg", displayMessage);
		bundle.putString("extra_popup_json_text", pushExtraData);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}
	
	public static void showAlert(final Context context, String msg, String yesCallbackCmd) {
		// Opens SkinAlertActivity with the app name as title, the message and the command string
		// under the keys "title", "message" and "yesclickcmd".
		Intent intent = new Intent(context, SkinAlertActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle = new Bundle();
		bundle.putString("title", context.getString(R.string.app_name));
		bundle.putString("message", msg);
		bundle.putString("yesclickcmd", yesCallbackCmd);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showConfirm(final Context context, String msg, 
			String okText, String cancelText, String yesCallbackCmd) {
		// Uses the same activity as showAlert, but sets "yesno" to true, uses the notice string as
		// title and passes custom button labels. It also keeps the dialog out of recents and
		// clears activities above an existing instance.
		Intent intent = new Intent(context, SkinAlertActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
		Bundle bundle = new Bundle();
		bundle.putBoolean("yesno", true);
		bundle.putString("title", context.getString(R.string.notice));
		bundle.putString("message", msg);
		bundle.putString("okbutton", okText);
		bundle.putString("cancelbutton", cancelText);
		bundle.putString("yesclickcmd", yesCallbackCmd);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
