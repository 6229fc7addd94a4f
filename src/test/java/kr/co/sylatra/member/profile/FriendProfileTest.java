package kr.co.sylatra.member.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.GuestBookActivity;
import kr.co.sylatra.member.album.Screens;
import kr.co.sylatra.member.love.SecretConfessOnesLoveActivity;
import kr.co.sylatra.member.love.mypropose.MatchedProposeActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AlbumSeed;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

	/** My guest book → a friend's face → the friend's profile. */
	public static ActivityController<FriendProfileActivity> openFriend(AppHarness h, String entry) {
		ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
		Screens.tap(profile.get().getWindow().getDecorView(), "Guest book");
		ActivityController<GuestBookActivity> book = Screens.open(profile, GuestBookActivity.class);
		AppHarness.waitFor("the entry", () -> Screens.screen(book.get()).contains(entry));
		Screens.inRow(book.get().getWindow().getDecorView(), entry, R.id.imageview_album_photo_item_face_photo).performClick();
		return Screens.open(book, FriendProfileActivity.class);
	}

	/** A friend's profile: a visit counts; remove the friend, add him again, bookmark him, ask him for a 1:1 chat; the server keeps each. */
	@Test
	public void removeBookmarkAndAskForChat() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			lee.phoneOpenFlag = 1;
			AlbumSeed.friends(h.server, me.id, lee.id);
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			FriendProfileActivity friend = openFriend(h, "Hello Kim").get();
			AppHarness.waitFor("friend profile", () -> friend.findViewById(R.id.reqFriendLayout) != null);
			// my look at his profile is his first visit
			AppHarness.waitFor("visitors", () -> Screens.screen(friend).contains(h.app.getString(R.string.visitor_cnt_display, 1)));

			friend.findViewById(R.id.reqFriendLayout).performClick();
			Screens.tapInDialog(h.app.getString(R.string.remove_friend_on_friendtab_title));
			// the star asks to remove a friend and bookmarks anyone else: the screen must have taken the removal first
			String removed = h.app.getString(R.string.msg_succeed_remove_friend_on_friendtab);
			AppHarness.waitFor("friend removed", () -> !h.server.store.isFriend(me.id, lee.id)
					&& removed.equals(ShadowToast.getTextOfLatestToast()));
			Screens.pause(2000); // the screen sends one friend change each 2 s
			friend.findViewById(R.id.reqFriendLayout).performClick();
			Screens.tapInDialog(h.app.getString(R.string.req_friend_title));
			AppHarness.waitFor("friend added", () -> h.server.store.isFriend(me.id, lee.id)
					&& h.app.getString(R.string.req_friend_success_message).equals(ShadowToast.getTextOfLatestToast()));

			friend.findViewById(R.id.favIconIv).performClick();
			AppHarness.waitFor("bookmarked", () -> h.server.store.isFriend(me.id, lee.id)
					&& h.server.store.friendsOf(me.id).get(lee.id).type == 1);
			AppHarness.waitFor("bookmark shown", () -> h.app.getString(R.string.msg_succeed_bookmark, "Lee")
					.equals(ShadowToast.getTextOfLatestToast()));

			friend.findViewById(R.id.chatLayout).performClick();
			AppHarness.waitFor("chat request dialog", () -> Screens.dialog().isShowing()
					&& Screens.find(Screens.dialog().getWindow().getDecorView(), h.app.getString(R.string.req_chat_message)) != null);
			Screens.tapInDialog(h.app.getString(R.string.req_chat_title));
			AppHarness.waitFor("chat asked", () -> h.app.getString(R.string.msg_succeed_one_to_one_req_chat)
					.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(h.server.store.notices.stream().anyMatch(n -> n.memberId == lee.id));
		}
	}

	/** A member whose phone is closed and who shares no school with me can't be asked for a chat. */
	@Test
	public void chatNeedsAnOpenPhoneOrASchool() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			FriendProfileActivity friend = openFriend(h, "Hello Kim").get();
			AppHarness.waitFor("friend profile", () -> friend.findViewById(R.id.chatLayout) != null);
			friend.findViewById(R.id.chatLayout).performClick();
			String onlySchoolmates = h.app.getString(R.string.msg_enable_sms_only_to_schoolmate);
			AppHarness.waitFor("refusal", () -> Screens.dialog().isShowing()
					&& Screens.find(Screens.dialog().getWindow().getDecorView(), onlySchoolmates) != null);
			assertTrue(h.server.store.notices.stream().noneMatch(n -> n.memberId == lee.id));
		}
	}

	/** The picture a friend uploaded shows on his profile (downloaded by its image name). */
	@Test
	public void friendPhotoShows() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			byte[] jpeg = Files.readAllBytes(Screens.picture(h.app.getCacheDir(), 0xff3366cc).toPath());
			lee.image = h.server.store.storePicture(lee.id, jpeg, jpeg);
			lee.thumbImage = Store.thumbnailName(lee.image);
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			FriendProfileActivity friend = openFriend(h, "Hello Kim").get();
			AppHarness.waitFor("friend photo", () -> friend.findViewById(R.id.photoIv) != null
					&& friend.findViewById(R.id.photoIv).getTag() instanceof String);
			assertArrayEquals(jpeg, Files.readAllBytes(Paths.get((String) friend.findViewById(R.id.photoIv).getTag())));
		}
	}

	/**
	 * Contact exchange from a friend's profile: his proposal and mine match (through the heart on his profile), and
	 * calling him from the matched list, while his phone is open to his friends only (he is in my friend list, I am
	 * not in his), asks him to exchange numbers.
	 */
	@Test
	public void contactExchangeFromTheMatchedPartner() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			lee.phoneOpenFlag = 1;
			h.server.store.friendsOf(me.id).put(lee.id, new Store.Friend());
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			AlbumSeed.propose(h.server, lee.id, me.id, 1, "I like you");
			ActivityController<FriendProfileActivity> friend = openFriend(h, "Hello Kim");
			AppHarness.waitFor("friend profile", () -> friend.get().findViewById(R.id.coolLayout) != null);
			friend.get().findViewById(R.id.coolLayout).performClick();
			AppHarness.waitFor("confession screen", () -> shadowOf(friend.get()).peekNextStartedActivity() != null);
			SecretConfessOnesLoveActivity confess = Screens.open(friend, SecretConfessOnesLoveActivity.class).get();
			confess.findViewById(R.id.layoutLoveReaction02).performClick();
			AppHarness.waitFor("matched", () -> confess.findViewById(R.id.matchLayout).getVisibility() == View.VISIBLE);
			confess.findViewById(R.id.btnCheckLove).performClick();
			MatchedProposeActivty matched = AppHarness.follow(confess, MatchedProposeActivty.class).get();
			AppHarness.waitFor("matched partner", () -> Screens.screen(matched).contains("Lee"));
			// the address tab refreshes its list once the screens settle and reads the phone's contacts again (numbers
			// there are called without asking); the call needs them
			Screens.pause(1500);
			AppHarness.waitFor("contacts read", () -> h.app.pendingItems != null);

			Screens.inRow(matched.getWindow().getDecorView(), "Lee", R.id.call_imageview).performClick();
			AppHarness.waitFor("exchange offered", () -> Screens.dialog().isShowing()
					&& Screens.find(Screens.dialog().getWindow().getDecorView(), h.app.getString(R.string.msg_req_contact)) != null);
			Screens.tapInDialog(h.app.getString(R.string.exchange_req));
			String waiting = h.app.getString(R.string.msg_wait_confirm_when_request_contact);
			AppHarness.waitFor("exchange asked", () -> Screens.dialog().isShowing()
					&& Screens.find(Screens.dialog().getWindow().getDecorView(), waiting) != null);
			assertTrue(h.server.store.notices.stream().anyMatch(n -> n.memberId == lee.id
					&& n.json.optLong("reqMid") == me.id && n.json.optInt("noticeType") == 20));
		}
	}
}

