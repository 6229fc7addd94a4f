package kr.co.sylatra.member.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.valtalia.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SettingSeed;
import server.Store;

/** Job 6: leaving the service from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingQuitTest {

	@Test
	public void aMemberLeavesAndThePhoneForgetsTheLogin() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			SettingQuitServiceActivity quit = SettingSteps.open(SettingSteps.settingTab(harness), R.id.quitServiceLayout,
					SettingQuitServiceActivity.class);
			quit.findViewById(R.id.quit_service_btn).performClick();
			AppHarness.tapInDialog(quit.getString(R.string.quit_service));
			AppHarness.waitFor("left", () -> harness.server.store.member(me.id) == null);
			AppHarness.waitFor("done notice", () -> dialogShows(quit.getString(R.string.msg_quit_service_complete)));
			assertEquals("", PreferenceUtils.getPhoneNumber(quit));
		}
	}

	@Test
	public void theOwnerOfAGroupWithMembersCannotLeave() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member other = harness.server.store.join("01099998888");
			other.name = "Lee";
			other.joinStep = Store.JOIN_COMPLETE;
			SettingSeed.group(harness.server, "Alumni club", me.id, other.id);
			SettingMainActivity home = SettingSteps.settingTab(harness);
			AppHarness.waitFor("my groups loaded", () -> !kr.co.sylatra.member.openaddress.db.OpenDbAgent.getAllGroups().isEmpty());
			SettingQuitServiceActivity quit = SettingSteps.open(home, R.id.quitServiceLayout, SettingQuitServiceActivity.class);
			quit.findViewById(R.id.quit_service_btn).performClick();
			// the phone knows the groups the member runs, and refuses before asking the server
			assertTrue(dialogShows(quit.getString(R.string.oc_group_quit_service_dialog_body)));
			assertNotNull(harness.server.store.member(me.id));
		}
	}

	static boolean dialogShows(String text) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) return false;
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString().contains(text);
	}

	private static void collect(android.view.View view, StringBuilder out) {
		if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), out);
	}
}
