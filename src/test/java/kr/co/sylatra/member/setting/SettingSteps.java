package kr.co.sylatra.member.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.DBUpdateAct;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The user's way from the app's start to the settings tab, shared by the settings, friend-recommendation and people-search tests. */
public final class SettingSteps {

	private SettingSteps() {
	}

	/** Launches the app for a returning member and opens the main tabs. */
	public static MemberMainTabAct mainTab(AppHarness harness) {
		ActivityController<AppIntroActivity> intro = harness.launch();
		AppHarness.waitFor("school DB update", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		ActivityController<DBUpdateAct> update = AppHarness.follow(intro.get(), DBUpdateAct.class);
		AppHarness.waitFor("update result", () -> ShadowDialog.getLatestDialog() != null);
		AppHarness.tapInDialog(update.get().getString(R.string.ok));
		AppHarness.waitFor("update done", () -> update.get().isFinishing());
		AppHarness.returnResult(update.get(), intro.get(), 5);
		AppHarness.waitFor("main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		return AppHarness.follow(intro.get(), MemberMainTabAct.class).get();
	}

	/** The address tab (the friends list), selected as the user would. */
	public static Activity addressTab(AppHarness harness) {
		MemberMainTabAct main = mainTab(harness);
		main.getTabHost().setCurrentTabByTag("address");
		for (int i = 0; i < 10; i++) AppHarness.idle();
		return main.getCurrentActivity();
	}

	/** Taps a row of a screen (the rows show pictures, not words) and starts the screen it opens. */
	public static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		AppHarness.idle();
		return AppHarness.follow(from, screen).get();
	}

	/** The settings tab, selected as the user would. */
	public static SettingMainActivity settingTab(AppHarness harness) {
		MemberMainTabAct main = mainTab(harness);
		main.getTabHost().setCurrentTabByTag("setting");
		AppHarness.idle();
		return (SettingMainActivity) main.getCurrentActivity();
	}

	/** The setting button of a section header (1 hometown, 2 friends) in the address tab's list. */
	public static View sectionSetting(View root, int type) {
		if (root instanceof ListView) {
			ListView list = (ListView) root;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItemViewType(i) != type) continue;
				View row = list.getAdapter().getView(i, null, list);
				View setting = row.findViewById(R.id.settingLayout);
				if (setting != null) return setting;
			}
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = sectionSetting(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}
}
