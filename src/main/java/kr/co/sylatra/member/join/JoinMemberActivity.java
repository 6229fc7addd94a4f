package kr.co.sylatra.member.join;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import kr.co.valtalia.app.ProtocolListener;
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

import org.json.JSONObject;

public class JoinMemberActivity extends BaseActivity implements DialogInterface.OnCancelListener, Animation.AnimationListener, ProtocolListener, SessionListener {
	private final String TAG = "JoinMemberActivity";
	
	private MemberApp app;
	
	// Global Dialog
	private ProgressDialog progressDialog;

	private SkinAlertDialog dialog1;
	private SkinAlertDialog dialog2;
	
	private long lastRequestTime;

	// page flipper
	ViewFlipper flipper;
	private Animation slideInLeft;
	private Animation slideOutLeft;
	private Animation slideInRight;
	private Animation slideOutRight;
	
	public String requestToken;
	public String nationCode;
	public String memberId;
	public String memberPhone;
	public long memberSeq; // 초기화값 deviceHash
	public int memberType;

	// frozen
	private boolean animating;
	public boolean joinCompleted;
	boolean backEnabled;
	private boolean flipping;
	private boolean unused;

	// pages
	public final int PAGE_MAIN = 0;
	public JoinPhoneView mainPage;
	
	public final int PAGE_CERTIFY = 1;
	public CertifyView certifyView;

	JoinStateListener currentPage;

	public View loadingBar;
	
