package kr.co.sylatra.member.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.profile.FriendProfileActivity;
import kr.co.sylatra.member.profile.FriendProfileTest;
import kr.co.sylatra.member.profile.MyProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AlbumSeed;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class GuestBookTest {

	/** My profile → guest book: a friend's entry shows; I delete it, write one and react. */
	@Test
	public void writeReactAndDeleteInMyGuestBook() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.friends(h.server, me.id, lee.id);
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
			Screens.tap(profile.get().getWindow().getDecorView(), "Guest book");
			GuestBookActivity book = Screens.open(profile, GuestBookActivity.class).get();
			AppHarness.waitFor("the friend's entry", () -> Screens.screen(book).contains("Hello Kim"));

			Screens.longTap(book.getWindow().getDecorView(), "Hello Kim");
			Screens.dialog().findViewById(R.id.button_album_dialog_reply_delete_ok).performClick();
			AppHarness.waitFor("the entry gone", () -> !Screens.screen(book).contains("Hello Kim"));
			assertFalse(AlbumSeed.replies(h.server, me.id, AlbumSeed.GUEST_BOOK).contains("Hello Kim"));

			EditText input = book.findViewById(R.id.edittext_guest_book_main_body_input_content);
			input.setText("Welcome all");
			book.findViewById(R.id.button_guest_book_main_body_input_send).performClick();
			// the input shows the text until the write is answered: the entry is in once the input is empty again
			AppHarness.waitFor("my entry", () -> input.length() == 0 && Screens.screen(book).contains("Welcome all"));
			book.findViewById(R.id.layout_guest_book_header_reaction_01).performClick();
			String like = h.app.getString(R.string.reply_txt_reaction_comment_01);
			AppHarness.waitFor("my reaction", () -> AlbumSeed.replies(h.server, me.id, AlbumSeed.GUEST_BOOK).contains(like));
			assertTrue(AlbumSeed.replies(h.server, me.id, AlbumSeed.GUEST_BOOK).contains("Welcome all"));
		}
	}

	/** A friend's profile → his guest book: my entry lands there. */
	@Test
	public void writeInAFriendsGuestBook() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.friends(h.server, me.id, lee.id);
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			ActivityController<FriendProfileActivity> friend = FriendProfileTest.openFriend(h, "Hello Kim");
			AppHarness.waitFor("friend's guest book row", () -> friend.get().findViewById(R.id.guestBookLayout) != null);
			friend.get().findViewById(R.id.guestBookLayout).performClick();
			GuestBookActivity book = Screens.open(friend, GuestBookActivity.class).get();
			AppHarness.waitFor("his guest book", () -> Screens.screen(book).contains("Lee"));
			EditText input = book.findViewById(R.id.edittext_guest_book_main_body_input_content);
			input.setText("Hi Lee");
			book.findViewById(R.id.button_guest_book_main_body_input_send).performClick();
			AppHarness.waitFor("my entry", () -> input.length() == 0 && Screens.screen(book).contains("Hi Lee"));
			assertTrue(AlbumSeed.replies(h.server, lee.id, AlbumSeed.GUEST_BOOK).contains("Hi Lee"));
		}
	}
}
