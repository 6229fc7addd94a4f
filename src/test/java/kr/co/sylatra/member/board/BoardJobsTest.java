package kr.co.sylatra.member.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.image.ImageDetailSelectActivity;
import kr.co.sylatra.member.board.image.ImageFolderListActivity;
import kr.co.sylatra.member.board.image.ImageMultiSelectActivity;
import kr.co.sylatra.member.notification.NotificationAct;

import com.camera.cropimage.CropImage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BoardSeed;

/**
 * The board jobs from the app's start (main tabs → board tab), against the stand-in server: this phone's member Kim
 * and a schoolmate Lee, whose posts, replies, reports and notices are put on the server directly.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

	@Test
	public void boardTabListsMyBoardsAndTheListPagesAndRefreshesPosts() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			long school = screens.highSchool();
			server.Store.Group hiking = harness.server.store.addGroup();
			hiking.name = "Hiking";
			harness.server.store.addGroupMember(hiking, screens.me.id).authType = 1;
			for (int i = 1; i <= 21; i++) screens.postByOther("subject " + i, "text " + i);
			for (int i = 1; i <= 2; i++) BoardSeed.post(harness.server, screens.other.id, school, 211, "school " + i, "");
			BoardActivity tab = screens.boardTab();
			AppHarness.waitFor("boards", () -> BoardScreens.row(tab, 3) >= 0 && BoardScreens.row(tab, 100) >= 0
					&& BoardScreens.row(tab, 1000) >= 0);
			assertTrue(BoardScreens.shows(tab, "Hanbit") && BoardScreens.shows(tab, "Hiking"));
			// each board's badge counts its own new posts
			for (int kind : new int[] {3, 100}) {
				View row = tab.adapter.getView(BoardScreens.row(tab, kind), null, tab.listView);
				assertEquals(kind == 3 ? "2" : "21", ((TextView) row.findViewById(R.id.tvNewCount)).getText().toString());
			}

			BoardListActivity list = screens.sameAgeList(tab).get();
			assertEquals(20, list.adapter.getCount());
			assertTrue(BoardScreens.shows(list, "subject 21") && BoardScreens.shows(list, "Lee | "));
			screens.postByOther("subject 22", "text 22");
			list.findViewById(R.id.leftTitleLayout).performClick();
			AppHarness.waitFor("refresh", () -> BoardScreens.shows(list, "subject 22"));
			assertEquals(20, list.adapter.getCount());
			list.onScroll(list.listView, 0, 21, 21);
			list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			AppHarness.waitFor("second page", () -> list.adapter.getCount() == 22);
		}
	}

	@Test
	public void postDetailShowsThePostAndTakesReactionsAndRepliesToAReply() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			screens.postByOther("older", "older text");
			long lineId = screens.postByOther("hello all", "first day https://youtu.be/abcdefghijk");
			BoardSeed.reply(harness.server, lineId, screens.other.id, "anyone?");
			BoardDetailsActivity post = BoardScreens.openPost(screens.sameAgeList().get(), 0).get();
			AppHarness.waitFor("replies", () -> post.replyAdapter.getCount() == 1);
			assertTrue(BoardScreens.shows(post, "first day https://youtu.be/abcdefghijk"));
			assertEquals(List.of("abcdefghijk"), post.playlist);
			assertTrue(BoardScreens.shows(post, "anyone?") && BoardScreens.shows(post, "Lee | "));
			AppHarness.waitFor("the next post", () -> "older".contentEquals(post.nextTitleView.getText()));

			BoardScreens.pause(6);
			BoardScreens.click(post, post.getString(R.string.reply_txt_reaction_comment_01));
			AppHarness.waitFor("reaction", () -> post.replyAdapter.getCount() == 2);

			BoardScreens.pause(6);
			BoardScreens.click(post, "anyone?");
			post.inputEditText.append("welcome");
			post.findViewById(R.id.button_board_detail_input_send).performClick();
			AppHarness.waitFor("reply", () -> post.replyAdapter.getCount() == 3);
			List<String> replies = BoardSeed.replies(harness.server, lineId);
			assertEquals(screens.me.id + ">" + screens.other.id + ":0:welcome", replies.get(2));

			View mine = BoardScreens.find(post.getWindow().getDecorView(), "To.Lee welcome");
			while (mine.getId() != R.id.layout_album_photo_item_content_bg) mine = (View) mine.getParent();
			mine.performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.button_album_dialog_reply_delete_ok).performClick();
			AppHarness.waitFor("reply deleted", () -> BoardSeed.replies(harness.server, lineId).size() == 2);
			AppHarness.waitFor("reply gone", () -> !BoardScreens.shows(post, "To.Lee welcome"));

			post.nextLayout.performClick();
			BoardDetailsActivity next = AppHarness.follow(post, BoardDetailsActivity.class).get();
			AppHarness.waitFor("the next post", () -> BoardScreens.shows(next, "older text"));
			assertEquals(View.VISIBLE, next.findViewById(R.id.button_board_detail_title_right_report).getVisibility());

		}
	}

	@Test
	public void aBirthdayOfTheYearAloneStillListsAndOpensTheSameAgeBoard() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			screens.me.birthday = 1995; // the birth year without the early-entrance digit
			screens.postByOther("hello", "same year");
			BoardDetailsActivity post = BoardScreens.openPost(screens.sameAgeList().get(), 0).get();
			AppHarness.waitFor("the post", () -> BoardScreens.shows(post, "same year"));
		}
	}

	@Test
	public void onlyAFullMemberMayWrite() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			screens.me.memberFlag = 0;
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.btnWriteReal).performClick();
			list.findViewById(R.id.btnWriteBlind).performClick();
			assertEquals(null, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());
		}
	}

	@Test
	public void composeRefusesAPostWithoutSubjectOrBody() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity compose = AppHarness.follow(list, BoardComposeActivity.class).get();
			BoardScreens.pause(6);
			((EditText) compose.findViewById(R.id.compose_subject)).setText("trip");
			((EditText) compose.findViewById(R.id.compose_body)).setText(" \n ");
			compose.findViewById(R.id.right_btn).performClick();
			assertEquals(compose.getString(R.string.board_body_check_fail), ShadowToast.getTextOfLatestToast());
			((EditText) compose.findViewById(R.id.compose_subject)).setText("");
			((EditText) compose.findViewById(R.id.compose_body)).setText("text");
			compose.findViewById(R.id.right_btn).performClick();
			assertEquals(compose.getString(R.string.board_compose_check_not_input), ShadowToast.getTextOfLatestToast());
			for (int i = 0; i < 10; i++) AppHarness.idle();
			assertTrue(!compose.isFinishing());
			assertEquals(0, BoardSeed.posts(harness.server));
		}
	}

	@Test
	public void theWriterDeletesHisPostAndTheListDropsIt() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			screens.postByOther("theirs", "their text");
			BoardSeed.post(harness.server, screens.me.id, screens.sameAgeBoard, 211, "mine", "my text");
			BoardListActivity list = screens.sameAgeList().get();
			BoardDetailsActivity post = BoardScreens.openPost(list, 0).get();
			post.findViewById(R.id.button_board_detail_title_right_ok).performClick();
			AppHarness.idle();
			ShadowDialog.getLatestDialog().findViewById(R.id.button_album_dialog_album_delete_ok).performClick();
			AppHarness.waitFor("deleted", post::isFinishing);
			BoardScreens.returnResult(post, list);
			assertEquals(1, list.adapter.getCount());
			assertTrue(BoardScreens.shows(list, "theirs") && !BoardScreens.shows(list, "mine"));
			assertEquals(1, BoardSeed.posts(harness.server));
		}
	}

	@Test
	public void aReportNeedsAReasonAndIsTakenOncePerMember() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			long lineId = screens.postByOther("spam", "buy now");
			BoardListActivity list = screens.sameAgeList().get();
			BoardDetailsActivity post = BoardScreens.openPost(list, 0).get();
			for (int attempt = 0; attempt < 2; attempt++) {
				post.findViewById(R.id.button_board_detail_title_right_report).performClick();
				BoardReportDialogAct report = AppHarness.follow(post, BoardReportDialogAct.class).get();
				report.findViewById(R.id.popup_leftBtn).performClick();
				assertEquals(report.getString(R.string.report_plz_choice_reason), ShadowToast.getTextOfLatestToast());
				report.findViewById(R.id.reportReasonLayout).performClick();
				String reason = report.getResources().getStringArray(R.array.report_code_send_messages)[1];
				BoardScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason);
				report.findViewById(R.id.popup_leftBtn).performClick();
				// the reply handler posts its toast to the main thread and then finishes the screen at once
				String already = attempt == 1 ? report.getString(R.string.board_error_msg_already_report) : null;
				AppHarness.waitFor("report sent", () -> report.isFinishing()
						&& (already == null || already.equals(ShadowToast.getTextOfLatestToast())));
			}
			assertTrue(BoardSeed.reported(harness.server, lineId, screens.me.id));
		}
	}

	@Test
	public void aReplyOnMyPostShowsInTheNotificationsWhichOpenAndDeleteIt() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			long mine = BoardSeed.post(harness.server, screens.me.id, screens.sameAgeBoard, 211, "mine", "my text");
			BoardSeed.reply(harness.server, mine, screens.other.id, "nice post");
			BoardListActivity list = screens.sameAgeList().get();
			AppHarness.waitFor("new mark", () -> list.findViewById(R.id.ivNewIcon).getVisibility() == View.VISIBLE);
			list.findViewById(R.id.alarmLayout).performClick();
			assertEquals(View.GONE, list.findViewById(R.id.ivNewIcon).getVisibility());
			NotificationAct notices = AppHarness.follow(list, NotificationAct.class).get();
			String text = notices.getString(R.string.msg_received_leave_comment_myboard_for_noti, "Lee", "nice post");
			AppHarness.waitFor("notice", () -> BoardScreens.shows(notices, text));
			ListView rows = notices.findViewById(R.id.notificationListView);
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			BoardDetailsActivity post = AppHarness.follow(notices, BoardDetailsActivity.class).get();
			AppHarness.waitFor("my post with the reply", () -> post.replyAdapter.getCount() == 1 && BoardScreens.shows(post, "nice post"));
			notices.findViewById(R.id.deleteBtn).performClick();
			AppHarness.waitFor("deleted", () -> !BoardScreens.shows(notices, text));
			assertEquals(0, BoardSeed.notices(harness.server, screens.me.id));
		}
	}

	@Test
	public void composeAPostWithPhotosPickedFromTheGalleryAndCropped() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			List<String> photos = Gallery.fill(harness.app.getCacheDir(), 3);
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity compose = AppHarness.follow(list, BoardComposeActivity.class).get();
			ImageFolderListActivity folders = BoardScreens.openAlbum(compose);
			ImageMultiSelectActivity grid = BoardScreens.openFolder(folders);
			GridView images = grid.findViewById(R.id.image_grideview);
			for (int i : new int[] {0, 2})
				BoardScreens.tapTile(images, i);
			grid.findViewById(R.id.right_btn).performClick();
			ImageDetailSelectActivity pager = AppHarness.follow(grid, ImageDetailSelectActivity.class).get();
			assertEquals("1 / 2", ((TextView) pager.findViewById(R.id.compose_title)).getText().toString());
			pager.findViewById(R.id.btn_crop).performClick();
			CropImage crop = AppHarness.follow(pager, CropImage.class).get();
			BoardScreens.click(crop, "Crop");
			BoardScreens.returnResult(crop, pager);
			pager.findViewById(R.id.right_btn).performClick();
			List<String> picked = org.robolectric.Shadows.shadowOf(pager).getResultIntent().getStringArrayListExtra("IMAGES_PATH");
			assertTrue("the first photo is the cropped copy", picked.get(0).contains("crop_") && picked.get(1).equals(photos.get(0)));
			BoardScreens.returnResult(pager, grid);
			BoardScreens.returnResult(grid, folders);
			BoardScreens.returnResult(folders, compose);
			AppHarness.waitFor("attached", () -> ((ViewGroup) compose.findViewById(R.id.photos_layout)).getChildCount() == 2);
			BoardScreens.pause(6);
			((EditText) compose.findViewById(R.id.compose_subject)).setText("photos");
			compose.findViewById(R.id.right_btn).performClick();
			AppHarness.waitFor("written", compose::isFinishing);
			BoardScreens.returnResult(compose, list);
			AppHarness.waitFor("listed", () -> list.adapter.getCount() == 1);
			BoardDetailsActivity post = BoardScreens.openPost(list, 0).get();
			ImageView second = post.findViewById(R.id.imageview_board_detail_header_photo2);
			AppHarness.waitFor("photos downloaded", () -> second.getDrawable() != null);
			assertEquals(View.VISIBLE, post.findViewById(R.id.layout_board_detail_header_photo2_layout).getVisibility());
			assertEquals(View.GONE, post.findViewById(R.id.layout_board_detail_header_photo3_layout).getVisibility());
			assertEquals("own post: no report button", View.GONE, post.findViewById(R.id.button_board_detail_title_right_report).getVisibility());
			second.performClick();
			ImageDetailSelectActivity viewer = AppHarness.follow(post, ImageDetailSelectActivity.class).get();
			assertEquals("2 / 2", ((TextView) viewer.findViewById(R.id.compose_title)).getText().toString());
			assertEquals(viewer.getString(R.string.save), ((TextView) viewer.findViewById(R.id.right_btn)).getText().toString());
			viewer.findViewById(R.id.right_btn).performClick();
			assertEquals(viewer.getString(R.string.image_save_complete), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPostBlindedByReportsOrDeletedMeanwhileDoesNotOpen() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			long gone = screens.postByOther("gone", "soon deleted");
			long blinded = screens.postByOther("rude", "rude text");
			BoardListActivity list = screens.sameAgeList().get();
			for (long reporter = 1; reporter <= 3; reporter++) BoardSeed.report(harness.server, blinded, 5000 + reporter);
			BoardSeed.delete(harness.server, gone);
			// the detail's reply handler posts its toast to the main thread and then finishes the screen at once
			BoardDetailsActivity first = BoardScreens.openPost(list, 0, false).get();
			String blindNotice = first.getString(R.string.board_blind_content);
			AppHarness.waitFor("refused as blinded", () -> first.isFinishing() && blindNotice.equals(ShadowToast.getTextOfLatestToast()));
			BoardDetailsActivity second = BoardScreens.openPost(list, 1, false).get();
			String deleteNotice = second.getString(R.string.board_delete_content);
			AppHarness.waitFor("refused as deleted", () -> second.isFinishing() && deleteNotice.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void theAttentionOptionOfASchoolBoardIsUsableOnceADay() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			long school = screens.highSchool();
			BoardListActivity list = screens.boardList(3).get();
			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity compose = AppHarness.follow(list, BoardComposeActivity.class).get();
			CheckedTextView attention = compose.findViewById(R.id.check_btn);
			assertTrue(attention.isEnabled());
			compose.findViewById(R.id.attention_btn).performClick();
			assertTrue(attention.isChecked());
			BoardScreens.pause(6);
			((EditText) compose.findViewById(R.id.compose_subject)).setText("look here");
			((EditText) compose.findViewById(R.id.compose_body)).setText("important");
			compose.findViewById(R.id.right_btn).performClick();
			AppHarness.waitFor("written", compose::isFinishing);
			BoardScreens.returnResult(compose, list);
			AppHarness.waitFor("listed", () -> list.adapter.getCount() == 1);
			assertEquals(List.of(231), BoardSeed.boardTypes(harness.server, school));

			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity again = AppHarness.follow(list, BoardComposeActivity.class).get();
			again.findViewById(R.id.attention_btn).performClick();
			assertEquals(again.getString(R.string.board_warning_already_attention), ShadowToast.getTextOfLatestToast());
			assertTrue(!((CheckedTextView) again.findViewById(R.id.check_btn)).isChecked());
		}
	}

	@Test
	public void theNotificationsShowTheWritersPhotoAndPageOnAtTheirEnd() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(77, 33, android.graphics.Bitmap.Config.ARGB_8888);
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
			screens.other.image = harness.server.store.storePicture(screens.other.id, jpeg.toByteArray(), jpeg.toByteArray());
			screens.other.thumbImage = server.Store.thumbnailName(screens.other.image);
			long mine = BoardSeed.post(harness.server, screens.me.id, screens.sameAgeBoard, 211, "mine", "my text");
			for (int i = 1; i <= 21; i++) BoardSeed.reply(harness.server, mine, screens.other.id, "reply " + i);
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.alarmLayout).performClick();
			NotificationAct notices = AppHarness.follow(list, NotificationAct.class).get();
			ListView rows = notices.findViewById(R.id.notificationListView);
			AppHarness.waitFor("first page", () -> rows.getAdapter().getCount() == 20);
			AppHarness.waitFor("Lee's photo", () -> ((ImageView) rows.getChildAt(0).findViewById(R.id.photoIv)).getDrawable()
					instanceof android.graphics.drawable.BitmapDrawable photo && photo.getBitmap().getWidth() == 77);
			notices.onScroll(rows, 0, 20, 20);
			notices.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			AppHarness.waitFor("second page", () -> rows.getAdapter().getCount() == 21);
		}
	}

	@Test
	public void friendChatAndContactRequestsAreAcceptedFromTheNotifications() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			for (int type : new int[] {10, 20, 30}) {
				harness.server.store.addNotice(screens.me.id, new JSONObject().put("noticeType", type).put("direction", 0)
						.put("ownerMid", screens.me.id).put("reqMid", screens.other.id).put("memberName", "Lee")
						.put("schMapId", screens.sameAgeBoard));
			}
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.alarmLayout).performClick();
			NotificationAct notices = AppHarness.follow(list, NotificationAct.class).get();
			String request = notices.getString(R.string.msg_received_recv_make_friend_for_noti, "Lee");
			AppHarness.waitFor("requests", () -> BoardScreens.shows(notices, request));
			for (int answered = 1; answered <= 3; answered++) {
				BoardScreens.clickShown(notices, R.id.admitBtn);
				int left = 3 - answered;
				AppHarness.waitFor("answered", () -> BoardSeed.unanswered(harness.server, screens.me.id) == left);
				AppHarness.waitFor("list reloaded", () -> BoardScreens.visible(notices, R.id.admitBtn) == left);
			}
			assertTrue(harness.server.store.friendsOf(screens.me.id).containsKey(screens.other.id));
		}
	}

	@Test
	public void aSchoolMismatchNoticeTellsWhichSchoolToChooseAgain() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			harness.server.store.addNotice(screens.me.id, new JSONObject().put("noticeType", 5001).put("ownerMid", screens.me.id)
					.put("authName", "Hanbit High").put("grade", 2005).put("schMapId", 31234L));
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.alarmLayout).performClick();
			NotificationAct notices = AppHarness.follow(list, NotificationAct.class).get();
			String text = notices.getString(R.string.msg_received_you_are_wrong_school_member1_for_noti, "Hanbit High", 5);
			AppHarness.waitFor("mismatch notice", () -> BoardScreens.shows(notices, text));
		}
	}

	@Test
	public void theGroupOwnersAttentionPostIsTakenOnceADayPerGroup() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			server.Store.Group hiking = harness.server.store.addGroup();
			hiking.name = "Hiking";
			hiking.adminMid = screens.me.id;
			harness.server.store.addGroupMember(hiking, screens.me.id).authType = 1;
			harness.server.store.addGroupMember(hiking, screens.other.id).authType = 1;
			BoardListActivity list = screens.boardList(1000).get();
			assertTrue(BoardScreens.shows(list, "Hiking"));
			// the compose screen looks the group's owner up in the address book the main tabs store
			AppHarness.waitFor("the group stored", () -> kr.co.sylatra.member.openaddress.db.OpenDbAgent.getGroup(hiking.grpId) != null);
			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity compose = AppHarness.follow(list, BoardComposeActivity.class).get();
			compose.findViewById(R.id.attention_btn).performClick();
			BoardScreens.pause(6);
			((EditText) compose.findViewById(R.id.compose_subject)).setText("meet");
			((EditText) compose.findViewById(R.id.compose_body)).setText("sunday");
			compose.findViewById(R.id.right_btn).performClick();
			AppHarness.waitFor("written", compose::isFinishing);
			BoardScreens.returnResult(compose, list);
			AppHarness.waitFor("listed", () -> list.adapter.getCount() == 1);
			assertEquals(List.of(431), BoardSeed.boardTypes(harness.server, hiking.grpId));

			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity again = AppHarness.follow(list, BoardComposeActivity.class).get();
			again.findViewById(R.id.attention_btn).performClick();
			assertEquals(again.getString(R.string.board_warning_already_attention), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anInvitationShownOnTheBoardTabIsJoinedThere() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			server.Store.Group hiking = harness.server.store.addGroup();
			hiking.name = "Hiking";
			hiking.joinType = 1;
			hiking.adminMid = screens.other.id;
			harness.server.store.addGroupMember(hiking, screens.other.id).authType = 1;
			server.Store.GroupMember invitation = harness.server.store.addGroupMember(hiking, screens.me.id);
			invitation.authType = 100;
			invitation.inviterMid = screens.other.id;
			BoardActivity tab = screens.boardTab();
			AppHarness.waitFor("invitation", () -> BoardScreens.row(tab, 1000) >= 0);
			View join = BoardScreens.find(tab.getWindow().getDecorView(), "가입");
			join.performClick();
			join.performClick(); // a quick second tap sends no second join
			AppHarness.waitFor("joined", () -> harness.server.store.groups.get(hiking.grpId).members.get(screens.me.id).authType == 1);
			AppHarness.waitFor("the group's board", () -> BoardScreens.find(tab.getWindow().getDecorView(), "가입") == null);
			assertEquals(tab.getString(R.string.oc_join_group, "Hiking"), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aCompanyInvitationJoinedFromTheBoardTabOpensTheChangeCompanyScreenOnce() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			server.Store.Group club = harness.server.store.addGroup();
			club.name = "Club";
			club.kind = 3;
			club.joinType = 1;
			club.adminMid = screens.other.id;
			harness.server.store.addGroupMember(club, screens.me.id).authType = 1;
			server.Store.Group company = harness.server.store.addGroup();
			company.name = "Acme";
			company.kind = 1;
			company.email = "acme.com";
			company.adminMid = screens.other.id;
			harness.server.store.addGroupMember(company, screens.other.id).authType = 1;
			server.Store.GroupMember invitation = harness.server.store.addGroupMember(company, screens.me.id);
			invitation.authType = 100;
			invitation.inviterMid = screens.other.id;
			BoardActivity tab = screens.boardTab();
			AppHarness.waitFor("the group stored", () -> kr.co.sylatra.member.openaddress.db.OpenDbAgent.getGroup(club.grpId) != null);
			AppHarness.waitFor("invitation", () -> BoardScreens.find(tab.getWindow().getDecorView(), "가입") != null);
			BoardScreens.find(tab.getWindow().getDecorView(), "가입").performClick();
			AppHarness.idle();
			android.content.Intent change = org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity();
			assertEquals(kr.co.sylatra.member.openaddress.company.OpenAddressChangeCompanyActivity.class.getName(), change.getComponent().getClassName());
			assertEquals(company.grpId, change.getLongExtra("EXTRA_GROUP_ID", 0));
			assertEquals("one screen", null, org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity());
		}
	}
	@Test
	public void thePhotoPickerTakesAtMostFivePhotos() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			Gallery.fill(harness.app.getCacheDir(), 6);
			BoardListActivity list = screens.sameAgeList().get();
			list.findViewById(R.id.btnWriteReal).performClick();
			BoardComposeActivity compose = AppHarness.follow(list, BoardComposeActivity.class).get();
			ImageFolderListActivity folders = BoardScreens.openAlbum(compose);
			ImageMultiSelectActivity grid = BoardScreens.openFolder(folders);
			GridView images = grid.findViewById(R.id.image_grideview);
			for (int i = 0; i < 6; i++) BoardScreens.tapTile(images, i);
			assertEquals(grid.getString(R.string.image_upload_max_5), ShadowToast.getTextOfLatestToast());
			grid.findViewById(R.id.right_btn).performClick();
			ImageDetailSelectActivity pager = AppHarness.follow(grid, ImageDetailSelectActivity.class).get();
			assertEquals("1 / 5", ((TextView) pager.findViewById(R.id.compose_title)).getText().toString());
		}
	}

	@Test
	public void anAnonymousPostAsksASchoolmatePickedAsResponseFriend() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			BoardScreens screens = new BoardScreens(harness);
			long school = screens.highSchool();
			BoardSeed.reply(harness.server, BoardSeed.post(harness.server, screens.other.id, school, 261, "who am i", ""), screens.other.id, "it is me");
			// the address book's high-school tab, opened once, stores the schoolmates the picker lists
			kr.co.sylatra.member.MemberMainTabAct main = harness.startToMainTab().get();
			main.getTabHost().setCurrentTabByTag("address");
			BoardScreens.pause(11);
			((kr.co.sylatra.member.openaddress.OpenAddressActivityGroup) main.getCurrentActivity()).setFragmentMode(3);
			AppHarness.waitFor("schoolmates stored", () -> !kr.co.sylatra.member.openaddress.db.OpenDbAgent.getSchoolMembers(school).isEmpty());
			main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
			AppHarness.idle();
			BoardListActivity list = BoardScreens.boardList((BoardActivity) main.getCurrentActivity(), 3).get();
			list.findViewById(R.id.btnWriteBlind).performClick();
			BoardComposeActivity compose = AppHarness.follow(list, BoardComposeActivity.class).get();
			ShadowDialog.getLatestDialog().findViewById(R.id.button_talk_dialog_general_yesno_ok).performClick();
			SelectResponseFriendActivity pick = AppHarness.follow(compose, SelectResponseFriendActivity.class).get();
			AppHarness.waitFor("Lee listed", () -> pick.adapter != null && pick.adapter.getCount() == 2);
			ListView friends = pick.findViewById(R.id.listview_response_friend_select_main_contact);
			View lee = pick.adapter.getView(1, null, friends);
			assertEquals("Lee", ((TextView) lee.findViewById(R.id.textview_talk_friend_select_item_name)).getText().toString());
			lee.findViewById(R.id.checkbox_talk_friend_invite_item_select).performClick();
			pick.findViewById(R.id.right_btn).performClick();
			BoardScreens.returnResult(pick, compose);
			BoardScreens.pause(6);
			((EditText) compose.findViewById(R.id.compose_subject)).setText("guess who");
			((EditText) compose.findViewById(R.id.compose_body)).setText("answer me");
			compose.findViewById(R.id.right_btn).performClick();
			AppHarness.waitFor("written", compose::isFinishing);
			assertEquals(1, BoardSeed.notices(harness.server, screens.other.id));
			// the notice names the board and hides the anonymous writer
			JSONObject notice = harness.server.store.notices.get(0).json;
			assertEquals("Hanbit High School", notice.getString("boardName"));
			assertEquals("MEMBER", notice.getString("memberName"));
			assertEquals("", notice.getString("imageName"));
			// the board hides both anonymous writers too: Lee's from me, and mine, which keeps my own-post buttons
			BoardScreens.returnResult(compose, list);
			AppHarness.waitFor("my post listed", () -> list.adapter.getCount() == 2);
			assertTrue(BoardScreens.shows(list, "MEMBER | ") && !BoardScreens.shows(list, "Lee") && !BoardScreens.shows(list, "Kim"));
			BoardDetailsActivity lees = BoardScreens.openPost(list, 1).get();
			assertTrue(BoardScreens.shows(lees, "who am i") && BoardScreens.shows(lees, "MEMBER | ") && !BoardScreens.shows(lees, "Lee"));
			assertEquals(View.VISIBLE, lees.findViewById(R.id.button_board_detail_title_right_report).getVisibility());
			// its replies hide their writers too: Lee's, and mine, which I still see as mine, as does the notice to Lee
			AppHarness.waitFor("replies", () -> lees.replyAdapter.getCount() == 1);
			BoardScreens.click(lees, "it is me");
			lees.inputEditText.append("not me");
			lees.findViewById(R.id.button_board_detail_input_send).performClick();
			AppHarness.waitFor("my reply", () -> lees.replyAdapter.getCount() == 2);
			assertTrue(BoardScreens.find(lees.getWindow().getDecorView(), "MEMBER") != null && BoardScreens.shows(lees, "MEMBER (나)")
					&& BoardScreens.shows(lees, "To.MEMBER not me") && !BoardScreens.shows(lees, "Lee") && !BoardScreens.shows(lees, "Kim"));
			notice = harness.server.store.notices.get(1).json;
			assertEquals("MEMBER MEMBER", notice.getString("memberName") + " " + notice.getString("replyName"));
			BoardDetailsActivity mine = BoardScreens.openPost(list, 0).get();
			assertTrue(BoardScreens.shows(mine, "guess who") && BoardScreens.shows(mine, "MEMBER | ") && !BoardScreens.shows(mine, "Kim"));
			assertEquals(View.VISIBLE, mine.findViewById(R.id.button_board_detail_title_right_ok).getVisibility());
		}
	}
}