	BroadcastReceiver smsReceiver;
	public NoOpJoinListener certPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_main);

		app = MemberApp.getInstance();
		// Without a login the activity finishes at once with result false, and none of the setup
		// below runs.
		if (!app.loggedIn) {
			finishWithResult(false);
			return;
		}

		// b. network
		checkNetworkAndLoad();

		// c. runtime
		registerService();
		
		// a. user interface
		findViews();
		initFlags();
		initAdapters();
		initTimers();
		initListeners();
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		slideInLeft.setDuration(200);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		slideOutLeft.setDuration(200);
		slideOutLeft.setAnimationListener(this);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		slideInRight.setDuration(200);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		slideOutRight.setDuration(200);
		slideOutRight.setAnimationListener(this);
		
		// resetState zeroes memberSeq, so the device hash must be computed after it, not before.
		resetState();
		
		mainPage = new JoinPhoneView(this);
		certPage = new NoOpJoinListener(this);
		certifyView = new CertifyView(this);
		
		currentPage = mainPage;
		
		byte[] deviceIdHash = AppUtils.getDeviceIdHash(getApplicationContext());
		// A null device hash falls back to hashing a one-byte array, so memberSeq is always a
		// CRC32 value.
		memberSeq = Crc32Util.computeCrc32(deviceIdHash == null ? new byte[1] : deviceIdHash);

		this.smsReceiver = new SmsCodeReceiver(this);
		// Stays registered across pauses; onPause unregisters it only when the activity is
		// finishing, and onDestroy otherwise.
		registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	protected void onResume() {
		// PAGE_MAIN and PAGE_CERTIFY are flipper child indices, so they must follow the child
		// order in join_main.
		int child = flipper.getDisplayedChild();

		if (PAGE_MAIN == child)
			this.mainPage.onEnter();
		else if (PAGE_CERTIFY == child)
			certifyView.onShow();

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		int child = flipper.getDisplayedChild();

		if (PAGE_MAIN == child)
			this.mainPage.onLeave();
		else if (PAGE_CERTIFY == child)
			certifyView.onHide();

		// Nulling the field keeps a later pause from unregistering the same receiver twice.
		if ((isFinishing()) && (this.smsReceiver != null)) {
			unregisterReceiver(this.smsReceiver);
			this.smsReceiver = null;
		}
	}

	@Override
	public void onSessionStart() {
		dismissDialogs();
	}

	private void resetState() {
		flipping = false;
		// animating is true while no flip is running; onAnimationStart clears it and
		// onAnimationEnd sets it again.
		animating = true;
		backEnabled = false;

		memberId = "";
		memberPhone = "";
		memberSeq = 0L;

		requestToken = "";
		memberType = 0;

		lastRequestTime = 0L;
		unused = false;

		joinCompleted = false;
	}

	private void findViews() {
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setFocusable(true);
		flipper.setClickable(true);

		loadingBar = findViewById(R.id.loadingBar);
	}

	private void initFlags() {
	}

	private void initAdapters() {
	}

	private void initTimers() {
	}

	private void initListeners() {
	}

	private void registerService() {
		if (app == null || app.listenerRegistry == null) {
			finishWithResult(false);
			return;
		}
		app.listenerRegistry.addListener(this);
		NetworkServiceManager.getInstance().addSocketListener((SessionListener) this);
	}

	private void unregisterService() {
		app.listenerRegistry.removeListener(this);
		NetworkServiceManager.getInstance().removeSocketListener((SessionListener) this);
	}

	private void checkNetworkAndLoad() {
		boolean available = NetworkManager.isNetworkAvailable(this);
		if (!available)
			showMessageThen(getString(R.string.not_available_network_tryagain_later), new ActivityLoadingRunnable(this));
		else {
			showLoading();

			if (NetworkServiceManager.getInstance().isConnected())
				dismissDialogs();
			else
				NetworkServiceManager.getInstance().connect(MemberApp.getInstance());
		}
	}

	private void setFlipAnimation(boolean slideLeft) {
		flipping = true;

		if (slideLeft) {
			flipper.setInAnimation(slideInRight);
			flipper.setOutAnimation(slideOutRight);
		} else {
			flipper.setInAnimation(slideInLeft);
			flipper.setOutAnimation(slideOutLeft);
		}
	}

	/**
	 * 네트워크 처리중 팝업 표시
	 */
	private void showLoading() {
		// If the progressDialog is already shown, then don't show again.
		if (progressDialog == null) {
			// Keeps one progress dialog; dismissDialogs nulls the field so a later call can show
			// another.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("로딩 중 입니다.");
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
		}
	}

	private void dismissDialogs() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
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

		// Action code 2 makes ConfirmClickListener finish with result false.
		showConfirm(getString(R.string.notice), getString(R.string.doyouexit), 2);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		try {
			dismissDialogs();
			unregisterService();

			if (this.smsReceiver != null) {
				unregisterReceiver(this.smsReceiver);
				this.smsReceiver = null;
			}

			if (currentPage != null)
				currentPage.onError();

			ViewGroup group = (ViewGroup) getWindow().getDecorView();
			if (group.getChildAt(0) instanceof FrameLayout)
				AppUtils.clearViewTree((ViewGroup) group.getChildAt(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// A back press during a flip only clears the flag and is swallowed.
		if (flipping == true) {
			flipping = false;
			return;
		}

		switch (flipper.getDisplayedChild()) {
		case PAGE_MAIN:
		case PAGE_CERTIFY: {
			showConfirm(getString(R.string.notice), getString(R.string.doyouexit), 2);
			break;
		} // case main, certify:

		// Any other child returns to the main page with the right-slide pair and back disabled.
		default: {
			showPageAndSetBack(PAGE_MAIN, true, false);
			break;
		}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = false;
	}

	/**
	 * page flipper가 켜퍼짐
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the two out animations carry this listener, so this runs once per flip.
		loadingBar.setVisibility(View.VISIBLE);
		
		TaskExecutor.getInstance().submit(new FlagResetRunnable(this));
		
		flipping = false;
		animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public void showPage(int page, boolean animation) {
		showPageAndSetBack(page, animation, true);
	}

	public void showPageAndSetBack(int page, boolean animation, boolean backEnabled) {
		loadingBar.setVisibility(View.GONE);
		
		// The page being left is queued on the executor before currentPage is replaced below.
		if (currentPage != null)
			TaskExecutor.getInstance().submit(new DelayedCallRunnable(this, currentPage));
		
		// The flag picks the slide direction, not whether to animate: false still installs the
		// left-slide pair and sets flipping.
		setFlipAnimation(animation);
		flipper.setDisplayedChild(page);
		switch (page) {
			case PAGE_MAIN: {
				currentPage = mainPage;
				break;
			}
			case PAGE_CERTIFY: {
				currentPage = certifyView;
				break;
			}
		}
		this.backEnabled = backEnabled;
	}

	public void showMessage(String message) {
		if (!isFinishing()) {
			String title = getString(R.string.app_name);
			new SkinAlertDialog(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new JoinMemberDismissListener(this)).show();
		}
	}

	public void showMessageThen(final String message, final Runnable operation) {
		if (!isFinishing()) {
			String title = getString(R.string.app_name);
			new SkinAlertDialog(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new DismissThenRunListener(this, operation)).show();
		}
	}

	public void showConfirm(final String title, final String message, int actionCode) {
		SkinAlertDialog dialog = new SkinAlertDialog(this).setTitle(title).setMessage(message)
							   .setPositiveButton(R.string.ok, new ConfirmClickListener(this))
							   .setNegativeButton(R.string.cancel, new DialogTagClickListener(this));
		dialog.show();

		if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
			// The action code rides on the positive button's tag; ConfirmClickListener reads it
			// back on click.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTag(Integer.valueOf(actionCode));
		}
	}

	final void onConfirmAction(boolean confirm) {
		if (confirm) {
				// Confirmation skips the 30-second throttle, so the code is requested even right
				// after an earlier one.
				requestCertCode(false);
				showPage(PAGE_CERTIFY, false);
		} else if (flipper.getDisplayedChild() != PAGE_MAIN) {
			showPageAndSetBack(PAGE_MAIN, false, false);
		}
	}

	/**
	 * Needs a non-empty requestToken and a nonzero memberSeq. With b set, a request within 30,000
	 * ms of the last is refused: last at 100,000, now 125,000 gives 25,000.
	 */
	public boolean requestCertCode(boolean b) {
		boolean ret = false;
		if ((!TextUtils.isEmpty(requestToken)) && (memberSeq != 0L)) {
			long now = System.currentTimeMillis();
			if (b) {
				if (now - lastRequestTime <= 30000L)
					showMessage(getString(R.string.msg_fail_request_certification_code_By_30sec_reason));
				else
					ret = true;
			} else
				ret = true;

			if (ret) {
				requestCertCodeWithNation(requestToken, memberSeq, nationCode);
				// Stamped whenever a send was attempted, even though requestCertCodeWithNation
				// sends nothing outside silent mode.
				lastRequestTime = now;
			}
		}

		return ret;
	}

	public void applyAndFinish() {
		app.counter = memberType;
		app.phoneNumber = requestToken;
		app.loginId = nationCode;
		finishWithResult(true);
	}

	public void finishWithResult(boolean result) {
		Intent data = new Intent();
		data.putExtra("result", result);
		// The result code is always RESULT_OK; success or failure travels only in the "result"
		// extra.
		setResult(RESULT_OK, data);

		finish();
	}

	public boolean sendCertification(String phoneNumber, String phoneString, final long _seq) {
		final byte[] to = TextEncodingUtils.stringToBytes(phoneNumber);
		boolean ret = false;
		// A zero seq sends nothing and returns false; the loading bar shows only after a packet
		// was accepted.
		if (_seq != 0L) {
			final byte[] from = TextEncodingUtils.stringToBytes(String.valueOf(phoneString));

			ProtocolStringBuffer b = new ProtocolStringBuffer();
			b.writeString(from);

			ret = protocolManager.sendLongFields(to, b, _seq);
			if (ret)
				loadingBar.setVisibility(View.VISIBLE);
		}
		return ret;
	}
	
	public void requestCertCodeWithNation(String phoneNumber, long code, String nation) {
		final byte[] to = TextEncodingUtils.stringToBytes(phoneNumber);
		// Sends only in silent mode with a nonzero code; otherwise the call does nothing.
		if (MemberApp.silent) {
			if (code != 0L) {
				
				org.json.JSONObject myjson = new org.json.JSONObject();
				try {
					myjson.put("nationCode", nation);
				} catch( Exception e ) {
					e.printStackTrace();
				}
				
				protocolManager.sendLongTimed(to, code, myjson.toString());
			}
		}
	}
	
	public void sendCertRequest(String phoneNumber, long code, long _seq) {
		final byte[] to = TextEncodingUtils.stringToBytes(phoneNumber);
		if (_seq != 0L) {
			protocolManager.sendDualLong(to, code, _seq);
		}
	}

	@Override
	public int getStatus(Header2 header, int id) {
		int status = 0;

		// Status 1 only for a header of category 2 with type 12, 14 or 18; every other header gives
		// 0.
		if ((header.category == 2) && ((header.type == 12) || (header.type == 14) || (header.type == 18)))
			status = 1;

		return status;
	}

	@Override
	public void request(Header2 header, int status, final PacketHistory history) {
		ProtocolMessage message = history.findPacket(header);
		runOnUiThread(new ProtocolResponseRunnable(this, message, status));
	}

}
