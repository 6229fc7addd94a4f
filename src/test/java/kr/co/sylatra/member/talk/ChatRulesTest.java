package kr.co.sylatra.member.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TalkSeed;

/** The rules and refusals the chat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends TalkSteps {

	/** Taps the enter button of the open room with this title on the channel list. */
	static void enterOpenRoom(RoomGroupActivity tab, String title) {
		for (int i = 0; i < tab.channelAdapter.getCount(); i++) {
			View row = tab.channelAdapter.getView(i, null, tab.channelList);
			if (((android.widget.TextView) row
					.findViewById(R.id.textview_talk_room_item_channel_content_title_name)).getText().toString().equals(title)) {
				row.findViewById(R.id.button_talk_room_item_channel_right_enterance).performClick();
				AppHarness.idle();
				return;
			}
		}
		throw new AssertionError("no open room " + title);
	}

	@Test
	public void openRoomsRefuseAFullRoomAndARemovedMember() throws Exception {
		long school = TalkSeed.highSchool(harness.server, me.id);
		TalkSeed.highSchool(harness.server, lee.id);
		long full = TalkSeed.room(harness.server, "M", "Full room", school, "", lee.id);
		TalkSeed.limit(harness.server, full, 1);
		long banned = TalkSeed.room(harness.server, "M", "Strict room", school, "", lee.id, me.id);
		TalkSeed.kick(harness.server, banned, lee.id, me.id);
		RoomGroupActivity tab = chatTab();
		tab.findViewById(R.id.button_talk_room_main_tab_menu_left).performClick();
		AppHarness.waitFor("channel rooms", () -> tab.channelAdapter != null && tab.channelAdapter.getCount() == 2);

		enterOpenRoom(tab, "Full room");
		AppHarness.waitFor("full", () -> "인원이 초과되어 입장할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		enterOpenRoom(tab, "Strict room");
		AppHarness.waitFor("removed", () -> "강퇴 사용자는 입장할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(TalkSeed.isMember(harness.server, full, me.id) || TalkSeed.isMember(harness.server, banned, me.id));
	}

	@Test
	public void onlyTheOwnerMayRemoveMembersOrChangeTheRoom() throws Exception {
		TalkSeed.room(harness.server, "M", "Lee room", 0, "", lee.id, me.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my room", () -> tab.mineAdapter.getCount() == 1);
		tab.mineAdapter.getView(0, null, tab.mineList).performLongClick();
		AppHarness.idle();
		click(ShadowDialog.getLatestDialog(), R.id.button_talk_dialog_room_information);
		waitStarted(tab);
		RoomInfoActivity info = follow(tab, RoomInfoActivity.class);
		ListView members = (ListView) info.findViewById(R.id.listview_talk_room_info_main_contact);
		AppHarness.waitFor("both members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			View row = members.getAdapter().getView(i, null, members);
			assertEquals(View.GONE, row.findViewById(R.id.button_talk_room_info_member_item_right_kickoff).getVisibility());
		}
		assertEquals(View.INVISIBLE, info.findViewById(R.id.layout_talk_room_info_main_title_right_setting_bg).getVisibility());
	}

	@Test
	public void aRoomNeedsATitleAndAtLeastTwoMembers() throws Exception {
		TalkSeed.highSchool(harness.server, me.id);
		RoomGroupActivity tab = chatTab();
		tab.findViewById(R.id.imageview_talk_room_main_title_right_setting).performClick();
		waitStarted(tab);
		RoomCreateMenuActivity menu = follow(tab, RoomCreateMenuActivity.class);
		menu.findViewById(R.id.button_talk_dialog_room_create_menu_2nd).performClick();
		AppHarness.idle();
		RoomCreateActivity create = follow(menu, RoomCreateActivity.class);
		create.findViewById(R.id.button_talk_room_create_title_right_ok).performClick();
		assertEquals("모임 정보가 잘못 되었습니다.", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.textview_talk_room_create_body_school_input).performClick();
		AppHarness.idle();
		ChannelSelectActivity channels = follow(create, ChannelSelectActivity.class);
		ListView list = (ListView) channels.findViewById(R.id.listview_talk_channel_select_main_search_result);
		AppHarness.waitFor("my channels", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppHarness.returnResult(channels, create, 121);

		create.findViewById(R.id.button_talk_room_create_title_right_ok).performClick();
		assertEquals("제목을 입력하세요.", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.edittext_talk_room_create_body_title)).setText("Alone");
		((EditText) create.findViewById(R.id.edittext_talk_room_create_body_member_count)).setText("1");
		create.findViewById(R.id.button_talk_room_create_title_right_ok).performClick();
		assertEquals("인원의 입력값이 없거나 2보다 작습니다.", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 10; i++) AppHarness.idle();
		assertNull(TalkSeed.describe(harness.server, 1));
	}

	@Test
	public void aMemberRemovedByTheOwnerLosesTheRoom() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Lee room", 0, "", lee.id, me.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my room", () -> tab.mineAdapter.getCount() == 1);
		TalkSeed.kick(harness.server, room, lee.id, me.id);
		AppHarness.waitFor("the room dropped", () -> tab.mineAdapter.getCount() == 0);
		assertNull(TalkDbAgent.getRoom(room));
	}

	@Test
	public void aRoomClosedOnTheServerShowsANoticeOnEntry() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Old room", 0, "", lee.id, me.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my room", () -> tab.mineAdapter.getCount() == 1);
		TalkSeed.delete(harness.server, room);
		tab.mineAdapter.getView(0, null, tab.mineList).performClick();
		waitStarted(tab);
		RoomSplashActivity splash = follow(tab, RoomSplashActivity.class);
		AppHarness.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogText(ShadowDialog.getLatestDialog()).contains("방이 존재하지 않습니다."));
		ShadowDialog.getLatestDialog().dismiss();
		AppHarness.waitFor("the splash closes", splash::isFinishing);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertNull(TalkDbAgent.getRoom(room));
	}

	/** Lee's message shows no notification in a room switched off, nor in the room on screen while the app shows. */
	@Test
	public void noNotificationForAMutedRoomOrTheRoomOnScreen() throws Exception {
		long room = TalkSeed.room(harness.server, "T", "", 0, "", lee.id, me.id);
		long muted = TalkSeed.room(harness.server, "M", "Quiet room", 0, "", lee.id, me.id);
		TalkSeed.mute(harness.server, muted, me.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my rooms", () -> tab.mineAdapter.getCount() == 2);
		RoomEntryActivity chat = enter(tab, ((ChatRoom) tab.mineAdapter.getItem(0)).getRoomNo() == room ? 0 : 1);
		NotificationManager notices = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
		long psst = TalkSeed.say(harness.server, muted, lee.id, "psst");
		TalkSeed.say(harness.server, room, lee.id, "here");
		waitShows(chat, "here");
		AppHarness.waitFor("the muted room's message kept", () -> TalkDbAgent.getRoom(muted).getLastMessageTime() == psst);
		assertNull(shadowOf(notices).getNotification(1));

		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(harness.app.getPackageName(),
				android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) harness.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.List.of(process));
		TalkSeed.say(harness.server, room, lee.id, "gone?");
		AppHarness.waitFor("notified in the background", () -> shadowOf(notices).getNotification(1) != null);
	}

	static String dialogText(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	static void collect(View view, StringBuilder out) {
		if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
		}
	}

	@Test
	public void theOpenChatFollowsTypingAndLeavesOtherRoomsOut() throws Exception {
		long room = TalkSeed.room(harness.server, "T", "", 0, "", lee.id, me.id);
		long other = TalkSeed.room(harness.server, "M", "Other room", 0, "", lee.id, me.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my rooms", () -> tab.mineAdapter.getCount() == 2);
		int row = TalkDbAgent.getRoom(room) != null && tab.mineAdapter.getItem(0) instanceof kr.co.sylatra.member.talk.model.ChatRoom
				&& ((kr.co.sylatra.member.talk.model.ChatRoom) tab.mineAdapter.getItem(0)).getRoomNo() == room ? 0 : 1;
		RoomEntryActivity chat = enter(tab, row);
		View writing = chat.findViewById(R.id.imageview_talk_msg_main_title_left_writing);
		TalkSeed.typing(harness.server, room, lee.id, true);
		AppHarness.waitFor("Lee typing", () -> writing.getVisibility() == View.VISIBLE);
		TalkSeed.typing(harness.server, room, lee.id, false);
		AppHarness.waitFor("Lee stopped", () -> writing.getVisibility() != View.VISIBLE);

		TalkSeed.say(harness.server, other, lee.id, "elsewhere");
		TalkSeed.say(harness.server, room, lee.id, "here");
		waitShows(chat, "here");
		assertFalse(held(chat).contains("elsewhere"));
	}
}
