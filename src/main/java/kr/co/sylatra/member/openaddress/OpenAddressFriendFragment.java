/*
 * Runs the open address book screen, which has an all-friends tab, four school tabs (elementary to
 * university) and the user's groups, and keeps one shared list adapter in step with whichever of
 * them is chosen. Outgoing requests follow one pattern: check the connection, show the loading
 * bar, make this fragment the packet dispatcher's handler, then send through OpenAddressRequester
 * with a caller label. Replies come back through onResponse and are moved onto the UI thread.
 * Repeated redraw requests are merged by posting messages 4 and 7 to uiHandler with a short delay
 * after removing any queued copy. Database reads, group list rebuilds and friend data refreshes
 * run on a private HandlerThread created in onCreate and ended in onDestroy. The members vector,
 * selectedTab and currentGroupId are the state shared by all paths; dataLock guards members and
 * the adapter's data.
 */
package kr.co.sylatra.member.openaddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;
import kr.co.valtalia.common.skin.BannerDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.BoardListActivity;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.NameIdPair;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.notification.NotificationAct;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressInfoDialog;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.adapter.OpenAddressListAdapter;
import kr.co.sylatra.member.openaddress.group.OpenAddressAddMemeberToAGroupActivity;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsActivity;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsCompanyActivity;
import kr.co.sylatra.member.peoplesearch.PeopleSearchMainActivity;
import kr.co.sylatra.member.profile.FriendProfileActivity;
import kr.co.sylatra.member.profile.MyProfileActivity;
import kr.co.sylatra.member.recfriend.FriendMyPicDialog;
import kr.co.sylatra.member.setting.SettingAddFriendListActivity;
import kr.co.sylatra.member.setting.SettingSchoolMateInviteActivity;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity2;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.utils.BuildCompat;
import kr.co.sylatra.member.utils.image.ImageCache;
import kr.co.sylatra.member.utils.image.ImageLoader;

import org.json.JSONObject;

/**
 * selectedTab holds one of the SCHOOL_TYPE_* values, and a nonzero currentGroupId means a group's
 * member list is open. View clicks on the title bar come to onClick, and protocol replies come to
 * onResponse.
 */
public class OpenAddressFriendFragment extends Fragment implements View.OnClickListener, ResponseListener {
	/**
	 * Used for logs, as the worker thread's name and as the caller label on the new-mark and
	 * sub-group requests; the field tag below holds the same string.
	 */
	final String TAG = OpenAddressFriendFragment.class.getSimpleName();

	public OpenAddressFriendFragment() {
		if (activity != null && !AppUtils.restartAppIfNeeded(activity, true)) {
		}
	}

	/**
	 * Set in onAttach by casting the host. It stays null when the app is shutting down or the host
	 * is finishing at attach time, and most methods call through it without a null check.
	 */
	OpenAddressActivityGroup activity = null;

