package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.List;

import kr.co.sylatra.member.board.BoardDetailsActivity;
import kr.co.sylatra.member.love.mypropose.MatchedProposeActivty;
import kr.co.sylatra.member.love.mypropose.ReceivedProposeActivty;
import kr.co.sylatra.member.notification.NotificationAct;
import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.sylatra.member.common.DBUpdateAct;
import kr.co.sylatra.member.talk.RoomEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import server.Store;
import server.TalkSeed;

/** A push handed to the app the way the device's GCM does, its notification, and where tapping it leads. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@org.junit.Before
	public void freshProcess() throws Exception {
		new MainTabJobsTest().freshProcess();
	}

	/** The device's GCM delivers a message: the receiver hands it to GCMIntentService, which handles it. */
	static void deliver(AppHarness harness, String go, String data) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Member")
				.putExtra("msg", "news for you").putExtra("category", "").putExtra("src", "Lee").putExtra("agent", "")
				.putExtra("data", "{\"go\":\"" + go + "\"" + data + "}");
		shadowOf(harness.app).clearStartedServices();
		harness.app.sendBroadcast(message.addCategory(harness.app.getPackageName())); // to the manifest's GCMBroadcastReceiver
		AppHarness.idle();
		Intent service = shadowOf(harness.app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		GCMIntentService handler = Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1).get();
		AppHarness.waitFor("the push handled", () -> shadowOf(handler).isStoppedBySelf());
	}

	/** A push delivered, and the notification it shows. */
	static Notification push(AppHarness harness, String go, String data) {
		NotificationManager notices = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
		notices.cancelAll();
		deliver(harness, go, data);
		AppHarness.waitFor("the notification", () -> shadowOf(notices).getNotification(1) != null);
		return shadowOf(notices).getNotification(1);
	}

	/** The app runs in the background (no screen of it shows), as when the phone is in a pocket. */
	static void inBackground(AppHarness harness) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				harness.app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) harness.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
	}

	/** Tapping the notification starts what it holds; from a closed app that is the intro, which logs in. */
	static MemberMainTabAct open(Notification notification) {
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppIntroActivity.class.getName(), tapped.getComponent().getClassName());
		ActivityController<AppIntroActivity> intro = Robolectric.buildActivity(AppIntroActivity.class, tapped).setup();
		intro.windowFocusChanged(true);
		AppHarness.waitFor("the intro's next screen", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		if (DBUpdateAct.class.getName().equals(shadowOf(intro.get()).peekNextStartedActivity().getComponent().getClassName())) {
			ActivityController<DBUpdateAct> update = AppHarness.follow(intro.get(), DBUpdateAct.class);
			AppHarness.waitFor("the update's notice", () -> ShadowDialog.getLatestDialog() != null);
			AppHarness.tapInDialog(update.get().getString(R.string.ok));
			AppHarness.returnResult(update.get(), intro.get(), 5);
			AppHarness.waitFor("the main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		}
		return AppHarness.follow(intro.get(), MemberMainTabAct.class).get();
	}

	@Test
	public void aChatPushToTheClosedAppOpensItsRoom() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member lee = MainTabJobsTest.other(harness, "01099998888", "Lee");
			long room = TalkSeed.room(harness.server, "T", "", 0, "", lee.id, me.id);
			TalkSeed.say(harness.server, room, lee.id, "are you there?");
			inBackground(harness);
			Notification notification = push(harness, "chat", ",\"roomId\":" + room);
			assertEquals(room, shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("intent_roomid", 0));

			MemberMainTabAct main = open(notification);
			AppHarness.waitFor("the room", () -> MainTabJobsTest.started(main.getCurrentActivity()) != null);
			assertEquals("chat", main.getTabHost().getCurrentTabTag());
			Intent entry = MainTabJobsTest.started(main.getCurrentActivity());
			assertEquals(RoomEntryActivity.class.getName(), entry.getComponent().getClassName());
			assertEquals(room, entry.getLongExtra("extra_room_id", 0));
		}
	}

	@Test
	public void aBoardPushWhileTheAppRunsOpensThePostOnTheRunningTabs() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			MemberMainTabAct main = harness.startToMainTab().get();
			// other push types are not shown while the member is logged in
			deliver(harness, "chat", ",\"roomId\":5");
			assertNull(shadowOf((NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
			Notification notification = push(harness, "bd", ",\"lineId\":77,\"channelCode\":3,\"ownerMid\":1002,\"boardType\":2,\"boardCategory\":1");
			assertEquals("bd", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("intent_push_type"));

			ActivityController<AppIntroActivity> intro = Robolectric.buildActivity(AppIntroActivity.class,
					shadowOf(notification.contentIntent).getSavedIntent()).setup();
			assertEquals(true, intro.get().isFinishing());
			AppHarness.waitFor("the post", () -> MainTabJobsTest.started(main) != null);
			Intent post = MainTabJobsTest.started(main);
			assertEquals(BoardDetailsActivity.class.getName(), post.getComponent().getClassName());
			assertEquals(77, post.getLongExtra("extra_line_id", 0));
			assertEquals(1002, post.getLongExtra("extra_target_mid", 0));
		}
	}
	@Test
	public void noticeSettingsDecideWhichPushesShow() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			inBackground(harness);
			NotificationManager notices = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
			NoticeSettings settings = NoticeSettings.getInstance();
			settings.load(harness.app);
			settings.chattingNotice = false;
			settings.attentionNotice = false;
			settings.save(harness.app);
			deliver(harness, "chat", ",\"roomId\":5");
			deliver(harness, "bd", ",\"lineId\":7,\"noticeType\":133");
			deliver(harness, "nothing-known", "");
			assertNull(shadowOf(notices).getNotification(1));
			push(harness, "bd", ",\"lineId\":7,\"noticeType\":130");

			settings.allPushNotice = false;
			settings.save(harness.app);
			notices.cancelAll();
			deliver(harness, "bd", ",\"lineId\":7,\"noticeType\":130");
			assertNull(shadowOf(notices).getNotification(1));
		} finally {
			NoticeSettings left = NoticeSettings.getInstance(); // the next test starts with the defaults, as a new process does
			left.allPushNotice = left.chattingNotice = left.attentionNotice = true;
		}
	}

	@Test
	public void aPushAfterTheLastScreenWakeRanOutWakesTheScreenAgain() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			inBackground(harness);
			deliver(harness, "bd", ",\"lineId\":7,\"noticeType\":130");
			int timeout = Settings.System.getInt(harness.app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timeout + 1000)); // the screen went dark again
			deliver(harness, "bd", ",\"lineId\":8,\"noticeType\":130");
			assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		}
	}

	@Test
	public void eachPushTypeOpensItsPlaceOnTheRunningTabs() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			MemberMainTabAct main = harness.startToMainTab().get();
			String[][] pushes = { { "bd", "{\"go\":\"bd\"}", NotificationAct.class.getName() },
					{ "rpr", "{\"go\":\"rpr\"}", ReceivedProposeActivty.class.getName() },
					{ "mpr", "{\"go\":\"mpr\"}", MatchedProposeActivty.class.getName() },
					{ "noti", "{\"go\":\"noti\"}", NotificationAct.class.getName() },
					{ "gcd", "{\"go\":\"gcd\"}", "gamecenter" }, { "gp", "{\"go\":\"gp\",\"grpId\":4}", "address" } };
			for (String[] push : pushes) {
				// what the notification holds (MemberNotificationManager.showPopupNotification), tapped
				Intent tapped = new Intent(harness.app, AppIntroActivity.class).putExtra("intent_push_type", push[0])
						.putExtra("intent_caller_type", true).putExtra("intent_popup_json_text", push[1]);
				Robolectric.buildActivity(AppIntroActivity.class, tapped).setup();
				AppHarness.idle();
				if (push[2].contains(".")) {
					Intent next = shadowOf((android.app.Activity) main).getNextStartedActivity();
					assertEquals(push[0], push[2], next == null ? null : next.getComponent().getClassName());
				} else {
					assertEquals(push[0], push[2], main.getTabHost().getCurrentTabTag());
					main.getTabHost().setCurrentTabByTag("board");
				}
			}
		}
	}
}
