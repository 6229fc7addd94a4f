package kr.co.sylatra.member.recfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
			harness.server.store.schools.add("402|4|Haeundae Tech University|-|부산|Haeundae-gu|9 Sea Rd");
			Store.Member me = harness.returningMember("01012345678", "Kim"); // born 1995: university friends
			Store.SchoolLine line = harness.server.store.addSchoolLine(me.id);
			line.schType = 4;
			line.schId = 401;
			line.schYear = 2014;
			line.schMapId = 401201400000L;
			Store.Member lee = harness.server.store.join("01022220000"); // a schoolmate at the chosen school
			lee.name = "Lee";
			lee.birthday = 19950;
			Store.SchoolLine leeLine = harness.server.store.addSchoolLine(lee.id);
			leeLine.schType = 4;
			leeLine.schId = 402;
			leeLine.schYear = 2014;
			leeLine.schMapId = 402201400000L;
			server.SettingSeed.group(harness.server, "Hiking", lee.id); // a group to recommend: recommendations are on
			SettingMainActivity home = SettingSteps.settingTab(harness);
			AppHarness.waitFor("my schools loaded", () -> MemberApp.getInstance().isAddressValid(4));
			home.findViewById(R.id.recommendNewFriendLayout).performClick();
			AppHarness.waitFor("recommendation screen", () -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
			RecFriendSelectSchoolAct select = AppHarness.follow(home, RecFriendSelectSchoolAct.class).get();
			LinearLayout rows = (LinearLayout) select.findViewById(R.id.recommendSchoolListLayout);
			AppHarness.waitFor("nearby universities", () -> rows.getChildCount() == 2);
			String text = AppHarness.screenText(select);
			assertTrue(text, text.indexOf("Hanbit University") < text.indexOf("Haeundae Tech University"));
			assertTrue(text, text.contains("2km"));

			rows.getChildAt(1).findViewById(R.id.schoolCheckIv).performClick();
			select.findViewById(R.id.completeBtn).performClick();
			AppHarness.waitFor("school chosen", () -> ShadowDialog.getLatestDialog() instanceof FriendBannerDialog);
			assertEquals(402L, PreferenceUtils.getLong2(select, "pref_select_recommend_school_id"));
			AppHarness.tapInDialog(select.getString(R.string.setting_search_start));
			assertTrue(select.isFinishing());
			assertEquals("address", MemberApp.getInstance().getMainTab().getTabHost().getCurrentTabTag());
			// the address tab asks for the school's recommended friends; their section's button opens my picture
			ListView list = (ListView) MemberApp.getInstance().getMainTab().getCurrentActivity().findViewById(R.id.contactList);
			AppHarness.waitFor("recommended friends", () -> recommendButton(list) != null);
			recommendButton(list).performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof FriendMyPicDialog);

		}
	}

	/** The setting button of the recommended friends' section (tag 1) in the address list. */
	private static View recommendButton(ListView list) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View button = list.getAdapter().getView(i, null, list).findViewById(R.id.settingLayout);
			if (button != null && Integer.valueOf(1).equals(button.getTag())) return button;
		}
		return null;
	}

	@Test
	public void tooYoungForRecommendationsGetsTheNoServiceScreen() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			me.birthday = 20220;
			SettingMainActivity home = SettingSteps.settingTab(harness);
			home.findViewById(R.id.recommendNewFriendLayout).performClick();
			AppHarness.waitFor("answer", () -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
			AppHarness.follow(home, RecFriendNoServiceAct.class);
			assertEquals(0, PreferenceUtils.getIntWithDefault(home, "pref_recommend_check_group_code", -1));
		}
	}
}
