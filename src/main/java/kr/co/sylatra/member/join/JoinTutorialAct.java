package kr.co.sylatra.member.join;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Vector;

import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.BaseActivity;

public class JoinTutorialAct extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

	private final String TAG = "JoinTutorialAct";

	private Button startBtn;
	private ProgressDialog progressDialog;

	private ViewPager styleViewPager;
	private Vector items;
	private String memberCountStr;

	private ImageView positionMarkIv; // 현재 위치 표시
	private TextView memberCntBalloonTv;
	private MemberApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_tutorial_act);

		app = MemberApp.getInstance();

		if( !app.loggedIn ) {
			// RESULT_CANCELED (0) never equals RESULT_OK (-1), so this always passes false.
			finishWithResult(RESULT_CANCELED == RESULT_OK);
			return;
		}

		initMemberCount();
		initViews();

		checkNetwork();
		// Repeats the app and listenerRegistry check of JoinMemberActivity.registerService and
		// finishes with false if either is missing.
		checkSession();
	}

	@Override
	protected void onDestroy() {

		try {
			dismissProgress();
			clearState();

			ViewGroup group = (ViewGroup) getWindow().getDecorView();

			if (group.getChildAt(0) instanceof FrameLayout) {
				ViewGroup group1 = (ViewGroup) group.getChildAt(0);
				AppUtils.clearViewTree(group1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Action code 1 is stored on the positive button tag for TutorialDialogClickListener to
		// read.
		showConfirm(getString(R.string.notice), getString(R.string.doyouexit), 1);
	}

	private void initViews() {
		ViewGroup layoutbg = (ViewGroup) findViewById(R.id.layout_join_tutorial_act_bg);
		layoutbg.setBackgroundResource(R.drawable.walk_through_04);

		positionMarkIv = (ImageView) findViewById(R.id.positionMarkIv);
		positionMarkIv.setVisibility(View.GONE);

		startBtn = (Button) findViewById(R.id.startBtn);
		startBtn.setVisibility(View.VISIBLE);

		startBtn.setOnClickListener(this);

		memberCntBalloonTv = (TextView) findViewById(R.id.memberCntBalloonTv);
		memberCntBalloonTv.setVisibility(View.GONE);

		styleViewPager = (ViewPager) findViewById(R.id.style_ViewPager);
		styleViewPager.setVisibility(View.INVISIBLE);

	}

	private void initMemberCount() {

		items = new Vector();

		Random random = new Random(System.currentTimeMillis());

		int ti = 6521000;
		// nextInt(8001) gives 0 to 8000, so the count lies between 6,521,000 and 6,529,000
		// inclusive.
		int random1 = ti + random.nextInt(8000 + 1);

		// Groups thousands, e.g. 6524310 becomes "6,524,310" in a comma-grouping locale, before
		// the suffix is appended.
		DecimalFormat df2 = new DecimalFormat("#,##0");

		String number2 = df2.format(random1);

		memberCountStr = String.valueOf(number2) + "명";

	}

	private void checkSession() {
		if (app == null || app.listenerRegistry == null) {
			finishWithResult(RESULT_CANCELED == RESULT_OK);
			return;
		}
	}

	private void clearState() {

	}

	private void checkNetwork() {
		boolean available = NetworkManager.isNetworkAvailable(this);
		if (!available) {
			showMessageThen(getString(R.string.not_available_network_tryagain_later), new DelayedExitTask(this));
		}
	}

	final void finishWithResult(boolean result) {
		Intent data = new Intent();
		data.putExtra("result", result);
		// The result code is always RESULT_OK; callers must read the "result" extra for the
		// outcome.
		setResult(RESULT_OK, data);

		finish();
	}

	@Override
	public void onClick(View view) {

		if (startBtn == view) {
			finishWithResult(true);
		}

	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgress();

		// Cancelling the progress dialog turns into the same exit prompt as back.
		showConfirm(getString(R.string.notice), getString(R.string.doyouexit), 1);
	}

	public void showConfirm(final String title, final String message, int actionCode) {
		SkinAlertDialog dialog = new SkinAlertDialog(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new TutorialDialogClickListener(this))
				.setNegativeButton(R.string.cancel, new DismissClickListener(this));
		dialog.show();

		if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTag(Integer.valueOf(actionCode));
		}
	}

	public void showMessageThen(final String message, final Runnable operation) {
		// When the activity is already finishing no dialog is shown and operation is dropped.
		if (!isFinishing()) {
			String title = "";
			new SkinAlertDialog(this).setTitle(title).setMessage(message)
					.setPositiveButton(R.string.ok, new RunnableClickListener(this, operation)).show();
		}

	}

}
