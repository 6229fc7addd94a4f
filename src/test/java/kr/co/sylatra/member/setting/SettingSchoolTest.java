package kr.co.sylatra.member.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.register.SettingModifySchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingRegisterInvitedActivity;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Job 3: my schools, registered, changed and deleted from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingSchoolTest {

	/** A member born in 1995 who registered a middle school at sign-up. */
	private static Store.Member memberWithMiddleSchool(AppHarness harness) {
		Store.Member me = harness.returningMember("01012345678", "Kim");
		line(harness, me, 2, 201, 2008);
		return me;
	}

	static Store.SchoolLine line(AppHarness harness, Store.Member member, int type, long schId, int entrance) {
		Store.SchoolLine line = harness.server.store.addSchoolLine(member.id);
		line.schType = type;
		line.schId = schId;
		line.schYear = entrance;
		line.schMapId = Long.parseLong(schId + "" + entrance + "00000");
		line.authFlag = 1;
		return line;
	}

	private static SettingEditSchoolActivity mySchools(AppHarness harness) {
		return SettingSteps.open(SettingSteps.settingTab(harness), R.id.editSchoolLayout, SettingEditSchoolActivity.class);
	}

	@Test
	public void registerAHighSchoolThenDeleteIt() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			SettingEditSchoolActivity schools = mySchools(harness);
			SettingRegisterSchoolActivity1 register = SettingSteps.open(schools, R.id.highLayout, SettingRegisterSchoolActivity1.class);
			SettingEditSchoolSearchActivity search = SettingSteps.open(register, R.id.schoolNameTv, SettingEditSchoolSearchActivity.class);
			pickFirst(search, "Hanbit");
			AppHarness.returnResult(search, register, 1);
			register.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("registered", register::isFinishing);
			AppHarness.returnResult(register, schools, 2);
			AppHarness.waitFor("school listed", () -> AppHarness.screenText(schools).contains("Hanbit High School"));
			Store.SchoolLine high = harness.server.store.schoolLinesOf(me.id).get(1);
			assertEquals(301, high.schId);
			assertEquals("born 1995: high school from 2011", 301201100000L, high.schMapId);

			ShadowDialog.getLatestDialog().dismiss(); // "add your classmates now?": later
			SettingModifySchoolActivity1 modify = SettingSteps.open(schools, R.id.highLayout, SettingModifySchoolActivity1.class);
			modify.findViewById(R.id.deleteSchoolTv).performClick();
			AppHarness.tapInDialog(modify.getString(R.string.ok));
			AppHarness.waitFor("deleted", () -> harness.server.store.schoolLinesOf(me.id).size() == 1);
			AppHarness.waitFor("closed", modify::isFinishing);
			AppHarness.returnResult(modify, schools, 4);
			AppHarness.waitFor("school gone", () -> !AppHarness.screenText(schools).contains("Hanbit High School"));
		}
	}

	@Test
	public void anEarlyEntranceTickedAfterPickingTheSchoolRegistersAYearEarlier() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			SettingEditSchoolActivity schools = mySchools(harness);
			SettingRegisterSchoolActivity1 register = SettingSteps.open(schools, R.id.highLayout, SettingRegisterSchoolActivity1.class);
			SettingEditSchoolSearchActivity search = SettingSteps.open(register, R.id.schoolNameTv, SettingEditSchoolSearchActivity.class);
			pickFirst(search, "Hanbit");
			AppHarness.returnResult(search, register, 1);
			register.findViewById(R.id.earlyEntranceChkLayout).performClick();
			register.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("registered", register::isFinishing);
			assertEquals("born 1995, a year early: high school from 2010", 301201000000L, harness.server.store.schoolLinesOf(me.id).get(1).schMapId);
		}
	}

	@Test
	public void registerAUniversityWithItsDepartment() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			SettingEditSchoolActivity schools = mySchools(harness);
			SettingRegisterSchoolActivity2 register = SettingSteps.open(schools, R.id.universityLayout, SettingRegisterSchoolActivity2.class);
			SettingEditSchoolSearchActivity search = SettingSteps.open(register, R.id.schoolNameTv, SettingEditSchoolSearchActivity.class);
			pickFirst(search, "Hanbit");
			AppHarness.returnResult(search, register, 1);
			SettingEditSchoolSearchActivity department = SettingSteps.open(register, R.id.departmentTv, SettingEditSchoolSearchActivity.class);
			pickFirst(department, "Math");
			AppHarness.returnResult(department, register, 2);
			register.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("registered", register::isFinishing);
			Store.SchoolLine university = harness.server.store.schoolLinesOf(me.id).get(1);
			assertEquals(401, university.schId);
			assertEquals(2, university.schDeptId);
			AppHarness.returnResult(register, schools, 3);
			AppHarness.waitFor("university listed", () -> AppHarness.screenText(schools).contains("Hanbit University"));
		}
	}

	@Test
	public void changeTheSchoolOfALine() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.server.store.schools.add("302|3|Saebyeol Girls High School|-|서울|Mapo-gu|5 River Rd");
			Store.Member me = memberWithMiddleSchool(harness);
			Store.SchoolLine high = line(harness, me, 3, 301, 2011);
			SettingEditSchoolActivity schools = mySchools(harness);
			AppHarness.waitFor("my schools", () -> AppHarness.screenText(schools).contains("Hanbit High School"));
			SettingModifySchoolActivity1 modify = SettingSteps.open(schools, R.id.highLayout, SettingModifySchoolActivity1.class);
			SettingEditSchoolSearchActivity search = SettingSteps.open(modify, R.id.schoolNameTv, SettingEditSchoolSearchActivity.class);
			pickFirst(search, "Saebyeol");
			AppHarness.returnResult(search, modify, 1);
			modify.findViewById(R.id.nextBtn).performClick();
			AppHarness.tapInDialog(modify.getString(R.string.ok));
			AppHarness.waitFor("changed", modify::isFinishing);
			assertEquals(302, high.schId);
			assertEquals(302201100000L, high.schMapId);
			AppHarness.returnResult(modify, schools, 4);
			AppHarness.waitFor("new school listed", () -> AppHarness.screenText(schools).contains("Saebyeol Girls High School"));
		}
	}

	@Test
	public void registerTheSchoolOfAReceivedInvitation() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			Store.Member lee = harness.server.store.join("01044445555");
			lee.name = "Lee Jina";
			lee.joinStep = Store.JOIN_COMPLETE;
			line(harness, lee, 3, 301, 2011);
			Store.Invitation invitation = harness.server.store.addInvitation(lee.id, me.phone);
			invitation.schMapId = 301201100000L;
			invitation.schType = 3;
			SettingEditSchoolActivity schools = mySchools(harness);
			AppHarness.waitFor("invitations", () -> schools.findViewById(R.id.invitedSchoolLayout).isShown());
			SettingRegisterInvitedActivity invited = SettingSteps.open(schools, R.id.invitedSchoolLayout, SettingRegisterInvitedActivity.class);
			ListView list = (ListView) invited.findViewById(R.id.invitedSchoolList);
			AppHarness.waitFor("invitation listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			list.performItemClick(null, 0, 0);
			AppHarness.returnResult(invited, schools, 1);
			SettingRegisterSchoolActivity1 register = AppHarness.follow(schools, SettingRegisterSchoolActivity1.class).get();
			AppHarness.waitFor("invited school filled in", () -> AppHarness.screenText(register).contains("Hanbit High School"));
			register.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("registered", register::isFinishing);
			assertEquals(301201100000L, harness.server.store.schoolLinesOf(me.id).get(1).schMapId);
			assertTrue("the invitation is used up", harness.server.store.invitations.isEmpty());
		}
	}

	@Test
	public void deleteAReceivedInvitation() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			Store.Member lee = harness.server.store.join("01044445555");
			lee.name = "Lee Jina";
			lee.joinStep = Store.JOIN_COMPLETE;
			line(harness, lee, 3, 301, 2011);
			Store.Invitation invitation = harness.server.store.addInvitation(lee.id, me.phone);
			invitation.schMapId = 301201100000L;
			invitation.schType = 3;
			SettingEditSchoolActivity schools = mySchools(harness);
			AppHarness.waitFor("invitations", () -> schools.findViewById(R.id.invitedSchoolLayout).isShown());
			SettingRegisterInvitedActivity invited = SettingSteps.open(schools, R.id.invitedSchoolLayout, SettingRegisterInvitedActivity.class);
			ListView list = (ListView) invited.findViewById(R.id.invitedSchoolList);
			AppHarness.waitFor("invitation listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			invited.findViewById(R.id.editBtn).performClick();
			list.getAdapter().getView(0, null, list).findViewById(R.id.deleteBtn).performClick();
			AppHarness.waitFor("deleted", () -> harness.server.store.invitations.isEmpty());
			AppHarness.waitFor("row gone", () -> list.getAdapter().getCount() == 0);
		}
	}

	@Test
	public void aSchoolChangedTooOftenIsRefused() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			Store.SchoolLine high = line(harness, me, 3, 301, 2011);
			high.changes = 3; // the server's limit
			SettingEditSchoolActivity schools = mySchools(harness);
			AppHarness.waitFor("my schools", () -> AppHarness.screenText(schools).contains("Hanbit High School"));
			SettingModifySchoolActivity1 modify = SettingSteps.open(schools, R.id.highLayout, SettingModifySchoolActivity1.class);
			modify.findViewById(R.id.earlyEntranceChkLayout).performClick();
			modify.findViewById(R.id.nextBtn).performClick();
			AppHarness.tapInDialog(modify.getString(R.string.ok));
			String refused = modify.getString(R.string.msg_failed_over_count_change_school_info);
			AppHarness.waitFor("refusal", () -> SettingQuitTest.dialogShows(refused));
			assertEquals(2011, high.schYear);
		}
	}

	@Test
	public void theLastSchoolCannotBeDeleted() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = memberWithMiddleSchool(harness);
			SettingEditSchoolActivity schools = mySchools(harness);
			AppHarness.waitFor("my schools", () -> AppHarness.screenText(schools).contains("Hanbit Middle School"));
			SettingModifySchoolActivity1 modify = SettingSteps.open(schools, R.id.middleLayout, SettingModifySchoolActivity1.class);
			modify.findViewById(R.id.deleteSchoolTv).performClick();
			assertTrue(SettingQuitTest.dialogShows("최소 하나의 학교가 등록되어 있어야 합니다."));
			AppHarness.tapInDialog(modify.getString(R.string.ok));
			assertEquals(1, harness.server.store.schoolLinesOf(me.id).size());
		}
	}

	/** Searches the school list the phone keeps and picks the first school found. */
	static void pickFirst(SettingEditSchoolSearchActivity search, String name) {
		((EditText) search.findViewById(R.id.searchSchoolInputEd)).setText(name);
		search.findViewById(R.id.searchIcon).performClick();
		ListView list = (ListView) search.findViewById(R.id.searchSchoolList);
		AppHarness.waitFor("schools found", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		AppHarness.idle();
	}
}
