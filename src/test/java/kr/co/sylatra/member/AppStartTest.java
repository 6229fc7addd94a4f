package kr.co.sylatra.member;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import kr.co.sylatra.member.join.JoinTutorialAct;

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
			ActivityController<JoinTutorialAct> join = AppHarness.follow(intro.get(), JoinTutorialAct.class);
			assertNotNull(join.get());
		}
	}

	@Test
	public void returningMemberReachesTheMainTabs() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			ActivityController<AppIntroActivity> intro = harness.launch();
			AppHarness.waitFor("school DB update", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			ActivityController<kr.co.sylatra.member.common.DBUpdateAct> update = AppHarness.follow(intro.get(), kr.co.sylatra.member.common.DBUpdateAct.class);
			AppHarness.waitFor("update done", () -> update.get().isFinishing());
			AppHarness.returnResult(update.get(), intro.get(), 5);
			AppHarness.waitFor("main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			System.out.println("NEXT: " + shadowOf(intro.get()).peekNextStartedActivity());
			ActivityController<MemberMainTabAct> main = AppHarness.follow(intro.get(), MemberMainTabAct.class);
			System.out.println(AppHarness.screenText(main.get()));
		}
	}
}
