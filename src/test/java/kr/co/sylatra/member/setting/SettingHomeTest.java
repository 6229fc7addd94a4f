package kr.co.sylatra.member.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.help.SettingNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SettingSeed;

/** Job 1: the settings tab with its "new" marks, and the member account screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingHomeTest {

	@Test
	public void settingsTabMarksNewNoticesAndOpensTheMemberAccount() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			SettingMainActivity home = SettingSteps.settingTab(harness);
			View noticeMark = home.findViewById(R.id.announceNewIv);
			AppHarness.waitFor("new notice mark", () -> noticeMark.getVisibility() == View.VISIBLE);

			SettingMemberAccountActivity account = SettingSteps.open(home, R.id.layout_member_account_bg,
					SettingMemberAccountActivity.class);
			assertTrue(AppHarness.screenText(account), AppHarness.screenText(account).contains("1995년생"));
		}
	}

	@Test
	public void aReadNoticeMarkStaysHiddenUntilANewerNoticeComes() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			SettingMainActivity home = SettingSteps.settingTab(harness);
			View noticeMark = home.findViewById(R.id.announceNewIv);
			AppHarness.waitFor("new notice mark", () -> noticeMark.getVisibility() == View.VISIBLE);
			SettingSteps.open(home, R.id.announceLayout, SettingNoticeActivity.class);
			assertEquals(View.GONE, noticeMark.getVisibility());

			reselect(home);
			assertEquals("a read notice is not new again", View.GONE, noticeMark.getVisibility());

			SettingSeed.notice(harness.server, "Update", "A newer notice.");
			reselect(home);
			AppHarness.waitFor("mark for the newer notice", () -> noticeMark.getVisibility() == View.VISIBLE);
		}
	}

	/** The user comes back to the tab (requests closer than a second apart are merged). */
	private static void reselect(SettingMainActivity home) throws InterruptedException {
		Thread.sleep(1100);
		home.onSelected("setting");
		for (int i = 0; i < 10; i++) AppHarness.idle();
	}
}
