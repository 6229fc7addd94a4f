package kr.co.sylatra.member.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import com.camera.cropimage.CropImage;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Job 2: editing my profile, with a new photo, from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingProfileTest {

	@Test
	public void aNewPhotoAndShortTalkReachTheServer() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "김민수");
			me.birthday = 19951; // born 1995, school a year early: the save keeps the flag
			SettingModifyProfileActivity profile = SettingSteps.open(SettingSteps.settingTab(harness), R.id.editProfileLayout,
					SettingModifyProfileActivity.class);
			EditText talk = (EditText) profile.findViewById(R.id.shortTalkEd);
			AppHarness.waitFor("my profile", () -> "김민수".equals(((EditText) profile.findViewById(R.id.nameEd)).getText().toString()));

			freeMemory(profile, 512);
			profile.findViewById(R.id.photoLayout).performClick();
			AppHarness.tapInDialog(profile.getString(R.string.select_photo_album));
			pick(profile, picture(profile));
			CropImage crop = AppHarness.follow(profile, CropImage.class).get();
			AppHarness.tap(crop, "Crop");
			shadowOf(profile).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
			AppHarness.idle();
			AppHarness.waitFor("photo uploaded", () -> !profile.findViewById(R.id.loadingBar).isShown());

			talk.setText("Hello again");
			profile.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("profile saved", profile::isFinishing);
			assertEquals("Hello again", me.talk);
			assertEquals(19951, me.birthday);
			assertNotNull(harness.server.store.picture(me.image));
		}
	}

	@Test
	public void aNameInLatinLettersIsRefused() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "김민수");
			SettingModifyProfileActivity profile = SettingSteps.open(SettingSteps.settingTab(harness), R.id.editProfileLayout,
					SettingModifyProfileActivity.class);
			EditText name = (EditText) profile.findViewById(R.id.nameEd);
			AppHarness.waitFor("my profile", () -> "김민수".equals(name.getText().toString()));
			name.setText("Minsu");
			profile.findViewById(R.id.nextBtn).performClick();
			assertTrue(SettingQuitTest.dialogShows(profile.getString(R.string.msg_permit_only_korean_profilename)));
			for (int i = 0; i < 5; i++) AppHarness.idle();
			assertEquals("김민수", me.name);
			assertFalse(profile.isFinishing());
		}
	}

	/** The phone has this much memory free (the crop screen is offered above 50 MB). */
	static void freeMemory(Activity activity, long megabytes) {
		android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
		info.availMem = megabytes * 1024 * 1024;
		shadowOf((android.app.ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	/** A photo in the phone's gallery. */
	static File picture(Activity activity) throws Exception {
		File file = new File(activity.getCacheDir(), "gallery.png");
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The gallery hands the picked photo back. */
	static void pick(Activity activity, File file) {
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppHarness.idle();
	}
}
