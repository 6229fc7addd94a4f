/*
 * Application object that serves as the process-wide singleton for the member app: onCreate
 * publishes the instance, and initServices builds the shared services that the rest of the app
 * reads from public fields. initServices and shutdown are both synchronized and mirror each other.
 * The first marks loggedIn true, takes a wake lock and opens the executor, protocol, image loader,
 * address worker, caches and databases; the second marks loggedIn false and closes and drops them.
 * Push registration runs at the end of initServices, and the token is saved by the
 * GCMIntentService callbacks. The address lookups read userState's school lines under
 * MemberInfo.lock.
 */
package kr.co.sylatra.member;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.valtalia.data.BannerInfo;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.data.RestrictInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.cache.PictureCache;
import kr.co.valtalia.common.cache.ReactionStore;
import kr.co.valtalia.common.cache.SchoolDbHelper;
import kr.co.valtalia.common.cache.UserActionDb;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.image.debug.DebugTool;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.ListenerRegistry;
import kr.co.valtalia.common.protocol.ProtocolCommand;
import kr.co.valtalia.common.protocol.ProtocolPacketListener;
import kr.co.valtalia.common.utils.cache.ImageLoader;
import kr.co.valtalia.common.utils.executor.TaskExecutor;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.valtalia.common.utils.net.WifiConnector;
import kr.co.sylatra.member.address.AddressDBSaveThread;
import kr.co.sylatra.member.common.SkinMsgNotifyActivity;
import kr.co.sylatra.member.openaddress.db.OpenAddressDbHelper;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

public class MemberApp extends Application {

	/**
	 * A bitmask tested by initServices: 0x322 & 0x002 equals 0x002, so with this value the saved
	 * server and image hosts are loaded.
	 */
	public static int flags = 0x322;

	/**
	 * When true, onCreate sets up analytics and GCMIntentService skips its guarded debug logs; its
	 * unguarded Log calls still run.
	 */
	public static boolean silent = true; /* Silent Mode 아니면 고객 환경에서 로그 찍힌다네 ...-_-; */
	public static boolean analyticsEnabled = true;

	/**
	 * Static, so it is shared by the whole process; initServices resets it to 0.
	 */
	private static int appState;

	/** debug tool */
	public static boolean debugEnabled = false;
	public static Activity currentActivity;

	/**
	 * GCMIntentService.handlePush sets this and lastPushTime on every push, before its
	 * phone-number and settings checks.
	 */
	public boolean pushReceived = false;

	public long lastPushTime = 0;

	/**
	 * Set in onCreate; getInstance returns null before that runs.
	 */
	private static MemberApp instance = null;

	private WifiConnector wifiConnector;

	private MemberMainTabAct mainTab;

	private PowerManager.WakeLock wakeLock;
	private Activity activity;
	public static boolean logEnabled = false;
	public SkinMsgNotifyActivity skinNotifyActivity = null;

	public static MemberApp getInstance() {
		return instance;
	}

	/**
	 * Reads userState.mid, which initServices loads from preferences and setUserId overwrites.
	 */
	public long getMidKey() {
		return this.userState.mid;
	}

	public void setUserId(long mid) {
		this.userState.mid = mid;
	}

