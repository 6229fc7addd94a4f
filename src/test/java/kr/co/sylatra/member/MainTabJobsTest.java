package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.sylatra.member.board.BoardActivity;
import kr.co.sylatra.member.setting.SettingMainActivity;
import kr.co.sylatra.member.talk.RoomGroupActivity;
import kr.co.sylatra.wgamecenter.api.WGameCenterActivity;
import kr.co.valtalia.common.skin.SkinRestrictDialogAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.TalkSeed;

/** The main tabs, their badges, the restriction that keeps a member on the setting tab, and back on the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

	/** Robolectric keeps static fields between tests: the process-wide singletons and flags start anew, as in a new process. */
	@org.junit.Before
	public void freshProcess() throws Exception {
		String[][] fields = { { "db.TalkDbAgent", "helper" }, { "agent.ImPacketDispatcher", "instance" },
				{ "agent.RoomAgent", "instance" }, { "agent.RequestAgent", "instance" }, { "agent.UserAgent", "instance" },
				{ "agent.MsgEntryManager", "roomActivity" } };
		for (String[] f : fields) {
			java.lang.reflect.Field field = Class.forName("kr.co.sylatra.member.talk." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		kr.co.sylatra.member.join.JoinInputAct.created = false; // the intro's once-guard of the DB update
	}

	static Store.Member other(AppHarness harness, String phone, String name) {
		Store.Member member = harness.server.store.join(phone);
		member.name = name;
		member.birthday = 19950;
		member.joinStep = Store.JOIN_COMPLETE;
		return member;
	}

	static Intent started(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next != null || activity.getParent() == null ? next : shadowOf(activity.getParent()).peekNextStartedActivity();
	}

	/** The texts the latest dialog shows, if it shows. */
	static String dialogText() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		StringBuilder out = new StringBuilder();
		if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
	}

	@Test
	public void eachTabOpensItsScreenAndANewChatMessageBadgesTheChatTab() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member lee = other(harness, "01099998888", "Lee");
			long room = TalkSeed.room(harness.server, "T", "", 0, "", lee.id, me.id);
			MemberMainTabAct main = harness.startToMainTab().get();
			String[] tags = { "board", "gamecenter", "chat", "setting" };
			Class<?>[] screens = { BoardActivity.class, WGameCenterActivity.class, RoomGroupActivity.class, SettingMainActivity.class };
			for (int i = 0; i < tags.length; i++) {
				main.getTabHost().setCurrentTabByTag(tags[i]);
				AppHarness.idle();
				assertEquals(screens[i], main.getCurrentActivity().getClass());
			}
			main.getTabHost().setCurrentTabByTag("board");
			View badge = main.getTabWidget().getChildAt(3).findViewById(R.id.tabNoticeTv);
			AppHarness.waitFor("the room list", () -> badge.getVisibility() == View.GONE);
			TalkSeed.say(harness.server, room, lee.id, "hi Kim");
			AppHarness.waitFor("the chat tab's badge", () -> badge.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void aRestrictedMemberIsKeptOnTheSettingTabWithTheRestrictionNotice() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
			long now = System.currentTimeMillis();
			me.restrict = new JSONObject().put("restrictStartDate", day.format(new Date(now - 86400000L)))
					.put("restrictEndDate", day.format(new Date(now + 86400000L))).put("restrictReason", "spam posts")
					.put("schMapId", 0);
			MemberMainTabAct main = harness.startToMainTab().get();
			AppHarness.waitFor("the restriction notice", () -> started(main) != null);
			assertEquals("setting", main.getTabHost().getCurrentTabTag());
			SkinRestrictDialogAct notice = AppHarness.follow(main, SkinRestrictDialogAct.class).get();
			assertTrue(AppHarness.screenText(notice), AppHarness.screenText(notice).contains("spam posts"));

			main.getTabHost().setCurrentTabByTag("board");
			AppHarness.idle();
			assertEquals("setting", main.getTabHost().getCurrentTabTag());
			assertEquals(SkinRestrictDialogAct.class.getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void backOnTheMainTabsAsksBeforeExiting() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			MemberMainTabAct main = harness.startToMainTab().get();
			main.onBackPressed();
			assertTrue(dialogText().contains(main.getString(R.string.doyouexit)));
			AppHarness.tapInDialog(main.getString(R.string.cancel));
			assertTrue(!main.isFinishing());
			main.onBackPressed();
			AppHarness.tapInDialog(main.getString(R.string.ok));
			assertEquals(Intent.CATEGORY_HOME, started(main).getCategories().iterator().next());
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			assertTrue(main.isFinishing());
			assertTrue(MemberApp.getInstance().isShuttingDown());
		}
	}
}
