/*
 * Hosts the main tabs (address, board, game center, chat, more) and routes push intents, tutorials
 * and account restrictions into them. onCreate builds the tabs, registers with the app's listener
 * registry and starts room-list and album packet handling. It then either forces the setting tab
 * and shows the restriction dialog, or handles the launch intent. Most navigation helpers select a
 * tab and post a Runnable to the TabHost after a delay, so that tab's hosted activity exists
 * before it is driven. Static flags for tutorial and refresh state are shared by every instance in
 * the process.
 */
package kr.co.sylatra.member;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.data.RestrictInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinRestrictDialogAct;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.gamecenter.GameCenterTab;
import kr.co.sylatra.member.board.BoardActivity;
import kr.co.sylatra.member.board.BoardDetailsActivity;
import kr.co.sylatra.member.callback.FileActionListener;
import kr.co.sylatra.member.control.CustomTab;
import kr.co.sylatra.member.love.mypropose.MatchedProposeActivty;
import kr.co.sylatra.member.love.mypropose.ReceivedProposeActivty;
import kr.co.sylatra.member.love.mypropose.VerifyProposeActivity;
import kr.co.sylatra.member.notification.NotificationAct;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.text.OpenAddressUtils;
import kr.co.sylatra.member.setting.SettingMainActivity;
import kr.co.sylatra.member.talk.RoomGroupActivity;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.wgamecenter.api.WGameCenterActivity;

public class MemberMainTabAct extends TabActivity implements TabHost.OnTabChangeListener, ProtocolListener {

	private MemberApp memberApp;
	/**
	 * Static, so the value outlives any one instance of this activity within the process.
	 */
	private static boolean sTutorialShown = false;

	/**
	 * Number of tab indicators counted in setupTabs, used to resize them.
	 */
	int tabCount;
	/**
	 * Tab indicator height in dp; setupTabs converts it to pixels.
	 */
	private final float tabHeightDp = 52.0f;
	/**
	 * Raw Vector of FileActionListener objects notified on every tab change; addTabListener keeps
	 * entries unique.
	 */
	public Vector tabListeners;
	private boolean wasStarted = false;
	/**
	 * The address-tab tutorial dialog currently shown, or null; onTabChanged dismisses and clears
	 * it.
	 */
	private Dialog tutorialDialog = null;
	/**
	 * These three hold the extras of the last intent handled; popupJsonText is overwritten only
	 * when an intent is present, while pushType and roomId are reset on every call.
	 */
	String popupJsonText;
	String pushType;
	long roomId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			memberApp = MemberApp.getInstance();
			if (memberApp != null) {
				// A shutting-down app closes the whole activity stack and returns here, before any
				// tab is built.
				if (memberApp.isShuttingDown()) {
					AppUtils.finishActivityStack(this);
					return;
				}
				memberApp.setActivity(this);
			}
			// Tabs must exist before the restriction check selects the setting tab or handleIntent
			// posts tab actions.
			initViews();
            bindServices();
			initTalk();
			initAlbum();