	/**
	 * The work thread and image loader are only created when there is no app instance or the
	 * instance is not shutting down; otherwise workHandler, workLooper and imageLoader keep their
	 * initial values.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("", "oncreate");

		if ((MemberApp.getInstance() == null) || ((MemberApp.getInstance() != null) && !MemberApp.getInstance().isShuttingDown())) {
			// Background-priority looper thread. workHandler posts RefreshDataRunnable and
			// RequestGroupListTask onto it, so those jobs run off the UI thread and one at a time
			// in posting order.
			final HandlerThread workThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
			workThread.start();

			workLooper = workThread.getLooper();
			workHandler = new Handler(workLooper);

			// The thumbnail cache is attached to the loader through the activity's fragment
			// manager. This needs getActivity() to be non-null, which holds because onCreate runs
			// after onAttach.
			ImageCache imageCache = new ImageCache(getActivity(), "thumbs");
			imageCache.setSizeRatio(0.2f);

			// Images are loaded at the list's thumbnail width, with the basic small profile
			// picture shown until a real one is ready.
			final int size = getResources().getDimensionPixelSize(R.dimen.contact_list_thumbnail_image_width);
			imageLoader = new ImageLoader(getActivity(), size);
			imageLoader.setDefaultImage(R.drawable.profile_pic_basic_small);
			imageLoader.attachCache(getActivity().getSupportFragmentManager(), imageCache);

			// hideRunnable must exist before onDetach asks loadingView to remove it.
			initHideRunnable();
            
            setHasOptionsMenu(true);
		}
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.e("", "onAttach");

        // Same shutdown test as onCreate, plus a finishing host is skipped. In both cases
        // this.activity keeps its previous value.
        if (((MemberApp.getInstance() == null) || ((MemberApp.getInstance() != null) && !MemberApp.getInstance().isShuttingDown())) && !activity.isFinishing()) {
            try {
                // A host that is not an OpenAddressActivityGroup throws ClassCastException here.
                // The outer catch prints it and the rest of the attach work is skipped.
                this.activity = ((OpenAddressActivityGroup) activity);
                this.activity.setNotiVisible(false, 1);

                // Listener registration and loading of the saved recommended school id both happen
                // only when restartAppIfNeeded returns true.
                if (AppUtils.restartAppIfNeeded(this.activity, true)) {
                    try {
                        // A failed registration is only logged, and the recommended school id is
                        // still loaded after it.
                        OpenAddressPacketDispatcher.getInstance().registerListener();
                    } catch (Exception e) {
                        Log.e(TAG, "initializeOnBoard()");
                    }

                    if (recommendSchoolId <= 0) {
                        // Until a recommended school is known, the saved one is loaded, defaulting
                        // to 0.
                        recommendSchoolId = PreferenceUtils.getLongWithDefault(this.activity, "pref_select_recommend_school_id", 0L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops what could call back into this fragment after it leaves the host: the pending loading
     * timeout, the data load task, the group select task and an open banner dialog.
     */
    @Override
	public void onDetach() {
		super.onDetach();
		Log.e("", "onDetach");

		// Everything sits in one try block, so an exception in one step skips the steps after it.
		// An example is loadingView being null when onCreateView never ran.
		try {
			loadingView.removeCallbacks(hideRunnable);

            // Only groupSelectTask is cleared to null. dataLoadTask keeps its reference until
            // onCreateView creates a new one.
            if (dataLoadTask != null) {
                dataLoadTask.cancelLoad();
            }

            if (groupSelectTask != null) {
                groupSelectTask.cancel(true);
                groupSelectTask = null;
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e("", "onDestroyView");
    }

	/**
	 * Quitting the looper ends the work thread. After this, refreshGroupList and activateMyFriends
	 * must not be called, because both post to workHandler, which is set to null below.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		imageLoader.release();

		if (workLooper != null) {
			workLooper.quit();
		}

		workHandler = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        Log.e("", "onActivityCreated");
	}

	/**
	 * Builds the view, asks the server for the school list when nothing is loaded yet, and starts
	 * a fresh DataLoadTask each time the view is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");

        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against a container.
        View v = inflater.inflate(R.layout.open_address_friend_layout, null);
        bindViews(v);

        // members stays null until setMembers first runs. Until then, each view creation sends a
        // forced school list request.
        if (MemberApp.getInstance().userState.getSchoolLines() == null || MemberApp.getInstance().userState.getSchoolLines().size() == 0 || members == null) {
            requestMySchoolList(true, "onCreateView");
        }

        dataLoadTask = new DataLoadTask(this);
        // execute() passes one null Void. On API 11 and later, execute() uses AsyncTask's serial
        // executor.
        dataLoadTask.execute(new Void[] { null });

        return v;
	}

    public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Pauses and flushes the image loader, hides the loading bar and remembers the list scroll, so
	 * the list can be put back where it was.
	 */
	@Override
	public void onPause() {
		super.onPause();

		Log.e("", "onPause ----- ---------------");

		imageLoader.setActive(false);
		imageLoader.setPaused(true);
		imageLoader.flush();
		
		hideLoadingState();
		saveScrollPosition();
	}

	/**
	 * Decides how much to refresh after the fragment comes back. A waiting tutorial,
	 * ACTION_ADD_MEMBER_IN_GROUP and the create-group actions each return early, which skips the
	 * new-mark request and the refresh thread.
	 */
	@Override
	public void onResume() {
		super.onResume();

        Log.e(TAG, "onResume -----");

        if (MemberMainTabAct.isTutorialShown()) {
            MemberMainTabAct.setTutorialShown(false);
            ((MemberMainTabAct) activity.getParent()).showPendingTutorial();
        } else {
            imageLoader.setPaused(false);

            // Removing any queued message 4 before sending a new one 200 ms later merges bursts.
            // For example, triggers at 0 ms and 150 ms produce one handling at about 350 ms.
            Message msg = new Message();
            msg.what = 4;
            uiHandler.removeMessages(4);
            uiHandler.sendMessageDelayed(msg, 200);

            // ACTION_ADD_MEMBER_IN_GROUP skips this one resume (the screen it started may set
            // another action through setPendingAction) and is then cleared.
            if (pendingAction != 0) {
                if (pendingAction == ACTION_ADD_MEMBER_IN_GROUP) {
                    pendingAction = 0;
                    return;
                } else if ((pendingAction == ACTION_CREATE_GROUP) || (pendingAction == ACTION_CREATE_GROUP_COMPANY)) {
                    if (selectedTab == SCHOOL_TYPE_GROUP) {
                        adapter.selectTab(SCHOOL_TYPE_ALL);
                    }

                    pendingAction = 0;

                    Message msg2 = new Message();
                    msg2.what = 4;
                    uiHandler.removeMessages(4);
                    uiHandler.sendMessageDelayed(msg2, 200);

                    currentGroupId = 0L;

                    return;
                }

                // Any other nonzero action switches to the group tab on the group id stored in
                // userState's line id, and loads that group's local paging entry.
                pendingAction = 0;
                selectedTab = SCHOOL_TYPE_GROUP;
                currentGroupId = MemberApp.getInstance().userState.getLineId();
                Log.w(TAG, "1. onResume - mGroupId:" + currentGroupId);

                MemberApp.getInstance().userState.setOpenAddress(OpenDbAgent.getExtraEntry(MemberApp.getInstance().getMidKey(), currentGroupId));

                // Walks every stored group only to find the position of currentGroupId. When ids
                // repeat, the last match wins. For example, with ids [5, 9, 12] and currentGroupId
                // 9, index becomes 1.
                Vector items = OpenDbAgent.getAllGroups();
                Vector groups = new Vector<AddressInfo>();

                int index = -1;

                int i = 0;
                Iterator it = items.iterator();

                while (it.hasNext()) {
                    OpenAddressItem item = (OpenAddressItem) it.next();
                    AddressInfo group = new AddressInfo(item);

                    // Kind 1 groups get display type 3 and all others get 4. onResume,
                    // activateGroup and syncGroupList all apply the same mapping, so keep them in
                    // step.
                    if (group.getGroupKind() == 1) {
                        group.setDisplayType(3);
                    } else {
                        group.setDisplayType(4);
                    }

                    index = (group.getGroupId() == currentGroupId) ? i : index;

                    group.setLimit(OpenDbAgent.getGroupVisitTime(group.getGroupId()));
                    groups.add(group);

                    i++;
                }

                // When no group matches, pendingIndex is set to -1. syncGroupList treats -1 as a
                // signal to search the stored groups again.
                if (index != -1) {
                    adapter.getHeaderAdapter().selectPosition(index);
                } else {
                    pendingIndex = index;
                }

                refreshGroupList();
            } else {
                // On a plain resume, the group list is rebuilt on the work thread.
                // ResumeCheckRunnable is then posted on the list view, so it runs on the UI thread
                // about 2 seconds later.
                refreshGroupList();

                contactListView.postDelayed(new ResumeCheckRunnable(this), 2000);
            }

            // A new-mark request and an address check thread follow every resume that gets this
            // far.
            requestNewMarkList();
            startRefreshThread();
        }
	}

	ImageLoader imageLoader;

	ViewGroup topTitleLayout;
	TextView topTitleView;
	ViewGroup topTitleLogoLayout;
	private ImageView schoolIconView;

	RelativeLayout alarmLayout;
	ImageView newIconView;
	Button searchAddButton;

	ListView contactListView;

	View loadingView;

	Button topMoveButton;

    /**
     * Static, so one value is shared by every instance. It is sent as the list type argument of
     * requestGroupInfo.
     */
    public static int listType = 0;

	/**
	 * Types 1 to 4 are the values compared with OpenAddressDetail.getSchoolType(). They also index
	 * flag arrays as type minus 1, for example in hasMatchingEntry and refreshBadges. 100 and 1000
	 * mark the all-friends and group tabs.
	 */
	public final static int SCHOOL_TYPE_ALL       = 100;
	public final static int SCHOOL_TYPE_ELEMENTARY  = 1;
	public final static int SCHOOL_TYPE_MIDDLE    = 2;
	public final static int SCHOOL_TYPE_HIGH      = 3;
	public final static int SCHOOL_TYPE_UNIVERSITY = 4;
	public final static int SCHOOL_TYPE_GROUP = 1000;

	/**
	 * Codes that another screen can leave for onResume. They are kept in the static pendingAction,
	 * so they outlive this fragment instance.
	 */
	final static int ACTION_ADD_MEMBER_IN_GROUP = 99;
	final static int ACTION_CREATE_GROUP = 3;
	final static int ACTION_CREATE_GROUP_COMPANY = 6;

	static int pendingAction = 0;

	/**
	 * The latest new-mark entry received for each school type and for notifications. Its id is
	 * compared with a saved preference value and written back to the preference once the tab or
	 * notification screen is opened.
	 */
	private NameIdPair elementaryNewInfo;
	private NameIdPair middleNewInfo;
	private NameIdPair highNewInfo;
	private NameIdPair universityNewInfo;
	private NameIdPair notiNewInfo;

	private final int timeoutMs = 10 * 1000;
	private final int expireSeconds = 2 * 24 * 60 * 60;

	int selectedTab = SCHOOL_TYPE_ALL;

	/**
	 * Time of the last accepted activation of each school tab, used for a 1-second guard per tab
	 * in activateSchoolType.
	 */
	private long elementaryClickTime = 0, middleClickTime = 0, highClickTime = 0, universityClickTime = 0;

	/**
	 * lastActivateTime is shared by activateSchoolType, activateMyFriends and reloadDataFromServer
	 * (1000 ms window) and by requestOneToOneChat (2000 ms window). A call to one of them can
	 * therefore hold back another.
	 */
	private long lastActivateTime = 0;
	private long lastGroupCheckTime = 0;
	private long lastTalkTime = 0;
	private long lastGroupJoinTime = 0;
	private long lastProposeTime = 0;
	private long lastFriendTime = 0;

	/**
	 * hideRunnable is the ReadDataFailureTask that onDetach removes from loadingView's queue.
	 */
	private void initHideRunnable() {
		hideRunnable = new ReadDataFailureTask(this);
	}

	Runnable hideRunnable;
	private BannerDialog dialog = null;
	OpenAddressListAdapter adapter = null;
    Handler workHandler = null;
	private Looper workLooper = null;
    AddressBookHelper addressBookHelper = new AddressBookHelper();

	/**
	 * New-content flags for the school tabs and notifications. Activating a school tab clears its
	 * flag, and refreshBadges reads the four school flags.
	 */
	boolean elementaryFlag = false;
	boolean middleFlag = false;
	boolean highFlag = false;
	boolean universityFlag = false;
	boolean notiFlag = false;

	private boolean reloadPending = false;

	/**
	 * Guards the members vector, the adapter data set from it and MemberApp.pendingItems. Helper
	 * classes reach it through getDataLock().
	 */
	final private Object dataLock = new Object();

	/**
	 * Holds OpenAddressDetail entries, one per registered school line, as the casts in onClick,
	 * openMemberProfile and findAuthorizedEntry show. It is null until setMembers runs.
	 */
	private Vector members = null;

	private AtomicBoolean dialogShowing = new AtomicBoolean(false);
	private boolean busy = true;
	private long lastRequestTime = 0;

	private boolean active = true;
	private boolean emptyFlag = false;

	long recommendSchoolId = 0;
	/**
	 * While true, showRecFriendDialog returns null instead of opening a second dialog; the flag
	 * has to be set back to false before another dialog can open.
	 */
	private AtomicBoolean recFriendShowing = new AtomicBoolean(false);
	private AtomicBoolean boardOpened = new AtomicBoolean();
	/**
	 * Shared with the adapter, which receives this same set in bindViews and setTabData.
	 */
	private TreeSet selectedIds = new TreeSet();

	/**
	 * Index and pixel offset of the first visible row, as stored by saveScrollPosition.
	 * scrollSaved tells readers that a position is waiting to be restored.
	 */
	private int scrollPosition = 0;
	private int scrollOffset = 0;
	private boolean scrollSaved = false;

    private GroupSelectTask groupSelectTask = null;
    private DataLoadTask dataLoadTask = null;

	/**
	 * 0 means no group is open. A nonzero value blocks activateMyFriends, sends title clicks to
	 * the group detail request and stops reloadDataFromServer from reselecting a tab.
	 */
	long currentGroupId = 0;

    /**
     * -1 makes syncGroupList search the stored groups for currentGroupId. Any other value makes it
     * only schedule a redraw.
     */
    public int pendingIndex = -1;
	
	/**
	 * Caller label sent with most requests. handleNewMarkList compares the "caller" field of a
	 * reply against the label it is given.
	 */
	final String tag = OpenAddressFriendFragment.class.getSimpleName();

	/**
	 * Must run after onAttach, because the adapter and several listeners are built with activity.
	 * The adapter gets the current members and selectedIds objects and uiHandler, so it can post
	 * the same redraw messages.
	 */
	private void bindViews(View v) {
		searchAddButton = (Button) v.findViewById(R.id.btnTitleSearchAndAdd);
		
		contactListView = (ListView) v.findViewById(R.id.contactList);

        // If members is still null here, the adapter is built with null. setMembers later fills a
        // new vector that the adapter does not hold.
        adapter = new OpenAddressListAdapter(activity, this, getSelectedTab(), getMembers(), getSelectedIds(), uiHandler);
		adapter.setOnItemClickListener(itemClickListener);

		loadingView = v.findViewById(R.id.loadingBar);
		
		topTitleLayout = (ViewGroup) v.findViewById(R.id.topTitleLayout);
		topTitleView = (TextView) v.findViewById(R.id.topTitleTv);
		topTitleLogoLayout = (ViewGroup) v.findViewById(R.id.topTitleMemberLogoLayout);
	    schoolIconView = (ImageView) v.findViewById(R.id.schoolIconIv);
	    
		topMoveButton = (Button) v.findViewById(R.id.btn_address_top_move);
	    topMoveButton.setOnClickListener(this);
	    
	    alarmLayout = (RelativeLayout) v.findViewById(R.id.alarmLayout);

	    newIconView = (ImageView) v.findViewById(R.id.ivNewIcon);
	    
	    alarmLayout.setEnabled(true);
	    // default setting is hide
	    newIconView.setVisibility(View.GONE);		

	    alarmLayout.setOnClickListener(this);
	    schoolIconView.setOnClickListener(this);
	    topTitleView.setOnClickListener(this);
	
	    searchAddButton.setOnClickListener(this);
		
		// Each list listener is a small helper that keeps a reference to this fragment and calls
		// back into it.
		contactListView.setOnItemClickListener(new ListItemClickListener(this));
		contactListView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		contactListView.setOnScrollListener(new ListScrollListener(this));
		
		contactListView.setAdapter(adapter);
		
		setAdapter(adapter);
	}

	/**
	 * Opens one school tab. While school lines are empty and emptyFlag is false, it only
	 * re-requests the school list. For an unregistered type it optionally opens the registration
	 * screen and falls back to all friends. For a registered type it restyles the header, marks
	 * the tab's new content as seen and asks the server for that school's list.
	 */
	public void activateSchoolType(int schoolType, boolean force) {
        active = true;

        // Nothing happens while userState has no school line list at all.
        if (MemberApp.getInstance().userState.getSchoolLines() != null) {
            // emptyFlag set through setEmptyFlag lets an empty list fall through to the
            // registration check instead of requesting the list again.
            if (!emptyFlag && (MemberApp.getInstance().userState.getSchoolLines().size() == 0)) {
                long current = System.currentTimeMillis();

                // For example, calls at 0 ms and 600 ms send one request, and another call at 1000
                // ms sends again.
                if (current - lastActivateTime >= 1000) {
                    lastActivateTime = System.currentTimeMillis();
                    requestMySchoolList(false, "__activateSchoolType");
                }
            } else {
                if (!MemberApp.getInstance().isAddressValid(schoolType)) {
                    // The registration screen returns with request code 1. onActivityResult then
                    // reloads the school list and offers to invite schoolmates.
                    if (force) {
                        if(schoolType==SCHOOL_TYPE_UNIVERSITY){
                            final Intent intent = new Intent(activity, SettingRegisterSchoolActivity2.class);
                            intent.putExtra("intent_school_type", schoolType);
                            startActivityForResult(intent, 1);
                        } else {
                            final Intent intent = new Intent(activity, SettingRegisterSchoolActivity1.class);
                            intent.putExtra("intent_school_type", schoolType);
                            startActivityForResult(intent, 1);
                        }
                    }

                    // The screen falls back to the all-friends tab whether or not the registration
                    // screen was opened.
                    adapter.selectTab(SCHOOL_TYPE_ALL);

                    // Invalidate first tab and update
                    if ((selectedTab == schoolType) && (adapter != null)) {
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    OpenAddressDetail item = null;

                    // MemberInfo.lock is held while the school lines are walked, and the first
                    // line with the requested type is used.
                    synchronized (MemberInfo.lock) {
                        Iterator iterator = MemberApp.getInstance().userState.getSchoolLines().iterator();

                        while (iterator.hasNext()) {
                            OpenAddressDetail entry = (OpenAddressDetail) iterator.next();
                            if (entry.getSchoolType() == schoolType) {
                                item = entry;
                                break;
                            }
                        }
                    }

                    if (item != null) {
                        // A second tap on the same school tab within 1 second returns before any
                        // view change or request. Types outside 1 to 4 are not debounced.
                        switch (schoolType) {
                            case SCHOOL_TYPE_ELEMENTARY:
                                if (System.currentTimeMillis() - elementaryClickTime >= 1000) {
                                    elementaryClickTime = System.currentTimeMillis();
                                } else {
                                    return;
                                }

                                break;
                            case SCHOOL_TYPE_MIDDLE:
                                if (System.currentTimeMillis() - middleClickTime >= 1000) {
                                    middleClickTime = System.currentTimeMillis();
                                } else {
                                    return;
                                }

                                break;
                            case SCHOOL_TYPE_HIGH:
                                if (System.currentTimeMillis() - highClickTime >= 1000) {
                                    highClickTime = System.currentTimeMillis();
                                } else {
                                    return;
                                }

                                break;
                            case SCHOOL_TYPE_UNIVERSITY:
                                if (System.currentTimeMillis() - universityClickTime >= 1000) {
                                    universityClickTime = System.currentTimeMillis();
                                } else {
                                    return;
                                }

                                break;
                            default:
                                break;
                        }

                        // setLoadingState posts to the UI thread, so the bar appears after this
                        // method has returned.
                        setLoadingState(true, "__activateSchoolType");

                        if(schoolType==SCHOOL_TYPE_UNIVERSITY){
                            // The entrance year is cut to its last two digits and zero-padded. For
                            // example, entrance year 2009 gives "'09 SchoolName Department".
                            int year = item.getEntranceYear() % 100;
                            topTitleView.setText(String.format("'%02d %s %s", year, item.getSchoolName(), item.getDepartment()));
                        } else {
                            topTitleView.setText(item.getSchoolName());
                        }

                        topTitleLogoLayout.setVisibility(View.GONE);
                        topTitleView.setVisibility(View.VISIBLE);

                        adapter.updateTabStates(schoolType);

                        // Both values stay 0 for a type outside 1 to 4, because the switch below
                        // sets nothing for them.
                        long lastTimeStamp = 0, phoneOpenTimestamp = 0;

                        topTitleLayout.setBackgroundResource(R.drawable.navi_board_bg_03);
                        searchAddButton.setBackgroundResource(R.drawable.navi_btn_blue_selector);
                        searchAddButton.setShadowLayer(0.1f, 0.0f, 2.0f, getResources().getColor(R.color.HIGH_418ce1));
                        alarmLayout.setBackgroundResource(R.drawable.navi_btn_blue_selector);

                        switch (schoolType) {
                            case SCHOOL_TYPE_ELEMENTARY:
                                elementaryFlag = false;
                                if (elementaryNewInfo != null) {
                                    // Saving the newest mark id as seen means handleNewMarkList
                                    // shows this tab's new icon again only when a larger id
                                    // arrives.
                                    PreferenceUtils.setLong(activity, "pref_elementary_new_timestamp", elementaryNewInfo.id);
                                }

                                lastTimeStamp = PreferenceUtils.getLong(activity, "pref_elementary_last_timestamp");
                                phoneOpenTimestamp = PreferenceUtils.getLong(activity, "pref_elementary_phone_open_timestamp");
                                break;
                            case SCHOOL_TYPE_MIDDLE:
                                middleFlag = false;
                                if (middleNewInfo != null) {
                                    PreferenceUtils.setLong(activity, "pref_middle_new_timestamp", middleNewInfo.id);
                                }

                                lastTimeStamp = PreferenceUtils.getLong(activity, "pref_middle_last_timestamp");
                                phoneOpenTimestamp = PreferenceUtils.getLong(activity, "pref_middle_phone_open_timestamp");
                                break;
                            case SCHOOL_TYPE_HIGH:
                                highFlag = false;
                                if (highNewInfo != null) {
                                    PreferenceUtils.setLong(activity, "pref_high_new_timestamp", highNewInfo.id);
                                }

                                lastTimeStamp = PreferenceUtils.getLong(activity, "pref_high_last_timestamp");
                                phoneOpenTimestamp = PreferenceUtils.getLong(activity, "pref_high_phone_open_timestamp");
                                break;
                            case SCHOOL_TYPE_UNIVERSITY:
                                universityFlag = false;
                                if (universityNewInfo != null) {
                                    PreferenceUtils.setLong(activity, "pref_university_new_timestamp", universityNewInfo.id);
                                }

                                lastTimeStamp = PreferenceUtils.getLong(activity, "pref_university_last_timestamp");
                                phoneOpenTimestamp = PreferenceUtils.getLong(activity, "pref_university_phone_open_timestamp");
                                break;
                            default:
                                break;
                        }

                        adapter.styleSchoolTab(schoolType);

                        searchAddButton.setText(R.string.add_school_friends2);

                        // selectedTab changes only after the tab styling calls. Those calls take
                        // the new type as an argument while the field still holds the old tab.
                        selectedTab = schoolType;

                        // A school map id of 0 or less makes requestSchoolMateList fill the
                        // adapter from local members instead of calling the server.
                        requestSchoolMateList(item.getSchoolType(), item.getSchMapId(), lastTimeStamp, phoneOpenTimestamp);

                        // Starts another address check thread, in addition to any left running by
                        // an earlier call.
                        startRefreshThread();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
	}

	/**
	 * Each call starts a new plain thread instead of using workHandler, so checks started by
	 * onResume, handleNewMarkList and onActivityResult can run at the same time.
	 */
	public void startRefreshThread() {
		Thread refresh = new Thread(new AddressCheckRunnable(this));
		refresh.start();
	}

	/**
	 * Switches to the all-friends tab. It returns at once when the fragment is not added or a
	 * group is open, and does nothing while members is null.
	 */
	public void activateMyFriends(boolean force) {
		if (!isAdded()) {
			return;
		}

		if (currentGroupId != 0L) {
			return;
		}

		active = true;

		if (members != null) {
			// Same empty-list rule and shared 1-second window as activateSchoolType, with members
			// taking the place of the school lines.
			if (!emptyFlag && members.size() == 0) {
				long current = System.currentTimeMillis();
	
				if ((current - lastActivateTime) >= 1000) {
					lastActivateTime = System.currentTimeMillis();
					
					requestMySchoolList(false, "__activateMyFriends");
				}
			} else {
				// A separate 1-second window on lastGroupCheckTime stops repeated restyling and
				// refreshes.
				if (System.currentTimeMillis() - lastGroupCheckTime >= 1000) {
					lastGroupCheckTime = System.currentTimeMillis();
					
					setLoadingState(true, "__activateMyFriends");
	
					active = true;
					// 100 is SCHOOL_TYPE_ALL.
					selectedTab = 100;
					adapter.updateTabStates(selectedTab);

					adapter.setTabTextColor(selectedTab, Color.parseColor("#ffb232"));
					adapter.setTabLineVisibility(selectedTab, View.VISIBLE);

					topTitleLayout.setBackgroundResource(R.drawable.navi_board_bg_00); 
					searchAddButton.setBackgroundResource(R.drawable.navi_btn_orange_selector);
					searchAddButton.setShadowLayer(0.1f, 0.0f, 2.0f, Color.parseColor("#ee8c19"));
					searchAddButton.setText(getString(R.string.open_address_title_find_people));
					alarmLayout.setBackgroundResource(R.drawable.navi_btn_orange_selector);

					adapter.setTabIconVisibility(selectedTab, View.GONE);
					
					topTitleView.setShadowLayer(0.1f, 0.0f, 2.0f, Color.parseColor("#418ce1"));
					topTitleView.setText(R.string.member_eng);
					topTitleLogoLayout.setVisibility(View.VISIBLE);
					topTitleView.setVisibility(View.GONE);
					searchAddButton.setVisibility(View.VISIBLE);

				    // The data rebuild runs on the work thread, so workHandler has to be live
				    // here, which means between onCreate and onDestroy.
				    workHandler.post(new RefreshDataRunnable(this, force));
				}
			}
		}
	}
	
	/**
	 * Opens one group's member list through a GroupSelectTask. Any task still running for an
	 * earlier selection is cancelled first, so only the latest selection finishes.
	 */
	public void openActiveGroup(AddressInfo group, int position) {
		Log.e(TAG, "__activeGroup ----------------------------------------------- mSchoolType :"
				+ selectedTab);
		Log.e(TAG, "grpName:" + group.getName() + ", getGrpKind()  :" + group.getGroupKind()
				+ ", getGrpAuthType():" + group.getAuthType());
		
		if (groupSelectTask != null) {
			groupSelectTask.cancel(true);
		}
		
		groupSelectTask = null;
		
		groupSelectTask = new GroupSelectTask(this, group, position);
		
		// On Honeycomb and later, the thread pool lets this task run beside work on the default
		// serial executor, such as the DataLoadTask started from onCreateView.
		if (BuildCompat.hasHoneycomb()) {
			groupSelectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
		}
		else {
			groupSelectTask.execute(new Void[] { null });
		}
	}

	public void selectTab(int index) {
		adapter.selectTab(index);
	}

    /**
     * Opens the stored group with the given id. When no such group is stored, the id is handled as
     * a notification target: the notification screen opens, the notification mark is cleared and
     * the all-friends tab is selected.
     */
    public void activateGroup(long mId) {
        OpenAddressItem group = OpenDbAgent.getGroup(mId);

        if (group != null) {
            // The id is saved in userState before anything else. onActivityResult for request code
            // 10 reads it back from there.
            MemberApp.getInstance().userState.setLineId(mId);

            selectedTab = SCHOOL_TYPE_GROUP;

            currentGroupId = mId;
            MemberApp.getInstance().userState.setOpenAddress(OpenDbAgent.getExtraEntry(MemberApp.getInstance().getMidKey(), currentGroupId));

            refreshGroupList();
            requestGroupUserList(currentGroupId);

            Vector items = OpenDbAgent.getAllGroups();
            Vector addresses = new Vector<AddressInfo>();

            AddressInfo target = null;

            // index starts at 0 here rather than -1. It is only used when a matching group sets
            // target, and the last match wins.
            int index = 0;
            int i = 0;
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                OpenAddressItem item = (OpenAddressItem) iterator.next();
                AddressInfo address = new AddressInfo(item);

                if (address.getGroupKind() == 1) {
                    address.setDisplayType(3);
                } else {
                    address.setDisplayType(4);
                }

                if (address.getGroupId() == currentGroupId) {
                    target = address;
                    index = i;
                }

                address.setLimit(OpenDbAgent.getGroupVisitTime(address.getGroupId()));
                addresses.add(address);

                i++;
            }

            if (target != null) {
                openActiveGroup(target, index);

                Message msg = new Message();
                msg.what = 4;
                uiHandler.removeMessages(4);
                uiHandler.sendMessageDelayed(msg, 200);
            }
        } else {
            // Request code 10 brings the result back to onActivityResult, which calls
            // activateGroup again with the id stored in userState.
            startActivityForResult(new Intent(activity, NotificationAct.class), 10);
            notiFlag = false;

            if (notiNewInfo != null) {
                PreferenceUtils.setLong(activity, "pref_noti_new_timestamp", notiNewInfo.id);
            }

            newIconView.setVisibility(View.GONE);

            adapter.selectTab(SCHOOL_TYPE_ALL);
        }
    }

	public void refreshAllTab() {
		refreshGroupList();
		
		adapter.selectTab(SCHOOL_TYPE_ALL);
	}
	
	/**
	 * Uses the same 1-second window as the activate methods. Within the window nothing is
	 * reselected or requested.
	 */
	public void reloadDataFromServer() {
		long current = System.currentTimeMillis();
		
		if ((current - lastActivateTime) >= 1000) {
			lastActivateTime = System.currentTimeMillis();

			if (adapter != null) {
				// The current tab is only reselected when no group is open. With a group open,
				// only the two requests below are sent.
				if (currentGroupId == 0L) {
					adapter.selectTab(selectedTab);
				}
			}

			Log.e(TAG, "reloadDataFromServer");
			requestNewMarkList();
			requestMySchoolList(false, "reloadDataFromServer");
		}
	}

	/**
	 * Dispatches clicks from the header views wired in bindViews. Views that are not recognised
	 * are only logged.
	 */
	@Override
	public void onClick(View view) {
        Log.e(TAG, "onClick - v:" + view.toString());

        // The school icon and the title do the same thing. In group mode they fetch the group
        // detail. Otherwise they show the info dialog of the first member entry whose school type
        // equals selectedTab, and no dialog appears when no entry matches.
        if ((schoolIconView == view) || (topTitleView == view)) {
            if (currentGroupId != 0L) {
                refreshGroupInfo(currentGroupId);
            } else if (members != null) {
                OpenAddressDetail item = null;

                Iterator iterator = members.iterator();

                while (iterator.hasNext()) {
                    OpenAddressDetail entry = (OpenAddressDetail) iterator.next();
                    if (entry.getSchoolType() == selectedTab) {
                        item = entry;
                        break;
                    }
                }

                if (item != null) {
                    OpenAddressInfoDialog dialog = new OpenAddressInfoDialog(activity, 0, null, item);
                    dialog.show();
                }
            }
        } else if (alarmLayout == view) {
            // Same notification handling as the branch in activateGroup for an unknown group: open
            // the screen, mark the latest notification id as seen and hide the icon.
            startActivityForResult(new Intent(activity, NotificationAct.class), 10);
            notiFlag = false;
            if (notiNewInfo != null) {
                PreferenceUtils.setLong(activity, "pref_noti_new_timestamp", notiNewInfo.id);
            }
            newIconView.setVisibility(View.GONE);
        } else if (searchAddButton == view) {
            // On a school tab, the invite screen opens with that school type (request code 2). The
            // all-friends tab opens people search instead. The group tab opens either group
            // settings or the add-member screen.
            final Intent intent = new Intent(activity, SettingSchoolMateInviteActivity.class);

            boolean handled = false;

            switch (selectedTab) {
                case SCHOOL_TYPE_ELEMENTARY:
                    intent.putExtra("intent_school_type", SCHOOL_TYPE_ELEMENTARY);
                    handled = true;
                    break;
                case SCHOOL_TYPE_MIDDLE:
                    intent.putExtra("intent_school_type", SCHOOL_TYPE_MIDDLE);
                    handled = true;
                    break;
                case SCHOOL_TYPE_HIGH:
                    intent.putExtra("intent_school_type", SCHOOL_TYPE_HIGH);
                    handled = true;
                    break;
                case SCHOOL_TYPE_UNIVERSITY:
                    intent.putExtra("intent_school_type", SCHOOL_TYPE_UNIVERSITY);
                    handled = true;
                    break;
                case SCHOOL_TYPE_ALL:
                    showPeopleSearch();
                    return;
                case SCHOOL_TYPE_GROUP:
                {
                    AddressInfo group = null;
                    int type = 0;
                    String name = "";

                    OpenAddressItem item = OpenDbAgent.getGroup(currentGroupId);
                    group = new AddressInfo(item);

                    if (group != null) {
                        type = group.getGroupKind();
                        name = group.getName();
                    }

                    // Group ownership is decided by comparing the group's admin id with the user's
                    // own member key. Kind 0 opens the plain settings screen and any other kind
                    // opens the company settings screen.
                    if (group.getAdminMid() == MemberApp.getInstance().getMidKey()) {
                        if (group.getGroupKind() == 0) {
                            final Intent intent2 = new Intent(getActivity(), GroupSettingsActivity.class);
                            intent2.putExtra("EXTRA_GROUP_ID", group.getGroupId());
                            intent2.setAction("ACTION_START_ADMIN");
                            startActivity(intent2);
                        } else {
                            final Intent intent2 = new Intent(getActivity(), GroupSettingsCompanyActivity.class);
                            intent2.putExtra("EXTRA_GROUP_ID", group.getGroupId());
                            intent2.setAction("ACTION_START_ADMIN");
                            startActivity(intent2);
                        }

                        return;
                    }
                    
                    // Set before the add-member screen starts, so that onResume on the way back
                    // skips one refresh and clears the action.
                    pendingAction = ACTION_ADD_MEMBER_IN_GROUP;

                    final Intent intent2 = new Intent(getActivity(), OpenAddressAddMemeberToAGroupActivity.class);

                    intent2.setAction("ACTION_START_ADD_MEMBER_EXIST_GROUP");
                    intent2.putExtra("EXTRA_GROUP_ID", group.getGroupId());
                    intent2.putExtra("EXTRA_GROUP_KIND", type);
                    intent2.putExtra("EXTRA_GROUP_NAME", name);
                    
                    startActivity(intent2);
                    break;
                }
            }

            // handled is only true for the four school tabs. The group tab branch has already
            // started its own screen.
            if (handled) {
                startActivityForResult(intent, 2);
            }
        } else if (topMoveButton == view) {
            // onClick runs on the UI thread, and runOnUiThread runs the task immediately in that
            // case.
            activity.runOnUiThread(new ScrollToTopRunnable(this));
        } else {
            Log.e(TAG, "###### err ");
        }
	}

	public Object getDataLock() {
		return dataLock;
	}

	/**
	 * Returns the dialog it opened, or null when one is already showing.
	 */
	public FriendMyPicDialog showRecFriendDialog(final int schoolType) {
		FriendMyPicDialog dialog = null;

		if (recFriendShowing.get()) {
			return dialog;
		}

		recFriendShowing.set(true);

		dialog = new FriendMyPicDialog(activity, true, new SchoolSelectCallback(this, schoolType));
		dialog.show();

		return dialog;
	}

	/**
	 * Callable from any thread, because the change is posted to the UI thread. caller is only
	 * passed along to ShowLoadingTask.
	 */
	public void setLoadingState(final boolean visible, final String caller) {
        activity.runOnUiThread(new ShowLoadingTask(this, caller, visible));
	}
	
	public void hideLoadingState() {
		activity.runOnUiThread(new HideLoadingTask(this));
	}

	public OpenAddressListAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Rebuilds the adapter's groups and then reselects the open group. With pendingIndex at -1, it
	 * searches the stored groups for currentGroupId and opens it through selectGroup. Otherwise it
	 * only schedules a redraw, and target stays null.
	 */
	final void syncGroupList() {
		int index;
		AddressInfo target = null;
		adapter.loadGroups();
		
        // The search gives the same display type mapping and visit limits as onResume and
        // activateGroup, and the last group with a matching id wins.
        if (pendingIndex == -1) {
            Vector items = OpenDbAgent.getAllGroups();
            Vector addresses = new Vector<AddressInfo>();
            
            index = -1;
            
            int i = 0;
            Iterator iterator = items.iterator();
            
            while (iterator.hasNext()) {
                OpenAddressItem item = (OpenAddressItem) iterator.next();
                
                AddressInfo address = new AddressInfo(item);
                
                if (address.getGroupKind() == 1) {
                    address.setDisplayType(3);
                } else {
                    address.setDisplayType(4);
                }
                
                if (address.getGroupId() == currentGroupId) {
                    index = i;
                    target = address;
                }
                
                address.setLimit(OpenDbAgent.getGroupVisitTime(address.getGroupId()));
                addresses.add(address);
                
                i++;
            }
            
            if (index != -1) {
                selectGroup(target, index);
            }
        } else {
            Message msg = new Message();
            msg.what = 4;
            uiHandler.removeMessages(4);
            uiHandler.sendMessageDelayed(msg, 200);
        }
		
		// With no match but a group id set, and a first header row of kind 1, that first header
		// group's members are requested. With a match, the matched group's members are requested.
		if ((target == null) && (currentGroupId != 0L) && (adapter.getHeaderAdapter().getRows().size() > 0) && (((AddressInfo) adapter.getHeaderAdapter().getRows().get(0)).getGroupKind() == 1)) {
			requestGroupUserList(((AddressInfo) adapter.getHeaderItems().get(0)).getGroupId());
        } else if ((target != null) && (adapter.getHeaderAdapter().getRows().size() > 0)) {
            requestGroupUserList(target.getGroupId());
		}
		
		// Recommended groups are requested only when userState holds none. getRecommendGroups()
		// must not return null.
		if (MemberApp.getInstance().userState.getRecommendGroups().size() == 0) {
			requestRecommendGroupList();
		}
	}
	
	/**
	 * The order matters: the id is stored in the field and in userState before GroupSelectTask
	 * starts, so the task and the delayed redraw read the new group.
	 */
	private void selectGroup(AddressInfo target, int index) {
		currentGroupId = target.getGroupId();
		MemberApp.getInstance().userState.setLineId(currentGroupId);
		
		Message msg = new Message();
		msg.what = 4;
		uiHandler.removeMessages(4);
		uiHandler.sendMessageDelayed(msg, 200);
		
		openActiveGroup(target, index);
	}
	
	/**
	 * Friend type 1 opens the dialog in mode 1, and any other friend type opens it in mode 2.
	 */
	void showFriendInfoDialog(final Query query) {
        int type = (query.getFriendType() == 1) ? 1 : 2;

        OpenAddressInfoDialog dialog = new OpenAddressInfoDialog(activity, type, query, null);
        dialog.show();
	}

	final void showRetryToast() {
        activity.runOnUiThread(new RetryConnectionToastTask(this));
	}

    /**
     * The offset is the top of the first visible child in pixels, or 0 when the list has no
     * children. This is the position and offset pair that ListView.setSelectionFromTop accepts.
     */
    public void saveScrollPosition() {
        scrollPosition = contactListView.getFirstVisiblePosition();
        View childAt = contactListView.getChildAt(0);
        scrollOffset = (childAt != null) ? childAt.getTop() : 0;
        scrollSaved = true;
    }

    /**
     * Estimates how far the list has scrolled in pixels: minus the first child's top, plus the
     * recorded heights of all rows above it. For example, first visible row 2 with top -30 and
     * recorded heights 100 and 80 gives 30 + 180 = 210.
     */
    final int computeScrollOffset() {
        View view = contactListView.getChildAt(0);
        // The list needs at least one visible child here, because getChildAt(0) returns null on an
        // empty list.
        int top = view.getTop();

        int offsetY = -top;
        // A height is recorded only for rows that have been first visible at some point. Rows
        // never recorded add 0, so a fast fling can make the estimate too small.
        heightMap.put(contactListView.getFirstVisiblePosition(), view.getHeight());

        for (int i = 0; i < contactListView.getFirstVisiblePosition(); i++) {
            if (heightMap.get(i) != null) {
                offsetY += (Integer) heightMap.get(i);
            }
        }

        return offsetY;
    }
	
	/**
	 * Maps a row position to its measured height. Entries are overwritten but never removed.
	 */
	private Dictionary heightMap = new Hashtable();

	/**
	 * For the user's own id, or 0, the user's own card is built from the first usable school line
	 * and shown. For any other id the friend profile opens with request code 3. In the own-id
	 * case, members must be non-null.
	 */
	public void openMemberProfile(final long mid) {
		if ((mid == MemberApp.getInstance().getMidKey()) || (mid == 0L)) {
			OpenAddressDetail item = null;
			OpenAddressDetail entry = null;

			Iterator iterator = members.iterator();

			while (iterator.hasNext()) {
				entry = (OpenAddressDetail) iterator.next();

				// A usable school line has a positive school id, a positive register id and a
				// non-empty school name.
				if ((entry.getSchoolId() > 0) && (entry.getRegisterId() > 0) && !(TextUtils.isEmpty(entry.getSchoolName()))) {
					item = entry;
					break;
				}
			}

			if (item != null) {
				requestAddFriend(item);
			}
		} else {
			// Request code 3 makes onActivityResult save the scroll and reload from the server
			// when the profile closes.
			final Intent detail = new Intent();
			detail.putExtra("intent_midkey", mid);
			detail.setClass(activity, FriendProfileActivity.class);

			startActivityForResult(detail, 3);
		}
	}

    /**
     * Opens the own or friend profile with album extras. It uses startActivity, so no result comes
     * back to this fragment.
     */
    public void openProfile(final long mid, long albumLineId, long replyId) {
        final Intent detail = new Intent();

        if (mid == MemberApp.getInstance().getMidKey()) {
            detail.setClass(activity, MyProfileActivity.class);
        } else {
            detail.setClass(activity, FriendProfileActivity.class);
            detail.putExtra("intent_midkey", mid);
        }

        // One fixed album line id sets intent_call_album to false, and every other id sets it to
        // true.
        if (albumLineId == 2144440000L) {
            detail.putExtra("intent_call_album", false);
        } else {
            detail.putExtra("intent_call_album", true);
        }

        detail.putExtra("intent_album_line_id", albumLineId);
        detail.putExtra("intent_reply_id", replyId);
        startActivity(detail);
    }

	/**
	 * Request code 5 makes onActivityResult refresh the all-friends tab with force.
	 */
	public void openAddFriendList() {
		startActivityForResult(new Intent(activity, SettingAddFriendListActivity.class), 5);
	}

	/**
	 * onActivityResult has no branch of its own for request code 6. Only the refresh thread it
	 * starts for every result applies.
	 */
	public void showPeopleSearch() {
		startActivityForResult(new Intent(activity, PeopleSearchMainActivity.class), 6);
	}

	/**
	 * boardOpened is set after the board activity is started.
	 */
	public void openBoard(int boardTab, int messageNotiCount) {
		Intent intent = new Intent(activity, BoardListActivity.class);
		intent.putExtra("extra_school_type", boardTab);
		intent.putExtra("extra_board_category", messageNotiCount);
		
		startActivity(intent);
		boardOpened.set(true);
	}

	/**
	 * Null targets, targets without a candidate and targets at position 0 or 1 are ignored. The
	 * user's own id opens MyProfileActivity, and other ids open the friend profile with request
	 * code 3.
	 */
	public void openCandidateProfile(AddressComparator target) {
		if (target == null) return;

		if (target.candidate == null) return;

		if ((target.position == 0) || (target.position == 1)) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("intent_school_type", selectedTab);

		if (target.candidate.getUserId() == MemberApp.getInstance().getMidKey()) {
			intent.setClass(activity, MyProfileActivity.class);
		} else {
			intent.setClass(activity, FriendProfileActivity.class);
            intent.putExtra("intent_midkey", target.candidate.getUserId());
        }

		startActivityForResult(intent, 3);
	}

    /**
     * Type-1 candidates get a phone number request. Candidates with relations get the input dialog
     * when one of the user's school lines is accepted for them, and a waiting notice otherwise.
     * All other candidates get a notice that this works only between schoolmates.
     */
    public void handleCandidateAction(AddressComparator target) {
        if (target.candidate.getType() == 1) {
            requestPhoneNumber(target.candidate.getUserId(), target.candidate.getName());
        } else if (target.candidate.getRelationCount() > 0) {
            final int[] category = new int[1];
            final long[] groupId = new long[1];

            // findAuthorizedEntry fills category[0] and groupId[0], which the input dialog then
            // receives.
            if (findAuthorizedEntry(target.candidate, category, groupId)) {
                OpenAddressDialogs.showInputDialog(activity, this, category[0], groupId[0], target.candidate.getUserId());
            } else {
                final String title = getString(R.string.notice);
                final String message = getString(R.string.msg_waiting_be_authorized_for_schoolmate);

                OpenAddressDialogs.showOkDialog(activity, title, message, null);
            }
        } else {
            final String title = getString(R.string.notice);
            final String message = getString(R.string.msg_enable_sms_only_to_schoolmate);

            OpenAddressDialogs.showOkDialog(activity, title, message, null);
        }
    }

    /**
     * Builds a Candidate from the user's own profile for the given school line and opens it.
     * Because the candidate's user id is the user's own member key, openCandidateProfile opens
     * MyProfileActivity.
     */
    private void requestAddFriend(OpenAddressDetail item) {
        MemberInfo info = MemberApp.getInstance().userState;
        Candidate target = new Candidate();

        target.setEnabled(1);
        target.setStatus(0);
        // The sort index comes from the school line's authorization state.
        target.setSortIndex(item.getAuthState());

        target.setTimestamp(0L);

        target.setMemo("");

        target.setUserId(MemberApp.getInstance().getMidKey());
        target.setPhoneOpenFlag(info.phoneOpenFlag);
        target.setTalk(info.talk);
        target.setSortMode(1);
        target.setLockFlag(0);
        target.setName(info.name);
        target.setPhoneNumber(info.phoneNumber);
        target.setImagePath(info.imagePath);
        target.setSchoolType(0);
        target.setHiddenFlag(0);
        target.setUpdatedAt(0L);
        target.addEntry(item.getSchoolId());

        // One fixed status phrase is swapped for another fixed phrase; any other status text is
        // kept as it is.
        if (info.talk.equals("친구와 지금 연락해보세요.")) {
            target.setTalk("친구에게 먼저 연락해보세요.");
        }

        // info.name may hold JSON with image fields. A plain name is not JSON: the parse throws,
        // the exception is printed, and imagePath stays as it came from info.imagePath.
        if (!TextUtils.isEmpty(info.name)) {
            try {
                JSONObject o = new JSONObject(info.name);

                if (o != null) {
                    if (!o.isNull("image")) {
                        target.setImagePath(o.getString("image"));
                    }

                    // thImage is read after image, so when both are present the thumbnail path
                    // wins.
                    if (!o.isNull("thImage")) {
                        target.setImagePath(o.getString("thImage"));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        openCandidateProfile(new AddressComparator(3, target, false, false));
    }

    /**
     * True when any member entry with authState 1 has its school flag set on the candidate. The
     * flag index is the school type minus 1, so a high school entry (type 3) reads index 2.
     */
    private boolean hasMatchingEntry(Candidate target) {
        if (members != null) {
            Iterator iterator = members.iterator();

            while (iterator.hasNext()) {
                OpenAddressDetail entry = (OpenAddressDetail) iterator.next();

                if (entry.getAuthState() == 1) {
                    if (target.getSchoolFlags()[entry.getSchoolType() - 1] == 1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

	/**
	 * A candidate with status 2 counts as a friend straight away. Otherwise an authorized shared
	 * school decides.
	 */
	private boolean isFriendCandidate(Candidate target) {
        boolean result = false;

        if (target.getStatus() == 2) {
            result = true;
        }

        return result ? result : hasMatchingEntry(target);
	}

    /**
     * The one-element arrays act as output parameters. Each entry with a positive school id
     * overwrites them before its paging entry is checked, so after a false result they hold the
     * last such entry's values.
     */
    private boolean findAuthorizedEntry(Candidate target, int[] category, long[] groupId) {
        if (members != null) {
            Iterator iterator = members.iterator();

            while (iterator.hasNext()) {
                OpenAddressDetail entry = (OpenAddressDetail) iterator.next();

                if (entry.getSchoolId() > 0) {
                    // Returns true at the first school line whose paging entry for the candidate
                    // has state 1.
                    category[0] = entry.getSchoolType();
                    groupId[0] = entry.getSchMapId();

                    Paging group = OpenDbAgent.getExtraEntry(target.getUserId(), entry.getSchMapId());

                    if ((group != null) && (group.getState() == 1)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Like handleCandidateAction, except that type-1 candidates get a chat. Friends open a
     * one-to-one room directly, and others get the chat request dialog.
     */
    public void handleSchoolSms(AddressComparator target) {
        if (target.candidate.getType() == 1) {
            if (isFriendCandidate(target.candidate)) {
                startTalk(target.candidate.getUserId(), target.candidate.getName(), target.candidate.getLineId(), "");
            } else {
                OpenAddressDialogs.showChatRequestDialog(activity, this, target.candidate.getUserId());
            }
        } else if (target.candidate.getRelationCount() > 0) {
            final int[] category = new int[1];
            final long[] groupId = new long[1];

            if (findAuthorizedEntry(target.candidate, category, groupId)) {
                OpenAddressDialogs.showInputDialog(activity, this, category[0], groupId[0], target.candidate.getUserId());
            } else {
                final String title = getString(R.string.notice);
                final String message = getString(R.string.msg_waiting_be_authorized_for_schoolmate);

                OpenAddressDialogs.showOkDialog(activity, title, message, null);
            }
        } else {
            final String title = getString(R.string.notice);
            final String message = getString(R.string.msg_enable_sms_only_to_schoolmate);

            OpenAddressDialogs.showOkDialog(activity, title, message, null);
        }
    }

	/**
	 * A second call within 2 seconds is ignored.
	 */
	public void startTalk(long friendId, String friendName, long friendLineId, String groupName) {
		if (System.currentTimeMillis() - lastTalkTime >= 2000) {
			lastTalkTime = System.currentTimeMillis();

			RoomAgent.getInstance().openRoomEntranceOn1vs1(activity, friendId, friendName, friendLineId, groupName);
		}
	}

	/**
	 * Returns true when the request was sent and false when the connection check failed. In that
	 * case a retry toast is shown, and no reply will arrive.
	 */
	public synchronized boolean sendExSmsRequest(final long mid, final long groupId, final String name) {
		boolean handled = false;

		if (NetworkServiceManager.getInstance().refreshConnection()) {
            setLoadingState(true, "__requestrequestExSMSSendReq");

            // Making this fragment the dispatcher's handler before sending is what routes the
            // reply back to onResponse. The request methods below all do this.
            OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestSchoolMateSms(mid, groupId, name, tag);

			handled = true;
		} else {
			showRetryToast();
		}

		return handled;
	}

	/**
	 * Resets lastRequestTime before anything else. A group id of 0 or less fills the adapter under
	 * dataLock from local members, with an empty item list, and returns false without a request.
	 */
	public synchronized boolean requestSchoolMateList(int type, long groupId, long lastTimeStamp, long phoneOpenTimestamp) {
		boolean handled = false;

		lastRequestTime = 0;

		if (groupId <= 0) {
			synchronized (dataLock) {
                adapter.setTabData(selectedTab, members, selectedIds);
                Vector items = new Vector();
                
                adapter.setItems(items);
			}
		} else {
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoadingState(true, "__requestSchoolMateList");

				OpenAddressPacketDispatcher.getInstance().setHandler(this);

				new OpenAddressRequester().requestPhoneOpenList(type, groupId, lastTimeStamp, phoneOpenTimestamp, tag);

				handled = true;
			} else {
				showRetryToast();
			}
		}

		return handled;
	}

	/**
	 * Sends the recent schoolmates request for the given range. It resets lastRequestTime the same
	 * way requestSchoolMateList does.
	 */
	public final synchronized boolean requestFriendList(long range) {
		boolean handled = false;

		lastRequestTime = 0;

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestFriendList");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestRecentSchoolMates(range, tag);

			handled = true;
		} else {
			showRetryToast();
		}

		return handled;
	}

	/**
	 * The caller is added to the loading label. force is passed unchanged to the school list
	 * setting request.
	 */
	synchronized boolean requestMySchoolList(boolean force, String caller) {
		boolean handled = false;

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestMySchoolList - " + caller);

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestSchoolMateListSetting(force, tag);

			handled = true;
		} else {
			showRetryToast();
		}

		return handled;
	}

	/**
	 * Labelled with TAG, which has the same value as tag, so handleNewMarkList's caller check
	 * matches replies to this request.
	 */
	private synchronized boolean requestNewMarkList() {
		boolean handled = false;

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestNewMarkListReq");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestSchoolMateInfo(TAG);

			handled = true;
		} else {
			showRetryToast();
		}

		return handled;
	}

	public synchronized boolean requestAuthSchoolMate(final long mid, final long groupId, final long bookmarkId) {
		boolean handled = false;

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestRequestAuthSchoolMateReq");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestSchoolMateAdd(mid, groupId, bookmarkId, tag);

			handled = true;
		} else {
			showRetryToast();
		}

		return handled;
	}

	/**
	 * Shares lastActivateTime with the activate methods, but with a 2-second window. A recent tab
	 * activation can therefore make this return false without sending anything.
	 */
	public synchronized boolean requestOneToOneChat(long userId, long bookmarkId) {
		boolean handled = false;

        if ((System.currentTimeMillis() - lastActivateTime) >= 2000) {
            lastActivateTime = System.currentTimeMillis();

            if (NetworkServiceManager.getInstance().refreshConnection()) {
                setLoadingState(true, "__requestRequestOnetoOneChatReq");

                OpenAddressPacketDispatcher.getInstance().setHandler(this);

                new OpenAddressRequester().requestFriendRequest(userId, bookmarkId, tag);

                handled = true;
            } else {
                showRetryToast();
            }
        }

		return handled;
	}

    /**
     * Nothing is sent while userState's recommendCount is 0 or less. No loading bar is shown for
     * this request.
     */
    public synchronized boolean requestRecommendInit(boolean force) {
        boolean success = false;

        if (MemberApp.getInstance().userState.recommendCount > 0) {
            if (NetworkServiceManager.getInstance().refreshConnection()) {
                OpenAddressPacketDispatcher.getInstance().setHandler(this);
                new OpenAddressRequester().requestRecommendInit(force, tag);
                success = true;
            } else {
                showRetryToast();
            }
        }
        return success;
    }

    /**
     * Sent only on the all-friends tab with recommendations available, and at most once per
     * second. lastProposeTime is updated even when the connection check then fails.
     */
    public synchronized boolean requestRecommendList(long groupId) {
        boolean success = false;

        if ((MemberApp.getInstance().userState.recommendCount > 0) && (selectedTab == SCHOOL_TYPE_ALL)) {
            long interval = System.currentTimeMillis() - lastProposeTime;

            if (interval >= 1000) {
                lastProposeTime = System.currentTimeMillis();

                if (NetworkServiceManager.getInstance().refreshConnection()) {
                    OpenAddressPacketDispatcher.getInstance().setHandler(this);
                    new OpenAddressRequester().requestRecommendList(activity, groupId, tag);
                    success = true;
                } else {
                    showRetryToast();
                }
            }
        }
        return success;
    }

    /**
     * Sends without showing the loading bar. The result only says whether the request went out.
     */
    public synchronized boolean requestSchoolMateCommand(int type, boolean register, int status, int hidden, long userId) {
        boolean inProgress = false;

        if (NetworkServiceManager.getInstance().refreshConnection()) {
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestSchoolMateCommand(type, register, status, hidden, userId, tag);
            inProgress = true;
        } else {
            showRetryToast();
        }

        return inProgress;
    }

    public synchronized boolean requestUserListInvite(Vector items) {
        boolean inProgress = false;

        if (NetworkServiceManager.getInstance().refreshConnection()) {
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestUserListInvite(items, tag);
            inProgress = true;
        } else {
            showRetryToast();
        }

        return inProgress;
    }

    public synchronized boolean requestUserListSchMap(Vector items, long time) {
        boolean inProgress = false;

        if (NetworkServiceManager.getInstance().refreshConnection()) {
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestUserListSchMap(items, time, tag);
            inProgress = true;
        } else {
            showRetryToast();
        }

        return inProgress;
    }

    /**
     * Limited to one request per 2 seconds by lastGroupJoinTime. The unsetting request below uses
     * its own timer, lastFriendTime, so the two do not block each other.
     */
    public synchronized boolean requestSchoolMateSetting(int state, int access, long time, long registerId, boolean official) {
        boolean inProgress = false;

        long current = System.currentTimeMillis();

        if ((current - lastGroupJoinTime) >= 2000) {
            lastGroupJoinTime = System.currentTimeMillis();

            if (NetworkServiceManager.getInstance().refreshConnection()) {
                setLoadingState(true, "__requestCheckGroupCodeReq");

                OpenAddressPacketDispatcher.getInstance().setHandler(this);

                new OpenAddressRequester().requestSchoolMateSetting(state, access, time, registerId, official, tag);
                inProgress = true;
            } else {
                showRetryToast();
            }
        }

        return inProgress;
    }

    public synchronized boolean requestSchoolMateUnsetting(int state, int hidden, long time, long registerId, boolean official) {
        boolean inProgress = false;

        long current = System.currentTimeMillis();
        long interval = current - lastFriendTime;

        if (interval >= 2000) {
            lastFriendTime = System.currentTimeMillis();

            if (NetworkServiceManager.getInstance().refreshConnection()) {
                setLoadingState(true, "__requestCheckGroupCodeReq");

                OpenAddressPacketDispatcher.getInstance().setHandler(this);

                new OpenAddressRequester().requestSchoolMateUnsetting(state, hidden, time, registerId, official, tag);
                inProgress = true;
            } else {
                showRetryToast();
            }
        }

        return inProgress;
    }

    /**
     * Returns false when the connection check fails, the fragment is detached or the upload
     * throws. Otherwise it returns true, which makes true the default result.
     */
    public boolean uploadPhoneBook(ArrayList contacts) {
        boolean inProgress = true;

        if (NetworkServiceManager.getInstance().refreshConnection()) {
            if (this.isDetached()) {
                return false;
            }

            setLoadingState(true, "__requestCheckGroupCodeReq");

            try {
                OpenAddressPacketDispatcher.getInstance().setHandler(this);

                int result = new OpenAddressRequester().uploadPhoneBook(contacts, tag);

                // When the requester returns 0, the loading bar is hidden at once instead of
                // waiting for a reply.
                if (result == 0) {
                    hideLoadingState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                inProgress = false;
            }
        } else {
            showRetryToast();

            inProgress = false;
        }

        return inProgress;
    }

	/**
	 * Returns false only when the connection check fails or the fragment is detached. Otherwise it
	 * returns true.
	 */
	public synchronized boolean requestPhoneNumber(long userId, String phone) {
		boolean inProgress = true;

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			if (this.isDetached()) {
				return false;
			}
			
			setLoadingState(true, "__requestRequestPhonenumberReq");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestNameChange(userId, phone, tag);
		} else {
			showRetryToast();

			inProgress = false;
		}

		return inProgress;
	}

	/**
	 * RequestGroupListTask runs on the work thread. It must not be called before onCreate or after
	 * onDestroy, while workHandler is null.
	 */
	public synchronized void refreshGroupList() {
        workHandler.post(new RequestGroupListTask(this));
	}

	/**
	 * The group must be stored locally, because its sort order is read as the last update time and
	 * sent with the request.
	 */
	public synchronized void requestGroupUserList(long groupId) {
        OpenAddressItem group = OpenDbAgent.getGroup(groupId);
        
        long lastUpdateTime = group.getSortOrder();
        
        Log.e(TAG, "getWpGroupEntry UserlastUpdateTime = " + lastUpdateTime);

        Log.e(TAG, "mLastGroupUserReqTimeStamp = " + lastUpdateTime);

        if (NetworkServiceManager.getInstance().refreshConnection()) {
            Log.d(TAG, "-- start loading - user list");
            setLoadingState(true, "__requestGroupUserList");

            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestGroupInfo(lastUpdateTime, groupId, listType, tag);
        } else {
            showRetryToast();
        }
	}

	public synchronized void refreshGroupInfo(long groupId) {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestGroupInfo");
			
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			
			new OpenAddressRequester().requestGroupDetail(groupId, tag);
		} else {
			showRetryToast();
		}
	}

    /**
     * The first argument to requestGroupLinesKind is -1 when the user has no kind-one group stored
     * locally, and 0 otherwise.
     */
    public synchronized void requestRecommendGroupList() {
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            setLoadingState(true, "__requestRecommendGroupList");
            // Checked before the request is built. The result only chooses the first argument of
            // requestGroupLinesKind.
            OpenAddressItem group = OpenDbAgent.getKindOneGroup(MemberApp.getInstance().getMidKey());

            OpenAddressPacketDispatcher.getInstance().setHandler(this);

            if (group == null) {
                new OpenAddressRequester().requestGroupLinesKind(-1, 1, tag);
            } else {
                new OpenAddressRequester().requestGroupLinesKind(0, 1, tag);
            }
        } else {
            showRetryToast();
        }
    }

	public synchronized void requestDeleteGroupUser(long groupId, long userId) {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestDeleteGroupUser");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestGroupJoinByOther(userId, groupId, tag);
		} else {
			showRetryToast();
		}
	}

	/**
	 * Asks for the group's lines with a last update time of 0.
	 */
	public synchronized void requestSubGroupList(long groupId) {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestSubGroupList");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			new OpenAddressRequester().requestGroupLines(groupId, 0L, TAG);
		} else {
			showRetryToast();
		}
	}

	/** Approves a member waiting in a group: fromId is the approving admin, toId the member. */
	public synchronized void requestAuthGroupUser(long fromId, long toId, long groupId, long noticeId) {
		if(NetworkServiceManager.getInstance().refreshConnection()) {
			setLoadingState(true, "__requestAuthGroupUser");

			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			// Sent as a notice-read request, carrying the notice id with the two member ids and
			// the group.
			new OpenAddressRequester().requestNoticeRead(fromId, toId, groupId, noticeId, TAG);
		} else {
			showRetryToast();
		}
	}

	/**
	 * Uses ProposeRequest instead of OpenAddressRequester. Setting the handler still routes the
	 * reply here, where it reaches handleProposeMessage.
	 */
	public synchronized void requestCheckPropose(long userId) {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			new ProposeRequest().checkPropose(TAG, userId);
		} else {
			showRetryToast();
		}
	}

	/**
	 * Only replies with a count of 1 are parsed, and a parse failure is printed and otherwise
	 * ignored.
	 */
	synchronized void handleProposeMessage(UpdateMyInfoAck response) {
		if (1 == response.count) {
			try {
				JSONObject result = new JSONObject(response.second.getString());
				SafeJsonObject safeResult = new SafeJsonObject(result);
				
				safeResult.getStringOr("caller", "").equals(tag);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns the new-mark reply into icons and tab badges. Each labelled entry's id is compared
	 * with the last id stored in preferences, and a larger id means unseen content. School labels
	 * count only for registered school types, and unknown labels are skipped.
	 */
	synchronized void handleNewMarkList(NewmarkListAck response, String caller) {
		if (1 == response.count) {
			String successMsg = response.first.getString();
			Log.e(TAG, "__receivedNewMarkList result =" + successMsg);

			try {
				JSONObject result = new JSONObject(response.second.getString());
				SafeJsonObject safeResult = new SafeJsonObject(result);

				// Replies made for another caller stop here. If the JSON cannot be parsed, the
				// check is skipped and the reply is still processed.
				String current = safeResult.getStringOr("caller", "");

				// only handle responses to this caller's request
				if (!current.equals(caller)) {
					return;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// An empty or null payload ends the method without changing any badge or starting the
			// refresh thread.
			if (successMsg != null && successMsg.length() > 0) {
				boolean schoolFlag = false;
				boolean otherFlag = false;

				Vector result = new OpenAddressResponseParser().parseNewmarkList(successMsg);
				Iterator iterator = result.iterator();

				while (iterator.hasNext()) {
					NameIdPair item = (NameIdPair) iterator.next();

					if ("ELEMENTARY_NEW_TIMESTAMP".equals(item.label)) {
						elementaryNewInfo = item;
						if (MemberApp.getInstance().isAddressValid(SCHOOL_TYPE_ELEMENTARY)) {
							long elementaryNewMarkTimestamp = PreferenceUtils.getLong(activity, "pref_elementary_new_timestamp");
							// For example, with a stored value of 1500, an entry id of 1600 shows
							// the icon, while 1500 does not.
							if (item.id > elementaryNewMarkTimestamp) {
								activity.runOnUiThread(new ShowNaviNewIcon1Task(this));
							}
						}
					} else if ("MIDDLE_NEW_TIMESTAMP".equals(item.label)) {
						middleNewInfo = item;
						if (MemberApp.getInstance().isAddressValid(SCHOOL_TYPE_MIDDLE)) {
							long middleNewMarkTimestamp = PreferenceUtils.getLong(activity, "pref_middle_new_timestamp");
							if (item.id > middleNewMarkTimestamp) {
								activity.runOnUiThread(new ShowNaviNewIcon2Task(this));
							}
						}
					} else if ("HIGH_NEW_TIMESTAMP".equals(item.label)) {
						highNewInfo = item;
						if (MemberApp.getInstance().isAddressValid(SCHOOL_TYPE_HIGH)) {
							long highNewMarkTimestamp = PreferenceUtils.getLong(activity, "pref_high_new_timestamp");
							if (item.id > highNewMarkTimestamp) {
								activity.runOnUiThread(new ShowNaviNewIcon3Task(this));
							}
						}
					} else if ("UNIVERSITY_NEW_TIMESTAMP".equals(item.label)) {
						universityNewInfo = item;
						if (MemberApp.getInstance().isAddressValid(SCHOOL_TYPE_UNIVERSITY)) {
							long universityNewMarkTimestate = PreferenceUtils.getLong(activity, "pref_university_new_timestamp");
							if (item.id > universityNewMarkTimestate) {
								activity.runOnUiThread(new ShowNaviNewIcon4Task(this));
							}
						}
					} else if("NEW_NOTI_ID".equals(item.label)) {
						notiNewInfo = item;
						long notiNewMarkTimestate = PreferenceUtils.getLong(activity, "pref_noti_new_timestamp");
						// The notification entry also sets notiFlag and shows or hides the
						// notification view on the UI thread. A newer id is the only thing that
						// sets schoolFlag.
						if(item.id > notiNewMarkTimestate) {
							notiFlag = true;

	                        activity.runOnUiThread(new ShowEmptyViewTask(this));
							schoolFlag = true;
						} else {
							notiFlag = false;
							activity.runOnUiThread(new HideEmptyViewTask(this));
						}
					} else if("NEW_INVITE_ID".equals(item.label)) {
						long inviteNewTimestate = PreferenceUtils.getLong(activity, "pref_invite_new_timestatmp");
						if (item.id > inviteNewTimestate) {
							otherFlag = true;
						}
					} else if ("NEW_NOTICE_ID".equals(item.label)) {
						long noticeNewMarkTimeState = PreferenceUtils.getLong(activity, "pref_notice_new_timestamp");
						if (item.id > noticeNewMarkTimeState) {
							otherFlag = true;
						}
					} else if ("NEW_HELP_ID".equals(item.label)) {
						long helpdeskNewTimestamp = PreferenceUtils.getLong(activity, "pref_help_new_timestamp");
						if (item.id > helpdeskNewTimestamp) {
							otherFlag = true;
						}
					} else if ("LAST_RECEIVED_PROPOSE_TIMESTAMP".equals(item.label)) {
						long proposeNewTimestamp = PreferenceUtils.getLong(activity, "LAST_RECEIVED_PROPOSE_TIMESTAMP");
						// An id of 0 never counts as new for either propose timestamp, whatever
						// the stored value is.
						if (item.id != 0) {
							if (item.id > proposeNewTimestamp) {
								otherFlag = true;
							}
						}
					} else if ("LAST_MATCHED_PROPOSE_TIMESTAMP".equals(item.label)) {
						long proposeNewTimestamp = PreferenceUtils.getLong(activity, "LAST_MATCHED_PROPOSE_TIMESTAMP");
						if (item.id != 0) {
							if (item.id > proposeNewTimestamp) {
								otherFlag = true;
							}
						}
					}
				}

				// Badge 0 follows only the notification entry. Badge 4 turns on when any invite,
				// notice, help or propose entry is newer than its stored value.
				MemberApp.getInstance().getMainTab().postTabUpdate(0, schoolFlag ? 1 : 0);
				MemberApp.getInstance().getMainTab().postTabUpdate(4, otherFlag ? 1 : 0);

				startRefreshThread();

                // Message 7 is sent 100 ms later and merged with any pending message 7, such as
                // one from refreshList. obj only labels the sender.
                Message msg = new Message();
                msg.what = 7;
                msg.obj = "__receivedNewMarkList";

                uiHandler.removeMessages(7);
                uiHandler.sendMessageDelayed(msg, 100);
			}
		}
	}

	/**
	 * Replies can arrive off the UI thread, so each one is handed to ProtocolResponseTask on the
	 * UI thread. Replies that arrive while the host is finishing are dropped.
	 */
	@Override
	public void onResponse(Header2 header, ProtocolMessage message) {
		if (!activity.isFinishing()) {
			activity.runOnUiThread(new ProtocolResponseTask(this, header, message));
		}
	}

	/**
	 * For successful results, code 1 reloads the school list and offers to invite, code 5
	 * refreshes all friends, code 10 reopens the stored group and code 20 switches the host to
	 * another tab. Code 3 reloads whatever the result was, and every result starts the refresh
	 * thread.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "resultCode = " + resultCode + " | requestCode = " + requestCode);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				requestMySchoolList(true, "onActivityResult");

				if (data != null) {
					String schoolName = data.getStringExtra("intent_school_name");
					int schoolType = data.getIntExtra("intent_school_type", 0);
					String title = getString(R.string.notice);
					// String.format writes "null" into the message when the result carries no
					// school name.
					String message = String.format("학교 등록이 완료되었습니다.\n%s 동창들을 지금 추가 하시겠습니까?", schoolName);

					OpenAddressDialogs.showConfirmDialog(activity, title, message, "지금추가",
							new SchoolMateInviteTask(this, schoolType), "나중에", new NoOpRunnable(this));
				}
			} else if (requestCode == 5) {
				activateMyFriends(true);
			} else if (requestCode == 10) {
				activateGroup(MemberApp.getInstance().userState.getLineId());
			} else if (requestCode == 20) {
				activity.switchTab("gamecenter");
			}
		}

		// After a profile screen closes, the host group's two static flags are cleared, the scroll
		// is saved and data is reloaded, subject to the 1-second window.
		if (requestCode == 3) {
			if (data != null && data.getBooleanExtra("changed", false)) {
			}

			if (OpenAddressActivityGroup.sLoaded.get()) {
				OpenAddressActivityGroup.sLoaded.set(false);
			}

			if (OpenAddressActivityGroup.sBusy.get()) {
				OpenAddressActivityGroup.sBusy.set(false);
			}

			saveScrollPosition();
			reloadDataFromServer();
		}

		startRefreshThread();
	}

    public int getSelectedTab() {
        return selectedTab;
    }

    public ListView getListView() {
        return contactListView;
    }

    /**
     * Returns the live vector, not a copy, so callers must hold dataLock while changing it.
     */
    public Vector getMembers() {
        return members;
    }

    /**
     * The same Vector instance is reused after the first call, so holders of an earlier
     * getMembers() result see the new contents. The argument must not be null, because
     * Vector.addAll throws on null.
     */
    public void setMembers(Vector members) {
        if (this.members == null) {
            this.members = new Vector();
        }

        this.members.clear();
        this.members.addAll(members);
    }

    public long getRecommendSchoolId() {
        return recommendSchoolId;
    }

    public void setRecommendSchoolId(long recommendSchoolId) {
        this.recommendSchoolId = recommendSchoolId;
    }

    public void setAdapter(OpenAddressListAdapter adapter) {
        this.adapter = adapter;
    }

    public TreeSet getSelectedIds() {
        return selectedIds;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public boolean isScrollSaved() {
        return scrollSaved;
    }

    public void setScrollSaved(boolean scrollSaved) {
        this.scrollSaved = scrollSaved;
    }

    public boolean isElementaryFlag() {
        return elementaryFlag;
    }

    public void setElementaryFlag(boolean elementaryFlag) {
        this.elementaryFlag = elementaryFlag;
    }

    public boolean isMiddleFlag() {
        return middleFlag;
    }

    public void setMiddleFlag(boolean middleFlag) {
        this.middleFlag = middleFlag;
    }

    public boolean isHighFlag() {
        return highFlag;
    }

    public void setHighFlag(boolean highFlag) {
        this.highFlag = highFlag;
    }

    public boolean isUniversityFlag() {
        return universityFlag;
    }

    public void setUniversityFlag(boolean universityFlag) {
        this.universityFlag = universityFlag;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    public void setEmptyFlag(boolean emptyFlag) {
        this.emptyFlag = emptyFlag;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Static, so other screens can set the action before this fragment resumes. onResume reads it
     * and clears it.
     */
    public static void setPendingAction(int _pendingAction) {
    	pendingAction = _pendingAction;
    }
    
    public void setCurrentGroupId(long currentGroupId) {
    	this.currentGroupId = currentGroupId;
    }

    /**
     * 리스트 아이템 클릭
     */
    private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);

    /**
     * Handles the delayed redraw messages 4 and 7 used throughout this class. The adapter receives
     * the same handler.
     */
    public Handler uiHandler = new OpenAddressHandler(this);
    /** Runs the reply parsing posted by ProtocolResponseTask; uiHandler's removeMessages(0) would drop it. */
    public Handler mainHandler = new Handler();

    /** Group kind of the grid item last opened; the grid item click sets it before the member list loads. */
    public static int requestSchoolType = 0;

    /** Position of the header grid item last opened. */
    int selectedPosition = -1;

    private boolean popup4Shown = false;
    /**
     * These flags are only written through their setters below.
     */
    private boolean elementaryPending = false, middlePending = false, highPending = false, universityPending = false, friendPending = false;

    public boolean isPopup4Shown() {
        return popup4Shown;
    }

    public void setPopup4Shown(boolean shown) {
        popup4Shown = shown;
    }

    public void setElementaryPending(boolean pending) {
        elementaryPending = pending;
    }

    public void setMiddlePending(boolean pending) {
        middlePending = pending;
    }

    public void setHighPending(boolean pending) {
        highPending = pending;
    }

    public void setUniversityPending(boolean pending) {
        universityPending = pending;
    }

    public void setFriendPending(boolean pending) {
        friendPending = pending;
    }

    /** True once a tab (all friends, a school or a group) is chosen. */
    public boolean isSchoolTabSelected() {
        // 0 is the only value treated as no selection.
        return selectedTab != 0;
    }

    /** The user administers the open group: the title button then opens the group settings. */
    public void markAsAdmin() {
        // Posted to the UI thread, so reply handling can call it from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchAddButton.setText(R.string.open_address_title_group_setting);
            }
        });
    }

    /**
     * Replaces the phone's contacts the friend list is matched against (MemberApp.pendingItems; null makes the
     * next list build read them again) and redraws the list.
     */
    public void updateList(Vector list) {
        synchronized (dataLock) {
            // The list is copied, so later changes to the caller's Vector do not reach
            // pendingItems.
            MemberApp.getInstance().pendingItems = (list != null) ? new ArrayList(list) : null;
        }
        refreshList();
    }

    /** Redraws the list on the UI thread (message 7, coalesced like the others). */
    public void refreshList() {
        // A call within 100 ms of an earlier one replaces the earlier message, so only the last
        // label survives.
        Message msg = new Message();
        msg.what = 7;
        msg.obj = "refreshList";
        uiHandler.removeMessages(7);
        uiHandler.sendMessageDelayed(msg, 100);
    }

    /** Shows the "new" icon on the school tabs whose flag is set and hides it on the others. */
    public void refreshBadges() {
        if (adapter == null) {
            return;
        }
        // Element tab minus 1 holds that tab's flag. For example, the university flag at index 3
        // belongs to tab 4.
        boolean[] flags = { elementaryFlag, middleFlag, highFlag, universityFlag };
        for (int tab = SCHOOL_TYPE_ELEMENTARY; tab <= SCHOOL_TYPE_UNIVERSITY; tab++) {
            // A flagged tab always gets the icon. An unflagged tab loses it, except for the
            // selected tab, which keeps its current icon state.
            if (flags[tab - 1]) {
                showNewIcon(tab);
            } else if (tab != selectedTab) {
                adapter.setTabIconVisibility(tab, View.GONE);
            }
        }
    }

    /** Puts the "new" icon on one school tab (1 to 4). */
    public void showNewIcon(int tab) {
        // Does nothing before bindViews has created the adapter.
        if (adapter != null) {
            adapter.setTabIconRes(tab, R.drawable.navi_ico_new);
            adapter.setTabIconVisibility(tab, View.VISIBLE);
        }
    }
}