	public String getUserToken() {
		return this.userState.name;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the DebugTool.install call below, which goes through getInstance, sees
		// the instance.
		instance = this;

		Log.d("devuser", "MemberApp 실행!!");

		if (MemberApp.debugEnabled) {
			DebugTool.install(MemberApp.getInstance());
		}

		try {
			if (MemberApp.silent) {
				String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				com.google.analytics.tracking.android.n.a().a(this);
				com.google.analytics.tracking.android.n.b().b("and_" + appVersion);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets loggedIn true and initialized false before building anything; it is synchronized with
	 * shutdown, so the two never run at the same time on this object.
	 */
	public synchronized void initServices() {

		this.loggedIn = true;
		this.initialized = false;


		acquireWakeLock();

		// Must run before initCacheDir, which submits a cleanup task through
		// TaskExecutor.getInstance.
		TaskExecutor.init();

		setAppState(0);

		this.mainHandler = new Handler();

		protocol = new ProtocolCommand();

		this.mainTab = null;

		listenerRegistry = new ListenerRegistry();

		imageLoader = new ImageLoader();
		imageLoader.startMonitoring();
		imageLoader.start();

		addressWorker = new AddressDBSaveThread();
		addressWorker.start();

		pictureCache = new PictureCache(this);

		OpenDbAgent.initHelper();
		schoolDb = new SchoolDbHelper(this);
		// A failure is only printed. schoolDb stays assigned even if the database did not open.
		try {
			schoolDb.prepareDatabase();
			schoolDb.openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		reactionStore = new ReactionStore(this);
		reactionStore.open();

		userActionDb = new UserActionDb(this);
		userActionDb.open();

		userState.mid = PreferenceUtils.getMidKey(this);
		this.phoneNumber = PreferenceUtils.getPhoneNumber(this);

		// current host and snapshot host
		if ((flags & 0x002) == 0x002) {
			ServerConfig.currentHost = PreferenceUtils.getServerIp(this);
			ServerConfig.currentImageHost = PreferenceUtils.getImgServerIp(this);
		}

		// Each init starts with no session key and the counter at zero.
		this.sessionKey = null;
		this.counter = 0;
		this.wifiConnector = new WifiConnector();
		this.wifiConnector.register(this);
		initCacheDir();

		NoticeSettings n = NoticeSettings.getInstance();
		// Settings are loaded here so they are in memory before push registration and the first
		// push.
		n.load(this);

		registerPush();

	}

	/**
	 * Submits exactly one task: CacheCleanupRunnable, plus a long toast, when external storage is
	 * not both readable and writable, or StartupCleanupRunnable otherwise.
	 */
	private void initCacheDir() {

		if (!FileUtils.isExternalReadable() || !FileUtils.isExternalWritable()) {

			Toast.makeText(this, "외장메모리(SD Card )가 존재하지 않습니다.\n멤버 서비스를 정상적으로 이용할수가 없습니다.", Toast.LENGTH_LONG).show();

			TaskExecutor.getInstance().submit(new CacheCleanupRunnable(this));

		} else {

			TaskExecutor.getInstance().submit(new StartupCleanupRunnable(this));
		}
	}

	/**
	 * Set true by initServices and false by shutdown; GCMIntentService reads it to decide whether
	 * to suppress popups and whether to kill the process after dropping a push.
	 */
	public boolean loggedIn;

	public AtomicBoolean shuttingDown = new AtomicBoolean(false);

	/**
	 * Sets loggedIn false first, then stops each service. Most fields are null-checked, closed and
	 * set to null, so a second call skips them; imageLoader, listenerRegistry and addressWorker
	 * are stopped but keep their references.
	 */
	public synchronized void shutdown(boolean force) {

		this.loggedIn = false;

		// Stores force, so shutdown(false) also clears a flag left true by an earlier forced
		// shutdown.
		this.shuttingDown.set(force);

		MemberNotificationManager.cancelNotification(1);

		releaseWakeLock();

		// The connection is stopped and its pending work cleared before the reference is dropped.
		if (connection != null) {
			connection.setRunning(false);
			connection.clearPending();
			connection = null;
		}

		if (TaskExecutor.getInstance() != null) {
			TaskExecutor.getInstance().shutdown(1000L);
		}

		if (this.wifiConnector != null) {
			this.wifiConnector.unregister();
			this.wifiConnector = null;
		}

		if (protocol != null) {
			protocol.clear();
			protocol = null;
		}

		if (this.pictureCache != null) {
			this.pictureCache.close();
			this.pictureCache = null;

		}

		if (openAddressDb != null) {
			openAddressDb.getDatabase().close();
			this.openAddressDb = null;
		}

		if (this.schoolDb != null) {
			this.schoolDb.close();
			this.schoolDb = null;
		}

		if (this.reactionStore != null) {
			this.reactionStore.close();
			this.reactionStore = null;
		}

		if (this.userActionDb != null) {
			this.userActionDb.close();
			this.userActionDb = null;
		}

		if (imageLoader != null) {
			imageLoader.unregisterService();
		}

		if (this.listenerRegistry != null) {

			this.listenerRegistry.clear();

		}

		if (addressWorker != null) {

			this.addressWorker.shutdown();
		}

		sessionToken = null;

	}

	public MemberInfo userState = new MemberInfo();

	public BannerInfo bannerInfo = new BannerInfo();

	public RestrictInfo restrictInfo = new RestrictInfo();

	public String sessionToken;

	public byte[] sessionKey;

	public PictureCache pictureCache;

	public SchoolDbHelper schoolDb;

	public UserActionDb userActionDb;

	public ReactionStore reactionStore;

	public int counter;

	public AddressDBSaveThread addressWorker;

	public OpenAddressDbHelper openAddressDb;

	public Handler mainHandler;

	public ListenerRegistry listenerRegistry;

	public ProtocolCommand protocol;

	private ProtocolPacketListener connection;

	public String phoneNumber = "";

	public String loginId = "";

	public String latestVersion = "";

	public int joinStep = -1;

	public int inviteCount = 0;

	public boolean flagB = true;

	public long schoolDbVersion = 0;

	public long departmentDbVersion = 0;

	public boolean dbChecked = false;

	public void setConnection(ProtocolPacketListener connection) {

		this.connection = connection;
	}

	public ProtocolCommand getProtocol() {
		return protocol;
	}

	private boolean keepScreenOn = false;

	public ImageLoader imageLoader;

	public ArrayList pendingItems;

	public int maxRetries = 3;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean skipIntro = false;

	/**
	 * Checks GCM support on the device and the manifest setup, then compares the registration ID
	 * held by GCMRegistrar with the saved push_token.
	 */
	public void registerPush() {

		com.google.android.gcm.GCMRegistrar.checkDevice(this);
		com.google.android.gcm.GCMRegistrar.checkManifest(this);
		final String regId = com.google.android.gcm.GCMRegistrar.getRegistrationId(this);

		// An empty ID means the device is not registered: the saved token is cleared, and
		// registration is requested; the new ID arrives later through
		// GCMIntentService.onRegistered.
		if (regId.equals("")) {
			// Device is not registered..
			PreferenceUtils.setString(this, "push_token", "");
			PreferenceUtils.setBoolean(this, "push_token_saved", false);
			com.google.android.gcm.GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			String saved_regId = PreferenceUtils.getString(this, "push_token");
			// A changed ID overwrites the saved token; an equal one leaves preferences untouched.
			if (!regId.equals(saved_regId)) {
				PreferenceUtils.setString(this, "push_token", regId);
				PreferenceUtils.setBoolean(this, "push_token_saved", true);
			}

		}
	}

	public void unregisterPush() {
		// The result arrives through GCMIntentService.onUnregistered, which clears the saved
		// token.
		com.google.android.gcm.GCMRegistrar.unregister(this);
	}

	public boolean initialized;
	public boolean joinTutorialShown = false;

	public byte[] secretKey = "REPLACE_WITH_SECRET_KEY_32_BYTES".getBytes();

	public MemberMainTabAct getMainTab() {
		return mainTab;
	}

	public void setMainTab(MemberMainTabAct mainTab) {
		this.mainTab = mainTab;
	}

	/**
	 * The lock is created once and reused: full when keepScreenOn is set, partial otherwise.
	 * Because it is not reference-counted, repeated initServices calls still need just one
	 * release.
	 */
	private void acquireWakeLock() {

		if (wakeLock == null) {
			PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (keepScreenOn) {
				wakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MemberApp");
			} else {
				wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MemberApp");
			}
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	private void releaseWakeLock() {

		if (wakeLock != null) {
			wakeLock.release();
			// Cleared so the next acquireWakeLock creates a fresh lock.
			wakeLock = null;
		}
	}

	public static int getAppState() {
		return appState;
	}

	public static void setAppState(int appState) {
		MemberApp.appState = appState;
	}

	public WifiConnector getWifiConnector() {
		return this.wifiConnector;
	}

	/**
	 * Only the first school line whose type matches is judged: it is valid when both ids are above
	 * 0 and its name is non-empty. Example: a matching line with primaryId 0 returns false even if
	 * a later line of the same type is complete. With no match, or no lines, the result is false.
	 */
	public synchronized boolean isAddressValid(int addressType) {
		synchronized (MemberInfo.lock) {
			Vector schoolLines = this.userState.getSchoolLines();
			if (schoolLines != null) {
				for (Iterator i = schoolLines.iterator(); i.hasNext();) {
					OpenAddressDetail openAddressSessionInfo = (OpenAddressDetail) i.next();
					if (openAddressSessionInfo.getAddressType() == addressType) {
						if (openAddressSessionInfo.getPrimaryId() > 0 && openAddressSessionInfo.getSecondaryId() > 0 && !TextUtils.isEmpty(openAddressSessionInfo.getName())) {
							return true;
						} else {
							return false;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * Matches by address type, not by id, and uses the same first-match rule as isAddressValid: it
	 * returns that line when complete and null otherwise.
	 */
	public OpenAddressDetail getAddressById(int addressType) {
		synchronized (MemberInfo.lock) {
			Vector schoolLines = this.userState.getSchoolLines();
			if (schoolLines != null) {
				for (Iterator i = schoolLines.iterator(); i.hasNext();) {
					OpenAddressDetail openAddressSessionInfo = (OpenAddressDetail) i.next();
					if (openAddressSessionInfo.getAddressType() == addressType) {
						if (openAddressSessionInfo.getPrimaryId() > 0 && openAddressSessionInfo.getSecondaryId() > 0 && !TextUtils.isEmpty(openAddressSessionInfo.getName())) {
							return openAddressSessionInfo;
						} else {
							return null;
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * Name of the member's first school line, "" when there is none.
	 */
	public String getSchoolName() {
		// Holds MemberInfo.lock like the lookups above, so the first element is read while no
		// other holder of the lock changes the list.
		synchronized (MemberInfo.lock) {
			Vector schoolLines = this.userState.getSchoolLines();
			if (schoolLines == null || schoolLines.isEmpty()) {
				return "";
			}
			return ((OpenAddressDetail) schoolLines.get(0)).getName();
		}
	}

	public boolean isShuttingDown() {
		return this.shuttingDown.get();
	}

	public AtomicBoolean connecting = new AtomicBoolean(false);

	/**
	 * Runs TempFileCleanupRunnable on a new thread of its own, not through TaskExecutor.
	 */
	final void startBackgroundTask() {

		new Thread(new TempFileCleanupRunnable(this)).start();
	}
}