			RestrictInfo restrictInfo = MemberApp.getInstance().restrictInfo;
			// A restricted account is held on the setting tab and the launch intent is ignored;
			// the dialog is posted 100 ms later so it opens after the tab switch.
			if (restrictInfo.restricted) {
                getTabHost().setCurrentTabByTag("setting");
                getTabHost().postDelayed(new RestrictDialogRunnable(this, restrictInfo), 100);
			} else {
                handleIntent(getIntent());
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.finishActivityStack(this);
		}
	}
	
    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity tracking runs only while MemberApp.silent is true.
        if (MemberApp.silent) {
            com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MemberApp.silent) {
            com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
        }
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a screen that returns after shutdown has begun closes
		// itself.
		if(MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Failures here, such as a null app instance, are printed and ignored.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		setContentView(R.layout.main_tab);
        setupTabs();
	}
	
	private void bindServices() {
		try {
			memberApp.setMainTab(this);
			MemberApp.getInstance().listenerRegistry.addListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private void setupTabs() {
        // A new Vector on each call, so refreshTabs drops every listener registered before.
        tabListeners = new Vector();

		TabHost tabHost = getTabHost();
        Intent intent;
        View tabView;

   		// 주소록 => 주소록/게시판
   		intent = new Intent().setClass(this, OpenAddressActivityGroup.class);
   		// Each tag is set on both the indicator view and the tab spec; selectTab and the address
   		// runnables find tabs by these strings.
   		tabView = new CustomTab(MemberMainTabAct.this, getString(R.string.tab_address),  R.drawable.tab_btn_main_selector);
   		tabView.setTag("address");
   		tabHost.addTab(tabHost.newTabSpec("address").setIndicator(tabView).setContent(intent));
         
   		// 게시판
		intent = new Intent().setClass(this, BoardActivity.class);
		tabView = new CustomTab(MemberMainTabAct.this, getString(R.string.tab_board), R.drawable.tab_btn_board_selector);	
		tabView.setTag("board");
		tabHost.addTab(tabHost.newTabSpec("board").setIndicator(tabView).setContent(intent));
        
        GameCenterTab attacher = new GameCenterTab();
        attacher.attach(this);

        intent = new Intent().setClass(this, WGameCenterActivity.class);
        tabView = new CustomTab(MemberMainTabAct.this, getString(R.string.tab_game_center), R.drawable.tab_btn_game_selector);
        tabView.setTag("gamecenter");
        tabHost.addTab(tabHost.newTabSpec("gamecenter").setIndicator(tabView).setContent(intent));

		// 채팅
		intent = new Intent().setClass(this, RoomGroupActivity.class);
		tabView = new CustomTab(MemberMainTabAct.this, getString(R.string.tab_chat), R.drawable.tab_btn_chat_selector);	
		tabView.setTag("chat");
		tabHost.addTab(tabHost.newTabSpec("chat").setIndicator(tabView).setContent(intent));
		
		// 더보기
		intent = new Intent().setClass(this, SettingMainActivity.class);
		tabView = new CustomTab(MemberMainTabAct.this, getString(R.string.more_see), R.drawable.tab_btn_setting2_selector);
		tabView.setTag("setting");
		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator(tabView).setContent(intent));	

		// Index 1 is "board", because GameCenterTab attaches only after the first two tabs are added.
		setDefaultTab(1);
		
		final float scale = getResources().getDisplayMetrics().density;
		// Pixels are dp times density, rounded half up: 52 dp at density 1.5 gives 78 + 0.5, which
		// truncates to 78; at density 2.0 it gives 104.
		int tabpx = (int) ((tabHeightDp*scale + 0.5f)*10/10);
		// Counted after GameCenterTab has attached, so any tab it adds is resized too.
		tabCount = tabHost.getTabWidget().getChildCount();
        for(int index = 0; index < tabCount; index++) {
        	tabHost.getTabWidget().getChildAt(index).getLayoutParams().height = tabpx;
		}
		tabHost.setOnTabChangedListener(this);
		
		// 각 탭에 터치 리스너 등록
        int total = tabHost.getTabWidget().getChildCount();
        for(int index = 0; index < total; index++) {
			View v = tabHost.getTabWidget().getChildAt(index);
			v.setOnTouchListener(new TabTouchListener(this));
		}
    }
	
    private void handleIntent(Intent intent) {
    	
        
    	// Reset first, so a new intent without push extras cannot replay the previous push.
    	pushType = "";
		roomId = -1;
 
        if(intent != null) { 
        	roomId   	= intent.getLongExtra("intent_roomid", -1);
        	pushType  	= intent.getStringExtra("intent_push_type");
        	
        	// getStringExtra returns null when the extra is absent; normalising to an empty string
        	// keeps the isEmpty test null-safe.
        	if(pushType == null)
        		pushType = "";
        	
        	popupJsonText  	= intent.getStringExtra("intent_popup_json_text");
        	
        	Log.e("MemberMainTabAct","mPushType = " + pushType);
        } 
        
        // A push type runs PushActionTask after 10 ms. Otherwise, if pref_new_reg_member is
        // already set, the welcome tutorial shows. If not, the flag is set now and the address tab
        // opens. So the first launch without a push takes the address branch, and later launches
        // show the welcome tutorial.
        if(!TextUtils.isEmpty(pushType)) { 
        	getTabHost().postDelayed(new PushActionTask(this), 10);
        } else if (PreferenceUtils.getBoolean(this, "pref_new_reg_member")) {
			showWelcomeTutorial();
		} else {
			PreferenceUtils.setBoolean(this, "pref_new_reg_member", true);
			showAddressTab(100);
			// 주소록 탭 튜토리얼
			if (!PreferenceUtils.getBoolean(this, "pref_love_tutorial_address")) {
				tutorialDialog = new SkinAlertDialog(this, true);
				tutorialDialog.show();
			}
		}
    }

	@Override
	public	void	onBackPressed() {
		// Back never exits directly: it asks for confirmation, and OK runs ExitTask.
		showMessageDialog(getString(R.string.notice), getString(R.string.doyouexit));
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
    }

    public void refreshIntent(Intent newIntent) {
        // While the account is restricted, new intents are dropped so the screen stays on the
        // setting tab.
        if (MemberApp.getInstance().restrictInfo.restricted) return;
        handleIntent(newIntent);
    }

	private void initTalk() {
		try {
			MemberApp.getInstance().listenerRegistry.addListener(this);
			ImPacketDispatcher.getInstance().registerListener();
			RoomAgent.getInstance().loadRoomList((RoomGroupActivity) null);
			long requestTime = PreferenceUtils.getLong(MemberApp.getInstance(), "room_list_request_time");
			new RoomRequest().requestRoomList(requestTime);
		} catch(Exception e) {
			Log.e("MemberMainTabAct", "initializeOnTalk()");
		}
	}

	private void initAlbum() {
		try {
			AlbumPacketDispatcher.getInstance().register();
		} catch(Exception e) {
			Log.e("MemberMainTabAct", "initializeOnAlbum()");
		}
	}

	@Override
	public int getStatus(Header2 header,	int id) {
		return	0;
	}
	
	@Override
	public void request(Header2 header, int id, PacketHistory packetHistory) {
	}

    public void switchToChat() {
		selectTab("chat");
		// ChatRefreshTask is posted 1 s (1_000 ms) after the tab switch.
		getTabHost().postDelayed(new ChatRefreshTask(this), 1_000);
	}

	public void addTabListener(FileActionListener aListener) {
		// A listener already present, compared with equals, is not added again, so it is called at
		// most once per tab change.
		if(tabListeners.contains(aListener)) {
			return;
		}
		tabListeners.add(aListener);
	}

	public void removeTabListener(FileActionListener aListener) {
		tabListeners.remove(aListener);
	}
	
	public void selectTab(String tabId) {
		try {
			// Exceptions from the tab switch are printed and ignored.
			getTabHost().setCurrentTabByTag(tabId);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		OpenAddressUtils.logMemoryUsage();

        try {
            RestrictInfo restrictInfo = MemberApp.getInstance().restrictInfo;
            // Switching back to setting re-enters onTabChanged with "setting", and the return
            // skips the listener loop for the blocked tab, so listeners never see its id.
            if (restrictInfo.restricted && !"setting".equals(tabId)) {
                getTabHost().setCurrentTabByTag("setting");
                showRestrictDialog(restrictInfo.startDate, restrictInfo.endDate, restrictInfo.reason, restrictInfo.schoolMapId);
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

		// Listeners are called in the order they were added.
		for(int i = 0; i < tabListeners.size(); i++) {
			((FileActionListener)tabListeners.get(i)).onSelected(tabId);
		}

        // Entering the address tab shows the tutorial while pref_love_tutorial_address is unset;
        // leaving the tab, or entering once the pref is set, dismisses any open tutorial.
        if (tabId.equals("address")) {
	        // 주소록 탭 튜토리얼
			if (!PreferenceUtils.getBoolean(this, "pref_love_tutorial_address")) {
				tutorialDialog = new SkinAlertDialog(this, true);
				tutorialDialog.show();
			} else if (tutorialDialog != null) {
				tutorialDialog.dismiss();
				tutorialDialog = null;
			}
        } else if (tutorialDialog != null) {
			tutorialDialog.dismiss();
			tutorialDialog = null;
		}
	}

    public void postTabUpdate(int tabIndex, int badgeCount) {
        // Badge updates may come from any thread; runOnUiThread queues TabBadgeTask for the UI
        // thread, or runs it at once when already on it.
        runOnUiThread(new TabBadgeTask(this, tabIndex, badgeCount));
    }

	public void showMessageDialog(String title, String message) {
		showConfirmDialog(title, message, new ExitTask(this), new EmptyTask(this));
	}

	public void showConfirmDialog(String title, String message, Runnable onConfirm, Runnable runnable2) {
		// No dialog is shown once the activity is finishing. OK hands onConfirm to
		// DialogConfirmListener, and cancel uses DialogDismissListener.
		if (!isFinishing()) {
			new SkinAlertDialog(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new DialogConfirmListener(this, onConfirm))
			.setNegativeButton(R.string.cancel, new DialogDismissListener(this)).show();
		}
	}

	public void showRestrictDialog(String startDateStr, String endDateStr, String reason, long schMapId){
    	// Called from onCreate through RestrictDialogRunnable and again whenever a blocked tab is
    	// chosen.
    	Intent intent = new Intent(this, SkinRestrictDialogAct.class);
    	intent.putExtra("intent_ok_button", getString(R.string.ok));
        intent.putExtra("intent_restrict_startdate", startDateStr);
        intent.putExtra("intent_restrict_enddate", endDateStr);
        intent.putExtra("intent_restrict_reason", reason);
        intent.putExtra("intent_schmapid", schMapId);
        startActivity(intent);
    }

	public void showAddressTab(int addrTabId) {
		try {
			selectTab("address");
			// Each address helper selects the address tab, then after 1 s hands its id to a
			// Runnable that acts on the activity hosted under "address".
			getTabHost().postDelayed(new SelectAddressTabRunnable(this, addrTabId) , 1_000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAddressMember(long groupId) {
		try {
			selectTab("address");
			getTabHost().postDelayed(new SelectAddressIdRunnable(this, groupId), 1_000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAddressDetail(long groupId) {
		try {
			selectTab("address");
			getTabHost().postDelayed(new AddressRefreshTask(this, groupId), 1_000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showAddressProfile(long groupId, long adsId,long bookId) {
		try {			
			selectTab("address");
			getTabHost().postDelayed(new AddressDetailTask(this, groupId, adsId, bookId), 1_000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showWelcomeTutorial() {
		try {
			getTabHost().postDelayed(new OpenBoardTask(this), 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void showPendingTutorial() {
        try {
            getTabHost().postDelayed(new OpenGameCenterTask(this), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static boolean isTutorialShown() {
		return sTutorialShown;
	}

	public static void setTutorialShown(boolean aShown) {
		sTutorialShown = aShown;
	}

	/**
	 * Static like sTutorialShown, so one flag is shared by all instances in the process.
	 */
	private static boolean sRefreshRequested = false;

	public static boolean isRefreshRequested() {
		return sRefreshRequested;
	}

	public static void setRefreshRequested(boolean aRequested) {
		sRefreshRequested = aRequested;
	}

	/**
	 * Rebuilds all tabs.
	 */
	public void refreshTabs() {
		// setupTabs also replaces tabListeners, so listeners must register again after a refresh.
		getTabHost().clearAllTabs();
		setupTabs();
	}

	public void openNotifications(){
		Intent intent = new Intent(this, NotificationAct.class);
		startActivity(intent);
	}

	public void openBoardDetails(int pushType, long lineId, long channelCode, long targetMid, int activityCode) {
		Intent intent = new Intent(this, BoardDetailsActivity.class);
		// pushType is sent as extra_board_type and activityCode as extra_board_category.
		intent.putExtra("extra_board_type", pushType);
		intent.putExtra("extra_line_id", lineId);
		intent.putExtra("extra_channel_code", channelCode);
		intent.putExtra("extra_target_mid", targetMid);
		intent.putExtra("extra_board_category", activityCode);
		startActivity(intent);
	}

	public void openMatchedPropose() {
		Intent intent = new Intent(this, MatchedProposeActivty.class);
		startActivity(intent);
	}

	public void openReceivedPropose() {
		Log.e("MemberMainTabAct", "goReceivedProposeList");
		Intent intent = new Intent(this, ReceivedProposeActivty.class);
		startActivity(intent);
	}

	public void openVerifyPropose(){
		Intent intent = new Intent(this, VerifyProposeActivity.class);
		startActivity(intent);
	}
	
}
