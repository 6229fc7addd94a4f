/*
 * Runs the login flow as a ViewFlipper of three pages, for phone number, certification code, and
 * name and birth date. It owns the state those pages share: phone and country codes, device CRC,
 * the loading bar and the current page. onCreate requires MemberApp.loggedIn, registers this
 * activity as protocol and socket listener, picks the start page and registers an SMS receiver.
 * Requests go out through protocolManager and app.protocol; incoming packets are filtered by
 * getStatus, and request then hands each one to LoginResponseTask on the UI thread. Page changes
 * go through showPage, whose out animations call back into onAnimationEnd.
 */
package kr.co.sylatra.member.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.cache.Crc32Util;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.manager.SessionListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.valtalia.common.utils.executor.TaskExecutor;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.BaseActivity;
import kr.co.sylatra.member.join.JoinStateListener;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;

import org.json.JSONObject;

public class LoginRegisterActivity extends BaseActivity implements DialogInterface.OnCancelListener, Animation.AnimationListener, ProtocolListener, SessionListener {
	
	public final String TAG = "LoginRegisterActivity";
	
	public final int REQUEST_CODE_EXIT = 1;
	
	public final int REQUEST_CODE_JOIN = 3;
	
	MemberApp app=null;
	
	private android.app.ProgressDialog loadingDialog = null;
	
	ViewFlipper flipper=null;
	
	public View loadingBar=null;	// 서버 응답 대기중
	
	JoinStateListener currentPage=null; // 현재 보이는 화면
	
	public LoginPhoneNumPage loginPage=null;
	public CertifyPage certifyPage=null;
	public LoginNameBirthPage completePage=null;
	
	private Animation pushRightInAnim=null;
	private Animation pushLeftInAnim=null;

	private Animation pushRightOutAnim=null;
	private Animation pushLeftOutAnim=null;

	/**
	 * Set when a flip starts and cleared when its out animation ends; a back press during a flip
	 * also clears it.
	 */
	private boolean animating = false; 
	private boolean animationIdle = false;
	boolean backEnabled = false;	
	
	public String nationCode;	// 국가번호
	public String countryCode;	// 국가코드
	public String phoneNumber;	// 전화번호
	
	/**
	 * CRC32 of the device id hash, set in onCreate; while it is zero, the certification send
	 * methods skip sending.
	 */
	public long deviceIdCrc;
	public String certificationCode;	// 인증번호
	
	/**
	 * Copied into app.counter by saveLoginSettings.
	 */
	public int settingValue;
	
	public boolean certified = false; // 인증여부

	public long unusedTime;
	
	/**
	 * Time in ms of the last sent certification request; it is 0 after resetState, so the first
	 * re-request is never throttled.
	 */
	private long lastRequestTime;
	
	private SkinAlertDialog dialog1=null;
	private SkinAlertDialog dialog2=null;
	
