package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import kr.co.sylatra.member.album.Screens;
import kr.co.sylatra.member.common.ImagePreViewerActivity;
import kr.co.sylatra.member.common.SkinAlertActivity;
import kr.co.sylatra.member.common.SkinMsgNotifyActivity;
import kr.co.sylatra.member.join.JoinTutorialAct;
import kr.co.sylatra.member.login.LoginRegisterActivity;
import kr.co.sylatra.member.profile.MyProfileActivity;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The alert and push popups the app opens from outside a screen, and the picture preview with rotate. */
@RunWith(RobolectricTestRunner.class)
public class PopupAndPreviewJobsTest {

	static <T extends Activity> T opened(AppHarness harness, Class<T> type) {
		Intent next = shadowOf(harness.app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void aBlockedPhoneSigningUpGetsTheAlertWhichEndsTheApp() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			String phone = "01099998888";
			harness.server.store.blockedPhones.add(phone);
			ActivityController<AppIntroActivity> intro = harness.launch();
			AppHarness.waitFor("join intro", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			JoinTutorialAct tutorial = AppHarness.follow(intro.get(), JoinTutorialAct.class).get();
			tutorial.findViewById(R.id.startBtn).performClick();
			AppHarness.returnResult(tutorial, intro.get(), 4);
			LoginRegisterActivity login = AppHarness.follow(intro.get(), LoginRegisterActivity.class).get();
			AppHarness.waitFor("connection", () -> NetworkServiceManager.getInstance().checkFeature(10));
			AppHarness.waitFor("country", () -> ((TextView) login.findViewById(R.id.joinTel_CountryCode)).length() > 0);
			login.findViewById(R.id.joinTerms_UserAgreeChk).performClick();
			((EditText) login.findViewById(R.id.joinTel_phone)).setText(phone);
			login.findViewById(R.id.joinTel_NextBtn).performClick();
			AppHarness.waitFor("the SMS code", () -> harness.server.store.smsCode(phone) != null);
			AppHarness.waitFor("code page", () -> login.findViewById(R.id.joinCertify_InputEd).isShown());
			shadowOf(harness.app).clearNextStartedActivities();
			((EditText) login.findViewById(R.id.joinCertify_InputEd)).setText(harness.server.store.smsCode(phone));
			login.findViewById(R.id.joinCertify_NextBtn).performClick();

			AppHarness.waitFor("the alert", () -> shadowOf(harness.app).peekNextStartedActivity() != null);
			SkinAlertActivity alert = opened(harness, SkinAlertActivity.class);
			String blocked = harness.app.getString(R.string.msg_block_user);
			assertTrue(AppHarness.screenText(alert).contains(blocked));
			AppHarness.tap(alert, harness.app.getString(R.string.ok));
			assertTrue(alert.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertTrue(MemberApp.getInstance().isShuttingDown());
		}
	}

	@Test
	public void pushPopupShowsTheMessageAndItsViewButtonOpensTheAppAtThePush() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			MemberNotificationManager.showMsgNotifyPopup(harness.app, "Lee sent you a notice", "noti", "{\"go\":\"noti\"}");
			SkinMsgNotifyActivity popup = opened(harness, SkinMsgNotifyActivity.class);
			assertTrue(AppHarness.screenText(popup).contains("Lee sent you a notice"));
			assertEquals(popup, MemberApp.getInstance().skinNotifyActivity);
			AppHarness.tap(popup, "보기");
			assertTrue(popup.isFinishing());
			Intent intro = shadowOf(popup).getNextStartedActivity();
			assertEquals(AppIntroActivity.class.getName(), intro.getComponent().getClassName());
			assertEquals("noti", intro.getStringExtra("intent_push_type"));
			assertEquals("{\"go\":\"noti\"}", intro.getStringExtra("intent_popup_json_text"));
		}
	}

	@Test
	public void myProfilePhotoOpensThePreviewWhichRotatesAndHandsBackTheRotatedCopyOrTheOriginal() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			new MainTabJobsTest().freshProcess();
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLUE);
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			me.image = harness.server.store.storePicture(me.id, jpeg.toByteArray(), jpeg.toByteArray());
			me.thumbImage = Store.thumbnailName(me.image);
			MemberMainTabAct main = harness.startToMainTab().get();
			MyProfileActivity profile = Screens.myProfile(main, "Kim").get();
			View photo = profile.findViewById(R.id.photoIv);
			AppHarness.waitFor("my photo", () -> photo.getTag() instanceof String);
			photo.performClick();
			Intent intent = shadowOf(profile).getNextStartedActivity();
			assertEquals(ImagePreViewerActivity.class.getName(), intent.getComponent().getClassName());
			String picture = intent.getStringExtra("imagepath");

			ImagePreViewerActivity same = Robolectric.buildActivity(ImagePreViewerActivity.class, intent).setup().get();
			same.findViewById(R.id.imagepreview_layout_submit).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(same).getResultCode());
			assertEquals(picture, shadowOf(same).getResultIntent().getStringExtra("afterimagepath"));

			ImagePreViewerActivity rotated = Robolectric.buildActivity(ImagePreViewerActivity.class, intent).setup().get();
			android.widget.ImageView image = rotated.findViewById(R.id.imagepreview_layout_preimage);
			Matrix before = new Matrix(image.getImageMatrix());
			rotated.findViewById(R.id.imagepreview_layout_rotation).performClick();
			assertNotEquals(before, image.getImageMatrix());
			rotated.findViewById(R.id.imagepreview_layout_submit).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(rotated).getResultCode());
			String copy = shadowOf(rotated).getResultIntent().getStringExtra("afterimagepath");
			assertNotEquals(picture, copy);
			assertTrue(copy, new File(copy).length() > 0);
		}
	}
}
