package kr.co.sylatra.member.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.RoomMenuDialog;
import kr.co.valtalia.common.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TalkSeed;

/** Steps of the chat tests: the app started to the chat tab against the stand-in server, with a second member (Lee). */
public abstract class TalkSteps {

	AppHarness harness;
	Store.Member me;
	Store.Member lee;

	/** Robolectric keeps static fields between tests; the chat code's process-wide singletons start anew, as in a new process. */
	static void freshProcess() throws Exception {
		String[][] fields = { { "db.TalkDbAgent", "helper" }, { "agent.ImPacketDispatcher", "instance" },
				{ "agent.RoomAgent", "instance" }, { "agent.RequestAgent", "instance" }, { "agent.UserAgent", "instance" },
				{ "agent.MsgEntryManager", "roomActivity" } };
		for (String[] f : fields) {
			java.lang.reflect.Field field = Class.forName("kr.co.sylatra.member.talk." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Before
	public void start() throws Exception {
		freshProcess();
		harness = new AppHarness();
		me = harness.returningMember("01012345678", "Kim");
		lee = harness.server.store.join("01099998888");
		lee.name = "Lee";
		lee.birthday = 19950;
		lee.joinStep = Store.JOIN_COMPLETE;
		lee.memberFlag = 1;
	}

	@After
	public void stop() {
		harness.close();
	}

	/** Starts the app to the main tabs and opens the chat tab. */
	RoomGroupActivity chatTab() {
		MemberMainTabAct main = harness.startToMainTab().get();
		main.getTabHost().setCurrentTabByTag("chat");
		AppHarness.idle();
		RoomGroupActivity tab = (RoomGroupActivity) main.getCurrentActivity();
		AppHarness.waitFor("room list", () -> TalkSeed.loggedIn(harness.server, me.id)
				&& PreferenceUtils.getLong(tab, "room_list_request_time") > 0);
		return tab;
	}

	/** Starts the activity that a screen (or the tab host it sits in) started last. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Activity starter = shadowOf(from).peekNextStartedActivity() == null && from.getParent() != null ? from.getParent() : from;
		return AppHarness.follow(starter, expected).get();
	}

	static void waitStarted(Activity from) {
		AppHarness.waitFor("a screen started by " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
				|| from.getParent() != null && shadowOf(from.getParent()).peekNextStartedActivity() != null);
	}

	/** Taps a room of my list and follows the splash into the chat screen. */
	static RoomEntryActivity enter(RoomGroupActivity tab, int row) {
		AppHarness.waitFor("room " + row, () -> tab.mineAdapter.getCount() > row);
		tab.mineAdapter.getView(row, null, tab.mineList).performClick();
		waitStarted(tab);
		RoomSplashActivity splash = follow(tab, RoomSplashActivity.class);
		waitStarted(splash);
		RoomEntryActivity chat = follow(splash, RoomEntryActivity.class);
		AppHarness.waitFor("messages", () -> chat.isListLoaded);
		return chat;
	}

	static boolean shows(Activity activity, String text) {
		return AppHarness.screenText(activity).contains("  " + text + "\n");
	}

	static void waitShows(Activity activity, String text) {
		try {
			AppHarness.waitFor("\"" + text + "\"", () -> shows(activity, text));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " on " + AppHarness.screenText(activity));
		}
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		AppHarness.idle();
	}

	static byte[] jpeg(int color) throws Exception {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The texts of the messages a chat screen holds, one a line. */
	static String held(RoomEntryActivity chat) {
		StringBuilder out = new StringBuilder();
		for (Object m : chat.messageStore.getEntries(chat.roomId)) out.append(((kr.co.sylatra.member.talk.model.ChatMessage) m).getContent()).append('\n');
		return out.toString();
	}
}
