package kr.co.sylatra.member.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.RoomMenuDialog;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.TalkSeed;

/** The chat jobs from the chat tab, against the stand-in server, with a second member (Lee) seeded there. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends TalkSteps {

	@Test
	public void roomListShowsMyRoomsAndAMenuOnLongPress() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		TalkSeed.say(harness.server, room, lee.id, "hello");
		TalkSeed.room(harness.server, "M", "Not mine", 0, "", lee.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my room", () -> tab.mineAdapter.getCount() == 1);
		waitShows(tab, "Our room");
		assertTrue(shows(tab, "hello"));
		assertFalse(shows(tab, "Not mine"));
		assertFalse(shows(tab, "참여 중인 채팅방이 없습니다."));

		tab.mineAdapter.getView(0, null, tab.mineList).performLongClick();
		AppHarness.idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof RoomMenuDialog && menu.isShowing());
		click(menu, R.id.button_talk_dialog_room_enterance);
		waitStarted(tab);
		follow(tab, RoomSplashActivity.class);
	}

	@Test
	public void twoMembersTalkInARoom() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		TalkSeed.say(harness.server, room, lee.id, "hello");
		RoomEntryActivity chat = enter(chatTab(), 0);
		waitShows(chat, "hello");

		chat.inputEditText.setText("hi there");
		chat.sendButton.performClick();
		AppHarness.waitFor("my text on the server", () -> TalkSeed.texts(harness.server, room).toString().contains("hi there"));
		waitShows(chat, "hi there");

		TalkSeed.say(harness.server, room, lee.id, "how are you");
		waitShows(chat, "how are you");
		// The screen tells the server it has read Lee's latest message.
		AppHarness.waitFor("read mark", () -> TalkSeed.lastRead(harness.server, room, me.id) == 4);
	}

	@Test
	public void oneToOneRoomShowsTypingAndReadMarks() throws Exception {
		long room = TalkSeed.room(harness.server, "T", "", 0, "", lee.id, me.id);
		RoomEntryActivity chat = enter(chatTab(), 0);
		chat.inputEditText.setText("are you there");
		chat.sendButton.performClick();
		waitShows(chat, "are you there");
		View read = chat.findViewById(R.id.textview_talk_msg_item_text_me_state_read);
		assertEquals(View.GONE, read.getVisibility());

		TalkSeed.typing(harness.server, room, lee.id, true);
		View writing = chat.findViewById(R.id.imageview_talk_msg_main_title_left_writing);
		AppHarness.waitFor("Lee typing", () -> writing.getVisibility() == View.VISIBLE);
		TalkSeed.read(harness.server, room, lee.id, 2);
		AppHarness.waitFor("read by Lee", () -> chat.findViewById(R.id.textview_talk_msg_item_text_me_state_read).getVisibility() == View.VISIBLE);
	}

	@Test
	public void leavingARoomClosesItAndDropsItFromTheList() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		RoomGroupActivity tab = chatTab();
		RoomEntryActivity chat = enter(tab, 0);
		shadowOf(chat).clickMenuItem(4);
		click(ShadowDialog.getLatestDialog(), R.id.button_talk_dialog_room_leave_ok);
		AppHarness.waitFor("left on the server", () -> !TalkSeed.isMember(harness.server, room, me.id));
		AppHarness.waitFor("chat closed", chat::isFinishing);
		AppHarness.waitFor("room dropped", () -> tab.mineAdapter.getCount() == 0);
		assertTrue(TalkDbAgent.getRoom(room) == null || !shows(tab, "Our room"));
	}
	@Test
	public void photosGoBothWaysAndCanBeViewedAndSaved() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		RoomEntryActivity chat = enter(chatTab(), 0);

		// Lee's photo arrives; tapping it opens the viewer, which saves it.
		TalkSeed.photo(harness.server, room, lee.id, jpeg(android.graphics.Color.RED));
		AppHarness.waitFor("Lee's photo", () -> chat.findViewById(R.id.imageivew_talk_msg_item_media_other_content_image) != null);
		chat.findViewById(R.id.imageivew_talk_msg_item_media_other_content_image).performClick();
		waitStarted(chat);
		ImageOriginalViewActivity viewer = follow(chat, ImageOriginalViewActivity.class);
		assertTrue(shows(viewer, "Lee님의 사진"));
		AppHarness.waitFor("the original photo", () -> viewer.saveButton.isEnabled());
		viewer.saveButton.performClick();
		AppHarness.waitFor("saved", viewer::isFinishing);
		String[] saved = new java.io.File(kr.co.valtalia.data.StoragePaths.imageDir).list((dir, name) -> name.startsWith("image_"));
		assertTrue(java.util.Arrays.toString(saved), saved != null && saved.length == 1);

		// I pick a photo from the album, turn it in the preview and send it.
		java.io.File picked = new java.io.File(chat.getCacheDir(), "picked.jpg");
		java.nio.file.Files.write(picked.toPath(), jpeg(android.graphics.Color.BLUE));
		chat.findViewById(R.id.button_talk_msg_main_send_photo).performClick();
		AppHarness.idle();
		click(ShadowDialog.getLatestDialog(), R.id.button_talk_dialog_photo_select_album);
		android.content.Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
		AppHarness.idle();
		ImageCarrierViewActivity preview = follow(chat, ImageCarrierViewActivity.class);
		preview.findViewById(R.id.button_talk_image_preview_rotation_right).performClick();
		// The preview (whose drawing is what is sent) draws the 40x30 picture turned: taller than wide, and whole inside the view.
		android.widget.ImageView photo = (android.widget.ImageView) preview.findViewById(R.id.imageview_talk_image_preview_photo);
		android.graphics.RectF drawn = new android.graphics.RectF(0, 0, 40, 30);
		photo.getImageMatrix().mapRect(drawn);
		assertTrue(drawn.toString(), drawn.height() > drawn.width());
		assertTrue(drawn + " in " + photo.getWidth() + "x" + photo.getHeight(), drawn.left >= -0.5f && drawn.top >= -0.5f
				&& drawn.right <= photo.getWidth() + 0.5f && drawn.bottom <= photo.getHeight() + 0.5f);
		preview.findViewById(R.id.button_talk_image_preview_submit).performClick();
		AppHarness.idle();
		AppHarness.returnResult(preview, chat, 203);
		AppHarness.waitFor("my photo on the server", () -> TalkSeed.texts(harness.server, room).stream().filter(t -> t.startsWith("6:")).count() == 2);
		AppHarness.waitFor("my photo shown", () -> chat.findViewById(R.id.imageview_talk_msg_item_media_me_content_image) != null);
	}
	@Test
	public void aCameraPhotoReachesThePreviewWhenTheChatWasRecreatedMeanwhile() throws Exception {
		TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		RoomEntryActivity chat = enter(chatTab(), 0);
		chat.findViewById(R.id.button_talk_msg_main_send_photo).performClick();
		AppHarness.idle();
		click(ShadowDialog.getLatestDialog(), R.id.button_talk_dialog_photo_select_camera);
		Intent shot = shadowOf(chat).getNextStartedActivityForResult().intent;
		android.net.Uri output = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);

		// The system destroys the chat while the camera is in front and creates it anew on return.
		android.os.Bundle state = new android.os.Bundle();
		android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnSaveInstanceState(chat, state);
		instrumentation.callActivityOnDestroy(chat);
		ActivityController<RoomEntryActivity> again = Robolectric.buildActivity(RoomEntryActivity.class, chat.getIntent())
				.create(state).start().restoreInstanceState(state).postCreate(state);
		shadowOf(again.get()).receiveResult(shot, Activity.RESULT_OK, null);
		again.resume().visible();
		AppHarness.idle();
		Intent preview = shadowOf(again.get()).getNextStartedActivity();
		assertEquals(output.getPath(), preview.getStringExtra("imagepath"));
	}
	@Test
	public void theOwnerSeesTheRoomInfoAndRemovesAMember() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Team room", 0, "", me.id, lee.id);
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("my room", () -> tab.mineAdapter.getCount() == 1);
		tab.mineAdapter.getView(0, null, tab.mineList).performLongClick();
		AppHarness.idle();
		click(ShadowDialog.getLatestDialog(), R.id.button_talk_dialog_room_information);
		waitStarted(tab);
		RoomInfoActivity info = follow(tab, RoomInfoActivity.class);
		waitShows(info, "Team room");
		android.widget.ListView members = (android.widget.ListView) info.findViewById(R.id.listview_talk_room_info_main_contact);
		AppHarness.waitFor("both members", () -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
		View leeRow = members.getAdapter().getView(1, null, members);
		assertEquals("Lee", ((android.widget.TextView) leeRow.findViewById(R.id.textview_talk_room_info_member_item_name)).getText().toString());
		View kick = leeRow.findViewById(R.id.button_talk_room_info_member_item_right_kickoff);
		assertEquals(View.VISIBLE, kick.getVisibility());
		kick.performClick();
		AppHarness.waitFor("Lee removed on the server", () -> !TalkSeed.isMember(harness.server, room, lee.id));
		AppHarness.waitFor("Lee gone from the list", () -> members.getAdapter().getCount() == 1);
	}

	@Test
	public void aPasswordRoomOfMyChannelOpensWithTheRightPasswordOnly() throws Exception {
		long school = TalkSeed.highSchool(harness.server, me.id);
		TalkSeed.highSchool(harness.server, lee.id);
		long room = TalkSeed.room(harness.server, "M", "Class of 95", school, "1234", lee.id);
		RoomGroupActivity tab = chatTab();
		tab.findViewById(R.id.button_talk_room_main_tab_menu_left).performClick();
		AppHarness.waitFor("channel rooms", () -> tab.channelAdapter != null && tab.channelAdapter.getCount() == 1);
		waitShows(tab, "Class of 95");
		View row = tab.channelAdapter.getView(0, null, tab.channelList);
		row.findViewById(R.id.button_talk_room_item_channel_right_enterance).performClick();
		AppHarness.idle();
		Dialog password = ShadowDialog.getLatestDialog();
		((android.widget.EditText) password.findViewById(R.id.edittext_talk_dialog_room_passwd_input)).setText("9999");
		click(password, R.id.button_talk_dialog_room_passwd_ok);
		AppHarness.waitFor("the refusal", () -> "비밀번호가 잘못되어 입장할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(TalkSeed.isMember(harness.server, room, me.id));

		AppHarness.idle(); // the request guard clears after two seconds
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		row.findViewById(R.id.button_talk_room_item_channel_right_enterance).performClick();
		AppHarness.idle();
		password = ShadowDialog.getLatestDialog();
		((android.widget.EditText) password.findViewById(R.id.edittext_talk_dialog_room_passwd_input)).setText("1234");
		click(password, R.id.button_talk_dialog_room_passwd_ok);
		AppHarness.waitFor("entered on the server", () -> TalkSeed.isMember(harness.server, room, me.id));
		waitStarted(tab);
		RoomSplashActivity splash = follow(tab, RoomSplashActivity.class);
		waitStarted(splash);
		waitShows(follow(splash, RoomEntryActivity.class), "Kim님이 입장했습니다.");
	}
	@Test
	public void aRoomIsCreatedOnMyChannel() throws Exception {
		long school = TalkSeed.highSchool(harness.server, me.id);
		RoomGroupActivity tab = chatTab();
		tab.findViewById(R.id.imageview_talk_room_main_title_right_setting).performClick();
		waitStarted(tab);
		RoomCreateMenuActivity menu = follow(tab, RoomCreateMenuActivity.class);
		menu.findViewById(R.id.button_talk_dialog_room_create_menu_2nd).performClick();
		AppHarness.idle();
		RoomCreateActivity create = follow(menu, RoomCreateActivity.class);
		create.findViewById(R.id.textview_talk_room_create_body_school_input).performClick();
		AppHarness.idle();
		ChannelSelectActivity channels = follow(create, ChannelSelectActivity.class);
		android.widget.ListView list = (android.widget.ListView) channels.findViewById(R.id.listview_talk_channel_select_main_search_result);
		AppHarness.waitFor("my channels", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppHarness.returnResult(channels, create, 121);
		assertTrue(shows(create, "Hanbit High School"));
		((android.widget.EditText) create.findViewById(R.id.edittext_talk_room_create_body_title)).setText("Reunion");
		((android.widget.EditText) create.findViewById(R.id.edittext_talk_room_create_body_member_count)).setText("5");
		create.findViewById(R.id.button_talk_room_create_title_right_ok).performClick();
		AppHarness.waitFor("the room on the server", () -> TalkSeed.describe(harness.server, 1) != null);
		assertEquals("Reunion||" + school + "|5|1", TalkSeed.describe(harness.server, 1));
		waitStarted(create);
		follow(create, RoomSplashActivity.class);
	}

	@Test
	public void theOwnerModifiesARoom() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Team room", 0, "", me.id, lee.id);
		RoomEntryActivity chat = enter(chatTab(), 0);
		shadowOf(chat).clickMenuItem(2);
		waitStarted(chat);
		RoomInfoActivity info = follow(chat, RoomInfoActivity.class);
		waitShows(info, "Team room");
		info.findViewById(R.id.button_talk_room_info_main_title_right_ok).performClick();
		waitStarted(info);
		RoomModifyActivity modify = follow(info, RoomModifyActivity.class);
		android.widget.EditText password = (android.widget.EditText) modify.findViewById(R.id.edittext_talk_room_create_body_passwd);
		assertEquals("", password.getText().toString());
		((android.widget.EditText) modify.findViewById(R.id.edittext_talk_room_create_body_title)).setText("Team room 2");
		password.setText("77");
		modify.findViewById(R.id.button_talk_room_create_title_right_ok).performClick();
		AppHarness.waitFor("the change on the server", () -> TalkSeed.describe(harness.server, room).startsWith("Team room 2|77|"));
		AppHarness.waitFor("modify closes", modify::isFinishing);
		AppHarness.returnResult(modify, info, 114);
		waitShows(info, "Team room 2");
	}
	@Test
	public void aFriendRequestFromThePeopleSearchReachesTheServerAndClosesTheDialog() throws Exception {
		Activity address = kr.co.sylatra.member.setting.SettingSteps.addressTab(harness);
		kr.co.sylatra.member.peoplesearch.PeopleSearchMainActivity search = kr.co.sylatra.member.setting.SettingSteps.open(address,
				R.id.btnTitleSearchAndAdd, kr.co.sylatra.member.peoplesearch.PeopleSearchMainActivity.class);
		((android.widget.EditText) search.findViewById(R.id.edittext_people_search_header_main_search_input)).setText("Lee");
		Activity result = kr.co.sylatra.member.setting.SettingSteps.open(search, R.id.button_people_search_header_main_search_input,
				kr.co.sylatra.member.peoplesearch.PeopleSearchResultNameActivity.class);
		waitShows(result, "Lee");
		result.findViewById(R.id.layout_people_search_item_friend_request).performClick();
		AppHarness.waitFor("the friend request dialog", () -> ShadowDialog.getLatestDialog() instanceof kr.co.sylatra.member.talk.dialog.FriendRequestDialog);
		Dialog request = ShadowDialog.getLatestDialog();
		click(request, R.id.button_talk_dialog_friend_request_ok);
		AppHarness.waitFor("Lee asked on the server", () -> harness.server.store.isFriend(me.id, lee.id));
		AppHarness.waitFor("the dialog closes", () -> !request.isShowing());
		assertEquals("친구 신청한 상대는 친구 목록에서 확인할 수 있습니다.", ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void olderMessagesLoadWhenTheTopIsReached() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		for (int i = 1; i <= 70; i++) TalkSeed.say(harness.server, room, lee.id, "text " + i);
		RoomEntryActivity chat = enter(chatTab(), 0);
		AppHarness.waitFor("the newest page", () -> held(chat).contains("text 70\n"));
		AppHarness.waitFor("older pages allowed", () -> chat.entryEnabled);
		chat.onScroll(chat.messageListView, 0, 5, chat.messageAdapter.getCount());
		AppHarness.waitFor("the older page", () -> held(chat).contains("text 1\n"));
	}
	@Test
	public void aTextSentWhileOfflineFailsAndIsSentAgainOnRetry() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		RoomEntryActivity chat = enter(chatTab(), 0);
		TalkSeed.dropConnection(harness.server, me.id);
		// Offline and back online as the app itself sees it (its send path checks the same), not only as the server does.
		AppHarness.waitFor("offline", () -> !TalkSeed.loggedIn(harness.server, me.id) && !NetworkService.networkController.isReady(harness.app));
		chat.inputEditText.setText("lost words");
		chat.sendButton.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
		AppHarness.waitFor("the failed mark", () -> chat.findViewById(R.id.button_talk_msg_item_text_me_send_retry) != null
				&& chat.findViewById(R.id.button_talk_msg_item_text_me_send_retry).getVisibility() == View.VISIBLE);
		assertFalse(TalkSeed.texts(harness.server, room).toString().contains("lost words"));
		AppHarness.waitFor("back online", () -> TalkSeed.loggedIn(harness.server, me.id) && NetworkService.networkController.isReady(harness.app));
		chat.findViewById(R.id.button_talk_msg_item_text_me_send_retry).performClick();
		AppHarness.idle();
		click(ShadowDialog.getLatestDialog(), R.id.button_talk_dialog_msg_send_retry_ok);
		AppHarness.waitFor("sent again", () -> TalkSeed.texts(harness.server, room).toString().contains("lost words"));
		AppHarness.waitFor("shown as sent", () -> chat.findViewById(R.id.button_talk_msg_item_text_me_send_retry).getVisibility() != View.VISIBLE);
	}
	@Test
	public void theRoomsAlarmIsSwitchedFromTheMenu() throws Exception {
		long room = TalkSeed.room(harness.server, "M", "Our room", 0, "", lee.id, me.id);
		RoomEntryActivity chat = enter(chatTab(), 0);
		View push = chat.findViewById(R.id.imageview_talk_msg_main_title_right_push);
		assertEquals(View.GONE, push.getVisibility());
		shadowOf(chat).clickMenuItem(1);
		AppHarness.waitFor("switched off on the server", () -> TalkSeed.alarm(harness.server, room, me.id) == 0);
		AppHarness.waitFor("the icon follows", () -> push.getVisibility() == View.VISIBLE);
		shadowOf(chat).clickMenuItem(1);
		AppHarness.waitFor("switched back", () -> TalkSeed.alarm(harness.server, room, me.id) == 1);
		AppHarness.waitFor("the icon follows back", () -> push.getVisibility() == View.GONE);
	}

	@Test
	public void leesMessageShowsANotificationThatOpensTheRoom() throws Exception {
		long room = TalkSeed.room(harness.server, "T", "", 0, "", lee.id, me.id);
		MemberMainTabAct main = harness.startToMainTab().get();
		AppHarness.waitFor("my room", () -> TalkDbAgent.getRoom(room) != null);
		TalkSeed.say(harness.server, room, lee.id, "are you there?");
		NotificationManager notices = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHarness.waitFor("the notification", () -> shadowOf(notices).getNotification(1) != null);
		Notification shown = shadowOf(notices).getNotification(1);
		assertEquals("Lee : are you there?", shadowOf(shown).getContentText().toString());

		Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
		Robolectric.buildActivity(AppIntroActivity.class, tapped).setup();
		AppHarness.waitFor("the room", () -> main.getCurrentActivity() instanceof RoomGroupActivity
				&& shadowOf(main.getCurrentActivity()).peekNextStartedActivity() != null);
		RoomEntryActivity chat = follow(main.getCurrentActivity(), RoomEntryActivity.class);
		assertEquals(room, chat.roomId);
		// The room opens with Lee's message (its loader thread is done, so nothing of it runs on into the next test).
		AppHarness.waitFor("messages", () -> chat.isListLoaded);
		waitShows(chat, "are you there?");
	}

	/** Opens the friend picker from the chat tab's create menu. */
	static FriendSelectActivity friendPicker(RoomGroupActivity tab) {
		tab.findViewById(R.id.imageview_talk_room_main_title_right_setting).performClick();
		waitStarted(tab);
		RoomCreateMenuActivity menu = follow(tab, RoomCreateMenuActivity.class);
		menu.findViewById(R.id.button_talk_dialog_room_create_menu_1st).performClick();
		AppHarness.idle();
		return follow(menu, FriendSelectActivity.class);
	}

	/** The chat tab after the address book's high-school tab was opened once: that stores the schoolmates the pickers list. */
	RoomGroupActivity chatTabAfterTheSchoolTab(long school) {
		MemberMainTabAct main = harness.startToMainTab().get();
		main.getTabHost().setCurrentTabByTag("address");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		((kr.co.sylatra.member.openaddress.OpenAddressActivityGroup) main.getCurrentActivity()).setFragmentMode(3);
		AppHarness.waitFor("schoolmates stored", () -> !kr.co.sylatra.member.openaddress.db.OpenDbAgent.getSchoolMembers(school).isEmpty());
		main.getTabHost().setCurrentTabByTag("chat");
		AppHarness.idle();
		return (RoomGroupActivity) main.getCurrentActivity();
	}

	@Test
	public void aFriendIsPickedToChatWith() throws Exception {
		harness.server.store.friendsOf(me.id).put(lee.id, new Store.Friend());
		RoomGroupActivity tab = chatTab();
		AppHarness.waitFor("friends stored", () -> kr.co.sylatra.member.openaddress.db.OpenDbAgent.getUser(lee.id) != null);
		FriendSelectActivity pick = friendPicker(tab);
		AppHarness.waitFor("Lee listed", () -> pick.adapter != null && pick.adapter.getCount() == 2);
		View row = pick.adapter.getView(1, null, pick.contactList);
		assertEquals("Lee", ((android.widget.TextView) row.findViewById(R.id.textview_talk_friend_select_item_name)).getText().toString());
		row.findViewById(R.id.imageview_talk_friend_select_item_chat).performClick();
		AppHarness.waitFor("a 1:1 room with Lee on the server", () -> TalkSeed.isMember(harness.server, 1, lee.id) && TalkSeed.isMember(harness.server, 1, me.id));
		AppHarness.waitFor("the room in my list", () -> tab.mineAdapter.getCount() == 1);
		View room = tab.mineAdapter.getView(0, null, tab.mineList);
		assertEquals("Lee", ((android.widget.TextView) room.findViewById(R.id.textview_talk_room_item_mine_content_title_name)).getText().toString());
	}

	@Test
	public void aSchoolmateNotYetCertifiedIsAskedForAChatFirst() throws Exception {
		long school = TalkSeed.highSchool(harness.server, me.id);
		TalkSeed.highSchool(harness.server, lee.id);
		harness.server.store.schoolLinesOf(lee.id).get(0).authFlag = 0;
		FriendSelectActivity pick = friendPicker(chatTabAfterTheSchoolTab(school));
		pick.findViewById(R.id.layout_talk_friend_select_main_school_tab_3rd_bg).performClick();
		AppHarness.waitFor("Lee listed", () -> pick.adapter != null && pick.adapter.getCount() == 2);
		pick.adapter.getView(1, null, pick.contactList).findViewById(R.id.imageview_talk_friend_select_item_chat).performClick();
		AppHarness.waitFor("the chat request dialog", () -> ShadowDialog.getLatestDialog() instanceof kr.co.sylatra.member.talk.dialog.TalkRequestDialog);
		Dialog request = ShadowDialog.getLatestDialog();
		click(request, R.id.button_talk_dialog_talk_request_ok);
		AppHarness.waitFor("Lee asked on the server", () -> harness.server.store.notices.stream()
				.anyMatch(n -> n.memberId == lee.id && n.json.optInt("noticeType") == 30 && n.json.optLong("reqMid") == me.id));
		AppHarness.waitFor("the dialog closes", () -> !request.isShowing());
	}

	@Test
	public void aSchoolmateIsInvitedIntoAChannelRoom() throws Exception {
		long school = TalkSeed.highSchool(harness.server, me.id);
		TalkSeed.highSchool(harness.server, lee.id);
		long room = TalkSeed.room(harness.server, "M", "Class of 95", school, "", me.id);
		RoomEntryActivity chat = enter(chatTabAfterTheSchoolTab(school), 0);
		shadowOf(chat).clickMenuItem(3);
		waitStarted(chat);
		FriendInviteActivity invite = follow(chat, FriendInviteActivity.class);
		AppHarness.waitFor("Lee listed", () -> invite.adapter != null && invite.adapter.getCount() == 2);
		View row = invite.adapter.getView(1, null, invite.contactList);
		assertEquals("Lee", ((android.widget.TextView) row.findViewById(R.id.textview_talk_friend_invite_item_name)).getText().toString());
		row.findViewById(R.id.checkbox_talk_friend_invite_item_select).performClick();
		invite.findViewById(R.id.button_talk_friend_invite_main_invite_ok).performClick();
		AppHarness.waitFor("Lee in the room on the server", () -> TalkSeed.isMember(harness.server, room, lee.id));
	}
}
