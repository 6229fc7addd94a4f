package kr.co.sylatra.member.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.profile.FriendProfileActivity;
import kr.co.sylatra.member.profile.FriendProfileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AlbumSeed;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {

	/** On a friend's photo I may delete my own reply but not another's, nor the photo. */
	@Test
	public void onlyOwnRepliesOnAFriendsPhoto() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			Store.Member park = Screens.otherMember(h, "01055556666", "Park");
			AlbumSeed.friends(h.server, me.id, lee.id);
			long line = AlbumSeed.photo(h.server, lee.id, "Lee at school");
			AlbumSeed.reply(h.server, park.id, lee.id, line, "Park was here");
			AlbumSeed.reply(h.server, me.id, lee.id, line, "Kim was here");
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			ActivityController<FriendProfileActivity> friend = FriendProfileTest.openFriend(h, "Hello Kim");
			AppHarness.waitFor("friend's photo", () -> Screens.cell(friend.get(), 1) != null);
			Screens.cell(friend.get(), 1).performClick();
			AlbumPhotoActivity photo = Screens.open(friend, AlbumPhotoActivity.class).get();
			AppHarness.waitFor("replies", () -> Screens.scrolled(photo, R.id.listview_album_photo_main_list).contains("Park was here"));
			assertEquals(View.INVISIBLE, photo.findViewById(R.id.layout_album_photo_main_title_right_setting_bg).getVisibility());

			Dialog before = Screens.dialog();
			Screens.longTap(photo.getWindow().getDecorView(), "Park was here");
			assertTrue(Screens.dialog() == before || !Screens.dialog().isShowing());
			Screens.longTap(photo.getWindow().getDecorView(), "Kim was here");
			assertNotSame(before, Screens.dialog());
			Screens.dialog().findViewById(R.id.button_album_dialog_reply_delete_ok).performClick();
			AppHarness.waitFor("my reply gone", () -> !AlbumSeed.replies(h.server, lee.id, line).contains("Kim was here"));
			assertTrue(AlbumSeed.replies(h.server, lee.id, line).contains("Park was here"));
		}
	}

	/** A photo deleted meanwhile: its screen says so and closes. */
	@Test
	public void deletedPhotoCloses() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			long line = AlbumSeed.photo(h.server, me.id, "Picnic");
			ActivityController<kr.co.sylatra.member.profile.MyProfileActivity> profile = Screens.myProfile(h, "Kim");
			AppHarness.waitFor("photo in my grid", () -> Screens.cell(profile.get(), 2) != null);
			AlbumSeed.delete(h.server, me.id, line);
			Screens.cell(profile.get(), 2).performClick();
			AlbumPhotoActivity photo = Screens.open(profile, AlbumPhotoActivity.class).get();
			// the reply handler posts its toast to the main thread and then finishes the screen at once
			AppHarness.waitFor("closed with a notice", () -> photo.isFinishing()
					&& "삭제된 앨범 사진입니다.".equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
