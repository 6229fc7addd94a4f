package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import kr.co.sylatra.member.join.JoinTutorialAct;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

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
	public void returningMemberLogsInUpdatesTheSchoolDbAndReachesTheMainTabs() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			MemberMainTabAct main = harness.startToMainTab().get();
			assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
			assertEquals(OpenAddressActivityGroup.class, main.getCurrentActivity().getClass());
			// a school that only the server's list holds is in the app's school DB now
			assertEquals("Hanbit University", MemberApp.getInstance().tracker.findSchool(401).name);
		}
	}
}
