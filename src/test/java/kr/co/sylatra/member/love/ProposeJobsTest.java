package kr.co.sylatra.member.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import android.view.View;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.RoomSplashActivity;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.album.Screens;
import kr.co.sylatra.member.love.mypropose.MatchedProposeActivty;
import kr.co.sylatra.member.love.mypropose.ReceivedProposeActivty;
import kr.co.sylatra.member.love.mypropose.RechargeActivty;
import kr.co.sylatra.member.love.mypropose.SentProposeActivty;
import kr.co.sylatra.member.love.mypropose.VerifyProposeActivity;
import kr.co.sylatra.member.profile.FriendProfileActivity;
import kr.co.sylatra.member.profile.FriendProfileTest;
import kr.co.sylatra.member.profile.MyProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AlbumSeed;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ProposeJobsTest {

	/** My profile → secret propose hub. */
	static ActivityController<VerifyProposeActivity> hub(AppHarness h) {
		ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
		profile.get().findViewById(R.id.loveLayout).performClick();
		return Screens.open(profile, VerifyProposeActivity.class);
	}

	/** The hub marks a received proposal new; the received list shows it (sender hidden); I cancel a sent one. */
	@Test
	public void receivedAndSentWithCancel() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			Store.Member park = Screens.otherMember(h, "01055556666", "Park");
			AlbumSeed.propose(h.server, lee.id, me.id, 1, "I like you");
			AlbumSeed.propose(h.server, me.id, park.id, 2, "Be mine");
			ActivityController<VerifyProposeActivity> hub = hub(h);
			String arrows = h.app.getString(R.string.love_do_propose_check_arrow_count, 3);
			AppHarness.waitFor("arrows", () -> Screens.screen(hub.get()).contains(arrows));
			AppHarness.waitFor("new mark", () -> hub.get().findViewById(R.id.receive_new_mark).getVisibility() == View.VISIBLE);

			hub.get().findViewById(R.id.receive_propose).performClick();
			ActivityController<ReceivedProposeActivty> received = Screens.open(hub, ReceivedProposeActivty.class);
			AppHarness.waitFor("received proposal", () -> Screens.screen(received.get()).contains("I like you"));
			assertFalse(Screens.screen(received.get()).contains("Lee"));
			received.get().finish();
			hub.resume();
			AppHarness.waitFor("new mark gone", () -> hub.get().findViewById(R.id.receive_new_mark).getVisibility() != View.VISIBLE);

			hub.get().findViewById(R.id.send_propose).performClick();
			SentProposeActivty sent = Screens.open(hub, SentProposeActivty.class).get();
			AppHarness.waitFor("sent proposal", () -> Screens.screen(sent).contains("Park"));
			sent.findViewById(R.id.right_btn).performClick();
			Screens.inRow(sent.getWindow().getDecorView(), "Park", R.id.cancel_btn).performClick();
			// a refused cancel empties the list too: the cancel took when its notice shows and Park's row is gone
			String cancelled = h.app.getString(R.string.love_cancel_success_already_match);
			AppHarness.waitFor("cancelled", () -> cancelled.equals(ShadowToast.getTextOfLatestToast())
					&& !Screens.screen(sent).contains("Park"));
			assertFalse(AlbumSeed.proposed(h.server, me.id, park.id));
		}
	}

	/** The text shown in Lee's row of the matched list. */
	static String text(Activity matched, int id) {
		return ((android.widget.TextView) Screens.inRow(matched.getWindow().getDecorView(), "Lee", id)).getText().toString();
	}

	/** A friend who proposed to me gets my proposal from his profile: we match, and the matched list shows him. */
	@Test
	public void secretProposeMatches() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			lee.phoneOpenFlag = 1;
			AlbumSeed.friends(h.server, me.id, lee.id);
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			AlbumSeed.propose(h.server, lee.id, me.id, 1, "I like you");
			ActivityController<FriendProfileActivity> friend = FriendProfileTest.openFriend(h, "Hello Kim");
			AppHarness.waitFor("friend profile", () -> friend.get().findViewById(R.id.coolLayout) != null);
			friend.get().findViewById(R.id.coolLayout).performClick();
			AppHarness.waitFor("confession screen", () -> shadowOf(friend.get()).peekNextStartedActivity() != null);
			SecretConfessOnesLoveActivity confess = Screens.open(friend, SecretConfessOnesLoveActivity.class).get();
			confess.findViewById(R.id.layoutLoveReaction02).performClick();
			AppHarness.waitFor("matched", () -> confess.findViewById(R.id.matchLayout).getVisibility() == View.VISIBLE);
			assertTrue(AlbumSeed.proposed(h.server, me.id, lee.id));
			assertEquals(2, AlbumSeed.arrows(h.server, me.id));

			confess.findViewById(R.id.btnCheckLove).performClick();
			MatchedProposeActivty matched = AppHarness.follow(confess, MatchedProposeActivty.class).get();
			AppHarness.waitFor("matched partner", () -> Screens.screen(matched).contains("Lee"));
			// his reaction and both proposals' dates (today) show beside mine
			java.time.LocalDate today = java.time.LocalDate.now();
			String date = today.getYear() % 100 + "." + today.getMonthValue() + "." + today.getDayOfMonth();
			assertEquals(h.app.getString(R.string.love_reaction_01), text(matched, R.id.other_propose_text));
			assertEquals(date + "|" + date, text(matched, R.id.my_propose_date) + "|" + text(matched, R.id.other_propose_date));
			Screens.inRow(matched.getWindow().getDecorView(), "Lee", R.id.chat_imageview).performClick();
			AppHarness.waitFor("chat room", () -> shadowOf(matched).peekNextStartedActivity() != null);
			assertEquals(RoomSplashActivity.class.getName(), shadowOf(matched).getNextStartedActivity().getComponent().getClassName());

			Screens.pause(2000);
			Screens.inRow(matched.getWindow().getDecorView(), "Lee", R.id.call_imageview).performClick();
			String call = h.app.getString(R.string.msg_want_to_call, "Lee");
			AppHarness.waitFor("call asked", () -> Screens.dialog().isShowing()
					&& Screens.find(Screens.dialog().getWindow().getDecorView(), call) != null);
			Screens.tapInDialog(h.app.getString(R.string.ok));
			Intent dial = shadowOf(matched).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, dial.getAction());
			assertEquals("tel:" + lee.phone, dial.getData().toString());
		}
	}

	/** Hub → recharge: a friend gives me an arrow (once a day). */
	@Test
	public void rechargeFromAFriend() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.friends(h.server, me.id, lee.id);
			Screens.schoolmates(h, me, lee);
			MemberMainTabAct main = Screens.mainTab(h, "Kim");
			Activity address = Screens.tab(main, "address", Activity.class);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			AppHarness.waitFor("friends loaded", () -> OpenDbAgent.getSchoolMembers(0L) != null && OpenDbAgent.getSchoolMembers(0L).size() > 0);
			ActivityController<MyProfileActivity> profile = Screens.myProfile(main, "Kim");
			profile.get().findViewById(R.id.loveLayout).performClick();
			ActivityController<VerifyProposeActivity> hub = Screens.open(profile, VerifyProposeActivity.class);
			AppHarness.waitFor("arrows", () -> Screens.screen(hub.get()).contains(h.app.getString(R.string.love_do_propose_check_arrow_count, 3)));
			hub.get().findViewById(R.id.recharge_btn).performClick();
			RechargeActivty recharge = Screens.open(hub, RechargeActivty.class).get();
			AppHarness.waitFor("friend listed", () -> Screens.screen(recharge).contains("Lee"));
			Screens.inRow(recharge.getWindow().getDecorView(), "Lee", R.id.recharge_btn).performClick();
			AppHarness.waitFor("arrow given", () -> AlbumSeed.arrows(h.server, me.id) == 4);
			AppHarness.waitFor("given today", () -> Screens.inRow(recharge.getWindow().getDecorView(), "Lee",
					R.id.recharge_not_use_btn).getVisibility() == View.VISIBLE);
		}
	}

	/** Proposing again is refused with a message; without arrows the profile offers the recharge screen. */
	@Test
	public void refusedProposals() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.friends(h.server, me.id, lee.id);
			AlbumSeed.reply(h.server, lee.id, me.id, AlbumSeed.GUEST_BOOK, "Hello Kim");
			AlbumSeed.propose(h.server, me.id, lee.id, 1, "I like you");
			FriendProfileActivity friend = FriendProfileTest.openFriend(h, "Hello Kim").get();
			AppHarness.waitFor("friend profile", () -> friend.findViewById(R.id.coolLayout) != null);
			friend.findViewById(R.id.coolLayout).performClick();
			AppHarness.waitFor("already proposed", () -> h.app.getString(R.string.love_err_msg_already_propose)
					.equals(ShadowToast.getTextOfLatestToast()));

			AlbumSeed.unpropose(h.server, me.id, lee.id);
			AlbumSeed.setArrows(h.server, me.id, 0);
			Screens.pause(2000);
			friend.findViewById(R.id.coolLayout).performClick();
			AppHarness.waitFor("out of arrows", () -> Screens.dialog().isShowing() && Screens.find(Screens.dialog().getWindow()
					.getDecorView(), h.app.getString(R.string.love_err_msg_out_of_candy)) != null);
			Screens.tapInDialog(h.app.getString(R.string.ok));
			AppHarness.follow(friend, RechargeActivty.class);
			assertFalse(AlbumSeed.proposed(h.server, me.id, lee.id));
		}
	}
}
