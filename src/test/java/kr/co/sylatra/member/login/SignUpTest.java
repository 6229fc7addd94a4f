package kr.co.sylatra.member.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.cropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.DBUpdateAct;
import kr.co.sylatra.member.join.JoinTutorialAct;
import kr.co.sylatra.member.join.school.JoinInputProfileAct;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Sign-up from the app's first start: phone, SMS code, join, name and birth year, photo, main tab. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	static final String PHONE = "01099998888";
	static final String NAME = "\uae40\ubbfc\uc218";

	@Test
	public void newMemberSignsUpAndReachesTheMainTab() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			ActivityController<AppIntroActivity> intro = firstStart(harness);
			ActivityController<LoginRegisterActivity> register = phonePage(intro);
			LoginRegisterActivity login = register.get();
			requestCode(login, PHONE);
			AppHarness.waitFor("code page", () -> login.flipper.getDisplayedChild() == 1);
			typeCode(login, harness.server.store.smsCode(PHONE));
			AppHarness.waitFor("joined", login::isFinishing);
			Store.Member member = harness.server.store.memberByPhone(PHONE);
			assertEquals(PHONE, PreferenceUtils.getPhoneNumber(login));
			assertEquals(member.id, PreferenceUtils.getMidKey(login));
			AppHarness.returnResult(login, intro.get(), 2);
			close(register);

			ActivityController<LoginRegisterActivity> nameScreen = afterLogin(intro);
			LoginRegisterActivity namePage = nameScreen.get();
			assertEquals(2, namePage.flipper.getDisplayedChild());
			enterNameAndYear(namePage, NAME, 1995);
			namePage.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("photo page", () -> shadowOf(namePage).peekNextStartedActivity() != null);

			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			memory.availMem = 512L << 20; // enough for the crop screen
			shadowOf(namePage.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
			ActivityController<LoginPhotoRegisterAct> photoScreen = AppHarness.follow(namePage, LoginPhotoRegisterAct.class);
			LoginPhotoRegisterAct photo = photoScreen.get();
			photo.findViewById(R.id.profileSet_PhotoLayout).performClick();
			AppHarness.tapInDialog(photo.getString(R.string.select_photo_album));
			Intent pick = shadowOf(photo).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(photo))));
			ActivityController<CropImage> crop = AppHarness.follow(photo, CropImage.class);
			AppHarness.tap(crop.get(), "Crop");
			shadowOf(photo).receiveResult(crop.get().getIntent(), shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
			close(crop);
			AppHarness.waitFor("upload", () -> ((TextView) photo.findViewById(R.id.profileSet_NextBtn)).getCurrentTextColor() == 0xff4ea2ff);
			photo.findViewById(R.id.profileSet_NextBtn).performClick();
			AppHarness.waitFor("photo saved", photo::isFinishing);
			assertEquals(NAME, member.name);
			assertEquals(19950, member.birthday);
			assertNotNull(harness.server.store.picture(member.image));
			assertEquals(Store.JOIN_COMPLETE, member.joinStep);
			AppHarness.returnResult(photo, namePage, 10);
			close(photoScreen);
			AppHarness.waitFor("name page done", namePage::isFinishing);
			AppHarness.returnResult(namePage, intro.get(), 2);
			close(nameScreen);
			AppHarness.waitFor("main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			AppHarness.follow(intro.get(), MemberMainTabAct.class);
		}
	}

	@Test
	public void phonePageRefusesWhatItCannotSend() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			upToDateSchoolLists(harness);
			shadowOf(harness.app.getSystemService(TelephonyManager.class)).setLine1Number("+8210123"); // a short international number
			ActivityController<AppIntroActivity> intro = firstStart(harness);
			LoginRegisterActivity login = phonePage(intro).get();
			assertEquals("08210123", ((EditText) login.findViewById(R.id.joinTel_phone)).getText().toString());
			((EditText) login.findViewById(R.id.joinTel_phone)).setText(PHONE);
			login.findViewById(R.id.joinTel_NextBtn).performClick();
			assertTrue(dialogText().contains(login.getString(R.string.msg_please_agree_with_terms)));
			pressOk();
			requestCode(login, "123456");
			assertTrue(dialogText().contains(login.getString(R.string.msg_invalid_phone_number)));
			pressOk();
			for (int i = 0; i < 5; i++) AppHarness.idle();
			assertNull(harness.server.store.smsCode("123456"));
			assertEquals(0, login.flipper.getDisplayedChild());
		}
	}

	@Test
	public void wrongCodeIsRefusedAndTheCodeCannotBeResentAtOnce() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			upToDateSchoolLists(harness);
			ActivityController<AppIntroActivity> intro = firstStart(harness);
			LoginRegisterActivity login = phonePage(intro).get();
			requestCode(login, PHONE);
			AppHarness.waitFor("code page", () -> login.flipper.getDisplayedChild() == 1);
			String code = harness.server.store.smsCode(PHONE);
			typeCode(login, code.equals("1111") ? "2222" : "1111");
			String refused = login.getString(R.string.msg_fail_certification_code);
			AppHarness.waitFor("refusal", () -> dialogText().contains(refused));
			pressOk();
			assertEquals("", ((EditText) login.findViewById(R.id.joinCertify_InputEd)).getText().toString());
			assertFalse(login.isFinishing());
			assertNull(harness.server.store.memberByPhone(PHONE));

			login.findViewById(R.id.joinCertify_ReReqBtn).performClick();
			assertTrue(dialogText().contains(login.getString(R.string.msg_fail_request_certification_code_By_30sec_reason)));
			pressOk();
			AppHarness.idle();
			assertEquals(code, harness.server.store.smsCode(PHONE));
		}
	}

	/** The code page reads the code from the service's SMS (and only from it) and the member joins with it. */
	@Test
	public void codeSmsFillsTheCodeField() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			upToDateSchoolLists(harness);
			ActivityController<AppIntroActivity> intro = firstStart(harness);
			LoginRegisterActivity login = phonePage(intro).get();
			requestCode(login, PHONE);
			AppHarness.waitFor("code page", () -> login.flipper.getDisplayedChild() == 1);
			String code = harness.server.store.smsCode(PHONE);
			EditText field = (EditText) login.findViewById(R.id.joinCertify_InputEd);
			receiveSms(login, "Your bank code is 987654, do not share it.");
			assertEquals("", field.getText().toString());
			receiveSms(login, "[\uba64\ubc84] \uc778\uc99d\ubc88\ud638 " + code + " \uc785\ub2c8\ub2e4.");
			assertEquals(code, field.getText().toString());
			field.setText("");
			receiveSms(login, "[\uba64\ubc84] \uc778\uc99d\ubc88\ud638 " + code); // the code ends the message
			assertEquals(code, field.getText().toString());
			login.findViewById(R.id.joinCertify_NextBtn).performClick();
			AppHarness.waitFor("joined", login::isFinishing);
			assertNotNull(harness.server.store.memberByPhone(PHONE));
		}
	}

	/** A member who changed phones signs in again with the same number: no name page, straight to the main tab. */
	@Test
	public void memberOnANewPhoneIsWarnedThenSignedInAgain() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = harness.server.store.join(PHONE);
			member.name = NAME;
			member.joinStep = Store.JOIN_COMPLETE;
			upToDateSchoolLists(harness);
			ActivityController<AppIntroActivity> intro = firstStart(harness);
			ActivityController<LoginRegisterActivity> register = phonePage(intro);
			LoginRegisterActivity login = register.get();
			requestCode(login, PHONE);
			String warning = login.getString(R.string.msg_title_already_use_phone_number);
			AppHarness.waitFor("warning", () -> dialogText().contains(warning));
			assertNull(harness.server.store.smsCode(PHONE));
			pressOk();
			AppHarness.waitFor("code page", () -> login.flipper.getDisplayedChild() == 1);
			AppHarness.waitFor("code", () -> harness.server.store.smsCode(PHONE) != null);
			typeCode(login, harness.server.store.smsCode(PHONE));
			AppHarness.waitFor("joined", login::isFinishing);
			assertEquals(member.id, PreferenceUtils.getMidKey(login));
			AppHarness.returnResult(login, intro.get(), 2);
			close(register);
			AppHarness.waitFor("main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			AppHarness.follow(intro.get(), MemberMainTabAct.class);
		}
	}

	/** A stored login the server no longer knows (the member was deleted there) is wiped, and the sign-up starts anew. */
	@Test
	public void loginTheServerNoLongerKnowsReturnsToSignUp() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = harness.returningMember(PHONE, NAME);
			harness.server.store.removeMember(member.id);
			ActivityController<AppIntroActivity> intro = harness.launch();
			AppHarness.waitFor("sign-up", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
			LoginRegisterActivity login = phonePage(intro).get();
			assertEquals(0, PreferenceUtils.getMidKey(login));
			assertEquals("", PreferenceUtils.getPhoneNumber(login));
		}
	}

	/**
	 * A member whose sign-up stopped after the join resumes at the name page on the next start; the name page takes
	 * Hangul names and real birth years only; a photo may be skipped (the default picture is kept).
	 */
	@Test
	public void unfinishedSignUpResumesAtTheNamePage() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			upToDateSchoolLists(harness);
			Store.Member member = harness.returningMember(PHONE, "");
			member.joinStep = 0;
			ActivityController<AppIntroActivity> intro = harness.launch();
			ActivityController<LoginRegisterActivity> screen = afterLogin(intro);
			LoginRegisterActivity page = screen.get();
			assertEquals(2, page.flipper.getDisplayedChild());

			enterNameAndYear(page, "Kim", 1995);
			assertTrue(dialogText().contains(page.getString(R.string.login_input_err_name_txt)));
			pressOk();
			enterNameAndYear(page, "\uae40\u2025\uc218", 1995);
			page.findViewById(R.id.nextBtn).performClick();
			assertTrue(dialogText().contains(page.getString(R.string.msg_permit_only_korean_profilename)));
			pressOk();
			enterNameAndYear(page, NAME, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2);
			assertEquals("", ((TextView) page.findViewById(R.id.birthYearTv)).getText().toString());
			page.findViewById(R.id.nextBtn).performClick();
			assertTrue(dialogText().contains(page.getString(R.string.login_input_err_birthday_txt)));
			pressOk();
			AppHarness.idle();
			assertEquals(0, member.joinStep);

			enterNameAndYear(page, NAME, 2001);
			page.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("photo page", () -> shadowOf(page).peekNextStartedActivity() != null);
			LoginPhotoRegisterAct photo = AppHarness.follow(page, LoginPhotoRegisterAct.class).get();
			photo.findViewById(R.id.profileSet_NextBtn).performClick();
			AppHarness.waitFor("photo step done", photo::isFinishing);
			assertEquals(20010, member.birthday);
			assertEquals("face/and/delegateImg.jpg", member.image);
			assertEquals(Store.JOIN_COMPLETE, member.joinStep);
		}
	}

	/** An upload the server never answers is offered again after 20 seconds, and the second try is taken. */
	@Test
	public void unansweredPhotoUploadIsOfferedAgain() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			upToDateSchoolLists(harness);
			Store.Member member = harness.returningMember(PHONE, "");
			member.joinStep = 0;
			ActivityController<AppIntroActivity> intro = harness.launch();
			LoginRegisterActivity page = afterLogin(intro).get();
			enterNameAndYear(page, NAME, 1995);
			page.findViewById(R.id.nextBtn).performClick();
			AppHarness.waitFor("photo page", () -> shadowOf(page).peekNextStartedActivity() != null);
			LoginPhotoRegisterAct photo = AppHarness.follow(page, LoginPhotoRegisterAct.class).get();

			int port = ServerConfig.PORT_PRIMARY;
			try (ServerSocket deaf = new ServerSocket(0)) { // takes the upload, never answers
				deaf.setSoTimeout(10000);
				ServerConfig.PORT_PRIMARY = deaf.getLocalPort();
				photo.findViewById(R.id.profileSet_PhotoLayout).performClick();
				AppHarness.tapInDialog(photo.getString(R.string.select_photo_album));
				Intent pick = shadowOf(photo).getNextStartedActivity();
				shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(photo))));
				deaf.accept().close();
			} finally {
				ServerConfig.PORT_PRIMARY = port;
			}
			photo.findViewById(R.id.profileSet_NextBtn).performClick(); // while uploading: only a notice, the photo is kept
			assertEquals(photo.getString(R.string.msg_uploading_picture), ShadowToast.getTextOfLatestToast());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			AppHarness.waitFor("retry offer", () -> dialogText().contains(photo.getString(R.string.msg_failed_upload_picture_reupload)));
			pressOk();
			AppHarness.waitFor("upload", () -> ((TextView) photo.findViewById(R.id.profileSet_NextBtn)).getCurrentTextColor() == 0xff4ea2ff);
			photo.findViewById(R.id.profileSet_NextBtn).performClick();
			AppHarness.waitFor("photo saved", photo::isFinishing);
			assertNotNull(harness.server.store.picture(member.image));
		}
	}

	/** The new member's photo screen uploads the picked photo and sends its stored name with the join step. */
	@Test
	public void joinProfilePhotoIsUploadedAndSaved() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = harness.returningMember(PHONE, NAME);
			harness.startToMainTab();
			JoinInputProfileAct photo = Robolectric.buildActivity(JoinInputProfileAct.class).setup().get();
			photo.findViewById(R.id.profileSet_PhotoLayout).performClick();
			AppHarness.tapInDialog(photo.getString(R.string.select_photo_album));
			Intent pick = shadowOf(photo).getNextStartedActivity();
			shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(photo))));
			AppHarness.waitFor("upload", () -> ((TextView) photo.findViewById(R.id.profileSet_NextBtn)).getCurrentTextColor() == 0xff4ea2ff);
			photo.findViewById(R.id.profileSet_NextBtn).performClick();
			AppHarness.waitFor("photo saved", photo::isFinishing);
			assertNotNull(harness.server.store.picture(member.image));
		}
	}

	// ---- steps, as the user takes them

	/** Launches a phone with no stored login and presses the intro's start button. */
	static ActivityController<AppIntroActivity> firstStart(AppHarness harness) {
		ActivityController<AppIntroActivity> intro = harness.launch();
		AppHarness.waitFor("join intro", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		ActivityController<JoinTutorialAct> tutorial = AppHarness.follow(intro.get(), JoinTutorialAct.class);
		tutorial.get().findViewById(R.id.startBtn).performClick();
		AppHarness.returnResult(tutorial.get(), intro.get(), 4);
		close(tutorial);
		return intro;
	}

	/** The server's school lists are the ones the app ships with, so no list update comes in between. */
	static void upToDateSchoolLists(AppHarness harness) {
		harness.server.store.schoolVersion = 1383618620L;
		harness.server.store.departmentVersion = 1383618620L;
	}

	static ActivityController<LoginRegisterActivity> phonePage(ActivityController<AppIntroActivity> intro) {
		ActivityController<LoginRegisterActivity> register = AppHarness.follow(intro.get(), LoginRegisterActivity.class);
		LoginRegisterActivity login = register.get();
		assertEquals(0, login.flipper.getDisplayedChild());
		AppHarness.waitFor("connection", () -> NetworkServiceManager.getInstance().checkFeature(10));
		AppHarness.waitFor("country", () -> ((TextView) login.findViewById(R.id.joinTel_CountryCode)).length() > 0);
		return register;
	}

	static void requestCode(LoginRegisterActivity login, String phone) {
		login.findViewById(R.id.joinTerms_UserAgreeChk).performClick();
		((EditText) login.findViewById(R.id.joinTel_phone)).setText(phone);
		login.findViewById(R.id.joinTel_NextBtn).performClick();
		AppHarness.idle();
	}

	static void typeCode(LoginRegisterActivity login, String code) {
		((EditText) login.findViewById(R.id.joinCertify_InputEd)).setText(code);
		login.findViewById(R.id.joinCertify_NextBtn).performClick();
		AppHarness.idle();
	}

	/**
	 * After the join the intro logs in, updates the school lists when the server's are newer and, the sign-up being
	 * unfinished, opens the name page.
	 */
	static ActivityController<LoginRegisterActivity> afterLogin(ActivityController<AppIntroActivity> intro) {
		AppHarness.waitFor("login", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		if (DBUpdateAct.class.getName().equals(shadowOf(intro.get()).peekNextStartedActivity().getComponent().getClassName())) {
			ActivityController<DBUpdateAct> update = AppHarness.follow(intro.get(), DBUpdateAct.class);
			AppHarness.waitFor("the update's notice", () -> !dialogText().isEmpty());
			pressOk();
			AppHarness.returnResult(update.get(), intro.get(), 5);
			close(update);
			AppHarness.waitFor("name page", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		}
		ActivityController<LoginRegisterActivity> screen = AppHarness.follow(intro.get(), LoginRegisterActivity.class);
		assertEquals(2, screen.get().getIntent().getIntExtra("next_display", -1));
		return screen;
	}

	static void enterNameAndYear(LoginRegisterActivity page, String name, int year) {
		((EditText) page.findViewById(R.id.nameEd)).setText(name);
		long wait = page.completePage.lastClickTime + 2000 - System.currentTimeMillis();
		if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { throw new AssertionError(e); }
		page.findViewById(R.id.birthYearTv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
	}

	/** Ends a finished screen the way the system does after finish(). */
	static void close(ActivityController<?> screen) {
		screen.pause().stop().destroy();
		AppHarness.idle();
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) return "";
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
	}

	static void pressOk() {
		AppHarness.tapInDialog(RuntimeEnvironment.getApplication().getString(R.string.ok));
	}

	/** An SMS arriving on the phone (an SMS-DELIVER PDU, UCS-2 text), as the radio hands it to the app. */
	static void receiveSms(Activity activity, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String from = "15880000";
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(from.length());
		pdu.write(0x81);
		for (int i = 0; i < from.length(); i += 2) pdu.write((from.charAt(i + 1) - '0') << 4 | (from.charAt(i) - '0'));
		pdu.write(0x00); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x52, 0x21, 0x51, 0x21, 0x43, 0x00, 0x00 }); // time stamp
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() }));
		AppHarness.idle();
	}

	static File picture(Activity activity) throws Exception {
		File file = new File(activity.getCacheDir(), "album.png");
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
