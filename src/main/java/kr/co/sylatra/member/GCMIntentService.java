/*
 * Receives GCM callbacks for the member app: registration results are kept as the push token in
 * preferences, and every incoming message goes through handlePush. handlePush first marks the push
 * on the MemberApp singleton and requires a saved phone number. It then reads the title, msg,
 * category, data, src and agent extras, turning null into empty strings, and reloads
 * NoticeSettings into the instance fields. Last, it picks a notification path from the "go" key of
 * the JSON data extra: popups go through MemberNotificationManager.showPopupNotification and chat
 * through showTalkNotification. When a push is dropped because of settings or its type while no
 * member is logged in, the process kills itself.
 */
package kr.co.sylatra.member;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.image.debug.HeartbeatDumper;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.WakeLockHelper;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Created on the first push and, being static, shared by every instance of this service.
	 */
	private static HeartbeatDumper logger = null;

	/**
	 * These four are overwritten from NoticeSettings on each push before handlePush reads them, so
	 * their initial values are never used there.
	 */
	private boolean pushEnabled = false;
	private boolean chatEnabled = false;
	private boolean showNotification = false;
	private boolean blockNotices = false;

	private boolean forwardCopy = false;

	/**
	 * Passed unchanged to each showPopupNotification call; nothing in this class changes them.
	 */
	private boolean soundEnabled = true;
	private boolean vibrateEnabled = true;
	private boolean badgeEnabled = true;

	public GCMIntentService() {
		// Uses the same sender ID string that MemberApp.registerPush registers with.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onError(Context context, String errorId) {
		if (!MemberApp.silent) {
			Log.i("GCMIntentService", "Received error: " + errorId);
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		if (!MemberApp.silent) {
			Log.i("GCMIntentService", "Received recoverable error: " + errorId);
		}
		// Logs the error, then lets GCMBaseIntentService decide whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("GCMIntentService", "Member PushReceiver 실행!!");
		// All message handling is in handlePush.
		handlePush(context, intent);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		if (!MemberApp.silent) {
			Log.i("GCMIntentService", registrationId);
		}
		// Saves the token with push_token_saved set to true; MemberApp.registerPush compares
		// against this saved token on its next run.
		PreferenceUtils.setString(context, "push_token", registrationId);
		PreferenceUtils.setBoolean(context, "push_token_saved", true);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (!MemberApp.silent) {
			Log.e("GCMIntentService", "unregistered");
		}
		PreferenceUtils.setString(context, "push_token", "");
		PreferenceUtils.setBoolean(context, "push_token_saved", false);
		// Once the token is cleared, the process ends itself if the app singleton has no phone
		// number.
		if (TextUtils.isEmpty(MemberApp.getInstance().phoneNumber)) {
			int pid = Process.myPid();
			Process.killProcess(pid);
		}
	}

	@SuppressWarnings("static-access")
	private void handlePush(Context context, Intent intent) {
		// Created on first use and kept for every later push.
		if (logger == null)
			logger = new HeartbeatDumper("GCMIntentService");
		logger.log("Push", "Received Push");

		// Without the app singleton nothing is marked; the push is only logged and then dropped.
		if (MemberApp.getInstance() == null) {
			logger.log("Push", "Error, MemberApp.getApp() is Null");
			return;
		}
		// These are set before the phone-number and settings checks, so they record every push
		// that gets this far, including ones dropped later.
		MemberApp.getInstance().pushReceived = true;
		MemberApp.getInstance().lastPushTime = System.currentTimeMillis();

		String mobile = PreferenceUtils.getPhoneNumber(context);
		// A missing or empty saved phone number drops the push before the wake lock is taken and
		// before settings are read.
		if (mobile == null || mobile.length() == 0) {
			return;
		}
		String text = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");
		String cateStr = intent.getStringExtra("category");
		String data = intent.getStringExtra("data");
		String src = intent.getStringExtra("src");
		String agent = intent.getStringExtra("agent");

		// 메시지 푸시
		String message = msg;
		String titleStr = text;
		String category = cateStr;
		String dataStr = data;
		String srcName = src;
		String agentName = agent;

		// The badge stays -1 and is only logged.
		int badge = -1;

		// Each absent extra becomes an empty string, so later logging and calls never get null; an
		// empty data string then fails JSON parsing and ends in the catch.
		if (message == null) {
			message = "";
		}
		if (titleStr == null) {
			titleStr = "";
		}
		if (category == null) {
			category = "";
		}
		if (dataStr == null) {
			dataStr = "";
		}
		if (srcName == null) {
			srcName = "";
		}
		if (agentName == null) {
			agentName = "";
		}

		Log.i("GCMIntentService", "title: " + titleStr);
		Log.i("GCMIntentService", "msg: " + message);
		Log.i("GCMIntentService", "category" + category);
		Log.i("GCMIntentService", "badge" + badge);
		Log.i("GCMIntentService", "data: " + dataStr);
		Log.i("GCMIntentService", "srcName: " + srcName);
		Log.i("GCMIntentService", "agentName: " + agentName);

		// Called before settings are read and before any notification is posted.
		WakeLockHelper.acquireWakeLock(context);

		NoticeSettings n = NoticeSettings.getInstance();
		// Reloaded on every push, so settings saved since the last push apply to this one.
		n.load(this);

		pushEnabled = n.allPushNotice; /* 알림 받기 설정 */
		chatEnabled = n.chattingNotice; /* 대화 알림 설정 */
		showNotification = n.previewNotice; /* 미리보기 설정, 주의 푸시 알럼설정과는 다릅니다. */
		blockNotices = n.attentionNotice; /* 주의 푸시 알럼설정 */

		// With all push notices off nothing is shown; if no member is logged in, the process is
		// also killed, otherwise it keeps running.
		if (!pushEnabled) {
			if (!MemberApp.getInstance().loggedIn) {
				int pid = Process.myPid();
				Process.killProcess(pid);
			}
			return;
		}

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (am.getRingerMode()) {
		default:
			break;
		}

		if (!MemberApp.silent) {
			Log.d("GCMIntentService", "Receive C2DM Msg : " + message);
		}

		try {
			JSONObject jsonData = new JSONObject(dataStr);

			// getString throws when the data JSON has no "go" key; that exception, like malformed
			// JSON, goes to the catch, and nothing is shown.
			String go = jsonData.getString("go");
			Log.i("GCMIntentService", "type: " + go);

			// Types other than bd, al and rp (exact lowercase match) are silently ignored while a
			// member is logged in or the process is in the foreground. Example: go="profile" with
			// loggedIn true shows nothing; with loggedIn false and the app in the background it
			// reaches the profile branch. bd, al and rp always reach the branch chain. The ignored
			// case never kills the process.
			if (!"bd".equals(go) && !"al".equals(go) && !"rp".equals(go) && (MemberApp.getInstance().loggedIn || AppUtils.isProcessForeground(context, null, new boolean[1]))) {
				// other push types are not shown while logged in or active

			} else {

				// Most branches post the same popup, passing go as its type and the raw data
				// string; only the type label differs between them.
				if ("profile".equalsIgnoreCase(go)) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);
					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "profile", dataStr);

					}

				} else if ("noti".equalsIgnoreCase(go)) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);
					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "noti", dataStr);

					}

				} else if ("fl".equalsIgnoreCase(go)) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);
					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "fl", dataStr);

					}

				} else if ("al".equalsIgnoreCase(go)) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "al", dataStr);

					}

				} else if ("rp".equalsIgnoreCase(go)) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "rp", dataStr);

					}

				} else if ("bd".equalsIgnoreCase(go)) {
					// bd notices are allowed by default; only noticeType 133 or 137 makes the
					// attention setting decide. Example: noticeType 137 with attentionNotice false
					// drops the push, and with true shows it; any other noticeType, or none,
					// always shows it. A noticeType that cannot be read as an int throws into the
					// catch.
					boolean notificationAllowed = true;
					if (jsonData.has("noticeType")) {
						int noticeType = jsonData.getInt("noticeType");
						if (noticeType == 133 || noticeType == 137) {
							// these notice types follow the attention setting
							notificationAllowed = blockNotices;
						}
					}
					if (!notificationAllowed) {
						if (!MemberApp.getInstance().loggedIn) {
							int pid = Process.myPid();
							Process.killProcess(pid);
						}
						return;
					}

					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "bd", dataStr);

					}

				} else if ("gp".equalsIgnoreCase(go)) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "gp", dataStr);

					}

				} else if (go.equals("chat")) {
					// chat, rpr, mpr and gcd are matched case-sensitively, unlike the earlier
					// types. Chat is dropped when chat notices are off, with the same process kill
					// when nobody is logged in.
					if (!chatEnabled) {
						if (!MemberApp.getInstance().loggedIn) {
							int pid = Process.myPid();
							Process.killProcess(pid);
						}
						return;
					}

					// roomId is required; a missing or non-int value throws into the catch, and no
					// notification is posted.
					int roomId = jsonData.getInt("roomId");

					// When preview is off, the message body is hidden and replaced by a fixed
					// sentence naming the sender: srcName "A" gives "A님이 메시지를 보냈습니다.".
					MemberNotificationManager.showTalkNotification(context, roomId, srcName, titleStr, (!showNotification ? String.format(
							"%s님이 메시지를 보냈습니다.", srcName) : message));

				} else if (go.equals("rpr")) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "rpr", dataStr);

					}

				}

				else if (go.equals("mpr")) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "mpr", dataStr);

					}

				} else if (go.equals("gcd")) {
					MemberNotificationManager.showPopupNotification(context, go, titleStr, message, dataStr, true, showNotification, soundEnabled, vibrateEnabled, badgeEnabled);

					if (forwardCopy) {
						MemberNotificationManager.showMsgNotifyPopup(context, message, "gcd", dataStr);

					}

				}

				else {
					// Any other go value, including a differently cased chat, rpr, mpr or gcd, is
					// dropped, with the process kill when nobody is logged in.
					if (!MemberApp.getInstance().loggedIn) {
						int pid = Process.myPid();
						Process.killProcess(pid);
					}
					return;
				}
			}
		} catch (Exception e) {
			// Catches JSON errors and exceptions from the notification calls alike; after this log
			// line the push is dropped.
			Log.e("GCMIntentService", "JsonObject Build Error");
		}

	}

}
