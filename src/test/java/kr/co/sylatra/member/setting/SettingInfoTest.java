package kr.co.sylatra.member.setting;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ExpandableListView;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.help.SettingHelpActivity;
import kr.co.sylatra.member.setting.help.SettingNoticeActivity;
import kr.co.valtalia.app.setting.NoticeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SettingSeed;

/** Job 5: notification settings, notices, help, terms and privacy, from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingInfoTest {

	@Test
	public void noticesAndHelpShowTheirListsAndOpenAnArticle() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			SettingMainActivity home = SettingSteps.settingTab(harness);

			SettingNoticeActivity notices = SettingSteps.open(home, R.id.announceLayout, SettingNoticeActivity.class);
			AppHarness.waitFor("notice list", () -> AppHarness.screenText(notices).contains("Service notice"));
			expandFirst(notices.findViewById(R.id.listview));
			AppHarness.waitFor("notice text", () -> AppHarness.screenText(notices).contains("Friend recommendation by school is now open."));

			SettingHelpActivity help = SettingSteps.open(home, R.id.helpLayout, SettingHelpActivity.class);
			AppHarness.waitFor("help list", () -> AppHarness.screenText(help).contains("How do I register my school?"));
			expandFirst(help.findViewById(R.id.listview));
			AppHarness.waitFor("help text", () -> AppHarness.screenText(help).contains("Group owners hand their groups on first."));
		}
	}

	@Test
	public void pullingUpAtTheEndLoadsTheNextPageOfNotices() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			for (int i = 3; i <= 12; i++) SettingSeed.notice(harness.server, "Notice " + i, "Text " + i);
			SettingMainActivity home = SettingSteps.settingTab(harness);
			SettingNoticeActivity notices = SettingSteps.open(home, R.id.announceLayout, SettingNoticeActivity.class);
			ExpandableListView list = (ExpandableListView) notices.findViewById(R.id.listview);
			AppHarness.waitFor("first page", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
			list.setSelection(list.getAdapter().getCount() - 1);
			AppHarness.idle();
			long now = android.os.SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 370, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 340, 0));
			AppHarness.waitFor("second page", () -> list.getExpandableListAdapter().getGroupCount() == 12);
		}
	}

	@Test
	public void termsAndNotificationSettings() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			SettingMainActivity home = SettingSteps.settingTab(harness);

			SettingTermsPrivacyActivity terms = SettingSteps.open(home, R.id.termsLayout, SettingTermsPrivacyActivity.class);
			AppHarness.waitFor("terms of use", () -> AppHarness.screenText(terms).contains("이용약관"));
			terms.findViewById(R.id.joinTerms_PolicyLayout).performClick();
			AppHarness.waitFor("privacy policy", () -> !AppHarness.screenText(terms).contains("이용약관"));

			SettingNotificationActivity notify = SettingSteps.open(home, R.id.notifyLayout, SettingNotificationActivity.class);
			boolean before = NoticeSettings.getInstance().allPushNotice;
			notify.findViewById(R.id.pushCheckLayout).performClick();
			notify.onBackPressed();
			NoticeSettings.getInstance().allPushNotice = before;
			NoticeSettings.getInstance().load(notify);
			assertTrue("the toggled push setting is stored", NoticeSettings.getInstance().allPushNotice != before);
		}
	}

	private static void expandFirst(android.view.View list) {
		ExpandableListView view = (ExpandableListView) list;
		view.performItemClick(view.getChildAt(0), view.getHeaderViewsCount(), 0);
		AppHarness.idle();
	}
}
