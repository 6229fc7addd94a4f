package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import kr.co.sylatra.member.common.DBUpdateAct;
import kr.co.sylatra.member.join.JoinTutorialAct;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.valtalia.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstStartOpensTheJoinIntro() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			ActivityController<AppIntroActivity> intro = harness.launch();
			AppHarness.waitFor("join intro", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			assertNotNull(AppHarness.follow(intro.get(), JoinTutorialAct.class).get());
		}
	}

	@Test
	public void backOnTheIntroAsksBeforeExiting() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			AppIntroActivity intro = harness.launch().get();
			intro.onBackPressed();
			assertTrue(MainTabJobsTest.dialogText().contains(intro.getString(R.string.doyouexit)));
			AppHarness.tapInDialog(intro.getString(R.string.cancel));
			assertFalse(intro.isFinishing());
			intro.onBackPressed();
			AppHarness.tapInDialog(intro.getString(R.string.ok));
			assertTrue(intro.isFinishing());
		}
	}

	@Test
	public void returningMemberLogsInUpdatesTheSchoolDbAndReachesTheMainTabs() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			MemberMainTabAct main = harness.startToMainTab().get();
			assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
			assertEquals(OpenAddressActivityGroup.class, main.getCurrentActivity().getClass());
			// a school that only the server's list holds is in the app's school DB now
			assertEquals("Hanbit University", MemberApp.getInstance().schoolDb.findSchool(401).name);
		}
	}
	@Test
	public void aFailedSchoolDbUpdateStillReachesTheMainTabsAndIsTriedAgainLater() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			ActivityController<AppIntroActivity> intro = harness.launch();
			AppHarness.waitFor("the update", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			harness.server.store.schoolVersion++; // the list the login named is gone from the web server
			DBUpdateAct update = AppHarness.follow(intro.get(), DBUpdateAct.class).get();
			AppHarness.waitFor("the failure notice", () -> MainTabJobsTest.dialogText().contains(update.getString(R.string.failed_update)));
			AppHarness.tapInDialog(update.getString(R.string.ok));
			assertFalse(shadowOf(update).getResultIntent().getBooleanExtra("result", true));
			AppHarness.returnResult(update, intro.get(), 5);
			AppHarness.waitFor("the main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			assertNotNull(AppHarness.follow(intro.get(), MemberMainTabAct.class).get());
			assertNull(MemberApp.getInstance().schoolDb.findSchool(401));
			assertEquals(1383618620L, PreferenceUtils.getLongWithDefault(harness.app, "pref_last_school_db_timestamp", 1383618620L));
		}
	}
}
