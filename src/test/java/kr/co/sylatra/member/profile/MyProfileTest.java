package kr.co.sylatra.member.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.Screens;
import kr.co.sylatra.member.setting.SettingModifyProfileActivity;
import kr.co.valtalia.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AlbumSeed;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	/** My profile: header, the love "new" mark for a received proposal, and an edit of name and talk. */
	@Test
	public void headerNewMarkAndEdit() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			me.viewCount = 7;
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.propose(h.server, lee.id, me.id, 1, "I like you");
			h.server.store.setNewMark(me.id, "LAST_MATCHED_PROPOSE_TIMESTAMP", 1); // a match already seen: no mark of its own
			PreferenceUtils.setLong(h.app, "LAST_MATCHED_PROPOSE_TIMESTAMP", 1);
			ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
			MyProfileActivity my = profile.get();
			AppHarness.waitFor("visitors", () -> Screens.screen(my).contains(h.app.getString(R.string.visitor_cnt_display, 7)));
			AppHarness.waitFor("love new mark", () -> my.findViewById(R.id.ivLoveNew).getVisibility() == View.VISIBLE);

			my.findViewById(R.id.editBtn).performClick();
			SettingModifyProfileActivity edit = Screens.open(profile, SettingModifyProfileActivity.class).get();
			// the screen fills its fields (and the birth year it saves) from the server's reply: edit after that
			AppHarness.waitFor("profile to edit", () -> "Kim".contentEquals(((EditText) edit.findViewById(R.id.nameEd)).getText()));
			((EditText) edit.findViewById(R.id.nameEd)).setText("김민");
			((EditText) edit.findViewById(R.id.shortTalkEd)).setText("Sunny day");
			edit.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("saved", () -> edit.isFinishing());
			assertEquals("김민", me.name);
			Screens.back(edit, profile, 1);
			AppHarness.waitFor("new header", () -> Screens.screen(my).contains("김민") && Screens.screen(my).contains("Sunny day"));
		}
	}
}
