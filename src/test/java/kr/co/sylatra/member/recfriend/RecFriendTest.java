package kr.co.sylatra.member.recfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.SettingMainActivity;
import kr.co.sylatra.member.setting.SettingSteps;
import kr.co.valtalia.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Job 8: friend recommendation by school, from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class RecFriendTest {

	@Test
	public void chooseTheSchoolWhoseFriendsAreRecommended() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.server.store.schools.add("202|2|Jongno Middle School|-|서울|Jongno-gu|9 Main St");
			Store.Member me = harness.returningMember("01012345678", "Kim");
			me.birthday = (java.time.Year.now().getValue() - 16) * 10L; // born 2010 in 2026: middle school friends
			Store.SchoolLine line = harness.server.store.addSchoolLine(me.id);
			line.schType = 2;
			line.schId = 201;
			line.schYear = 2023;
			line.schMapId = 201202300000L;
			schoolmate(harness, me.birthday, 2, 202); // a schoolmate at the other middle school
			SettingMainActivity home = SettingSteps.settingTab(harness);
			AppHarness.waitFor("my schools loaded", () -> MemberApp.getInstance().isAddressValid(2));
			home.findViewById(R.id.recommendNewFriendLayout).performClick();
			AppHarness.waitFor("recommendation screen", () -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
			RecFriendSelectSchoolAct select = AppHarness.follow(home, RecFriendSelectSchoolAct.class).get();
			LinearLayout rows = (LinearLayout) select.findViewById(R.id.recommendSchoolListLayout);
			AppHarness.waitFor("nearby middle schools", () -> rows.getChildCount() == 2);
			String text = AppHarness.screenText(select);
			assertTrue(text, text.indexOf("Hanbit Middle School") < text.indexOf("Jongno Middle School"));
			assertTrue(text, text.contains("2km"));
			// a school registered from here (the section opens the register screen) reloads the list, not doubles it
			android.view.View first = rows.getChildAt(0);
			select.findViewById(R.id.schoolSectionTv).performClick();
			org.robolectric.Shadows.shadowOf(select).receiveResult(org.robolectric.Shadows.shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new android.content.Intent());
			AppHarness.waitFor("list again", () -> rows.getChildCount() != 2 || rows.getChildAt(0) != first);
			assertEquals(2, rows.getChildCount());

			rows.getChildAt(1).findViewById(R.id.schoolCheckIv).performClick();
			select.findViewById(R.id.completeBtn).performClick();
			AppHarness.waitFor("school chosen", () -> ShadowDialog.getLatestDialog() instanceof FriendBannerDialog);
			assertEquals(202L, PreferenceUtils.getLong(select, "pref_select_recommend_school_id"));
			AppHarness.tapInDialog(select.getString(R.string.setting_search_start));
			assertTrue(select.isFinishing());
			assertEquals("address", MemberApp.getInstance().getMainTab().getTabHost().getCurrentTabTag());
			// the address tab asks for the school's recommended friends; their section's button asks my group code
			Activity tab = MemberApp.getInstance().getMainTab().getCurrentActivity();
			ListView list = (ListView) tab.findViewById(R.id.contactList);
			AppHarness.waitFor("recommended friends", () -> SettingSteps.sectionSetting(list, 1) != null);
			SettingSteps.sectionSetting(list, 1).performClick();
			AppHarness.waitFor("group code", () -> org.robolectric.Shadows.shadowOf(tab).peekNextStartedActivity() != null);
			RecFriendSelectSchoolAct again = AppHarness.follow(tab, RecFriendSelectSchoolAct.class).get();
			assertEquals(2, again.getIntent().getIntExtra("intent_school_type", 0));
			LinearLayout schools = (LinearLayout) again.findViewById(R.id.recommendSchoolListLayout);
			AppHarness.waitFor("both middle schools", () -> schools.getChildCount() == 2);
			assertTrue(AppHarness.screenText(again).contains("Hanbit Middle School"));
			assertFalse(schools.getChildAt(0).findViewById(R.id.schoolCheckIv).isSelected());
			assertTrue(schools.getChildAt(1).findViewById(R.id.schoolCheckIv).isSelected()); // the chosen one
		}
	}

	/** Lee, born the same year, at a school of the given type, and a group to recommend (recommendations are on). */
	private static void schoolmate(AppHarness harness, long birthday, int schType, long schId) {
		Store.Member lee = harness.server.store.join("01022220000");
		lee.name = "Lee";
		lee.birthday = birthday;
		Store.SchoolLine leeLine = harness.server.store.addSchoolLine(lee.id);
		leeLine.schType = schType;
		leeLine.schId = schId;
		leeLine.schYear = 2023;
		leeLine.schMapId = schId * 1000000000L + 202300000L;
		server.SettingSeed.group(harness.server, "Hiking", lee.id);
	}

	@Test
	public void tooYoungForRecommendationsGetsTheNoServiceScreen() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			me.birthday = (java.time.Year.now().getValue() - 4) * 10L; // four years old: group code 0
			SettingMainActivity home = SettingSteps.settingTab(harness);
			home.findViewById(R.id.recommendNewFriendLayout).performClick();
			AppHarness.waitFor("answer", () -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
			AppHarness.follow(home, RecFriendNoServiceAct.class);
			assertEquals(0, PreferenceUtils.getIntWithDefault(home, "pref_recommend_check_group_code", -1));
		}
	}

	@Test
	public void theSectionButtonOfAMemberWithGroupCodeZeroOpensTheNoServiceScreen() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			me.birthday = (java.time.Year.now().getValue() - 4) * 10L; // four years old: group code 0
			schoolmate(harness, me.birthday, 1, 101);
			PreferenceUtils.setLong(harness.app, "pref_select_recommend_school_id", 101L); // chosen before on this phone
			PreferenceUtils.setInt(harness.app, "pref_select_recommend_school_type", 1);
			Activity tab = SettingSteps.addressTab(harness);
			ListView list = (ListView) tab.findViewById(R.id.contactList);
			AppHarness.waitFor("recommended friends", () -> SettingSteps.sectionSetting(list, 1) != null);
			SettingSteps.sectionSetting(list, 1).performClick();
			AppHarness.waitFor("group code", () -> org.robolectric.Shadows.shadowOf(tab).peekNextStartedActivity() != null);
			AppHarness.follow(tab, RecFriendNoServiceAct.class);
		}
	}
}
