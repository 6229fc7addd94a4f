package kr.co.sylatra.member.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.camera.cropimage.CropImage;

import java.io.File;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.profile.MyProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AlbumSeed;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

	/** My profile → upload photo → gallery → crop → retaken with the camera → crop → text → upload: the photo is on the server and in my grid. */
	@Test
	public void addPhotoFromMyProfile() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
			MyProfileActivity my = profile.get();
			Screens.tap(my.getWindow().getDecorView(), "Upload photo");
			Screens.tapInDialog(h.app.getString(R.string.select_photo_album));
			Uri picked = Uri.fromFile(Screens.picture(h.app.getCacheDir(), Color.RED));
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			memory.availMem = 512L * 1024 * 1024; // a phone with memory to spare crops the picture first
			shadowOf((ActivityManager) h.app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
			Screens.answer(my, Activity.RESULT_OK, new Intent().setData(picked));
			CropImage crop = Screens.open(profile, CropImage.class).get();
			Screens.tap(crop.getWindow().getDecorView(), "Crop");
			Screens.back(crop, profile, 6);
			ActivityController<AlbumPhotoAddActivity> adding = Screens.open(profile, AlbumPhotoAddActivity.class);
			// the photo is taken again with the camera, the screen being recreated (turned) while the camera is open
			adding.get().findViewById(R.id.imageview_album_photo_add_photo_select).performClick();
			Screens.dialog().findViewById(R.id.button_album_dialog_photo_select_camera).performClick();
			Intent camera = shadowOf(adding.get()).getNextStartedActivity();
			adding.recreate();
			Screens.picture(h.app.getCacheDir(), Color.BLUE).renameTo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(adding.get()).receiveResult(camera, Activity.RESULT_OK, null);
			CropImage retake = Screens.open(adding, CropImage.class).get();
			Screens.tap(retake.getWindow().getDecorView(), "Crop");
			Screens.back(retake, adding, 13);
			AlbumPhotoAddActivity add = adding.get();
			((EditText) add.findViewById(R.id.edittext_album_photo_add_content)).setText("At the sea");
			add.findViewById(R.id.button_album_photo_add_title_right_ok).performClick();
			AppHarness.waitFor("photo written", () -> add.isFinishing());
			assertEquals(1, AlbumSeed.photos(h.server, me.id));
			Screens.pause(2000);
			Screens.back(add, profile, 152);
			AppHarness.waitFor("photo in my grid", () -> Screens.cell(my, 2) != null);
			assertEquals(View.VISIBLE, my.findViewById(R.id.newMarkIv3).getVisibility());
			Screens.cell(my, 2).performClick();
			AlbumPhotoActivity photo = Screens.open(profile, AlbumPhotoActivity.class).get();
			AppHarness.waitFor("photo screen", () -> Screens.screen(photo).contains("At the sea"));
		}
	}

	/** A friend's reply shows on my photo; I start an answer to it and drop it, reply, react and delete the friend's reply. */
	@Test
	public void photoRepliesAndReactions() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			Store.Member lee = Screens.otherMember(h, "01033334444", "Lee");
			AlbumSeed.friends(h.server, me.id, lee.id);
			long line = AlbumSeed.photo(h.server, me.id, "Picnic");
			AlbumSeed.reply(h.server, lee.id, me.id, line, "Nice one");
			AlbumPhotoActivity photo = openMyPhoto(h).get();
			AppHarness.waitFor("the friend's reply", () -> Screens.scrolled(photo, R.id.listview_album_photo_main_list).contains("Nice one"));
			// answering Lee's reply puts "To.Lee " before the input: the soft keyboard's backspace leaves it whole,
			// the backspace key drops it
			View lees = Screens.find(photo.getWindow().getDecorView(), "Nice one", true);
			while (!lees.isClickable()) lees = (View) lees.getParent();
			lees.performClick();
			EditText input = photo.findViewById(R.id.edittext_album_photo_main_body_input_content);
			AppHarness.waitFor("answering Lee", () -> "To.Lee ".contentEquals(input.getText()));
			input.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
			assertEquals("To.Lee ", input.getText().toString());
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			assertEquals("", input.getText().toString());

			Screens.longTap(photo.getWindow().getDecorView(), "Nice one");
			Screens.dialog().findViewById(R.id.button_album_dialog_reply_delete_ok).performClick();
			AppHarness.waitFor("the reply gone", () -> !Screens.screen(photo).contains("Nice one"));
			assertFalse(AlbumSeed.replies(h.server, me.id, line).contains("Nice one"));

			input.setText("Thanks");
			photo.findViewById(R.id.button_album_photo_main_body_input_send).performClick();
			// the input shows the text until the write is answered: the reply is in once the input is empty again
			AppHarness.waitFor("my reply", () -> input.length() == 0 && Screens.scrolled(photo, R.id.listview_album_photo_main_list).contains("Thanks"));
			photo.findViewById(R.id.layout_album_photo_header_reaction_01).performClick();
			String like = h.app.getString(R.string.reply_txt_reaction_comment_01);
			AppHarness.waitFor("my reaction", () -> AlbumSeed.replies(h.server, me.id, line).contains(like));
			assertTrue(AlbumSeed.replies(h.server, me.id, line).contains("Thanks"));
		}
	}

	/** The owner deletes a photo: it leaves the server and my grid. */
	@Test
	public void deletePhoto() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			AlbumSeed.photo(h.server, me.id, "Picnic");
			ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
			AppHarness.waitFor("photo in my grid", () -> Screens.cell(profile.get(), 2) != null);
			Screens.cell(profile.get(), 2).performClick();
			AlbumPhotoActivity photo = Screens.open(profile, AlbumPhotoActivity.class).get();
			AppHarness.waitFor("photo screen", () -> Screens.screen(photo).contains("Picnic"));
			photo.findViewById(R.id.button_album_photo_main_title_right_ok).performClick();
			Screens.dialog().findViewById(R.id.button_album_dialog_album_delete_ok).performClick();
			AppHarness.waitFor("photo deleted", () -> photo.isFinishing());
			assertEquals(0, AlbumSeed.photos(h.server, me.id));
			Screens.pause(2000);
			Screens.back(photo, profile, 151);
			AppHarness.waitFor("grid without it", () -> Screens.cell(profile.get(), 2) == null);
		}
	}

	/** A photo opens full screen and is saved on the phone, the media scanner told of the file. */
	@Test
	public void viewAndSavePhoto() throws Exception {
		try (AppHarness h = new AppHarness()) {
			Store.Member me = h.returningMember("01011112222", "Kim");
			AlbumSeed.photo(h.server, me.id, "Picnic");
			ActivityController<AlbumPhotoActivity> photo = openMyPhoto(h);
			AppHarness.waitFor("photo screen", () -> Screens.screen(photo.get()).contains("Picnic"));
			photo.get().findViewById(R.id.imageview_album_photo_header_photo).performClick();
			AlbumImageViewActivity viewer = Screens.open(photo, AlbumImageViewActivity.class).get();
			View save = viewer.findViewById(R.id.button_album_image_original_viewer_save);
			AppHarness.waitFor("picture shown", save::isEnabled);
			save.performClick();
			AppHarness.waitFor("saved", viewer::isFinishing);
			Intent scan = shadowOf(h.app).getBroadcastIntents().get(shadowOf(h.app).getBroadcastIntents().size() - 1);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertTrue(new java.io.File(scan.getData().getPath()).length() > 0);
		}
	}

	/** My profile → my photo (the first album cell). */
	static ActivityController<AlbumPhotoActivity> openMyPhoto(AppHarness h) {
		ActivityController<MyProfileActivity> profile = Screens.myProfile(h, "Kim");
		AppHarness.waitFor("photo in my grid", () -> Screens.cell(profile.get(), 2) != null);
		Screens.cell(profile.get(), 2).performClick();
		return Screens.open(profile, AlbumPhotoActivity.class);
	}
}
