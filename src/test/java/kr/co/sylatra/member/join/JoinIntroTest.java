package kr.co.sylatra.member.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The join intro a phone with no stored login shows first; its start button is taken in SignUpTest. */
@RunWith(RobolectricTestRunner.class)
public class JoinIntroTest {

	@Test
	public void leavingTheIntroEndsTheApp() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			ActivityController<AppIntroActivity> intro = harness.launch();
			AppHarness.waitFor("join intro", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			JoinTutorialAct tutorial = AppHarness.follow(intro.get(), JoinTutorialAct.class).get();
			tutorial.onBackPressed();
			AppHarness.tapInDialog(tutorial.getString(R.string.cancel));
			assertFalse(tutorial.isFinishing());
			tutorial.onBackPressed();
			AppHarness.tapInDialog(tutorial.getString(R.string.ok));
			assertTrue(tutorial.isFinishing());
			AppHarness.returnResult(tutorial, intro.get(), 4);
			assertTrue(intro.get().isFinishing());
			Intent next = shadowOf(intro.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, next.getAction());
			assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
			assertNull(shadowOf(intro.get()).getNextStartedActivity());
		}
	}
}
