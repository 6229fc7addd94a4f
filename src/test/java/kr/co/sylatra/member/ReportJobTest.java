package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.profile.FriendProfileActivity;
import kr.co.valtalia.common.skin.SkinReportDialogAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AlbumSeed;
import server.ReportSeed;
import server.Store;
import server.TalkSeed;

/** Reporting a schoolmate from the schoolmate's profile. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

	@org.junit.Before
	public void freshProcess() throws Exception {
		new MainTabJobsTest().freshProcess();
	}

	@Test
	public void reportFromASchoolmatesProfileReachesTheServerAndClosesTheDialog() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member lee = MainTabJobsTest.other(harness, "01099998888", "Lee");
			lee.memberFlag = 1;
			long school = TalkSeed.highSchool(harness.server, me.id);
			TalkSeed.highSchool(harness.server, lee.id);
			AlbumSeed.photo(harness.server, lee.id, "at the beach");
			AlbumSeed.photo(harness.server, lee.id, "in the park"); // the profile says only whether there are photos
			MemberMainTabAct main = harness.startToMainTab().get();
			AppHarness.waitFor("my schools", () -> !MemberApp.getInstance().userState.getSchoolLines().isEmpty());

			// as the address tab's school list opens a schoolmate's profile (OpenAddressFriendFragment.openCandidateProfile)
			Intent open = new Intent(main.getCurrentActivity(), FriendProfileActivity.class)
					.putExtra("intent_school_type", 3).putExtra("intent_midkey", lee.id);
			FriendProfileActivity profile = Robolectric.buildActivity(FriendProfileActivity.class, open).setup().get();
			View reportButton = profile.findViewById(R.id.reportBtn);
			// a tap counts once the profile's detail has come
			AppHarness.waitFor("the report dialog", () -> reportButton.performClick()
					&& org.robolectric.Shadows.shadowOf(profile).peekNextStartedActivity() != null);
			SkinReportDialogAct report = AppHarness.follow(profile, SkinReportDialogAct.class).get();

			report.findViewById(R.id.popup_leftBtn).performClick(); // no reason chosen: nothing is sent
			AppHarness.idle();
			assertTrue(ReportSeed.reports(harness.server).isEmpty());
			report.findViewById(R.id.reportReasonLayout).performClick();
			String reason = harness.app.getResources().getStringArray(R.array.report_code_send_messages)[0];
			AppHarness.tapInDialog(reason);
			report.findViewById(R.id.popup_leftBtn).performClick();
			AppHarness.waitFor("the report's answer", report::isFinishing);
			assertEquals(java.util.Set.of(me.id + ":" + lee.id + ":0"), ReportSeed.reports(harness.server));
		}
	}
}
