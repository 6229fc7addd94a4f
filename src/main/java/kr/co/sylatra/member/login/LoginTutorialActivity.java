/*
 * Shows a single welcome screen before login. The start button finishes with a true result, while
 * back or cancelling the progress dialog asks whether to exit, with request code 1. onCreate
 * leaves at once unless MemberApp.loggedIn is set. It then builds a member-count string and binds
 * views. With no network it shows a message whose OK runs TutorialResetTask, and it finishes with
 * false if the listener registry is missing. Results always use RESULT_OK, with the outcome in the
 * "result" extra.
 */
package kr.co.sylatra.member.login;

import android.app.Activity;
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

public class LoginTutorialActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener {
	
	public final String TAG = "LoginTutorialActivity";
	
	private Button startButton;
	private ImageView positionMarkImage;
	private TextView memberCountBalloon;
	private ViewPager stylePager;
	
	private String memberCountText;
	
	private ProgressDialog progressDialog;
	
	private Vector items;
	
	private MemberApp app;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.login_tutorial_main);
		
		app = MemberApp.getInstance();
		
		// Not logged in: finish with false before any view is bound.
		if (!app.loggedIn) {
			finishWithResult(false);
			return;
		}
		
		initMemberCount();
		
		bindViews();
		
		// Both checks always run, so the network message and a finish from checkAppState can both
		// happen.
		checkNetwork();
		checkAppState();
	}
	
	@Override
	protected void onDestroy() {
		try {
			dismissProgress();
			releaseResources();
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
		showConfirmDialog(getString(R.string.notice), getString(R.string.doyouexit), 1);
	}
	
	private void bindViews() {
		ViewGroup bgView = (ViewGroup)findViewById(R.id.layout_join_tutorial_act_bg);
		// Sets a fixed background image and hides the position mark, count balloon and pager,
		// while the start button is shown and wired to onClick.
		bgView.setBackgroundResource(R.drawable.walk_through_04);
		
		positionMarkImage = (ImageView)findViewById(R.id.positionMarkIv);
		positionMarkImage.setVisibility(View.GONE);
		
		startButton = (Button)findViewById(R.id.startBtn);
		startButton.setVisibility(View.VISIBLE);
		startButton.setOnClickListener(this);
		
		memberCountBalloon = (TextView)findViewById(R.id.memberCntBalloonTv);
		memberCountBalloon.setVisibility(View.GONE);
		
		stylePager = (ViewPager)findViewById(R.id.style_ViewPager);
		stylePager.setVisibility(View.INVISIBLE);
	}
	
	private void initMemberCount() {
		items = new Vector();
		
		// The count is 6,521,000 plus a random 0 to 8000, so it falls between 6,521,000 and
		// 6,529,000; with comma grouping, a draw of 1234 gives "6,522,234명".
		int baseCnt = 6521000;
		
		long nTime = System.currentTimeMillis();
		Random rndSeed = new Random(nTime);
		
		int cnt = rndSeed.nextInt(8001); // 0~8000
		int curMember = baseCnt + cnt;
		
		DecimalFormat df = new DecimalFormat("#,##0");
		memberCountText = df.format(curMember) +  "명";
	}
	
	private void checkAppState() {
		// A null app or listener registry ends the screen with a false result.
		if (app == null || app.listenerRegistry == null)
			finishWithResult(false);
	}

	private void releaseResources() {
	}
	
	private void checkNetwork() {
		/* 네트워크 연결 확인 */
		boolean networkAvailable = NetworkManager.isNetworkAvailable(this);
		
		if (!networkAvailable) {
			Runnable finishTask = new TutorialResetTask(this);
			showMessage(getString(R.string.not_available_network_tryagain_later), finishTask);
		}
	}
	
	/**
	 * RESULT_OK is set in every case; the outcome travels in the "result" boolean extra.
	 */
	final void finishWithResult(boolean result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		
		setResult(Activity.RESULT_OK, intent);
		
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (startButton == v) {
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
		
		showConfirmDialog(getString(R.string.notice),
				getString(R.string.doyouexit), 1);
	}
	
	public void showConfirmDialog(String title, String msg, int requestCode) {
		SkinAlertDialog alert = new SkinAlertDialog(this);
		alert.setTitle(title).setMessage(msg)
		.setPositiveButton(R.string.ok, new TutorialChoiceClickListener(this))
		.setNegativeButton(R.string.cancel, new TutorialDismissListener(this));
		
		alert.show();
		
		// The request code is stored as the positive button's tag after show(); the null check
		// skips this when that button is missing.
		if (alert.getButton(DialogInterface.BUTTON_POSITIVE) != null)
			alert.getButton(DialogInterface.BUTTON_POSITIVE).setTag(requestCode);
	}
	
	public void showMessage(String msg, Runnable task) {
		// Skipped while finishing; OK runs task through TutorialRunnableClickListener.
		if (!isFinishing()) {
			String title = "";
			SkinAlertDialog alert = new SkinAlertDialog(this);
			alert.setTitle(title).setMessage(msg).setPositiveButton(R.string.ok, new TutorialRunnableClickListener(this, task))
			.show();
		}
	}
}
