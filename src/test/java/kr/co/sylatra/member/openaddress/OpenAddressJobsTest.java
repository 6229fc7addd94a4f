package kr.co.sylatra.member.openaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.company.OpenAddressChangeCompanyActivity;
import kr.co.sylatra.member.openaddress.company.OpenAddressCompanyEmailComfirm;
import kr.co.sylatra.member.openaddress.company.OpenAddressCompanySetTeam;
import kr.co.sylatra.member.openaddress.company.OpenAddressNewCompanyActivity;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.group.OpenAddressAddGroupActivity;
import kr.co.sylatra.member.openaddress.group.OpenAddressAddMemeberToAGroupActivity;
import kr.co.sylatra.member.openaddress.group.OpenAddressInvitedGroupActivity;
import kr.co.sylatra.member.openaddress.group.OpenAddressNewGroupActivity;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsActivity;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsEntrustAdminActivity;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsMemberDeleteActivity;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsRenameActivity;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsUpdateStatusActivity;
import kr.co.sylatra.member.setting.PhoneBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * The address book's jobs from the app's start: a returning member (Kim) and a schoolmate (Lee, seeded on the
 * server's store) who is Kim's friend and runs the group "Hiking".
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAddressJobsTest {

	private AppHarness harness;
	private Store store;
	private Store.Member kim;
	private Store.Member lee;
	private Store.Group hiking;

	@Before
	public void seed() throws Exception {
		// a new install: the address book's database helper and pending action are statics of the process
		java.lang.reflect.Field helper = OpenDbAgent.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		OpenAddressFriendFragment.pendingAction = 0;
		// the phone's address book: Lee, who is a member, and a friend who is not
		PhoneBook.fill("Lee", "010-2222-0000", "Park", "010-3333-0000");
		harness = new AppHarness();
		store = harness.server.store;
		kim = harness.returningMember("01011110000", "Kim");
		lee = store.join("01022220000");
		lee.name = "Lee";
		lee.birthday = 19950;
		lee.joinStep = Store.JOIN_COMPLETE;
		for (Store.Member m : new Store.Member[] {kim, lee}) {
			Store.SchoolLine line = store.addSchoolLine(m.id);
			line.schType = 3;
			line.schId = 301;
			line.schYear = 2011;
			line.schMapId = 301201100000L;
			line.authFlag = 1;
		}
		store.friendsOf(kim.id).put(lee.id, new Store.Friend());
		hiking = store.addGroup();
		hiking.name = "Hiking";
		hiking.joinType = 1;
		hiking.adminMid = lee.id;
		store.addGroupMember(hiking, lee.id).authType = 1;
	}

	@After
	public void close() {
		harness.close();
	}

	/** Launch, school DB update, main tabs: the address tab shows first. */
	private OpenAddressActivityGroup openAddressTab() {
		MemberMainTabAct main = harness.startToMainTab().get();
		main.selectTab("address");
		OpenAddressActivityGroup tab = (OpenAddressActivityGroup) main.getCurrentActivity();
		// the main tab selects the all-friends list a second after it starts; the clock since boot passes the
		// screens' 6 s request throttles (SystemClock.elapsedRealtime starts near 0 under Robolectric)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		AppHarness.waitFor("address book", () -> listed(tab).contains("Lee"));
		return tab;
	}

	/** What the address list holds: section titles and member names, one a line. */
	private static String listed(Activity tab) {
		ListView list = (ListView) tab.findViewById(R.id.contactList);
		StringBuilder out = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (!(item instanceof AddressComparator)) continue;
			AddressComparator row = (AddressComparator) item;
			out.append(row.text).append('\n');
			if (row.candidate != null) out.append(row.candidate.getMemberName()).append('\n');
		}
		return out.toString();
	}

	/** The position of a member's row in the address list. */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			AddressComparator row = (AddressComparator) list.getAdapter().getItem(i);
			if (row.candidate != null && name.equals(row.candidate.getMemberName())) return i;
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the tile of the header grid (my groups, "add group") that shows this name. */
	private static void tapTile(Activity tab, String name) {
		GridView grid = (GridView) tab.findViewById(R.id.openAddressGridView);
		AppHarness.waitFor("tile " + name, () -> tile(grid, name) >= 0);
		int position = tile(grid, name);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		AppHarness.idle();
	}

	private static int tile(GridView grid, String name) {
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			AddressInfo info = (AddressInfo) grid.getAdapter().getItem(i);
			if (info.getDisplayType() == 5 ? name.equals("+") : name.equals(info.getGroupName())) return i;
		}
		return -1;
	}

	/** The row of a list that shows this text, as its adapter draws it. */
	private static View row(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) return row;
		}
		return null;
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps a row of the settings screen's modify list. */
	private static void modify(Activity settings, int text) {
		ViewGroup rows = (ViewGroup) settings.findViewById(R.id.group_setting_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(settings.getString(text))) {
				rows.getChildAt(i).performClick();
				AppHarness.idle();
				return;
			}
		}
		throw new AssertionError("no row " + settings.getString(text));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		AppHarness.idle();
	}

	@Test
	public void addressTabShowsMyFriendsSchoolAndGroupsRemovesAFriendAndBackAsksToExit() throws Exception {
		store.addGroupMember(hiking, kim.id).authType = 1;
		OpenAddressActivityGroup tab = openAddressTab();
		// all friends: Lee (waited for above); my groups: Hiking
		assertTrue(listed(tab).contains(String.format(tab.getString(R.string.total_my_friend), 1)));
		assertTrue(tile((GridView) tab.findViewById(R.id.openAddressGridView), "Hiking") >= 0);
		// the high-school tab: my school year, me and my schoolmate
		tab.setFragmentMode(OpenAddressFriendFragment.SCHOOL_TYPE_HIGH);
		AppHarness.waitFor("school mates", () -> listed(tab).contains("Kim") && listed(tab).contains("Lee"));
		// the group tile: its members (the admin, Lee, heads the group and is not counted among them)
		tapTile(tab, "Hiking");
		String members = String.format(tab.getString(R.string.total_group_friend), 1);
		AppHarness.waitFor("group members", () -> listed(tab).contains(members) && listed(tab).contains("Kim"));
		// back on the all-friends list: a long press on a friend removes him
		Thread.sleep(1100); // the list ignores tab changes within a second of the last one (wall clock)
		tab.setFragmentMode(OpenAddressFriendFragment.SCHOOL_TYPE_ALL);
		AppHarness.waitFor("my friends", () -> listed(tab).contains(String.format(tab.getString(R.string.total_my_friend), 1)));
		ListView list = (ListView) tab.findViewById(R.id.contactList);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, "Lee"), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_leftBtn).performClick();
		AppHarness.waitFor("friend removed", () -> store.friendsOf(kim.id).get(lee.id).deleted);
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(tab.getString(R.string.doyouexit)));
		AppHarness.tapInDialog(tab.getString(R.string.cancel));
		assertTrue(!tab.isFinishing());
	}

	@Test
	public void findAndJoinAGroup() {
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		type(add, R.id.edittext_group_search_input, "Hik");
		add.findViewById(R.id.search_btn).performClick();
		ListView found = (ListView) add.findViewById(R.id.group_listview);
		AppHarness.waitFor("search result", () -> row(found, "Hiking") != null);
		row(found, "Hiking").findViewById(R.id.join_btn).performClick();
		AppHarness.idle();
		// the screen closes on the server's answer
		AppHarness.waitFor("back to the address book", add::isFinishing);
		assertEquals(1, hiking.members.get(kim.id).authType);
	}

	@Test
	public void createAGroupAndInviteByPhoneNumber() {
		// a member among the contacts who is not in Kim's address book (the list leaves out the numbers it knows)
		Store.Member choi = store.join("01044440000");
		choi.name = "Choi";
		choi.joinStep = Store.JOIN_COMPLETE;
		PhoneBook.fill("Lee", "010-2222-0000", "Park", "010-3333-0000", "Choi", "010-4444-0000");
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		add.findViewById(R.id.new_group_btn).performClick();
		// the kinds to choose from: company, open group, approval group
		assertEquals(add.getString(R.string.oc_company) + "\n" + add.getString(R.string.oc_group_state_open) + "\n"
				+ add.getString(R.string.oc_group_state_closed) + "\n", texts(ShadowDialog.getLatestDialog().findViewById(R.id.checkLayout1))
				+ texts(ShadowDialog.getLatestDialog().findViewById(R.id.checkLayout2)) + texts(ShadowDialog.getLatestDialog().findViewById(R.id.checkLayout3)));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		AppHarness.idle();
		OpenAddressNewGroupActivity created = AppHarness.follow(add, OpenAddressNewGroupActivity.class).get();
		type(created, R.id.edittext_group_name_input, "Book club");
		type(created, R.id.edittext_group_comment_input, "Mondays");
		created.findViewById(R.id.right_btn).performClick();
		AppHarness.waitFor("group on the server", () -> club() != null);
		assertEquals(kim.id, club().adminMid);
		assertEquals("Mondays", club().text);
		AppHarness.waitFor("created dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		AppHarness.idle();
		OpenAddressAddMemeberToAGroupActivity invite = AppHarness.follow(created, OpenAddressAddMemeberToAGroupActivity.class).get();
		// by e-mail: a mail app is chosen with the invitation written
		invite.findViewById(R.id.invite_email_btn).performClick();
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Book club"));
		// by SMS: members among the phone's contacts are invited, the others get an SMS
		ListView contacts = (ListView) invite.findViewById(R.id.listview_select_contact);
		AppHarness.waitFor("phone contacts", () -> row(contacts, "Choi") != null);
		type(invite, R.id.edittext_member_search_input, "Ch"); // the search ignores case
		AppHarness.waitFor("search result", () -> row(contacts, "Choi") != null && row(contacts, "Park") == null);
		row(contacts, "Choi").findViewById(R.id.checkbox_contact).performClick();
		type(invite, R.id.edittext_member_search_input, "");
		row(contacts, "Park").findViewById(R.id.checkbox_contact).performClick();
		invite.findViewById(R.id.right_btn).performClick();
		// Choi is invited (and told on the notification screen)
		AppHarness.waitFor("invitation", () -> club().members.containsKey(choi.id) && club().members.get(choi.id).authType == 100);
		AppHarness.waitFor("invitation notice", () -> store.notices.stream().anyMatch(n -> n.memberId == choi.id && n.json.optInt("noticeType") == 40
				&& n.json.optLong("grpId") == club().grpId && n.json.optInt("deleteFlag", 1) == 0));
		AppHarness.waitFor("back to the address book", invite::isFinishing);
	}

	@Test
	public void addingAGroupShowsTheRecommendedOnes() {
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		ListView list = (ListView) add.findViewById(R.id.group_listview);
		AppHarness.waitFor("recommended group", () -> row(list, "Hiking") != null);
	}

	private Store.Group club() {
		return store.groups.values().stream().filter(g -> g.name.equals("Book club")).findFirst().orElse(null);
	}

	/** Lee's group invites Kim, as the server's 133/31 leaves it. */
	private Store.Group invitedBy(Store.Member admin, String name) {
		Store.Group g = store.addGroup();
		g.name = name;
		g.joinType = 1;
		g.adminMid = admin.id;
		store.addGroupMember(g, admin.id).authType = 1;
		Store.GroupMember invite = store.addGroupMember(g, kim.id);
		invite.authType = 100;
		invite.inviterMid = admin.id;
		invite.inviteType = 1;
		return g;
	}

	/** Settings tab, then its "my groups" row. */
	private Activity groupManager() {
		MemberMainTabAct main = harness.startToMainTab().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		main.selectTab("setting");
		AppHarness.idle();
		Activity settings = main.getCurrentActivity();
		settings.findViewById(R.id.editGroupLayout).performClick();
		AppHarness.idle();
		return AppHarness.follow(settings, kr.co.sylatra.member.openaddress.settings.GroupManagerActivity.class).get();
	}

	@Test
	public void groupsIWasInvitedToJoinOrDecline() {
		Store.Group chess = invitedBy(lee, "Chess");
		Store.Group go = invitedBy(lee, "Go club");
		Activity manager = groupManager();
		AppHarness.waitFor("invitations row", () -> AppHarness.screenText(manager).contains(manager.getString(R.string.oc_gorup_manager_invited_item)));
		AppHarness.tap(manager, manager.getString(R.string.oc_gorup_manager_invited_item));
		OpenAddressInvitedGroupActivity invited = AppHarness.follow(manager, OpenAddressInvitedGroupActivity.class).get();
		ListView list = (ListView) invited.findViewById(R.id.listview_invited_group);
		AppHarness.waitFor("invitations", () -> row(list, "Chess") != null && row(list, "Go club") != null);
		row(list, "Chess").findViewById(R.id.join_btn).performClick();
		AppHarness.waitFor("joined", () -> chess.members.get(kim.id).authType == 1);
		AppHarness.waitFor("list again", () -> row(list, "Go club") != null);
		row(list, "Go club").findViewById(R.id.delete_btn).performClick();
		AppHarness.waitFor("declined", () -> !go.members.containsKey(kim.id));
	}

	@Test
	public void groupSettingsRenameCloseRemoveHandAdminAndLeave() {
		Store.Member park = store.join("01033330000");
		park.name = "Park";
		park.joinStep = Store.JOIN_COMPLETE;
		Store.Group book = store.addGroup();
		book.name = "Book";
		book.text = "Reading";
		book.joinType = 1;
		book.adminMid = kim.id;
		store.addGroupMember(book, kim.id).authType = 1;
		store.addGroupMember(book, lee.id).authType = 1;
		store.addGroupMember(book, park.id).authType = 1;
		Activity manager = groupManager();
		AppHarness.waitFor("my group", () -> AppHarness.screenText(manager).contains("Book"));
		AppHarness.tap(manager, "Book");
		GroupSettingsActivity settings = AppHarness.follow(manager, GroupSettingsActivity.class).get();
		AppHarness.waitFor("group info", () -> AppHarness.screenText(settings).contains("Reading"));

		modify(settings, R.string.oc_group_modify_gruop_name);
		GroupSettingsRenameActivity rename = AppHarness.follow(settings, GroupSettingsRenameActivity.class).get();
		type(rename, R.id.edittext_group_comment_input, "Mondays");
		assertEquals(0xff4ea2ff, ((TextView) rename.findViewById(R.id.right_btn)).getCurrentTextColor());
		type(rename, R.id.edittext_group_name_input, "Book club");
		rename.findViewById(R.id.right_btn).performClick();
		AppHarness.waitFor("renamed", () -> book.name.equals("Book club") && book.text.equals("Mondays"));
		AppHarness.waitFor("rename done", rename::isFinishing);
		AppHarness.returnResult(rename, settings, 0);

		modify(settings, R.string.oc_group_modify_gruop_state);
		GroupSettingsUpdateStatusActivity status = AppHarness.follow(settings, GroupSettingsUpdateStatusActivity.class).get();
		assertEquals("공개", ((TextView) status.findViewById(R.id.open_checkbox)).getText().toString());
		assertEquals("비공개", ((TextView) status.findViewById(R.id.close_checkbox)).getText().toString());
		status.findViewById(R.id.close_checklayout).performClick();
		status.findViewById(R.id.right_btn).performClick();
		AppHarness.waitFor("closed", () -> book.joinType == 2);
		AppHarness.waitFor("status done", status::isFinishing);
		AppHarness.returnResult(status, settings, 0);

		modify(settings, R.string.oc_group_modify_member_manager);
		GroupSettingsMemberDeleteActivity remove = AppHarness.follow(settings, GroupSettingsMemberDeleteActivity.class).get();
		ListView list = (ListView) remove.findViewById(R.id.member_listview);
		AppHarness.waitFor("members to remove", () -> row(list, "Park") != null);
		row(list, "Park").findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_talk_dialog_general_yesno_ok).performClick();
		AppHarness.waitFor("removed", () -> !book.members.containsKey(park.id));
		assertTrue(book.members.containsKey(lee.id));

		modify(settings, R.string.oc_group_modify_entrust_group);
		GroupSettingsEntrustAdminActivity entrust = AppHarness.follow(settings, GroupSettingsEntrustAdminActivity.class).get();
		ListView members = (ListView) entrust.findViewById(R.id.member_listview);
		AppHarness.waitFor("members", () -> row(members, "Lee") != null);
		row(members, "Lee").findViewById(R.id.checkbox).performClick();
		entrust.findViewById(R.id.right_btn).performClick();
		AppHarness.waitFor("admin handed", () -> book.adminMid == lee.id);
		AppHarness.waitFor("handed notice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.button_talk_dialog_general_notice_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_talk_dialog_general_notice_ok).performClick();
		AppHarness.waitFor("entrust done", entrust::isFinishing);
		assertEquals(lee.id, OpenDbAgent.getGroup(book.grpId).getAdminId());
		AppHarness.returnResult(entrust, settings, 0);

		settings.findViewById(R.id.group_out_btn).performClick();
		AppHarness.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_talk_dialog_general_yesno_ok).performClick();
		AppHarness.waitFor("left", () -> !book.members.containsKey(kim.id));
	}

	@Test
	public void registerACompanyConfirmTheMailAndSetTheTeam() {
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		add.findViewById(R.id.new_group_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.checkLayout1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		AppHarness.idle();
		OpenAddressNewCompanyActivity company = AppHarness.follow(add, OpenAddressNewCompanyActivity.class).get();
		type(company, R.id.edittext_group_name_input, "Hanbit Soft");
		type(company, R.id.edittext_group_comment_input, "kim@hanbit.com");
		company.findViewById(R.id.certificate_mail_button).performClick();
		AppHarness.waitFor("mail confirmation screen", company::isFinishing);
		assertEquals(kim.id, hanbit().adminMid);
		assertEquals(2, hanbit().members.get(kim.id).authType);
		OpenAddressCompanyEmailComfirm confirm = AppHarness.follow(company, OpenAddressCompanyEmailComfirm.class).get();
		confirm.findViewById(R.id.btnCompletion).performClick();
		AppHarness.waitFor("mail confirmed", () -> hanbit().members.get(kim.id).authType == 1);
		AppHarness.waitFor("done dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		AppHarness.idle();
		OpenAddressCompanySetTeam team = AppHarness.follow(confirm, OpenAddressCompanySetTeam.class).get();
		AppHarness.idle();
		type(team, R.id.edittext_group_name_input, "Design");
		team.findViewById(R.id.right_btn).performClick();
		AppHarness.waitFor("my team", () -> hanbit().members.get(kim.id).subGroup.equals("Design"));
		assertTrue(hanbit().subGroups.contains("Design"));
	}

	@Test
	public void companySettingsTeamRowListsTheSavedTeamAndCompanyRowAsksForTheMail() {
		Store.Group company = hanbitSoft(kim);
		Store.GroupMember me = store.addGroupMember(company, kim.id);
		me.authType = 1;
		me.email = "kim@hanbit.com";
		me.subGroup = "Design";
		company.subGroups.add("Design");
		Activity manager = groupManager();
		AppHarness.waitFor("my company", () -> AppHarness.screenText(manager).contains("Hanbit Soft"));
		AppHarness.tap(manager, "[" + manager.getString(R.string.oc_company) + "] Hanbit Soft");
		Activity settings = AppHarness.follow(manager, kr.co.sylatra.member.openaddress.settings.GroupSettingsCompanyActivity.class).get();
		AppHarness.tap(settings, settings.getString(R.string.oc_group_company_sub_group_change));
		OpenAddressCompanySetTeam team = AppHarness.follow(settings, OpenAddressCompanySetTeam.class).get();
		ListView teams = (ListView) team.findViewById(R.id.listview);
		AppHarness.waitFor("my team", () -> row(teams, "Design (1명)") != null);
		AppHarness.tap(settings, settings.getString(R.string.oc_group_company_change));
		AppHarness.follow(settings, OpenAddressCompanyEmailComfirm.class);
	}

	/** A company that members join by a mail of its domain, run by the admin. */
	private Store.Group hanbitSoft(Store.Member admin) {
		Store.Group company = store.addGroup();
		company.kind = 1;
		company.name = "Hanbit Soft";
		company.email = "@hanbit.com";
		company.joinType = 3;
		company.adminMid = admin.id;
		return company;
	}

	private Store.Group hanbit() {
		return store.groups.values().stream().filter(g -> g.name.equals("Hanbit Soft")).findFirst().orElse(null);
	}

	@Test
	public void joinACompanyByCompanyMail() {
		Store.Group company = hanbitSoft(lee);
		store.addGroupMember(company, lee.id).authType = 1;
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		type(add, R.id.edittext_group_search_input, "Hanbit");
		add.findViewById(R.id.search_btn).performClick();
		ListView found = (ListView) add.findViewById(R.id.group_listview);
		AppHarness.waitFor("search result", () -> row(found, "Hanbit Soft") != null);
		row(found, "Hanbit Soft").findViewById(R.id.join_btn).performClick();
		AppHarness.idle();
		// a company found by search is joined by registering with a mail of its domain
		OpenAddressNewCompanyActivity join = AppHarness.follow(add, OpenAddressNewCompanyActivity.class).get();
		type(join, R.id.edittext_group_name_input, "Hanbit Soft");
		type(join, R.id.edittext_group_comment_input, "kim@hanbit.com");
		join.findViewById(R.id.certificate_mail_button).performClick();
		AppHarness.waitFor("mail confirmation screen", join::isFinishing);
		assertEquals(2, company.members.get(kim.id).authType);
		assertEquals("kim@hanbit.com", company.members.get(kim.id).email);
		assertEquals(1, store.groups.values().stream().filter(g -> g.kind == 1).count());
		AppHarness.follow(join, OpenAddressCompanyEmailComfirm.class);
	}


	// ---- rules and error paths the jobs rest on

	@Test
	public void groupSearchNeedsTwoLettersAndAnApprovalGroupKeepsTheJoinWaiting() {
		hiking.joinType = 2;
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		type(add, R.id.edittext_group_search_input, "H");
		add.findViewById(R.id.search_btn).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(add.getString(R.string.oc_plz_input_minimum2)));
		ShadowDialog.getLatestDialog().dismiss();
		type(add, R.id.edittext_group_search_input, "Hik");
		add.findViewById(R.id.search_btn).performClick();
		ListView found = (ListView) add.findViewById(R.id.group_listview);
		AppHarness.waitFor("search result", () -> row(found, "Hiking") != null);
		row(found, "Hiking").findViewById(R.id.join_btn).performClick();
		// an approval group asks for a word to its admin, and the member waits for the admin
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext)).setText("Kim from Hanbit High");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		AppHarness.waitFor("join request", () -> hiking.members.containsKey(kim.id) && hiking.members.get(kim.id).authType == 3);
		assertEquals("Kim from Hanbit High", hiking.members.get(kim.id).message);
	}

	@Test
	public void withoutTheContactsPermissionMyFriendsAndSchoolmatesStillShow() {
		Robolectric.setupContentProvider(ContactsDenied.class, ContactsContract.AUTHORITY);
		OpenAddressActivityGroup tab = openAddressTab();
		tab.setFragmentMode(OpenAddressFriendFragment.SCHOOL_TYPE_HIGH);
		AppHarness.waitFor("school mates", () -> listed(tab).contains(String.format(tab.getString(R.string.new_school_friend), 2)));
	}

	/** The phone's address book when the user denies the contacts permission. */
	public static class ContactsDenied extends PhoneBook {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			throw new SecurityException("contacts permission denied");
		}
	}

	@Test
	public void anAdminCannotLeaveAGroupWithMembers() {
		hiking.adminMid = kim.id;
		store.addGroupMember(hiking, kim.id).authType = 1;
		Activity manager = groupManager();
		AppHarness.waitFor("my group", () -> AppHarness.screenText(manager).contains("Hiking"));
		AppHarness.tap(manager, "Hiking");
		GroupSettingsActivity settings = AppHarness.follow(manager, GroupSettingsActivity.class).get();
		AppHarness.waitFor("group info", () -> AppHarness.screenText(settings).contains("2"));
		settings.findViewById(R.id.group_out_btn).performClick();
		AppHarness.idle();
		assertEquals(settings.getString(R.string.oc_group_withdraw_fail_admin), ShadowToast.getTextOfLatestToast());
		assertTrue(hiking.members.containsKey(kim.id));
	}

	@Test
	public void aCompanyMailAnotherMemberUsesIsRefused() {
		Store.Group company = store.addGroup();
		company.kind = 1;
		company.name = "Hanbit Soft";
		company.email = "@hanbit.com";
		company.adminMid = lee.id;
		store.addGroupMember(company, lee.id).email = "lee@hanbit.com";
		OpenAddressActivityGroup tab = openAddressTab();
		tapTile(tab, "+");
		OpenAddressAddGroupActivity add = AppHarness.follow(tab, OpenAddressAddGroupActivity.class).get();
		add.findViewById(R.id.new_group_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.checkLayout1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		AppHarness.idle();
		OpenAddressNewCompanyActivity join = AppHarness.follow(add, OpenAddressNewCompanyActivity.class).get();
		type(join, R.id.edittext_group_name_input, "Hanbit Soft");
		type(join, R.id.edittext_group_comment_input, "lee@hanbit.com");
		join.findViewById(R.id.certificate_mail_button).performClick();
		String inUse = join.getString(R.string.open_address_dialog_company_already_use_email);
		AppHarness.waitFor("mail in use", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(inUse));
		assertTrue(!company.members.containsKey(kim.id));
	}

	@Test
	public void chatAndPhoneExchangeRequestsToASchoolmateLeaveHimNotices() {
		Store.Member choi = store.join("01055550000"); // not in Kim's phone contacts
		choi.name = "Choi";
		choi.joinStep = Store.JOIN_COMPLETE;
		Store.SchoolLine line = store.addSchoolLine(choi.id);
		line.schType = 3;
		line.schId = 301;
		line.schYear = 2011;
		line.schMapId = 301201100000L;
		line.authFlag = 1;
		OpenAddressActivityGroup tab = openAddressTab();
		tab.setFragmentMode(OpenAddressFriendFragment.SCHOOL_TYPE_HIGH);
		AppHarness.waitFor("school mates", () -> listed(tab).contains("Choi"));
		ListView list = (ListView) tab.findViewById(R.id.contactList);
		row(list, "Choi").findViewById(R.id.chatLayout).performClick();
		AppHarness.idle();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(tab.getString(R.string.req_chat_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_leftBtn).performClick();
		AppHarness.waitFor("chat request notice", () -> store.notices.stream().anyMatch(n -> n.memberId == choi.id
				&& n.json.optInt("noticeType") == 30 && n.json.optLong("reqMid") == kim.id && n.json.optInt("deleteFlag", 1) == 0));
		// his number is not open: a call asks him to exchange numbers first
		row(list, "Choi").findViewById(R.id.callLayout).performClick();
		AppHarness.waitFor("exchange dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(tab.getString(R.string.req_contact)));
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_leftBtn).performClick();
		AppHarness.waitFor("exchange notice", () -> store.notices.stream().anyMatch(n -> n.memberId == choi.id
				&& n.json.optInt("noticeType") == 20 && n.json.optLong("reqMid") == kim.id && n.json.optInt("deleteFlag", 1) == 0));
	}

	@Test
	public void aCompanyInvitationIsJoinedWithTheCompanyMail() {
		Store.Group company = invitedBy(lee, "Hanbit Soft");
		company.kind = 1;
		company.email = "@hanbit.com";
		company.members.get(kim.id).inviteType = 3;
		Activity manager = groupManager();
		AppHarness.waitFor("invitations row", () -> AppHarness.screenText(manager).contains(manager.getString(R.string.oc_gorup_manager_invited_item)));
		AppHarness.tap(manager, manager.getString(R.string.oc_gorup_manager_invited_item));
		OpenAddressInvitedGroupActivity invited = AppHarness.follow(manager, OpenAddressInvitedGroupActivity.class).get();
		ListView list = (ListView) invited.findViewById(R.id.listview_invited_group);
		AppHarness.waitFor("invitation", () -> row(list, "Hanbit Soft") != null);
		row(list, "Hanbit Soft").findViewById(R.id.join_btn).performClick();
		AppHarness.idle();
		OpenAddressChangeCompanyActivity join = AppHarness.follow(invited, OpenAddressChangeCompanyActivity.class).get();
		assertTrue(AppHarness.screenText(join).contains("@hanbit.com"));
		type(join, R.id.edittext_company_email_id, "kim");
		join.findViewById(R.id.certificate_mail_button).performClick();
		AppHarness.waitFor("joined, mail to confirm", () -> company.members.get(kim.id).authType == 2);
		assertEquals("kim@hanbit.com", company.members.get(kim.id).email);
	}
}
