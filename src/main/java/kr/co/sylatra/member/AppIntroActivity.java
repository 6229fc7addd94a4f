/*
 * Decides where a launch of the app goes, and shows nothing beyond the intro layout and dialogs.
 * It closes itself when the app asks to skip the intro or is shutting down. It hands push extras
 * to an already open main tab, or else waits for window focus and posts AppIntroLoginCheck after
 * 50 ms. checkDatabaseAndLogin opens DBUpdateAct when the stored school or department timestamps
 * are older than the app's versions. After that it sends the user to LoginRegisterActivity while
 * joinStep is below 15, and to MemberMainTabAct otherwise. onActivityResult and onConnected feed
 * back into that method or end the app through killProcess.
 */
package kr.co.sylatra.member;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.thirdparty.sdk.ActivityMonitor;

import java.io.File;
import java.util.Timer;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.ConnectionListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.common.BaseActivity;
import kr.co.sylatra.member.common.DBUpdateAct;
import kr.co.sylatra.member.join.JoinInputAct;
import kr.co.sylatra.member.join.school.JoinInputProfileAct;
import kr.co.sylatra.member.login.LoginRegisterActivity;

public class AppIntroActivity extends BaseActivity implements DialogInterface.OnCancelListener, ConnectionListener
{
	/**
	 * Static, so every instance shares it; killProcess holds it while it cancels the loading task
	 * and finishes.
	 */
	private static Object LOCK = new Object();
	MemberApp app;
	private ProgressDialog progressDialog;
	private AppIntroLoadTask loadingTask;
	private final String LOG_TAG = "Intro";
	/**
	 * Request codes that onActivityResult dispatches on; each value must stay distinct.
	 */
	public final int REQUEST_LOGIN = 2;
	public final int REQUEST_REGISTER = 4;
	public final int REQUEST_DB_UPDATE = 5;
	public final int REQUEST_PROFILE = 9;
	public final int REQUEST_JOIN_PROFILE = 11;
	
	private Timer refreshTimer = null;
    private OfflineModeTimerTask refreshTask = null;

	/**
	 * Once true, checkDatabaseAndLogin returns at once and onWindowFocusChanged posts no more
	 * login checks.
	 */
	boolean mainStarted = false;
	/**
	 * Set when the main tab is launched or killProcess runs; it stops further login checks and
	 * makes onRestart finish this screen.
	 */
	private boolean exiting = false;
	
