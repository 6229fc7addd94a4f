package kr.co.sylatra.member.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Job 4: inviting acquaintances and schoolmates from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingInviteTest {

	@Test
	public void inviteAContactWhoIsNotAMember() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member lee = harness.server.store.join("01044445555");
			lee.name = "Lee Jina";
			lee.joinStep = Store.JOIN_COMPLETE;
			PhoneBook.fill("Park Minji", "010-2222-3333", "Lee Jina", "010-4444-5555");
			SettingAcuquaintanceActivity acquaintances = SettingSteps.open(SettingSteps.settingTab(harness),
					R.id.inviteAcquaintanceLayout, SettingAcuquaintanceActivity.class);
			SettingContactInviteActivity invite = SettingSteps.open(acquaintances, R.id.contactInviteLayout,
					SettingContactInviteActivity.class);
			ListView list = (ListView) invite.findViewById(R.id.contactList);
			for (int i = 0; i < 40; i++) AppHarness.idle();
			AppHarness.waitFor("contacts checked with the server", () -> row(list, "Park Minji") != null
					&& row(list, "Park Minji").findViewById(R.id.checkLayout).getVisibility() == View.VISIBLE);
			assertEquals("a member is marked, not invited", View.VISIBLE, row(list, "Lee Jina").findViewById(R.id.markIv).getVisibility());
			check(list, "Park Minji");
			invite.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("invited", invite::isFinishing);
			assertEquals(1, harness.server.store.invitations.size());
			Store.Invitation sent = harness.server.store.invitations.get(0);
			assertEquals(me.id, sent.fromMid);
			assertEquals("01022223333", Store.phoneKey(sent.phone));
		}
	}

	@Test
	public void inviteThroughTheMessengerAppOnlyWhenItIsInstalled() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			SettingAcuquaintanceActivity acquaintances = SettingSteps.open(SettingSteps.settingTab(harness),
					R.id.inviteAcquaintanceLayout, SettingAcuquaintanceActivity.class);
			acquaintances.findViewById(R.id.kakaoInviteLayout).performClick();
			assertEquals(acquaintances.getString(R.string.no_install_kakao), ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(acquaintances).getNextStartedActivity());

			android.content.ComponentName messenger = new android.content.ComponentName("com.kakao.talk", "com.kakao.talk.Link");
			android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
			filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
			filter.addDataScheme("kakaolink");
			shadowOf(acquaintances.getPackageManager()).addActivityIfNotPresent(messenger);
			shadowOf(acquaintances.getPackageManager()).addIntentFilterForActivity(messenger, filter);
			acquaintances.findViewById(R.id.kakaoInviteLayout).performClick();
			android.net.Uri link = shadowOf(acquaintances).getNextStartedActivity().getData();
			assertEquals("kakaolink", link.getScheme());
			assertEquals("Kim 님이 멤버에 초대합니다.", link.getQueryParameter("msg"));
		}
	}

	@Test
	public void searchingTheContactsByInitialSounds() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			PhoneBook.fill("박민지", "010-2222-3333", "최유나", "010-6666-7777");
			SettingAcuquaintanceActivity acquaintances = SettingSteps.open(SettingSteps.settingTab(harness),
					R.id.inviteAcquaintanceLayout, SettingAcuquaintanceActivity.class);
			SettingContactInviteActivity invite = SettingSteps.open(acquaintances, R.id.contactInviteLayout,
					SettingContactInviteActivity.class);
			ListView list = (ListView) invite.findViewById(R.id.contactList);
			AppHarness.waitFor("contacts", () -> row(list, "최유나") != null);
			((android.widget.EditText) invite.findViewById(R.id.searchKeywordEdit)).setText("ㅊㅇ");
			AppHarness.waitFor("search result", () -> row(list, "박민지") == null);
			assertTrue(row(list, "최유나") != null);
		}
	}

	@Test
	public void inviteAContactToMyHighSchool() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.SchoolLine high = SettingSchoolTest.line(harness, me, 3, 301, 2011);
			PhoneBook.fill("Park Minji", "010-2222-3333");
			SettingMainActivity home = SettingSteps.settingTab(harness);
			AppHarness.waitFor("my schools loaded", () -> kr.co.sylatra.member.MemberApp.getInstance().isAddressValid(3));
			SettingSchoolMateActivity mates = SettingSteps.open(home, R.id.addSchoolFriendLayout, SettingSchoolMateActivity.class);
			assertTrue(AppHarness.screenText(mates).contains("Hanbit High School"));
			SettingSchoolMateInviteActivity invite = SettingSteps.open(mates, R.id.highLayout, SettingSchoolMateInviteActivity.class);
			ListView list = (ListView) invite.findViewById(R.id.contactList);
			AppHarness.waitFor("contacts checked with the server", () -> row(list, "Park Minji") != null
					&& row(list, "Park Minji").findViewById(R.id.checkLayout).getVisibility() == View.VISIBLE);
			check(list, "Park Minji");
			invite.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("invited", invite::isFinishing);
			assertEquals(1, harness.server.store.invitations.size());
			Store.Invitation sent = harness.server.store.invitations.get(0);
			assertEquals(high.schMapId, sent.schMapId);
			assertEquals(3, sent.schType);
		}
	}

	@Test
	public void addAMemberAmongMyContactsAsFriend() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member lee = harness.server.store.join("01044445555");
			lee.name = "Lee Jina";
			lee.joinStep = Store.JOIN_COMPLETE;
			PhoneBook.fill("Park Minji", "010-2222-3333", "Lee Jina", "010-4444-5555");
			// a fresh start: the address tab uploads the phone book and lists the members among it
			android.app.Activity address = SettingSteps.addressTab(harness);
			View decor = address.getWindow().getDecorView();
			AppHarness.waitFor("friends among my contacts", () -> SettingSteps.sectionSetting(decor, 2) != null);
			assertTrue(row((ListView) address.findViewById(R.id.contactList), "Lee Jina") != null);
			SettingSteps.sectionSetting(decor, 2).performClick();
			AppHarness.idle();
			SettingAddFriendListActivity add = AppHarness.follow(address, SettingAddFriendListActivity.class).get();
			ListView list = (ListView) add.findViewById(R.id.contactList);
			AppHarness.waitFor("members among my contacts", () -> row(list, "Lee Jina") != null);
			assertEquals("only members are listed", null, row(list, "Park Minji"));
			check(list, "Lee Jina");
			add.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("friends", () -> harness.server.store.isFriend(me.id, lee.id));
		}
	}

	/** The row of the contact with this name, as the list draws it (null: not listed). */
	static View row(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView nameView = (TextView) row.findViewById(R.id.nameTv);
			if (nameView != null && name.contentEquals(nameView.getText())) return row;
		}
		return null;
	}

	/** Ticks the row of the contact with this name. */
	static void check(ListView list, String name) {
		row(list, name).findViewById(R.id.checkLayout).performClick();
		AppHarness.idle();
	}
}
