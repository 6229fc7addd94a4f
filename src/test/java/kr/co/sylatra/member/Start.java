package kr.co.sylatra.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, then MemberApp and AppIntroActivity under Robolectric the
 * way the device does, and prints what the first screens show: a new user's first start (the join intro), then a
 * returning member's start through the school DB update to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void a_newUserStarts() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			System.out.println("== stand-in server on 127.0.0.1:" + harness.server.port() + ", HTTP " + harness.server.httpBaseUrl());
			Activity intro = harness.launch().get();
			print(intro);
			AppHarness.waitFor("the intro's next screen", () -> shadowOf(intro).peekNextStartedActivity() != null);
			print(AppHarness.follow(intro, kr.co.sylatra.member.join.JoinTutorialAct.class).get());
		}
	}

	@Test
	public void b_returningMemberStarts() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			System.out.println("== a returning member (01012345678) starts the app");
			MemberMainTabAct main = harness.startToMainTab().get();
			print(main);
			print(main.getCurrentActivity());
		}
	}

	private static void print(Activity activity) {
		System.out.println("== screen " + AppHarness.screenText(activity));
	}
}