	/**
	 * Copied from the launch intent and passed on to MemberMainTabAct as intent_caller_type.
	 */
	private boolean fromCaller = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appintro_layout);

		try {
			// A failed attach is only printed, so startup carries on.
			ActivityMonitor.attach(this);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		Log.d(LOG_TAG, "AppIntroActivity::onCreate");
		app = (MemberApp) getApplication();
		
		if(app.skipIntro){
			finish();
			return;
		}
		
		Intent intent = getIntent();
		this.fromCaller = false;
		if(intent != null)
		{
			this.fromCaller = intent.getBooleanExtra("intent_caller_type", false);
			if(this.fromCaller)
			{
				try {
					if(app.skinNotifyActivity != null)
					{
						if(!app.skinNotifyActivity.isFinishing()){
							app.skinNotifyActivity.finish();
						}
						app.skinNotifyActivity = null;
					}
				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				// pushReceived is cleared in both branches, so the pushReceived check below can
				// only finish this screen when the launch intent is null.
				app.pushReceived = false;
				
				intent.removeExtra("intent_caller_type");
				if(app.loggedIn){
					try
					{
						MemberMainTabAct act = MemberApp.getInstance().getMainTab();
						if(act != null && !act.isFinishing())
						{
							// Missing extras become -1 and empty strings, so the main tab never
							// receives null push values on this path.
							long roomId = intent.getLongExtra("intent_roomid", -1);
							String pushType = intent.getStringExtra("intent_push_type");
							String popupJsonText = intent.getStringExtra("intent_popup_json_text");
							if(pushType == null)
								pushType = "";
							if(popupJsonText == null)
								popupJsonText = "";
							Intent intent2 = new Intent(AppIntroActivity.this, MemberMainTabAct.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent2.putExtra("intent_roomid", roomId);
							intent2.putExtra("intent_push_type", pushType);
							intent2.putExtra("intent_popup_json_text", popupJsonText);
							// The open main tab takes the push data through refreshIntent instead
							// of a new launch, and this screen closes.
							act.refreshIntent(intent2);
							finish();
							return;
						}
					}catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}else{
				app.pushReceived = false;
			}
		}
		
		if (app.pushReceived)
		{
			// For example, a push 1500 ms ago clears the flag and one 400 ms ago keeps it; this
			// screen finishes in both cases.
			if((System.currentTimeMillis() - app.lastPushTime) > 1000)
			{
				app.pushReceived = false;
			}
			Log.d(LOG_TAG, "AppIntroActivity::onCreate(), finish1");
			finish();
		}
		else if(app.isShuttingDown() || app.pushReceived)
		{
			Log.d(LOG_TAG, "잘못된 AppIntroActivity 실행 요청!!!");
			AppUtils.finishActivityStack(this);
			return;
		}
		else
		{
			Log.d(LOG_TAG, "AppIntroActivity 실행!!!");

			// Logged in with no main tab to forward to: exitApp is called and this screen
			// finishes.
			if(app.loggedIn)
			{
				Log.d(LOG_TAG, "AppIntroActivity:onCreate, finish2)");
				AppUtils.exitApp(this);
				finish();
			}
			else
			{
				mainStarted = false;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus can return many times, for example after a dialog closes, so the check may be
		// posted more than once; the mainStarted guard in checkDatabaseAndLogin absorbs the
		// repeats.
		if(hasFocus)
		{
			if(!mainStarted)
			{
				if(!app.loggedIn)
				{
					if(!exiting && !app.isShuttingDown())
					{
						new Handler().postDelayed(new AppIntroLoginCheck(this), 50);
					}
				}
			}
		}
	}

	final void startLoadingTask()
	{
		// The first call creates and runs AppIntroLoadTask; a call made while a task exists
		// cancels that task instead.
		if(!app.loggedIn)
		{
			if(loadingTask != null)
			{
				loadingTask.cancel(true);
			}
			else
			{
				loadingTask = new AppIntroLoadTask(this);
				loadingTask.execute();
			}
		}
	}

	final void cancelLoadingTask()
	{
		if(loadingTask != null){
			loadingTask.cancel(true);
		}
	}

	public void showDialog(String title, String message, Runnable runnable){
		// Skipped while finishing. The dialog cannot be cancelled, and OK runs the runnable
		// through DismissRunnableListener.
		if(!isFinishing()){
			new SkinAlertDialog(this).setTitle(title)
			.setMessage(message)
			.setCancelableFlag(false)
			.setPositiveButton(R.string.ok, new DismissRunnableListener(this, runnable)).show();
		}
	}
	
	@Override
	public void showMessage(String title, String message){
		if(!isFinishing()){
			// OK goes to AppIntroRetryListener and Cancel to DismissOnClickListener; the back
			// button uses this dialog as its exit prompt.
			new SkinAlertDialog(this).setTitle(title)
			.setMessage(message)
			.setCancelableFlag(false)
			.setPositiveButton(R.string.ok, new AppIntroRetryListener(this))
			.setNegativeButton(R.string.cancel, new DismissOnClickListener(this)).show();
		}
	}

	/**
	 * @brief 로그인 흐름 처리(자동로그인) 자동로그인에 문제가 있을경우 로그인 또는 회원가입
	 */
	final synchronized void checkDatabaseAndLogin()
	{
		// The method is synchronized and guarded by mainStarted, so calls from focus, onConnected
		// and activity results do nothing once the main tab has started.
		if (mainStarted)
			return;

		if (!app.dbChecked){
			// When no value is stored, both timestamps default to 1383618620.
			long lastSchoolDbTimestamp = PreferenceUtils.getLongWithDefault(this, "pref_last_school_db_timestamp", 1383618620L);
			long lastDepartDbTimestamp = PreferenceUtils.getLongWithDefault(this, "pref_last_depart_db_timestamp", 1383618620L);
			// On API 16 and up, a timestamp resets to the default when its marker file is missing
			// from the cache dir and the stored row count differs from schoolDb's count.
			if(Build.VERSION.SDK_INT >= 16)
			{
				try{
					File schoolRevisionFile = new File(this.getCacheDir(), "School_Tb_Mark.dat");
					if(!schoolRevisionFile.exists())
					{
		    				int lastSchoolDbCount = PreferenceUtils.getIntWithDefaultOne(this, "pref_school_db_totalcnt");
						if(lastSchoolDbCount != MemberApp.getInstance().schoolDb.getSchoolCount())
						{
							lastSchoolDbTimestamp = 1383618620L;
						}
					}
					
					File deptRevisionFile = new File(this.getCacheDir(), "Depart_Tb_Mark.dat");
					if(!deptRevisionFile.exists())
					{
		    				int lastDeptDbCount = PreferenceUtils.getIntWithDefaultOne(this, "pref_department_db_totalcnt");
						if(lastDeptDbCount != MemberApp.getInstance().schoolDb.getDepartmentCount())
						{
							lastDepartDbTimestamp = 1383618620L;
						}
					}
					
				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			// Example: schoolDbVersion 1400000000 against a stored 1383618620 is newer. The stored
			// timestamps reset, DBUpdateAct opens with only the school extra, and the flow resumes
			// from the REQUEST_DB_UPDATE result.
			if(app.schoolDbVersion > lastSchoolDbTimestamp || app.departmentDbVersion > lastDepartDbTimestamp)
			{
				PreferenceUtils.resetLastTimestamps(this);
				// JoinInputAct.created stops a second DBUpdateAct from opening; onActivityResult
				// clears it again.
				if (!JoinInputAct.created) {
					JoinInputAct.created = true;
					Intent intent = new Intent(this, DBUpdateAct.class);
					if(app.schoolDbVersion > lastSchoolDbTimestamp)	intent.putExtra("intent_last_school_db_timestamp", app.schoolDbVersion);
					if(app.departmentDbVersion > lastDepartDbTimestamp)	intent.putExtra("intent_last_depart_db_timestamp", app.departmentDbVersion);
					startActivityForResult(intent, REQUEST_DB_UPDATE);
				}
				return;
			}
			// dbChecked is set only when no update is needed, so later calls skip the timestamp
			// comparison.
			app.dbChecked = true;
		}
		
		// Runs once: the timestamps reset the first time the flag is absent, and then the flag is
		// stored.
		if(!PreferenceUtils.getBoolean(this, "pref_new_database_check")){
			PreferenceUtils.resetLastTimestamps(this);
			PreferenceUtils.setBoolean(this, "pref_new_database_check", true);
		}

		// next_display is 0 when there is no mid key and 2 when there is one.
		if (app.joinStep < 15)
		{
			Log.e(LOG_TAG, "LoginStep = " + app.joinStep + " | mApp.myUserId = " + app.getMidKey());
			Bundle bundle = new Bundle();
			if (app.getMidKey() == 0)
			{
				bundle.putInt("next_display", 0);
				openActivity(LoginRegisterActivity.class, bundle, REQUEST_LOGIN);
			}
			else
			{
				bundle.putInt("next_display", 2);
				openActivity(LoginRegisterActivity.class, bundle, REQUEST_LOGIN);
			}
		} else {
			// These flags are set and this listener is removed before the launch, so onConnected
			// and focus changes no longer reach this method.
			mainStarted = true;
			exiting = true;
			NetworkServiceManager.getInstance().removeServerListener(this);
			
			long roomId = -1;
			String pushType = "";
			String popupJsonText = "";
			Intent intent = getIntent();
			if(intent != null)
			{
				roomId = intent.getLongExtra("intent_roomid", -1);
				pushType = intent.getStringExtra("intent_push_type");
				// popupJsonText is passed on as read and may be null on this path.
				popupJsonText = intent.getStringExtra("intent_popup_json_text");
				if(pushType == null)
					pushType = "";
			}
			
			Intent intent2 = new Intent(this, MemberMainTabAct.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent2.putExtra("intent_roomid", roomId);
			intent2.putExtra("intent_push_type", pushType);
			intent2.putExtra("intent_caller_type", this.fromCaller);
			intent2.putExtra("intent_popup_json_text", popupJsonText);
			startActivity(intent2);
			finish();
		}//end of if
	}

	private void cancelTimers()
	{
		// The task and then the timer are cancelled, and both fields are nulled, so repeated calls
		// do nothing.
		if(refreshTask != null)
		{
			refreshTask.cancel();
			refreshTask = null;
		}
		if(refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The progress dialog is dismissed before super.onDestroy, while the window still exists.
		dismissProgressDialog();
		cancelTimers();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Back asks for confirmation rather than leaving the intro straight away.
		showMessage(getString(R.string.notice), getString(R.string.doyouexit));
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		if(exiting)
		{
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(app.isShuttingDown())
		{
			AppUtils.finishActivityStack(this);
		}
	}
	
	final void releaseManagers()
	{
		// Each step has its own try, so a failing stopService still lets shutdown run.
		try {
			NetworkServiceManager.getInstance().stopService(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			MemberApp.getInstance().shutdown(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void killProcess()
	{
		synchronized(LOCK)
		{
			if(loadingTask != null){
				loadingTask.cancel(true);
				loadingTask = null;
			}
			
			// The task goes to the back and this screen finishes under the lock; exiting is set
			// and exitApp runs after the lock is released.
			moveTaskToBack(true);
			finish();
		}
		
		Log.d(LOG_TAG, "kill process");
		exiting = true;
		AppUtils.exitApp(this);
	}
	
	@Override
	public void onConnected()
	{
		// A connection while finishing is ignored.
		if (!isFinishing())
		{
			checkDatabaseAndLogin();
		}
	}

	/**
	 * Disconnection needs no handling on this screen.
	 */
	@Override
	public void onDisconnected()
	{
	}

	private void dismissProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dismissProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (REQUEST_REGISTER == requestCode)
		{ // 회원가입 결과에 따른 처리.(로그인|로그인취소 -> [종료])
			// Results other than RESULT_OK are ignored; a false result ends the app.
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				boolean result = bundle.getBoolean("result", false);
				if (result)
				{
					openActivity(LoginRegisterActivity.class, REQUEST_LOGIN);
				}
				if (!result)
				{
					killProcess();
				}
			}
		}
		else if (REQUEST_DB_UPDATE == requestCode)
		{
			// Runs whatever resultCode is returned, so a failed or cancelled update still marks
			// the database as checked and continues to login.
			JoinInputAct.created = false;
			app.dbChecked = true;
			checkDatabaseAndLogin();
		}
		else if (REQUEST_LOGIN == requestCode)
		{ // 로그인 취소 -> [종료]
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				boolean result = bundle.getBoolean("result", false);
				// A successful login starts the network session; a false result ends the app.
				if (result)
					NetworkServiceManager.getInstance().startSession();
				if (!result)
					killProcess();
			}
		}
		else if (REQUEST_JOIN_PROFILE == requestCode)
		{
			JoinInputAct.created = false;
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				boolean result = bundle.getBoolean("result", false);
				if (result)
				{
					NetworkServiceManager.getInstance().setFeature(10, false);
				}
				// A failed profile join ends the app unless JoinInputProfileAct.reloadRequired is
				// set.
				if(!result && !JoinInputProfileAct.reloadRequired){
					killProcess();
				}
			}
		}
		else if (REQUEST_PROFILE == requestCode)
		{
			JoinInputAct.created = false;
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				boolean result = bundle.getBoolean("result", false);
				if (result)
				{
					// joinStep 7 is below 15, so the rerun opens LoginRegisterActivity again
					// instead of the main tab.
					app.joinStep = 7;
					checkDatabaseAndLogin();
				}
				if(!result && !JoinInputProfileAct.reloadRequired){
					killProcess();
				}
			}
		}
		// super runs after every branch, including unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
