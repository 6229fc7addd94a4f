/*
 * Runs the settings tab screen that sits inside MemberMainTabAct. onCreate wires the menu rows to
 * onClick, registers with the tab host and the app's listener registry, and sends a new-mark
 * request. Replies reach request(), which finds the packet in the history and hands it to the UI
 * thread. handleNewMarkResponse compares each server id with the id last stored in preferences to
 * show or hide each row's new icon and the tab badge. Tapping such a row stores the current id and
 * clears the badge once no new icon is still visible. The recommend-friend row asks the server for
 * a group code, and handleRecommendResponse opens a screen from it.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.data.RestrictInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.CheckGroupCodeAck;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinRestrictDialogAct;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.StringSplitter;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.address.banner.BannerWebActivity;
import kr.co.sylatra.member.callback.FileActionListener;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.NameIdPair;
import kr.co.sylatra.member.love.mypropose.VerifyProposeActivity;
import kr.co.sylatra.member.openaddress.settings.GroupManagerActivity;
import kr.co.sylatra.member.profile.MyProfileActivity;
import kr.co.sylatra.member.recfriend.RecFriendNoServiceAct;
import kr.co.sylatra.member.recfriend.RecFriendSelectSchoolAct;
import kr.co.sylatra.member.setting.help.SettingHelpActivity;
import kr.co.sylatra.member.setting.help.SettingNoticeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingMainActivity extends Activity implements View.OnClickListener, ProtocolListener, FileActionListener
{
	private final String TAG = SettingMainActivity.class.getSimpleName();
	private final String tabName = "SettingMainActivity";
	private final int requestTimeout = 10000;
	
	// 나만의 앨범, 비밀고백, 이상형 월드컵
	private ViewGroup editMyAlbumLayout = null;
	private ViewGroup secretProposeLayout = null;
	private ImageView secretProposeNewIv = null;
	private View worldCupLineView = null;
	private ViewGroup idealTypeWorldCupLayout = null;
	private View lolRankLineView = null;
	private ViewGroup lolRankLayout = null;
	
	// 지인초대, 같은 학교 친구 찾기
	private ViewGroup inviteAcquaintanceLayout = null;
	private ImageView inviteAcquaintanceNewIv = null;	
	private ViewGroup addSchoolFriendLayout = null;
	private ImageView addSchoolFriendNewIv = null;
	
	// 회원계정
	private ViewGroup memberAccountLayout = null;
	private ImageView memberAccountNewIv = null;
	
	// 프로필 관리, 3차 인증, 그룹 관리
	private ViewGroup editProfileLayout = null;
	private ViewGroup editSchoolLayout = null;
	private ImageView editSchoolNewIv = null;
	private ViewGroup editGroupLayout = null;
	private ImageView editGroupNewIv = null;
	
	// 알림설정, 공지사항, 도움말, 이용약관
	private ViewGroup recommendNewFriendLayout = null;	
	private ViewGroup notifyLayout = null;
	private ImageView notifyNewIv = null;
	private ViewGroup announceLayout = null;
	private ImageView announceNewIv = null;
	private ViewGroup helpLayout = null;
	private ImageView helpNewIv = null;
	private ViewGroup termsLayout = null;
	
	// 서비스 이용, 버전, 종료, 질문
	private ViewGroup versionLayout = null;
	private TextView versionValueTv = null;
	private TextView versionUpdateTv = null;
	private ViewGroup quitServiceLayout = null;
	private ViewGroup questionLayout = null;
	
	// New Icons
	private NameIdPair helpNewMark = null;
	private NameIdPair noticeNewMark = null;
	private NameIdPair inviteNewMark = null;
	
	/**
	 * Time in milliseconds of the last accepted requestNewMarks call, used by its one-second
	 * throttle; 0 lets the first call through.
	 */
	private long lastRequestTime = 0;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_main_act);

		// A shutting-down app ends the screen before any view or listener is set up, so onDestroy
		// may run with the view fields still null.
		if (MemberApp.getInstance() != null)
		{
			if (MemberApp.getInstance().isShuttingDown())
			{
				this.finish();
				return;
			}
		}

		// Setup runs only when restartAppIfNeeded returns true; otherwise the screen stays with
		// only its layout and registers no listeners.
		if (AppUtils.restartAppIfNeeded(this, true))
		{
			registerTabListener();
			initViews();
			createLoadingTask();
			
			try
			{
				// If registration throws, the screen finishes, because without it no protocol
				// reply could reach this activity.
				MemberApp.getInstance().listenerRegistry.addListener(this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.finish();
				return;
			}
			
			// Runs last, after the views and loadingTask exist and the listener is registered, so
			// the loading bar and the reply both have somewhere to go.
			requestNewMarks();
		}
	}
	
	private void updateAgeMenus()
	{
		// birthday is a number in userState, so the string holds its decimal digits, with no
		// leading zeros.
		final String birthstring = String.valueOf(MemberApp.getInstance().userState.birthday);
		
		if (birthstring != null)
		{
			if (birthstring.length() > 0 && birthstring.length() >= 4)
			{
				// The birthday is read as a number printed in decimal, so the first four digits
				// are the year. A birthday of four digits has no fifth digit.
				int year = Integer.parseInt(birthstring.substring(0, 4));
				
				// charAt gives a char widened to int; with exactly four digits the value is 0,
				// which never equals '1', so the year is left as parsed.
				int monthRoute = birthstring.length() > 4 ? birthstring.charAt(4) : 0;
				
				// A fifth digit of '1' lowers the year by one, which raises the computed age by
				// one: a gap of 35 between the years becomes an age of 36, and the menus are
				// hidden.
				if (monthRoute == '1')
					year -= 1;
	
				final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
				int age = currentYear - year;
				
				// 리그오브레전드 랭크, 월드컵 age <= 35
				if (age <= 35)
				{
					lolRankLayout.setVisibility(View.VISIBLE);
					lolRankLineView.setVisibility(View.VISIBLE);
				}
				else
				{
					lolRankLayout.setVisibility(View.GONE);
					lolRankLineView.setVisibility(View.GONE);
				}
				
				if (age <= 35)
				{
					worldCupLineView.setVisibility(View.VISIBLE);
					idealTypeWorldCupLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					worldCupLineView.setVisibility(View.GONE);
					idealTypeWorldCupLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume();
		
		if (MemberApp.getInstance() != null)
		{
			if (MemberApp.getInstance().isShuttingDown())
			{
				this.finish();
				return;
			}
		}
		
		// When the tab host asked for a refresh, the flag is cleared first so it triggers only
		// once, and the direct parent must be a MemberMainTabAct for the cast to hold; the age
		// menus are then left as they are.
		if (MemberMainTabAct.isRefreshRequested())
		{
			MemberMainTabAct.setRefreshRequested(false);
			((MemberMainTabAct)getParent()).refreshTabs();
		}
		else
		{
			updateAgeMenus();
		}
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		
		try
		{
			// A failure here returns early, so the tab listener and the pending loadingTask are
			// not removed.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.finish();
			return;
		}
		
		MemberMainTabAct tabAct = getMainTabAct();
		
		if (null != tabAct)
		{
			tabAct.removeTabListener(this);
		}
		
		// loadingTask may still be posted on the loading bar; removing it keeps it from running
		// after the screen is gone.
		if (loadingBarView != null)
			loadingBarView.removeCallbacks(loadingTask);
	}
	
	// Set ActivityGroup Tab Listener
	private void registerTabListener ()
	{
		MemberMainTabAct tabAct = getMainTabAct();
		
		if (null != tabAct)
		{
			tabAct.addTabListener(this);
		}
	}

    private void initViews ()
	{
    	editMyAlbumLayout = (ViewGroup) findViewById(R.id.editMyAlbumLayout);
    	inviteAcquaintanceLayout = (ViewGroup) findViewById(R.id.inviteAcquaintanceLayout);
    	inviteAcquaintanceNewIv = (ImageView) findViewById(R.id.inviteAcquaintanceNewIv);
    	addSchoolFriendLayout = (ViewGroup) findViewById(R.id.addSchoolFriendLayout);
    	addSchoolFriendNewIv = (ImageView) findViewById(R.id.addSchoolFriendNewIv);
    	secretProposeLayout = (ViewGroup) findViewById(R.id.layout_my_secret_propose);
    	secretProposeNewIv = (ImageView) findViewById(R.id.imageview_secret_propose_new);
    	worldCupLineView = findViewById(R.id.worldcup_line_id);
    	idealTypeWorldCupLayout = (ViewGroup) findViewById(R.id.addIdealTypeWorldCupLayout);
    	lolRankLineView = findViewById(R.id.lolrank_line_id);
    	lolRankLayout = (ViewGroup) findViewById(R.id.addLolRankLayout);
    	memberAccountLayout = (ViewGroup) findViewById(R.id.layout_member_account_bg);
    	memberAccountNewIv = (ImageView) findViewById(R.id.imageview_member_account_new);
    	editProfileLayout = (ViewGroup) findViewById(R.id.editProfileLayout);
    	editSchoolLayout = (ViewGroup) findViewById(R.id.editSchoolLayout);
    	editSchoolNewIv = (ImageView) findViewById(R.id.editSchoolNewIv);
    	editGroupLayout = (ViewGroup) findViewById(R.id.editGroupLayout);
    	editGroupNewIv = (ImageView) findViewById(R.id.editGroupNewIv);
    	// The group row's new icon is hidden here and nothing in this class shows it again.
    	editGroupNewIv.setVisibility(View.GONE);
    	recommendNewFriendLayout = (ViewGroup) findViewById(R.id.recommendNewFriendLayout);
    	notifyLayout = (ViewGroup) findViewById(R.id.notifyLayout);
    	notifyNewIv = (ImageView) findViewById(R.id.notifyNewIv);
    	announceLayout = (ViewGroup) findViewById(R.id.announceLayout);
    	announceNewIv = (ImageView) findViewById(R.id.announceNewIv);
    	helpLayout = (ViewGroup) findViewById(R.id.helpLayout);
    	helpNewIv = (ImageView) findViewById(R.id.helpNewIv);
    	termsLayout = (ViewGroup) findViewById(R.id.termsLayout);
    	quitServiceLayout = (ViewGroup) findViewById(R.id.quitServiceLayout);
    	questionLayout = (ViewGroup) findViewById(R.id.questionLayout);
    	versionLayout = (ViewGroup) findViewById(R.id.versionLayout);
    	versionValueTv = (TextView) findViewById(R.id.versionValueTv);
    	versionUpdateTv = (TextView) findViewById(R.id.versionUpdateTv);    	    	
    	loadingBarView = findViewById(R.id.loadingBar);
    	
    	editMyAlbumLayout.setOnClickListener(this);
    	secretProposeLayout.setOnClickListener(this);
    	idealTypeWorldCupLayout.setOnClickListener(this);    	
    	inviteAcquaintanceLayout.setOnClickListener(this);
    	addSchoolFriendLayout.setOnClickListener(this);
    	memberAccountLayout.setOnClickListener(this);
    	editProfileLayout.setOnClickListener(this);
    	editSchoolLayout.setOnClickListener(this);
    	editGroupLayout.setOnClickListener(this);
    	recommendNewFriendLayout.setOnClickListener(this);
    	notifyLayout.setOnClickListener(this);
    	announceLayout.setOnClickListener(this);
    	helpLayout.setOnClickListener(this);
    	termsLayout.setOnClickListener(this);
    	versionLayout.setOnClickListener(this);
    	quitServiceLayout.setOnClickListener(this);
    	questionLayout.setOnClickListener(this);
    	lolRankLayout.setOnClickListener(this);
    	
    	// Every new icon starts hidden; only handleNewMarkResponse and setProposeBadge show them
    	// again.
    	inviteAcquaintanceNewIv.setVisibility(View.GONE);
    	addSchoolFriendNewIv.setVisibility(View.GONE);
    	memberAccountNewIv.setVisibility(View.GONE);
    	notifyNewIv.setVisibility(View.GONE);
    	editSchoolNewIv.setVisibility(View.GONE);
    	announceNewIv.setVisibility(View.GONE);
    	helpNewIv.setVisibility(View.GONE);
    	secretProposeNewIv.setVisibility(View.GONE);
    	
    	String verName = "";
    	
    	try
    	{
    		// If the package lookup throws, the version label is set to an empty string.
    		verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}

    	versionValueTv.setText(verName);
    	
    	// Needs versionUpdateTv and versionLayout, so it must run after the findViewById calls
    	// above.
    	updateVersionText();
	}
    
    private void createLoadingTask ()
    {
    	loadingTask = new DataLoadFailRunnable(this);
    }
    
    public MemberMainTabAct getMainTabAct ()
	{
		// Climbs the parent chain until it reaches a MemberMainTabAct; if none is found the loop
		// ends with null, and the cast returns null, which callers check.
		Activity tabAct = getParent();
		
		while (tabAct != null)
		{
			if (tabAct instanceof MemberMainTabAct)
				break;
			
			tabAct = tabAct.getParent();
		}
		
		return ((MemberMainTabAct)tabAct);
	}
	
	private void updateVersionText ()
	{
		String verCode = "";
		boolean hasNewVer = false;

    	try
    	{
    		verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    		String verCodeRecentKey = MemberApp.getInstance().latestVersion;    		

			// The installed versionName and latestVersion are compared part by part as integers. For
			// example, installed "1.2.3" against pending "1.3" stops at the second part (3 > 2),
			// so an update is offered.
			StringSplitter verCodeSplit = new StringSplitter(verCode, ".");
			StringSplitter verCodeRecentSplit = new StringSplitter(verCodeRecentKey, ".");

			// Equal versions, or an installed version with more parts than the latest, finish the
			// loop with hasNewVer false. hasNewVer is set only right before a break, so a part
			// that fails to parse as an integer also leaves it false.
			for (int s=0; s<verCodeRecentSplit.count(); s++)
			{
				if (verCodeSplit.count() <= s) // 하위 버전이 존재
				{
					hasNewVer = true;
					break;
				}
				else
				{
					int recentVer = Integer.parseInt(verCodeRecentSplit.getToken(s));
					int splitVer = Integer.parseInt(verCodeSplit.getToken(s));
					
					if (recentVer > splitVer)
					{
						hasNewVer = true;
						break;
					}
					else if (recentVer < splitVer)
					{
						hasNewVer = false;
						break;
					}
				}
			}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	// The version row is clickable only when an update is offered; its click opens the app
    	// download.
    	if (hasNewVer)
    	{
    		versionUpdateTv.setText(MemberApp.getInstance().latestVersion+"버전 업데이트");
    		versionLayout.setClickable(true);
    	}
    	else
    	{
    		versionUpdateTv.setText("최신버전");
    		versionLayout.setClickable(false);
    	}
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		boolean subcall = false;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back is always consumed and asks for confirmation instead of leaving the tab.
				subcall = true;
				
				showExitDialog(this, getString(R.string.notice), getString(R.string.doyouexit));

				break;
		}

		if (!subcall)
			return super.onKeyDown(keyCode, event);
		else
			return subcall;
	}
	
	public void showExitDialog (Activity parent, String title, String msg)
	{
		new SkinAlertDialog(parent)
		.setTitleText(title)
		.setMessage((CharSequence) msg)
		.setPositiveButton(R.string.ok, new ExitConfirmListener(this))
		.setNegativeButton(R.string.cancel, new DismissListener(this))
		.show();
	}
	
	public void showRestrictDialog (String startDate, String endDate, String restrictHstr, long schoolMapId)
	{
		Intent i = new Intent(this, SkinRestrictDialogAct.class);
		i.putExtra("intent_ok_button", getString(R.string.ok));
		i.putExtra("intent_restrict_startdate", startDate);
		i.putExtra("intent_restrict_enddate", endDate);
		i.putExtra("intent_restrict_reason", restrictHstr);
		i.putExtra("intent_schmapid", schoolMapId);
		startActivity(i);
	}

	@Override
	public void onSelected (String path)
	{
		// The tab host reports the selected path; only "setting", the path this screen returns
		// from getCurrentPath, starts a refresh, and the throttle in requestNewMarks drops repeats
		// within a second.
		if ("setting".equals(path))
			requestNewMarks();
	}

	@Override
	public void onDeleted (String path)
	{
		onSelected(path);
	}

	@Override
	public String getCurrentPath ()
	{
		return "setting";
	}
    
	@Override
	public void onClick (View view)
	{
		// Rows are matched by object identity against the fields set in initViews.
		if (editMyAlbumLayout == view)
		{
			Intent i = new Intent().setClass(SettingMainActivity.this, MyProfileActivity.class);
			i.putExtra("intent_is_tabcontent", false);
			startActivity(i);
		}
		else if (secretProposeLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, VerifyProposeActivity.class);
			startActivity(i);
			
			// The propose icon is not hidden in this branch, so the tab badge is cleared only when
			// that icon was already hidden.
			clearNewMarkBadge();
		}
		else if (idealTypeWorldCupLayout == view)
		{
			// The page address is built by appending the member key, and the same key is also
			// passed as its own extra.
			final String cupurl = "http://service.example/worldcup/"+MemberApp.getInstance().getMidKey();
			
			Intent intent = new Intent(SettingMainActivity.this, BannerWebActivity.class);
			intent.putExtra("intent_os_type", 2);
			intent.putExtra("intent_midkey", MemberApp.getInstance().getMidKey());
			intent.putExtra("intent_url", cupurl);
			startActivity(intent);
		}
		else if (lolRankLayout == view)
		{
			final String cupurl = "http://service.example/lol/"+MemberApp.getInstance().getMidKey();
			
			Intent intent = new Intent(SettingMainActivity.this, BannerWebActivity.class);
			intent.putExtra("intent_os_type", 2);
			intent.putExtra("intent_midkey", MemberApp.getInstance().getMidKey());
			intent.putExtra("intent_url", cupurl);
			startActivity(intent);
		}
		else if (inviteAcquaintanceLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingAcuquaintanceActivity.class);
			// Request codes 1 to 10 tell the child screens apart, but onActivityResult only calls
			// super, so their results change nothing here.
			startActivityForResult(i, 1);
		}
		else if (addSchoolFriendLayout == view)
		{
			RestrictInfo restrict = MemberApp.getInstance().restrictInfo;
			
			// A restricted member sees the restriction dialog instead of the school screen; the
			// same check guards editSchoolLayout.
			if (restrict.restricted)
			{
				showRestrictDialog(restrict.startDate, restrict.endDate, restrict.reason, restrict.schoolMapId);
			}
			else
			{
				Intent i = new Intent(SettingMainActivity.this, SettingSchoolMateActivity.class);
				startActivityForResult(i, 2);
			}
		}
		else if (memberAccountLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingMemberAccountActivity.class);
			startActivityForResult(i, 9);
		}
		else if (editProfileLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingModifyProfileActivity.class);
			startActivityForResult(i, 3);
		}
		else if (editSchoolLayout == view)
		{
			RestrictInfo restrict = MemberApp.getInstance().restrictInfo;
			
			if (restrict.restricted)
			{
				showRestrictDialog(restrict.startDate, restrict.endDate, restrict.reason, restrict.schoolMapId);
			}
			else
			{
				Intent i = new Intent(SettingMainActivity.this, SettingEditSchoolActivity.class);
				startActivityForResult(i, 4);
				// The school row carries the invite mark: the icon is hidden and the invite id
				// stored before the badge check, so the next reply with the same id counts it as
				// read.
				editSchoolNewIv.setVisibility(View.GONE);
				
				// With no invite pair received yet, nothing is stored and the next reply can show
				// the icon again.
				if (inviteNewMark != null)
					PreferenceUtils.setLong(this, "pref_invite_new_timestatmp", inviteNewMark.id);
				
				clearNewMarkBadge();
			}
		}
		else if (editGroupLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, GroupManagerActivity.class);
			startActivityForResult(i, 10);
		}
		else if (recommendNewFriendLayout == view)
		{
			requestAgeGroup();
		}
		else if (notifyLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingNotificationActivity.class);
			startActivityForResult(i, 5);
		}
		else if (announceLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingNoticeActivity.class);
			startActivityForResult(i, 6);
			announceNewIv.setVisibility(View.GONE);
			
			// Storing the id that was shown makes the next reply compare equal, so the icon stays
			// hidden until the server sends a larger id.
			if (noticeNewMark != null)
				PreferenceUtils.setLong(this, "pref_notice_new_timestamp", noticeNewMark.id);
			
			clearNewMarkBadge();
		}
		else if (helpLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingHelpActivity.class);
			startActivityForResult(i, 7);
			helpNewIv.setVisibility(View.GONE);
			
			if (helpNewMark != null)
				PreferenceUtils.setLong(this, "pref_help_new_timestamp", helpNewMark.id);
			
			clearNewMarkBadge();
		}
		else if (termsLayout == view)
		{
			Intent i = new Intent(SettingMainActivity.this, SettingTermsPrivacyActivity.class);
			startActivityForResult(i, 8);
		}
		else if (versionLayout == view)
		{
			AppUtils.openMemberAppDownload();
		}
		else if (quitServiceLayout == view)
		{
			openQuitService();
		}
		else if (questionLayout == view)
		{
			AppUtils.sendServiceInquiryEmail(this);
		}		
	}
	
	private void clearNewMarkBadge ()
	{
		// The badge is reset only when the propose, school, notice and help icons are all not
		// visible; any one still showing keeps it.
		if (secretProposeNewIv.getVisibility() != View.VISIBLE &&
			editSchoolNewIv.getVisibility() != View.VISIBLE &&
			announceNewIv.getVisibility() != View.VISIBLE &&
			helpNewIv.getVisibility() != View.VISIBLE)
		{
			// Tab index 4 with count 0; handleNewMarkResponse posts to the same index.
			MemberApp.getInstance().getMainTab().postTabUpdate(4, 0);
		}
	}
	
	private void openQuitService ()
	{
		Intent i = new Intent(SettingMainActivity.this, SettingQuitServiceActivity.class);
		startActivity(i);
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// progress
	View loadingBarView = null;
	Runnable loadingTask = null;
	
	private void setLoading (boolean visible)
	{
		// Posted through runOnUiThread so this can be called from any thread; nothing in this
		// method or in requestNewMarks hides the bar again.
		runOnUiThread(new ShowProgressRunnable(this, visible));
	}
	
	final void dismissLoadingBar ()
	{
		runOnUiThread(new HideProgressRunnable(this));
	}
	
	private synchronized boolean requestNewMarks ()
	{
		boolean result = false;
		
		// Ignore requests repeated within one second
		if (System.currentTimeMillis() - lastRequestTime < 1000)
			return false;
		
		// The time is recorded before the connection check, so a retry within a second after a
		// failed attempt is also dropped.
		lastRequestTime = System.currentTimeMillis();
		
		MemberApp app = MemberApp.getInstance();
		
		if (NetworkServiceManager.getInstance().isConnected())
		{
			setLoading(true);
			
			try
			{
				JSONObject otherJson = new JSONObject();
				JSONObject rcvJson = new JSONObject();
				
				// The caller name travels in the second JSON string; handleRecommendResponse
				// compares the same field with tabName.
				otherJson.put("caller", tabName);
				rcvJson.put("midKey", app.getMidKey());
				
				// The request is only sent here; the reply arrives later through request(), and
				// true means only that no exception was thrown while sending.
				app.protocol.sendNewmarkList(rcvJson.toString(), otherJson.toString(), "");
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (!MemberApp.silent)
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
		
		return result;
	}
	
	private synchronized boolean requestAgeGroup ()
	{
		boolean result = false;
		
		MemberApp app = MemberApp.getInstance();
		
		// Without a positive birthday no request is sent and no message is shown; this method has
		// no throttle and no loading bar.
		if (app.userState.birthday > 0)
		{
			if (NetworkServiceManager.getInstance().isConnected())
			{
				try
				{
					JSONObject otherJson = new JSONObject();
					JSONObject rcvJson = new JSONObject();
					
					otherJson.put("caller", tabName);
					rcvJson.put("midKey", app.getMidKey());
					rcvJson.put("birthday", app.userState.birthday);
					
					app.protocol.sendCheckGroupCode(rcvJson.toString(), otherJson.toString(), "");
					result = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				if (!MemberApp.silent)
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
		}
		
		return result;
	}
	
	synchronized void handleNewMarkResponse (NewmarkListAck current)
	{
		boolean hasunread = false;
		boolean proposehasunread = false;
		boolean matchedhasunread = false;
		
		// Only a reply with exactly one part is read; any other count, or an empty string, leaves
		// the icons and the badge as they are.
		if (1 == current.count)
		{
			final String resultString = current.first.getString();
			
			if (resultString != null && resultString.length() > 0)
			{
				JSONObject resultJson;
				// The list is declared outside the try, so if a later entry fails to parse, the
				// pairs already added are still applied below.
				Vector<NameIdPair> list = new Vector<NameIdPair>();
				
				try
				{
					resultJson = new JSONObject(resultString);
					
					SafeJsonObject safeJson = new SafeJsonObject(resultJson);
					
					JSONArray newmarkList = safeJson.getJsonArrayOrNull("newmarkList");
					
					if (newmarkList != null)
					{
						for (int s=0; s<newmarkList.length(); s++)
						{
							JSONObject content = newmarkList.getJSONObject(s);
							SafeJsonObject safeContent = new SafeJsonObject(content);
							
							// A missing key becomes an empty label, which matches no branch below,
							// and a missing value becomes 0.
							String key = safeContent.getStringOr("newmarkKey", "");
							long value = safeContent.getLongOr("newmarkValue", 0);
							
							list.add(new NameIdPair(key, value));
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Each pair is compared with its stored id, e.g. a server NEW_NOTICE_ID of 42
				// against a stored 40 shows the notice icon; after a tap stores 42, the next reply
				// with 42 hides it. If a key appears twice, the later entry decides its icon and
				// flags.
				for (NameIdPair pair : list)
				{
					if ("NEW_INVITE_ID".equals(pair.label))
					{
						inviteNewMark = pair;
						final long lastNoticeId = PreferenceUtils.getLong(this, "pref_invite_new_timestatmp");
						
						// A mark counts as unread when the server's id is greater than the last id
						// stored on tap. A missing preference is compared through getLong.
						if (pair.id > lastNoticeId)
						{
							hasunread = true;
							editSchoolNewIv.setVisibility(View.VISIBLE);
						}
						else
						{
							editSchoolNewIv.setVisibility(View.GONE);
						}
					}
					else if ("NEW_NOTICE_ID".equals(pair.label))
					{
						noticeNewMark = pair;
						final long lastNoticeId = PreferenceUtils.getLong(this, "pref_notice_new_timestamp");
						
						if (pair.id > lastNoticeId)
						{
							hasunread = true;
							announceNewIv.setVisibility(View.VISIBLE);
						}
						else
						{
							announceNewIv.setVisibility(View.GONE);
						}
					}
					else if ("NEW_HELP_ID".equals(pair.label))
					{
						helpNewMark = pair;
						final long lastHelpId = PreferenceUtils.getLong(this, "pref_help_new_timestamp");
						
						if (pair.id > lastHelpId)
						{
							hasunread = true;
							helpNewIv.setVisibility(View.VISIBLE);
						}
						else
						{
							helpNewIv.setVisibility(View.GONE);
						}
					}
					else if ("LAST_RECEIVED_PROPOSE_TIMESTAMP".equals(pair.label))
					{
						// The propose pairs are not kept in a field and nothing in this class
						// writes these preferences, so tapping the propose row does not change
						// this comparison.
						final long lastReceivedProposeId = PreferenceUtils.getLong(this, "LAST_RECEIVED_PROPOSE_TIMESTAMP");
						
						if (pair.id > lastReceivedProposeId)
						{
							hasunread = true;
							proposehasunread = true;
						}
						else
						{
							proposehasunread = false;
						}
					}
					else if ("LAST_MATCHED_PROPOSE_TIMESTAMP".equals(pair.label))
					{
						final long lastMatchedProposeId = PreferenceUtils.getLong(this, "LAST_MATCHED_PROPOSE_TIMESTAMP");
						
						if (pair.id > lastMatchedProposeId)
						{
							hasunread = true;
							matchedhasunread = true;
						}
						else
						{
							matchedhasunread = false;
						}
					}
				}
				
				// One badge covers both propose keys: it shows if either the received or the
				// matched id is newer than its stored value.
				if (!proposehasunread && !matchedhasunread)
				{
					setProposeBadge(false);
				}
				else
				{
					setProposeBadge(true);
				}
				
				// Any newer id among all keys sets tab 4's count to 1, and it is 0 otherwise, even
				// though no icon shown on this screen may be visible.
				MemberApp.getInstance().getMainTab().postTabUpdate(4, hasunread ? 1 : 0);
			}
		}
	}
	
	private void setProposeBadge (boolean desc)
	{
		if (desc)
		{
			secretProposeNewIv.setVisibility(View.VISIBLE);
		}
		else
		{
			secretProposeNewIv.setVisibility(View.GONE);
		}
	}
	
	synchronized void handleRecommendResponse (CheckGroupCodeAck current)
	{
		if (1 == current.count)
		{
			final String resultString = current.first.getString();
			
			if (resultString != null && resultString.length() > 0)
			{
				JSONObject resultJson, reqjson;
				
				try
				{
					resultJson = new JSONObject(resultString);
					
					SafeJsonObject safeJson = new SafeJsonObject(resultJson);
					// second holds the JSON echoed back from the request, so the caller set in
					// requestAgeGroup can be checked here.
					reqjson = new JSONObject(current.second.getString());
					SafeJsonObject othSafeJson = new SafeJsonObject(reqjson);
					String caller = othSafeJson.getStringOr("caller", "");
					
					// A reply whose caller is not tabName is ignored, so group-code replies for
					// other screens do not open anything here.
					if (caller.equals(tabName))
					{
						final int recommendGroupCode = safeJson.getIntOr("groupCode", 0);
						
						// The group code is stored before branching, so a missing code saves 0.
						PreferenceUtils.setInt(this, "pref_recommend_check_group_code", recommendGroupCode);
						
						// Codes of 1 or more open school selection with that code as the school
						// type; 0 or a negative code opens the no-service screen.
						if (recommendGroupCode >= 1)
						{
							Intent intent = new Intent(this, RecFriendSelectSchoolAct.class);
							intent.putExtra("intent_school_type", recommendGroupCode);
							startActivity(intent);
						}
						else
						{
							startActivity(new Intent(this, RecFriendNoServiceAct.class));
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public int getStatus (Header2 header, int packetDirection)
	{
		final short type = header.type;
		
		// Packets are claimed by matching the header category and type. Any other combination
		// returns 0.
		if (header.category == 130)
		{
			switch (type)
			{
				case 32:
				case 56:
					return 2;
			}
		}
		else if (header.category == 129)
		{
			switch (type)
			{
				case 16:
					return 2;
			}
		}
		
		return 0;
	}

	@Override
	public void request (Header2 header, int packetDirection, final PacketHistory currentPacketHistory)
	{
		// A packet that arrives while the activity is finishing is dropped.
		if (isFinishing())
			return;
		
		// getStatus may be called on a non-UI thread, so the matched packet is handed to
		// ProtocolResponseRunnable through runOnUiThread before any view is touched.
		ProtocolMessage packet = currentPacketHistory.findPacket(header);
		runOnUiThread(new ProtocolResponseRunnable(this, packet));
	}

}