	BroadcastReceiver smsReceiver = null;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.login_register_main);
		

		app = MemberApp.getInstance();
		
		// Leaves at once when the app is not logged in, before any listener, view or page is set
		// up.
		if (!app.loggedIn) {
			finishWithResult(false);
			return;
		}
		
		// Either path can end the activity: no network shows a message whose OK runs
		// ResetLoginStateTask, and a missing listenerRegistry finishes right away. onCreate still
		// carries on to the end.
		checkNetworkAndLogin();
		registerListeners();
		
		bindViews();

		// Only the out animations get this activity as listener, so onAnimationEnd fires once per
		// flip.
		pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushLeftInAnim.setDuration(200);
		
		pushLeftOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		pushLeftOutAnim.setDuration(200);
		pushLeftOutAnim.setAnimationListener(this);
		
		pushRightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		pushRightInAnim.setDuration(200);
		
		pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		pushRightOutAnim.setDuration(200);
		pushRightOutAnim.setAnimationListener(this);

		// Must run before deviceIdCrc is computed below, since it zeroes that field.
		resetState();
		
		loginPage	= new LoginPhoneNumPage(this);
		certifyPage = new CertifyPage(this);
		completePage = new LoginNameBirthPage(this);
		
		
		Intent intent = getIntent();
		
		// A positive "next_display" extra opens the name and birth page (child 2) directly; a
		// missing intent, missing extras, or a value of 0 or less starts on the phone number page.
		if(intent != null){
			if(intent.getExtras() != null){
				int value = intent.getExtras().getInt("next_display");
				
				if(value > 0){
					flipper.setDisplayedChild(2);
					currentPage = completePage;
				}else
					currentPage = loginPage;
			}else
				currentPage = loginPage;
		}else
			currentPage = loginPage;
		
		
		byte[] deviceIdHash = AppUtils.getDeviceIdHash(getApplicationContext());
		// A null hash is replaced with a one-byte array, so the CRC is always computed from some
		// input.
		if (deviceIdHash == null)
			deviceIdHash = new byte[1];
		
		
		deviceIdCrc = Crc32Util.computeCrc32(deviceIdHash);
		
		smsReceiver = new SmsCodeReceiver(this);
		// Unregistered in finishWithResult, in onPause once finishing, or in onDestroy. The field is
		// nulled so this happens only once.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	protected void onResume() {
		// Runs the show routine of whichever page is visible: child 0 is the phone page, 1 is
		// certification, and 2 is name and birth.
		int displayedChild = flipper.getDisplayedChild();
		
		if(displayedChild == 0)
			loginPage.onShow();
		else if(1 == displayedChild)
			certifyPage.showPage();
		else if(2==displayedChild)
			completePage.hideLoading();
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		int displayedChild = flipper.getDisplayedChild();
		
		if(displayedChild == 0)
			loginPage.hideKeyboardAndClose();
		else if(1 == displayedChild)
			certifyPage.dismissKeyboard();
		else if(2==displayedChild)
			completePage.dismissKeyboard();
		
		// The receiver is released here only when finishing, so a paused but live activity keeps
		// receiving SMS broadcasts.
		if (isFinishing()) {
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
		}			
	}

	@Override
	public void onSessionStart() {
		dismissDialogs();
	}
	
	private void resetState() {
		
		animating = false;
		animationIdle = true;
		backEnabled = false;
		
		nationCode = "";
		certificationCode = "";
		deviceIdCrc = 0;
		phoneNumber = "";
		settingValue = 0;
		
		lastRequestTime = 0;
		certified = false;
	}
	
	private void bindViews() {
		
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		flipper.setFocusable(true);
		flipper.setClickable(true);
		
		loadingBar = findViewById(R.id.loadingBar);
	}
	
	private void registerListeners() {
		// Registers with both the listener registry and the socket manager; unregisterListeners
		// undoes both in onDestroy.
		if (app != null && app.listenerRegistry != null) {
			app.listenerRegistry.addListener(this);
			NetworkServiceManager.getInstance().addSocketListener(this);
		}
		else {
			finishWithResult(false);
		}
	}
	
	private void unregisterListeners() {
		app.listenerRegistry.removeListener(this);
		NetworkServiceManager.getInstance().removeSocketListener(this);
	}
	
	private void checkNetworkAndLogin() {
		boolean networkAvailable = NetworkManager.isNetworkAvailable(this);
		
		// With network, a loading dialog is shown; it closes at once if the socket is already
		// connected, otherwise it waits for onSessionStart.
		if (!networkAvailable) {
			Runnable finishTask = new ResetLoginStateTask(this);
			showMessage(getString(R.string.not_available_network_tryagain_later), finishTask);
		}
		else {
			showLoadingDialog();
			
			if(NetworkServiceManager.getInstance().isConnected())
				dismissDialogs();
			else
				NetworkServiceManager.getInstance().connect(MemberApp.getInstance());
		}
	}
	
	/**
	 * True picks the push-right pair and false the push-left pair; animating stays true until
	 * onAnimationEnd or a back press clears it.
	 */
	private void setFlipAnimation(boolean next) {
		animating = true;
		
		if (next) {
			flipper.setInAnimation(pushRightInAnim);
			flipper.setOutAnimation(pushRightOutAnim);
		}
		else {
			flipper.setInAnimation(pushLeftInAnim);
			flipper.setOutAnimation(pushLeftOutAnim);
		}
	}
	
	private void showLoadingDialog() {
		// Only one loading dialog exists at a time; cancelling it leads to onCancel.
		if (loadingDialog == null) {
			loadingDialog = new android.app.ProgressDialog(this);
			loadingDialog.setMessage("로딩 중 입니다.");
			loadingDialog.setIndeterminate(true);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(this);
			loadingDialog.show();
		}
	}
	
	private void dismissDialogs() {
		// Each dialog field is nulled after dismissal, so repeat calls do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		if (dialog1 != null) {
			dialog1.dismiss();
			dialog1 = null;
		}
		
		if (dialog2 != null) {
			dialog2.dismiss();
			dialog2 = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissDialogs();
		
		showConfirmDialog(getString(R.string.notice),
				getString(R.string.doyouexit), 2);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}	
	
	@Override
	protected void onDestroy() {
		// Cleanup is wrapped so that an exception, such as a null listenerRegistry in
		// unregisterListeners, is logged and super.onDestroy still runs.
		try {
			dismissDialogs();
			
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
			
			unregisterListeners();
			
			// Lets the visible page react; CertifyPage, for one, hides its keyboard.
			if(currentPage != null)
				currentPage.onError();
			
			ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
			
			if (decorView.getChildAt(0) instanceof FrameLayout) {
				ViewGroup contents = (ViewGroup)decorView.getChildAt(0);
				AppUtils.clearViewTree(contents);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A back press during a flip only clears the flag and is otherwise swallowed.
		if (animating) {
			animating = false;
			return;
		}
		
		int displayedChild = flipper.getDisplayedChild();
		
		// Children 0 to 2 all ask whether to exit, with request code 2; the default branch returns
		// to the phone page only for a child index above 2.
		switch (displayedChild) {
		case 0:
		case 1:
		case 2:
			showConfirmDialog(getString(R.string.notice),
					getString(R.string.doyouexit),
					2);
			break;
		default:
			showPage(0, true, false);
			break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animationIdle = false;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Shows the loading bar and hands follow-up work to ApplyPendingFlipTask on the
		// TaskExecutor instead of doing it in this callback.
		loadingBar.setVisibility(View.VISIBLE);
		
		TaskExecutor.getInstance().submit(new ApplyPendingFlipTask(this));
		
		animating = false;
		animationIdle = true;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	/**
	 * This form always turns back navigation on.
	 */
	public void showPage(int index, boolean next) {
		showPage(index, next, true);
	}

	public void showPage(int index, boolean next, boolean backEnabled) {
		loadingBar.setVisibility(View.GONE);
		
		// The page being left is handed to JoinStepTask before currentPage changes; an index
		// outside 0 to 2 flips the view but keeps the old currentPage.
		JoinStateListener curPage = currentPage;
		if (curPage != null)
			TaskExecutor.getInstance().submit(new JoinStepTask(this, curPage));
		
		setFlipAnimation(next);
		flipper.setDisplayedChild(index);
		
		switch(index){
			case 0:
				currentPage = loginPage; break;
			case 1:
				currentPage = certifyPage; break;
			case 2:
				currentPage = completePage; break;
		}
		
		this.backEnabled = backEnabled;
	}
	
	public void showMessage(String msg) {
		// Skipped while finishing; OK goes to LoginDismissListener.
		if (!isFinishing()) {
			String title = getString(R.string.app_name);
			SkinAlertDialog alert = new SkinAlertDialog(this);
			alert.setTitle(title).setMessage(msg).setPositiveButton(R.string.ok, new LoginDismissListener(this)).show();
		}
	}

	public void showMessage(String msg, Runnable task) {
		if (!isFinishing()) {
			String title = getString(R.string.app_name);
			SkinAlertDialog alert = new SkinAlertDialog(this);
			alert.setTitle(title).setMessage(msg).setPositiveButton(R.string.ok, new LoginRunnableClickListener(this, task)).show();
		}
		
	}
	
	public void showConfirmDialog(String title, String msg, int requestCode) {
		SkinAlertDialog alert = new SkinAlertDialog(this);
		alert.setTitle(title).setMessage(msg).setPositiveButton(R.string.ok, new LoginChoiceClickListener(this))
			.setNegativeButton(R.string.cancel, new LoginCancelDialogListener(this));
		
		alert.show();
		
		// The request code is attached as the positive button's tag after show(); the null check
		// covers a dialog without that button.
		if (alert.getButton(DialogInterface.BUTTON_POSITIVE) != null)
			alert.getButton(DialogInterface.BUTTON_POSITIVE).setTag(requestCode);
	}
	
	
	/**
	 * retry closes the address database, sends an unthrottled certification request and flips back
	 * to the certification page; otherwise any page but the phone page returns to it with back
	 * disabled.
	 */
	final void handleCertifyChoice(boolean retry) {
		if (retry) {
			OpenDbAgent.closeDb();
			
			requestCertification(false);
			showPage(1, false);
		} else {
			int curPage = flipper.getDisplayedChild();
			if(curPage == 0)
				;
			else{
				showPage(0, false, false);
			}
		}
	}
	
	public boolean requestCertification(boolean reRequest) {
		boolean r = false;

		// Needs a phone number and a non-zero device CRC, else it returns false with no message. A
		// re-request is limited to one per 30 s: with the last send at 100000 ms, a retry at
		// 125000 gives 25000, which is not over 30000, so it is refused; a retry at 131000 goes
		// through.
		if (!TextUtils.isEmpty(phoneNumber) && deviceIdCrc != 0) {
			long curTime = System.currentTimeMillis();

			if (reRequest) {
				if (curTime - lastRequestTime > 30*1000) {
					r = true;
				} else {
					showMessage(getString(R.string.msg_fail_request_certification_code_By_30sec_reason));
				}
			} else {
				r = true;
			}

			if (r) {
				// countryCode is passed as the nationCode argument; lastRequestTime changes only
				// after a send, so refused retries do not extend the wait.
				requestCertificationSms(phoneNumber, deviceIdCrc, countryCode);

				lastRequestTime = curTime;
			}
		}

		return r;
	}


	public void saveLoginSettings() {
		// Must come before sendJoinRequest, which reads app.phoneNumber and app.loginId rather
		// than these fields.
		app.counter = settingValue;
		app.phoneNumber = phoneNumber;
		app.loginId = countryCode;

		sendJoinRequest();
	}
	
	/**
	 * RESULT_OK is set in every case; success or failure travels in the "result" boolean extra.
	 */
	public void finishWithResult(boolean result) {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		
		Intent intent = new Intent();
		intent.putExtra("result", result);
		
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 가입 완료 요청
	 */
	public void sendJoinRequest() {
		// The identity field holds the Google account hash when one exists, else the device id
		// hash.
		ProtocolStringBuffer psbGoogleId = new ProtocolStringBuffer();
		byte[] googleAccountHash = AppUtils.getGoogleAccountHash(app);
		if (googleAccountHash != null)
			psbGoogleId.writeString(googleAccountHash);
		else
			psbGoogleId.writeString(AppUtils.getDeviceIdHash(app));

		byte[] token = "".getBytes();
		
		String pushToken = PreferenceUtils.getString(app, "push_token");
		// With a stored push token, its bytes and CRC fill the token slots; without one, the
		// device id hash and its CRC fill them instead. Phone number, device hash, its CRC and the
		// country buffer built from app.loginId are the same in both branches.
		if(!TextUtils.isEmpty(pushToken)){
			token = pushToken.getBytes();
			
			// 국가 코드
			byte[] countryCode = TextEncodingUtils.stringToBytes(app.loginId);
			ProtocolStringBuffer nationNumber = new ProtocolStringBuffer();
			nationNumber.writeString(countryCode);
			app.protocol.sendMultiField(null, TextEncodingUtils.stringToBytes(app.phoneNumber), 
					AppUtils.getDeviceIdHash(app),
					Crc32Util.computeCrc32(AppUtils.getDeviceIdHash(app)),
					token, Crc32Util.computeCrc32(token), 
					nationNumber,
					psbGoogleId);
		} 
		else{
			byte[] countryCode = TextEncodingUtils.stringToBytes(app.loginId);
			ProtocolStringBuffer nationNumber = new ProtocolStringBuffer();
			nationNumber.writeString(countryCode);
			
			app.protocol.sendMultiField(null, TextEncodingUtils.stringToBytes(app.phoneNumber), 
					AppUtils.getDeviceIdHash(app),
					Crc32Util.computeCrc32(AppUtils.getDeviceIdHash(app)),
					AppUtils.getDeviceIdHash(app),
					Crc32Util.computeCrc32(AppUtils.getDeviceIdHash(app)), 
					nationNumber,
					psbGoogleId);	
		}
	}
	
	/**
	 * 메세지 전송 요청
	 */
	public boolean sendCertificationCode(String phoneNumber, String number,	long deviceCrc) {
		// Sends the code as a string buffer with the user id and device CRC. Returns false and
		// sends nothing when deviceCrc is 0, and shows the loading bar only when the send reports
		// success.
		byte[] aUserId = TextEncodingUtils.stringToBytes(phoneNumber);

		boolean r = false;

		if (deviceCrc != 0) {
			byte[] code = TextEncodingUtils.stringToBytes(String.valueOf(number));
			ProtocolStringBuffer codeBuffer = new ProtocolStringBuffer();
			codeBuffer.writeString(code);
			r = protocolManager.sendLongFields(aUserId, codeBuffer, deviceCrc);

			if (r) {
				loadingBar.setVisibility(View.VISIBLE);
			}
		}

		return r;
	}

	/**
	 * 인증번호요청
	 */
	public void requestCertificationSms(String phoneNumber, long deviceCrc, String nationCode) {
		byte[] aUserId = TextEncodingUtils.stringToBytes(phoneNumber);
		
		Log.e(TAG, "deviceIdCRC = " + deviceCrc);

		if (deviceCrc != 0) {
			// The nation code goes out as a one-key JSON object; if put throws, it is logged and
			// the object is sent without that key.
			JSONObject json = new JSONObject();
			
			try {
				json.put("nationCode", nationCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String jsonString = json.toString();
			
			protocolManager.sendLongTimed(aUserId, deviceCrc, jsonString);
		}
	}

	public void resendCertificationCode(String phoneNumber, long code, long deviceCrc) {
		// Shows the loading bar, then sends the code and device CRC with the user id; nothing is
		// sent when deviceCrc is 0.
		loadingBar.setVisibility(View.VISIBLE);
		
		byte[] aUserId = TextEncodingUtils.stringToBytes(phoneNumber);

		if (deviceCrc != 0) {
			protocolManager.sendDualLong(aUserId, code, deviceCrc);
		}
	}

	
	/** 처리할 패킷 종류 판별 */
	@Override
	public int getStatus(Header2 header, int dir) {
		// Returns 1 for category 2 with types 0x0C, 0x0E, 0x12 or 0x14, returns 2 for category 129
		// with types 0x04 or 0x0A, and returns 0 for any other header.
		int r = 0;
		
		if (header.category == 2) {
			switch(header.type) {
			case 0x0C:
			case 0x0E:
			case 0x12:
			case 0x14:
				r = 1;
				break;
			}
		}
		else if (header.category == 129) {
			switch(header.type) {
			case 0x04: // 응답
			case 0x0A:
				r = 2;
				break;
			}
		}
		
		return r;
	}

	/** 수신 */
	@Override
	public void request(Header2 header, int dir, PacketHistory source) {
		// Looks up the stored packet for this header and hands it, with dir, to LoginResponseTask
		// on the UI thread.
		ProtocolMessage msg = source.findPacket(header);
		runOnUiThread(new LoginResponseTask(this, msg, dir));
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, " requestCode = " + requestCode + " |resultCode = " + resultCode);
		
		// Only request code 10 is acted on: OK finishes with true, and any other result finishes
		// with false.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 10:	finishWithResult(true); break;
			}
		}
		else {
			switch (requestCode) {
				case 10:	finishWithResult(false); break;
				default: break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
