/*
 * Shows another member's profile and runs the actions it offers: friend and bookmark changes,
 * call, chat, SMS, school-mate confirmation, report and album browsing. onCreate reads the target
 * from the intent; album extras forward to the photo or guestbook screen and close at once,
 * otherwise the screen registers as a protocol listener and requests the detail profile. request
 * and onResponse post replies to the UI thread, and the received methods parse each
 * acknowledgement, mostly keeping it only when its caller field names this class.
 * receivedDetailProfile builds friendProfile and picks one of three headers, directly or after a
 * school list reply; onClick acts only once headerBound is set.
 */
package kr.co.sylatra.member.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message3.IntTrailerMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.packet.DetailProfileAck;
import kr.co.valtalia.common.protocol.packet.SendCoolAck;
import kr.co.valtalia.common.protocol.packet.ReadRecordSeven;
import kr.co.valtalia.common.protocol.packet.ReadRecordTwo;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.packet2.ResponseAuthSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateReactionListAck;
import kr.co.valtalia.common.protocol.packet2.UninviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.RequestExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinReportDialogAct;
import kr.co.valtalia.common.skin.SmsInputDialog;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.common.AlbumRefreshListview;
import kr.co.sylatra.member.common.ImagePreViewerActivity;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.love.SecretConfessOnesLoveActivity;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressMember;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements click handling for the header controls, touch feedback that dims pressed images, the
 * protocol listener that claims and receives network acknowledgements, and the image loader
 * callbacks that deliver downloaded photos.
 */
public class FriendProfileActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		ProtocolListener, ImageLoadListener, ResponseListener {
	private final String logTag = "FriendProfileActivity";
	/**
	 * Every JSON request built in this class stores this value under "caller", and the reply
	 * handlers compare the returned caller with it, so acknowledgements meant for other screens
	 * listening on the same registry are ignored.
	 */
	private final String className = "FriendProfileActivity";
	private final boolean debugFlag = true;
	private final int retryLimit = 2;
	private final int requestDelay = 10000;

	/**
	 * Set by actions that change this member's relation to the user (auth confirm, report, cancel
	 * invite); finishWithResult returns it under "changed" so the opening screen knows whether to
	 * refresh.
	 */
	public AtomicBoolean changedFlag = new AtomicBoolean(false);
	LayoutInflater layoutInflater;
	private AlbumRefreshListview profileList;
	private ViewGroup reportLayout;
	private ViewGroup chatLayout;
	private TextView reportBtn;
	private TextView cancelInviteBtn;

	View loadingBar;

	/**
	 * The current user's own school lines taken from the shared user state under MemberInfo.lock;
	 * sharesAuthorizedSchool and findAlumniMatch walk it to relate the friend's schools to the
	 * user's.
	 */
	private Vector schoolList;
	int pendingCount = 0;
	/**
	 * Created in onCreate and removed from loadingBar's queue in onDestroy, so any pending run is
	 * cancelled when the screen goes away.
	 */
	Runnable refreshTask;

	boolean loadedFlag = false;
	/**
	 * Created in loadSchoolList; onSaved sends it message 0 with a 200 ms delay after decoding
	 * list images.
	 */
	ActivityHandler uiHandler;

	/**
	 * Null until the first accepted detail profile reply, then rebuilt from scratch on each one;
	 * onClick, reloadProfile and the ack handlers read it, so they assume that reply has arrived.
	 */
	OpenAddressDetail friendProfile;
	/**
	 * Cleared and refilled with OpenAddressMemberInfo entries on each accepted school list reply;
	 * receivedphoneAuth then matches it against the user's own school lines.
	 */
	private ArrayList schoolInfoList = new ArrayList();

	private TextView talkView;
	private ViewGroup guestBookLayout;
	private TextView authReqMsgView;
	private ViewGroup authReqLayout;
	private Button authReqBtn;
	private ViewGroup chatRequestLayout;
	private TextView reqFriendView;
	private ViewGroup reqFriendLayout;
	private ViewGroup coolLayout;
	private ImageView favIconView;
	private ViewGroup schoolMarkLayout;
	private TextView elementaryMarkView;
	private TextView middleMarkView;
	private TextView highMarkView;
	private TextView universityMarkView;
	/**
	 * Member id of the profile shown, read from "intent_midkey"; 0 (also the default when the
	 * extra is missing) makes onCreate close the screen.
	 */
	private long targetMid;
	/**
	 * Values 1 to 4 select one school kind, used as index schoolType - 1 into the friend's counts
	 * array and to choose the school name text; 100 makes receivedDetailProfile bind the header
	 * without asking for the school list first.
	 */
	private int schoolType;
	GuestbookAdapter guestbookAdapter;

	AlbumAdapter albumAdapter;

	private long albumLineId;
	private long replyId;

	/**
	 * The user's school line whose type equals schoolType, or null when there is none; null hides
	 * the report button and makes the auth-confirm and cancel-invite clicks do nothing.
	 */
	private OpenAddressDetail mySchool;
	private boolean hasCallAlbum;
	/**
	 * Guards each bind method so a header is inflated once, and gates onClick;
	 * receivedDetailProfile and receivedphoneAuth clear it before rebinding.
	 */
	private AtomicBoolean headerBound = new AtomicBoolean(false);

	AtomicBoolean refreshing = new AtomicBoolean(false);

	/**
	 * Tracks whether this activity is in the listener registry, so add and remove run once each
	 * even when onResume and the screen-opening methods interleave.
	 */
	private AtomicBoolean listenerRegistered = new AtomicBoolean(false);

	private ImageView photoView;
	private TextView visitorCountView;
	private TextView nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Two early exits: the app is shutting down, or the app instance or its listener registry
		// is missing; either way there is nothing to receive replies, so the screen closes before
		// touching any view.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
			return;
		} else if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null) {
			finish();
			return;
		}
		Intent intent = getIntent();
		if (intent != null) {
			targetMid = intent.getLongExtra("intent_midkey", 0L);
			// 대상 멤버 아이디
			schoolType = intent.getIntExtra("intent_school_type", 0);
			albumLineId = intent.getLongExtra("intent_album_line_id", 0L);
			replyId = intent.getLongExtra("intent_reply_id", 0L);
			// Defaults to true, so an album line id without this extra opens the photo screen
			// rather than the guestbook.
			hasCallAlbum = intent.getBooleanExtra("intent_call_album", true);
		}
		if (targetMid == 0) {
			finish();
			return;
		}
		// With an album line id the activity only forwards: it opens the photo screen or, when
		// hasCallAlbum is false, the guestbook with a fixed line id constant, then finishes
		// without inflating its layout.
		if (albumLineId > 0) {
			if (hasCallAlbum) {
				requestAlbumLine(albumLineId, replyId, targetMid);
			} else {
				requestAlbumLineReplies(2144440000L, replyId, targetMid);
			}
			finish();
			return;
		}
		// The layout must be set before findTopViews looks up its views, and both must precede the
		// header binding that a later reply triggers.
		setContentView(R.layout.new_school_mate_profile);
		createRefreshTask();

		findTopViews();

		// Besides choosing mySchool, this creates uiHandler and layoutInflater, which onSaved and
		// every bind method use.
		loadSchoolList();

		// The flag is set before registering so that onResume, which runs right after onCreate,
		// does not add the listener a second time.
		listenerRegistered.set(true);
		MemberApp.getInstance().listenerRegistry.addListener(this);
		// The reply is handled by receivedDetailProfile, which accepts it only when its caller is
		// this class and its midKey equals targetMid.
		sendSchoolList("detailProfile", targetMid);
	}

	private void findTopViews() {
		loadingBar = findViewById(R.id.loadingBar);
		profileList = (AlbumRefreshListview) findViewById(R.id.profileList);
		reportLayout = (ViewGroup) findViewById(R.id.reportLayout);
		reportBtn = (TextView) findViewById(R.id.reportBtn);
		cancelInviteBtn = (TextView) findViewById(R.id.cancelInviteBtn);
	}

	@SuppressWarnings("unchecked")
	private void loadSchoolList() {
		uiHandler = new ActivityHandler(this);
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Holds MemberInfo.lock while reading the shared school lines; the loop keeps the first
		// line whose type equals schoolType and leaves mySchool null when none matches.
		synchronized (MemberInfo.lock) {
			schoolList = MemberApp.getInstance().userState.getSchoolLines();
			for (OpenAddressDetail school : (Vector<OpenAddressDetail>) schoolList) {
				if (school.getSchoolType() == schoolType) {
					mySchool = school;
					break;
				}
			}
		}
	}

	/**
	 * Re-registers the listener if a method that opened another screen removed it, so replies
	 * reach this screen again when it returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null) {
			finish();
			return;
		} else {
			synchronized (this) {
				if (!listenerRegistered.get()) {
					listenerRegistered.set(true);
					MemberApp.getInstance().listenerRegistry.addListener(this);
				}
			}
		}
	}

	private void unregisterListener() {
		synchronized (this) {
			if (listenerRegistered.get()) {
				listenerRegistered.set(false);
				MemberApp.getInstance().listenerRegistry.removeListener(this);
			}
		}
	}

	/**
	 * Analytics tracking runs only when MemberApp.silent is set; any exception here closes the
	 * screen.
	 */
	@Override
	public void onStart() {
		try {
			super.onStart();
			if (MemberApp.silent) {
				EasyTracker.getInstance().activityStart(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			if (MemberApp.silent) {
				EasyTracker.getInstance().activityStop(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadingBar is null when onCreate left early, so removeCallbacks would throw; the catch keeps
	 * onDestroy from failing in that case.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			loadingBar.removeCallbacks(refreshTask);
			unregisterListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the default back handling so the result intent always carries the changed flag.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
	
	public void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("changed", changedFlag.get());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void setLoading(boolean turnOn) {
		// Posted through runOnUiThread, so the send methods may call it from whatever thread they
		// run on.
		runOnUiThread(new ShowAndAutoHideRunnable(this, turnOn));
	}

	final void runUiUpdateIfAlive() {
		if (!isFinishing()) {
			runOnUiThread(new FriendProfileHideLoadingRunnable(this));
		}
	}

	private void createRefreshTask() {
		refreshTask = new ReadDataFailedRunnable(this);

	}

	/**
	 * schoolType sets the SMS dialog's input type; the send button's listener receives targetMid
	 * and schoolMapId.
	 */
	public void showPhoneAuthDialog(int schoolType, long schoolMapId, long targetMid) {
		new SmsInputDialog(FriendProfileActivity.this).setInputType(schoolType)
				.setPositiveButton(R.string.send, new SkinSelectClickListener(this, targetMid, schoolMapId))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
	}

	/**
	 * The exchange button hands targetMid and schoolMapId to FriendActionDialogListener; startCall
	 * passes 0 for the map id.
	 */
	public void showExchangeContactDialog(int schoolType, long schoolMapId, long targetMid) {
		String title = getString(R.string.req_contact);
		String message = getString(R.string.msg_req_contact);
		new SkinAlertDialog(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.exchange_req, new FriendActionDialogListener(this, targetMid, schoolMapId))
				.setNegativeButton(R.string.close, new CancelDialogListener(this)).show();
	}

	public void showChatRequestDialog(long targetMid) {
		String title = getString(R.string.req_chat_title);
		String message = getString(R.string.req_chat_message);
		new SkinAlertDialog(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.req_chat_title, new SingleIdActionDialogListener(this, targetMid))
				.setNegativeButton(R.string.close, new FriendDialogDismissListener(this)).show();
	}

	/**
	 * The same title string is used both as the dialog title and as the positive button label; the
	 * positive task carries the profile to remove.
	 */
	public void showRemoveFriendDialog(final OpenAddressDetail profile) {
		// 친구 정보를 친구 탭에서 삭제하겠습니까?
		showConfirmDialog(getString(R.string.remove_friend_on_friendtab_title),
				getString(R.string.remove_friend_on_friendtab_message),
				getString(R.string.remove_friend_on_friendtab_title), new FriendStatusSyncRunnable(this, profile),
				getString(R.string.cancel), new FriendPlaceholderRunnable(this));
	}

	public void showAddFriendDialog(final OpenAddressDetail profile) {
		showConfirmDialog(getString(R.string.req_friend_title), getString(R.string.req_friend_message),
				getString(R.string.req_friend_title), new FriendSyncRunnable(this, profile), getString(R.string.cancel),
				new FriendPlaceholderRunnableAlt(this));
	}

	// 정보 재확인 다이얼로그
	public void showConfirmDialog(String title, String message, String positiveLabel, Runnable positiveTask, String negativeLabel,
			Runnable negativeTask) {
		// positiveTask is handed to the positive listener and may run or be null depending on the
		// caller; startCall passes null for the negative task.
		new SkinAlertDialog(this).setTitle(title).setMessage(message)
				.setPositiveButton(positiveLabel, new FriendConfirmDialogListener(this, positiveTask))
				.setNegativeButton(negativeLabel, new FriendDismissDialogListener(this)).show();
	}

	// 정보 확인 다이얼로그
	public void showNoticeDialog(String title, String message, Runnable positiveTask) {
		// Not cancelable, so the dialog closes only through OK; positiveTask may be null, as most
		// callers here pass.
		new SkinAlertDialog(this).setTitle(title).setMessage(message).setCancelableFlag(false)
				.setPositiveButton(R.string.ok, new FriendConfirmRunnableListener(this, positiveTask)).show();
	}

	/**
	 * Returns true only once the request has been handed to the protocol; a zero id or a failed
	 * connection refresh returns false, the latter with a toast unless the app is silent. Unlike
	 * most senders here it is not throttled.
	 */
	private synchronized boolean sendSchoolList(String reqType, long targetMid) {
		boolean result = false;
		if (0 != targetMid) {
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject params = new JSONObject();
					params.put("midKey", targetMid);
					params.put("caller", className);
					MemberApp.getInstance().protocol.sendUserProfile(reqType, targetMid, params.toString());
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * Throttled to one call per two seconds through lastAlbumTime, which is stamped before the
	 * connection check, so a failed attempt also blocks a retry for two seconds.
	 */
	private synchronized boolean requestAlbumList(long reqMid, long tgtMid, long lastLineId, int listOrder, int resultCnt) {
		boolean result = false;
		if(System.currentTimeMillis() - lastAlbumTime < 2000){
			return result;
		}
		lastAlbumTime = System.currentTimeMillis();
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoading(true);
			try {
				JSONObject header = new JSONObject();
				JSONObject params = new JSONObject();
				header.put("caller", className);
				params.put("reqMid", reqMid);
				params.put("tgtMid", tgtMid);
				params.put("lastLineId", lastLineId);
				params.put("listOrder", listOrder);
				params.put("resultCount", resultCnt);

				// The JSON params go in the body buffer, the caller header in the second buffer
				// and an empty buffer in the third.
				final ProtocolStringBuffer body = new ProtocolStringBuffer(params.toString().getBytes());
				final ProtocolStringBuffer header2 = new ProtocolStringBuffer(header.toString().getBytes());
				final ProtocolStringBuffer header10 = new ProtocolStringBuffer("".getBytes());
				MemberApp.getInstance().protocol.sendAlbumList(body, header2, header10);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!MemberApp.silent) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	void requestAlbumOfMember(long albumLineId, long targetMid) {
		// Each of these four launchers removes the listener first so this screen stops taking
		// replies while the album or guestbook screen is in front; onResume adds it back.
		unregisterListener();
		new AlbumAgent().startPhotoActivity(this, albumLineId, targetMid);
	}

	private void requestAlbumLine(long albumLineId, long lastReplyId, long targetMid) {
		unregisterListener();
		new AlbumAgent().startPhotoActivity(this, albumLineId, targetMid, lastReplyId);
	}

	final void requestAlbumReplies(long albumLineId, long lastReplyId) {
		unregisterListener();
		new AlbumAgent().startGuestBookActivity(this, albumLineId, lastReplyId);
	}

	private void requestAlbumLineReplies(long albumLineId, long lastReplyId, long targetMid) {
		unregisterListener();
		new AlbumAgent().startGuestBookActivity(this, albumLineId, targetMid, lastReplyId);
	}

	/**
	 * Looks only at the user's school lines with sort index 1 and checks the friend's counts entry
	 * for that line's type. Example: a high school line (type 3) with sort index 1 and friend
	 * counts {0,0,1,0} reads index 2, finds 1 and returns true. Types must lie in 1 to 4 for the
	 * index to be valid.
	 */
	private boolean sharesAuthorizedSchool(OpenAddressDetail friend) {
		boolean foundAuthorized = false;
		if (schoolList != null) {
			for (Iterator iterator = schoolList.iterator(); iterator.hasNext();) {
				OpenAddressDetail mySchool = (OpenAddressDetail) iterator.next();
				if (mySchool.getSortIndex() != 1) {
					continue;
				}
				int schoolType = mySchool.getSchoolType();
				if (friend.getCounts()[schoolType - 1] == 1) {
					foundAuthorized = true;
					break;
				}
			}
		}
		return foundAuthorized;
	}

	/**
	 * Set to true by isFriendOrSchoolTagged for friend type 2 and by receivedphoneAuth when both
	 * sides have sort index 1; no code in this class sets it back to false, and startChat requires
	 * it.
	 */
	private boolean hasAuthorizedSchool = false;

	private boolean isFriendOrSchoolTagged(OpenAddressDetail friend) {
		boolean foundAuthorized = false;
		// A friend type of 2 counts as related at once and also sets hasAuthorizedSchool;
		// otherwise the shared-school check decides without touching that field.
		if (friend.getFriendType() == 2) {// 친구이면
			foundAuthorized = true;
			hasAuthorizedSchool = true;
		}
		if (!foundAuthorized) {
			foundAuthorized = sharesAuthorizedSchool(friend);
		}
		return foundAuthorized;
	}

	@SuppressWarnings("unchecked")
	private boolean findAlumniMatch(OpenAddressDetail friend, int[] schoolTypeHolder, long[] schoolMapIdHolder) {
		boolean foundAlumni = false;
		if (schoolList != null) {
			for (OpenAddressDetail mySchool : (Vector<OpenAddressDetail>) schoolList) {
				if (mySchool.getSchoolMapId() <= 0) {
					continue;
				}
				schoolTypeHolder[0] = mySchool.getSchoolType();
				schoolMapIdHolder[0] = mySchool.getSchoolMapId();

				Paging mode = OpenDbAgent.getExtraEntry(friend.getMidKey(), mySchool.getSchoolMapId());
				if (mode != null && mode.getRetryCount() == 1) {
					foundAlumni = true;
					break;
				}
			}
		}
		return foundAlumni;
	}

	/**
	 * Decision tree: when the friend's phone is open, an active friend or a contact flag of 1 gets
	 * a call confirmation, others get the contact exchange dialog. When the phone is closed,
	 * positive flags lead to the SMS auth dialog if findAlumniMatch succeeds, else to a waiting
	 * notice; zero flags give the schoolmates-only notice.
	 */
	private void startCall(final OpenAddressDetail friend) {
		if (friend.getPhoneOpenFlag() == 1) {
			if (friend.isActive() || friend.getContactFlag() == 1) {
				String title = getString(R.string.notice);
				String message = String.format(getString(R.string.msg_want_to_call), friend.getName());
				final String phoneNumber = friend.getPhone();
				// The number is captured in the runnable now, so later changes to friendProfile do
				// not alter which number is dialled.
				showConfirmDialog(title, message, getString(R.string.ok), new CallNumberRunnable(this, phoneNumber),
						getString(R.string.cancel), null);
			} else {
				showExchangeContactDialog(0, 0L, friend.getMidKey());
			}
		} else {
			if (friend.getFlags() > 0) {
				final int[] schoolTypeHolder = new int[1];
				final long[] schoolMapIdHolder = new long[1];
				if (findAlumniMatch(friend, schoolTypeHolder, schoolMapIdHolder)) {
					showPhoneAuthDialog(schoolTypeHolder[0], schoolMapIdHolder[0], friend.getMidKey());
				} else {
					String title = getString(R.string.notice);
					String message = getString(R.string.msg_waiting_be_authorized_for_schoolmate);
					showNoticeDialog(title, message, null);
				}
			} else {
				String title = getString(R.string.notice);
				String message = getString(R.string.msg_enable_sms_only_to_schoolmate);
				showNoticeDialog(title, message, null);
			}
		}
	}

	/**
	 * With the phone open, chat starts directly only when the friend qualifies through
	 * isFriendOrSchoolTagged and hasAuthorizedSchool is set; otherwise a chat request dialog is
	 * offered. The closed-phone branch is the same as in startCall.
	 */
	private void startChat(final OpenAddressDetail friend) {
		if (friend.getPhoneOpenFlag() == 1) {
			if (isFriendOrSchoolTagged(friend) && hasAuthorizedSchool) {
				startTalkSession(friend.getMidKey(), friend.getName(), 0L, "");
			} else {
				showChatRequestDialog(friend.getMidKey());
			}
		} else {
			if (friend.getFlags() > 0) {
				final int[] schoolTypeHolder = new int[1];
				final long[] schoolMapIdHolder = new long[1];
				if (findAlumniMatch(friend, schoolTypeHolder, schoolMapIdHolder)) {
					showPhoneAuthDialog(schoolTypeHolder[0], schoolMapIdHolder[0], friend.getMidKey());
				} else {
					String title = getString(R.string.notice);
					String message = getString(R.string.msg_waiting_be_authorized_for_schoolmate);
					showNoticeDialog(title, message, null);
				}
			} else {
				String title = getString(R.string.notice);
				String message = getString(R.string.msg_enable_sms_only_to_schoolmate);
				showNoticeDialog(title, message, null);
			}
		}
	}

	/**
	 * The shared school path: positive flags and a matching alumni entry open the SMS auth dialog;
	 * otherwise one of two notices explains why SMS is unavailable.
	 */
	private void startSchoolSms(final OpenAddressDetail friend) {
		if (friend.getFlags() > 0) {
			final int[] schoolTypeHolder = new int[1];
			final long[] schoolMapIdHolder = new long[1];
			if (findAlumniMatch(friend, schoolTypeHolder, schoolMapIdHolder)) {
				showPhoneAuthDialog(schoolTypeHolder[0], schoolMapIdHolder[0], friend.getMidKey());
			} else {
				String title = getString(R.string.notice);
				String message = getString(R.string.msg_waiting_be_authorized_for_schoolmate);
				showNoticeDialog(title, message, null);
			}
		} else {
			String title = getString(R.string.notice);
			String message = getString(R.string.msg_enable_sms_only_to_schoolmate);
			showNoticeDialog(title, message, null);
		}
	}

	public void reloadProfile() {
		// Skips the request while the loading bar is visible, treating that as a request already
		// in flight; the album cursor albumMinLineId selects the next page. friendProfile must
		// already be set.
		if (loadingBar == null || loadingBar.getVisibility() != View.VISIBLE) {
			synchronized (this) {
				requestAlbumList(MemberApp.getInstance().getMidKey(), friendProfile.getMidKey(), albumMinLineId, listOrder, resultCount);

			}
		}
	}

	// last send times, used to ignore repeated requests within two seconds
	private long lastTalkRequestTime = 0;
	private long lastAuthTime = 0;
	private long lastInviteTime = 0;
	private long lastFlagTime = 0;
	private long lastAlbumTime = 0;
	private long lastSchoolTime = 0;
	private long lastFriendFlagTime = 0;
	private long lastFriendStateTime = 0;
	private long lastCancelTime = 0;
	private long lastCheckProposeTime = 0;

	private void startTalkSession(long targetMid, String friendName, long lineId, String posterName) {
		// Ignores repeats within two seconds; startChat passes line id 0 and an empty poster name.
		if((System.currentTimeMillis() - lastTalkRequestTime) >= 2000) {
			lastTalkRequestTime = System.currentTimeMillis();
			RoomAgent.getInstance().openRoomEntranceOn1vs1(this, targetMid, friendName, lineId, posterName);
		}
	}

	/**
	 * Paging cursor for the album list: 0 asks for the first page, and after each reply it holds
	 * the smallest line id received so far. listOrder and resultCount, 9 items per page, are sent
	 * unchanged with every request.
	 */
	private long albumMinLineId = 0;
	private int listOrder = 1;
	private int resultCount = 9;
	
	/**
	 * Sends the phone number exchange request, throttled by lastInviteTime; the reply is handled
	 * by receivedPhoneExchangeAck.
	 */
	final synchronized boolean requestSchoolFriend(long requestMid, long targetMid, long schMapId) {
		boolean result = false;
		if((System.currentTimeMillis() - lastInviteTime) >= 2000) {
			lastInviteTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("reqMid", requestMid);
					params.put("tgtMid", targetMid);
					params.put("schMapId", schMapId);

					MemberApp.getInstance().protocol.sendRequestExchangePhoneNumber(params.toString(), header.toString(), "");
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * The requesting id is taken from the app rather than passed in; repeats within two seconds
	 * are dropped through lastFlagTime.
	 */
	synchronized boolean sendSmsToMember(long targetMid, long schMapId, String smsText) {
		boolean result = false;
		if((System.currentTimeMillis() - lastFlagTime) >= 2000) {
			lastFlagTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("reqMid", MemberApp.getInstance().getMidKey());
					params.put("tgtMid", targetMid);
					params.put("schMapId", schMapId);
					params.put("smsText", smsText);

					MemberApp.getInstance().protocol.sendTripleFieldMessage(params.toString(), header.toString(), "");
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * Throttled by lastAuthTime; the preference flag is stored only after the send call returns
	 * without an exception, so a failed send leaves it unchanged. onClick passes 0 for lineId.
	 */
	private synchronized boolean requestAuthConfirm(long lineId, long requestMid, long targetMid, long schMapId) {
		boolean result = false;
		if((System.currentTimeMillis() - lastAuthTime) >= 2000) {
			lastAuthTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("lineId", lineId);
					params.put("reqMid", requestMid);
					params.put("tgtMid", targetMid);
					params.put("schMapId", schMapId);

					MemberApp.getInstance().protocol.sendResponseAuthSchoolMate(params.toString(), header.toString(), "");
					result = true;
					PreferenceUtils.setBoolean(this, "pref_user_did_auth_confirm", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * Sends the uninvite request, throttled through lastCheckProposeTime; receivedCancelInviteAck
	 * shows the result.
	 */
	private synchronized boolean requestSchoolRelation(long requestMid, long targetMid, long schMapId) {
		boolean result = false;
		if((System.currentTimeMillis() - lastCheckProposeTime) >= 2000) {
			lastCheckProposeTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("reqMid", requestMid);
					params.put("tgtMid", targetMid);
					params.put("schMapId", schMapId);

					MemberApp.getInstance().protocol.sendUninviteSchoolMate(params.toString(), header.toString(), "");
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * Asks for the first page of up to 100 INVITE reactions for the member, not throttled; the
	 * inner catch lets the request go out even if a field fails to be added. The reply fills the
	 * guestbook through receivedReactionListAck.
	 */
	private synchronized boolean requestInviteList(long midKey) {
		boolean result = false;
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			setLoading(true);
			try {
				JSONObject header = new JSONObject();
				JSONObject params = new JSONObject();
				try {
					header.put("caller", className);
					params.put("midKey", midKey);
					params.put("reactType", "INVITE");
					params.put("lastLineId", 0L);
					params.put("listOrder", 1);
					params.put("resultCount", 100);
				} catch (Exception e) {
					e.printStackTrace();
				}

				MemberApp.getInstance().protocol.sendSchoolMateReactionList(params.toString(), header.toString(), "");
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!MemberApp.silent) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	synchronized boolean requestBookmarkChange(long requestMid, long targetMid, boolean sticky) {
		boolean result = false;
		if((System.currentTimeMillis() - lastFriendFlagTime) >= 2000) {
			lastFriendFlagTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("reqMid", requestMid);
					params.put("tgtMid", targetMid);
					// When sticky is true the setFlag field is left out; false sends setFlag 0,
					// which onClick uses to remove an existing bookmark.
					if (!sticky) {
						params.put("setFlag", 0/* false */);
					}
					MemberApp.getInstance().protocol.sendBookmarkUser(params.toString(), header.toString(), "");
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * Same shape as requestBookmarkChange but sent through sendRequestFriend with its own
	 * timestamp, so a bookmark change and a friend change can go out within the same two seconds.
	 */
	synchronized boolean requestFriendStateChange(long requestMid, long targetMid, boolean sticky) {
		boolean result = false;
		if((System.currentTimeMillis() - lastFriendStateTime) >= 2000) {
			lastFriendStateTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("reqMid", requestMid);
					params.put("tgtMid", targetMid);
					if (!sticky) {
						params.put("setFlag", 0/* false */);
					}
					MemberApp.getInstance().protocol.sendRequestFriend(params.toString(), header.toString(), "");
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * Sends a one-to-one chat request with the two ids, throttled through lastCancelTime.
	 */
	final synchronized boolean requestCancelInvite(long requestMid, long targetMid) {
		boolean result = false;
		if((System.currentTimeMillis() - lastCancelTime) >= 2000) {
			lastCancelTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				setLoading(true);
				try {
					JSONObject header = new JSONObject();
					JSONObject params = new JSONObject();
					header.put("caller", className);
					params.put("reqMid", requestMid);
					params.put("tgtMid", targetMid);

					MemberApp.getInstance().protocol.sendRequestOneToOneChat(params.toString(), header.toString(), "");
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * cmdType is put in the header next to caller and read back by receivedphoneAuth: 0 makes that
	 * handler bind the profile header, and the view ids callIv, chatIv and reqAttendLayout make it
	 * continue into a call, chat or SMS. No throttling and no loading indicator.
	 */
	private synchronized boolean requestReactionCommand(int cmdType, long targetMid) {
		boolean result = false;
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			try {
				JSONObject header = new JSONObject();
				JSONObject params = new JSONObject();
				header.put("caller", className);
				header.put("cmdType", cmdType);
				long requestMid = MemberApp.getInstance().getMidKey();
				params.put("reqMid", requestMid);
				params.put("tgtMid", targetMid);

				MemberApp.getInstance().protocol.sendSchoolList(params.toString(), header.toString(), "");
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!MemberApp.silent) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/**
	 * Throttled through lastSchoolTime; here caller goes in the params while the two ids go in the
	 * header, and the header string is passed first. A JSON failure is only logged and the request
	 * is still sent.
	 */
	private synchronized void requestCheckPropose(long targetMid) {
		if((System.currentTimeMillis() - lastSchoolTime) >= 2000) {
			lastSchoolTime = System.currentTimeMillis();
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				Log.e(logTag, "targetMid = " + targetMid + " ClsName = " + className);
				long reqMid = MemberApp.getInstance().getMidKey();

				JSONObject header = new JSONObject();
				JSONObject params = new JSONObject();
				try {
					params.put("caller", className);
					header.put("reqMid", reqMid);
					header.put("tgtMid", targetMid);
				} catch (JSONException e) {
					Log.e(logTag, "requestCheckProposeReq()");
				}

				MemberApp.getInstance().protocol.sendCheckPropose(header.toString(), params.toString(), "");
			} else {
				if (!MemberApp.silent) {
					TalkUtils.showToastShort(this, getString(R.string.retry_after_connecting));
				}
			}
		}
	}

	// claims the acknowledgements this screen handles (2) and lets the rest pass (0)
	@Override
	public int getStatus(Header2 header, int someCommand) {
		short protocolType = header.type;
		Log.e(logTag, "protocolType:" + header.category + ", queryCatchPacket.type = " + protocolType);
		// Example: category 130 with type 14 returns 2, while category 130 with type 3 falls
		// through to 0.
		if (header.category == 130) {
			switch (protocolType) {
			case 2:
			case 14:
			case 22:
			case 24:
			case 38:
				return 2;
			default:
				break;
			}
		} else if (header.category == 129) {
			switch (protocolType) {
			case 8:
			case 40:
			case 42:
			case 44:
			case 48:
			case 70:
				return 2;
			default:
				break;
			}
		} else if (header.category == 2) {
			switch (protocolType) {
			case 16:
				return 2;
			default:
				break;
			}
		} else if (header.category == 131) {
			switch (protocolType) {
			case 6:
				return 2;
			default:
				break;
			}
		}
		return 0;
	}

	@Override
	public void request(Header2 header, int somthing, PacketHistory history) {
		// Once finishing, the reply is not parsed; otherwise the matching packet is looked up in
		// the history and handed to ProtocolDispatcher on the UI thread.
		if (this.isFinishing()) {
			this.runUiUpdateIfAlive();
		} else {
			ProtocolMessage msg = history.findPacket(header);
			this.runOnUiThread(new ProtocolDispatcher(this, msg));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof ImageView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((ImageView) v).setAlpha(150);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				((ImageView) v).setAlpha(255);
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// All controls and friendProfile exist only after a header is bound, so clicks before that
		// are ignored.
		if (headerBound.get()) {
			if (this.authReqBtn == v) {
				// Needs mySchool for the map id; without it the button does nothing.
				// OpenAddressActivityGroup.sBusy is set before the request goes out.
				if (this.mySchool != null) {
					changedFlag.set(true);
					OpenAddressActivityGroup.sBusy.set(true);
					requestAuthConfirm(0L, MemberApp.getInstance().getMidKey(), this.friendProfile.getMidKey(),
							this.mySchool.getSchoolMapId());
				}
			} else if (this.chatRequestLayout == v) {
				// Clicks on the user's own profile are ignored; otherwise the school list is
				// fetched with the chat view id, and receivedphoneAuth then runs startChat with
				// fresh school data.
				if (this.friendProfile.getMidKey() != MemberApp.getInstance().getMidKey()) {
					requestReactionCommand(R.id.chatIv, this.friendProfile.getMidKey());
				}
			} else if (this.reqFriendLayout == v) {
				// A friend of type 2 is offered removal, anyone else the friend request.
				if (this.friendProfile.getFriendType() == 2) {
					showRemoveFriendDialog(friendProfile);
				} else {
					showAddFriendDialog(friendProfile);
				}
			} else if (this.coolLayout == v) {
				requestCheckPropose(this.friendProfile.getMidKey());
			} else if (this.chatLayout == v) {
				if (this.friendProfile.getMidKey() != MemberApp.getInstance().getMidKey()) {
					startSchoolSms(this.friendProfile);
				}
			} else if (this.photoView == v) {
				// Opens the preview only when the view's tag holds a non-empty path string.
				Object object = v.getTag();
				if (object != null && object instanceof String) {
					String imagePath = (String) object;
					if (imagePath.length() > 0) {

						Intent intent = new Intent(this, ImagePreViewerActivity.class);
						Bundle bun = new Bundle();
						bun.putString("imagepath", imagePath);
						intent.putExtras(bun);
						startActivity(intent);
					}
				}
			} else if (this.reportBtn == v) {
				Intent intent = new Intent(this, SkinReportDialogAct.class);
				intent.putExtra("intent_ok_button", getString(R.string.report));
				intent.putExtra("intent_cancel_button", getString(R.string.close));
				intent.putExtra("intent_school_type", schoolType);
				intent.putExtra("intent_midkey", this.friendProfile.getMidKey());
				// mySchool is read without a null check; the bind methods make this button visible
				// only when mySchool is non-null.
				intent.putExtra("intent_schmapid", this.mySchool.getSchoolMapId());
				// Request code 2 identifies the report dialog's result.
				startActivityForResult(intent, 2);
				changedFlag.set(true);
			} else if (cancelInviteBtn == v) {
				if (this.mySchool != null) {
					requestSchoolRelation(MemberApp.getInstance().getMidKey(), friendProfile.getMidKey(),
							mySchool.getSchoolMapId());
					changedFlag.set(true);
				}
			} else if (favIconView == v) {
				// Type 1 (bookmarked) removes the bookmark, type 2 (friend) offers friend removal,
				// and anyone else is bookmarked unless the local store already holds more than
				// 1000 friends, which shows a limit notice instead.
				if (friendProfile.getFriendType() == 1) {
					requestBookmarkChange(MemberApp.getInstance().getMidKey(), friendProfile.getMidKey(), false);
				} else if (friendProfile.getFriendType() == 2) {
					showRemoveFriendDialog(friendProfile);
				} else {
					if (OpenDbAgent.countFriends() > 1000) {
						showNoticeDialog(getString(R.string.scrap_friend_count_over_title),
								getString(R.string.scrap_friend_count_over_message), null);
					} else {
						requestBookmarkChange(MemberApp.getInstance().getMidKey(), friendProfile.getMidKey(), true);
					}
				}
			} else if (guestBookLayout == v) {
				// Opens the guestbook with a fixed line id constant and the friend's id.
				requestAlbumReplies(2144440000L, friendProfile.getMidKey());
			}
		}
	}

	/**
	 * Decoded bitmaps are not used; onSaved decodes the saved file itself.
	 */
	@Override
	public void onBitmapLoaded(long requestId, long roomId, Bitmap bitmap, String oldName, int order, int width,
			int height) {
	}

	@Override
	public void onSaved(long requestId, long roomId, String path, String name, int width, int height, int type) {
		Log.d(logTag, "[imageLoadedComplete] " + name);
		if (!this.isFinishing()) {
			// type selects the target: 0 is the profile photo (decoded at 500), 1 is a guestbook
			// item (100) and 2 is an album thumbnail (200). For types 1 and 2, height carries the
			// adapter position of the item.
			if (type == 0) {
				Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(this, path, 500);
				this.runOnUiThread(new ProfileImageUpdater(this, roomId, bitmap, path));
			} else if (type == 1) {
				if (guestbookAdapter != null) {
					// For list images, height is the adapter position, so getItem(height) is the
					// row that asked for the image.
					FriendMessageItem item = (FriendMessageItem) guestbookAdapter.getItem(height);
					// Skips rows that already have a photo. One decode is shared by every row with
					// the same friendId, so a member with several guestbook entries is filled by a
					// single download.
					if (item != null && item.photo == null) {
						FriendMessageItem item2;
						Bitmap bmp = BitmapUtils.decodeRotatedBitmap(this, path, 100);
						item.photo = bmp;
						for (int i = 0; i < guestbookAdapter.getCount(); i++) {
							item2 = (FriendMessageItem) guestbookAdapter.getItem(i);
							if (item.friendId == item2.friendId) {
								item2.photo = bmp;
							}
						}
						if (bmp != null) {
							// Debounced redraw: each decode cancels the pending message 0 and
							// posts a new one 200 ms later. Example: five images saved 50 ms apart
							// yield one message, about 200 ms after the last.
							uiHandler.removeMessages(0);
							uiHandler.sendEmptyMessageDelayed(0, 200);
						}
					}
				}
			} else if (type == 2) {
				if (albumAdapter != null) {
					AlbumItem item = (AlbumItem) albumAdapter.getItem(height);
					if (item != null && item.bitmap == null) {
						item.bitmap = BitmapUtils.decodeRotatedBitmap(this, path, 200);
						if (item.bitmap != null) {
							uiHandler.removeMessages(0);
							uiHandler.sendEmptyMessageDelayed(0, 200);
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailed(long requestId, long roomId, String path, int width, int height, int type, boolean isCancelled) {
	}

	@Override
	public void onProgress(long requestId, long roomId, String path, int order, int width, int height, int current,
			int max) {
	}

	/**
	 * Header for members whose memberFlag is not 1: a guestbook list instead of albums, the attend
	 * layout and the favourite icon. It does not set headerBound itself; receivedDetailProfile
	 * sets it in its finally block.
	 */
	private void bindUnjoinedHeader() {
		if (headerBound.get()) {
			return;
		}
		ViewGroup header = (ViewGroup) layoutInflater.inflate(
				R.layout.new_school_mate_profile_unjoin_header, null);
		ViewGroup footer = (ViewGroup) layoutInflater.inflate(R.layout.new_school_my_profile_foot, null);

		profileList.addHeader(header);
		profileList.addFooter(footer);
		guestbookAdapter = new GuestbookAdapter(this);
		profileList.setAdapter(guestbookAdapter);
		profileList.setOnScrollListener(new ProfileScrollListener(this));
		photoView = (ImageView) header.findViewById(R.id.photoIv);
		nameView = (TextView) header.findViewById(R.id.nameTv);
		visitorCountView = (TextView) header.findViewById(R.id.visitorCntTv);
		talkView = (TextView) header.findViewById(R.id.talkTv);
		chatLayout = (ViewGroup) header.findViewById(R.id.reqAttendLayout);
		favIconView = (ImageView) header.findViewById(R.id.favIconIv);
		favIconView.setOnClickListener(this);
		if (!TextUtils.isEmpty(friendProfile.getImageName())) {
			long myUserId = MemberApp.getInstance().getMidKey();
			// The saved file comes back through onSaved on this listener.
			MemberApp.getInstance().imageLoader.requestImage(myUserId, 1,
					photoView.getId(), friendProfile.getImageName(), 0,
					0, this);
		}
		nameView.setText(friendProfile.getName());
		visitorCountView.setText(String.format(getString(R.string.visitor_cnt_display), friendProfile.getCount()));
		talkView.setText(friendProfile.getTalk());

		cancelInviteBtn.setVisibility(View.GONE);
		reportBtn.setVisibility(View.GONE);

		// Cancel invite is offered for school types 1 to 4 when albumImage is 0 and memberFlag is
		// 1; memberFlag may have been overwritten from the local member record by then.
		if ((schoolType >= 1 && schoolType <= 4) &&
				(friendProfile.getAlbumImage() == 0 && friendProfile.getMemberFlag() == 1)) {
			cancelInviteBtn.setVisibility(View.VISIBLE);
			cancelInviteBtn.setOnClickListener(this);
		}

		if ((friendProfile.getFriendType() == 1) || friendProfile.getFriendType() == 2) {
			favIconView.setImageResource(R.drawable.ico_favorite_on);
		} else {
			favIconView.setImageResource(R.drawable.ico_favorite_off);
		}
		chatLayout.setOnClickListener(this);
		// Loads the INVITE reactions that fill the guestbook adapter created above.
		requestInviteList(targetMid);
	}

	/**
	 * Header for joined members without albums: the no-album layout is added as a second header
	 * over an empty adapter, so the list shows only headers.
	 */
	@SuppressWarnings("deprecation")
	private void bindNoAlbumHeader() {
		if (headerBound.get()) {
			return;
		}
		ViewGroup profileHeader = (ViewGroup) layoutInflater.inflate(
				R.layout.new_school_mate_profile_header2, null);
		ViewGroup profileFoot = (ViewGroup) layoutInflater.inflate(
				R.layout.new_school_mate_profile_noalbum, null);

		profileList.addHeader(profileHeader);
		profileList.addHeader(profileFoot);

		String[] data = new String[] { "" };

		ArrayList<String> list = new ArrayList<String>();
		profileList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));

		photoView = (ImageView) profileHeader.findViewById(R.id.photoIv);
		nameView = (TextView) profileHeader.findViewById(R.id.nameTv);
		visitorCountView = (TextView) profileHeader.findViewById(R.id.visitorCntTv);
		talkView = (TextView) profileHeader.findViewById(R.id.talkTv);
		authReqLayout = (ViewGroup) profileHeader.findViewById(R.id.authReqLayout);
		authReqMsgView = (TextView) profileHeader.findViewById(R.id.authReqMsgTv);
		authReqBtn = (Button) profileHeader.findViewById(R.id.authReqBtn);
		chatRequestLayout = (ViewGroup) profileHeader.findViewById(R.id.chatLayout);
		reqFriendLayout = (ViewGroup) profileHeader.findViewById(R.id.reqFriendLayout);
		reqFriendView = (TextView) profileHeader.findViewById(R.id.reqFriendTv);
		coolLayout = (ViewGroup) profileHeader.findViewById(R.id.coolLayout);
		favIconView = (ImageView) profileHeader.findViewById(R.id.favIconIv);
		schoolMarkLayout = (ViewGroup) profileHeader.findViewById(R.id.schoolRelationMarkLayout);
		elementaryMarkView = (TextView) profileHeader.findViewById(R.id.elementaryMarkTv);
		middleMarkView = (TextView) profileHeader.findViewById(R.id.middleMarkTv);
		highMarkView = (TextView) profileHeader.findViewById(R.id.highMarkTv);
		universityMarkView = (TextView) profileHeader.findViewById(R.id.universityMarkTv);

		ImageView ivTutorialFriendProfile = (ImageView) profileHeader.findViewById(R.id.ivTutorialFriendProfile);
		// The tutorial image stays hidden once the preference flag is set; its click listener
		// handles the image.
		if (PreferenceUtils.getBoolean(this, "pref_love_tutorial_friend_profile")) {
			ivTutorialFriendProfile.setVisibility(View.GONE);
		} else {
			ivTutorialFriendProfile.setVisibility(View.VISIBLE);
		}
		ivTutorialFriendProfile.setOnClickListener(new LoveTutorialClickListener(this, ivTutorialFriendProfile));

		guestBookLayout = (ViewGroup) profileFoot.findViewById(R.id.guestBookLayout);

		// The auth request panel shows for school types 1 to 4 when the friend's count for that
		// type is 0, unless albumImage is 0 and the phone is open. Example: type 3, counts
		// {0,0,0,0}, albumImage 1 shows the panel with the high school name.
		if ((schoolType >= 1 && schoolType <= 4) && friendProfile.getCounts()[schoolType - 1] == 0) {
			if (friendProfile.getAlbumImage() == 0 && friendProfile.getPhoneOpenFlag() == 1) {
				authReqLayout.setVisibility(View.GONE);
			} else {
				authReqLayout.setVisibility(View.VISIBLE);
				String schoolStr = "";
				switch (schoolType) {
				case 1:
					schoolStr = getString(R.string.elementary_school);
					break;
				case 2:
					schoolStr = getString(R.string.middle_school);
					break;
				case 3:
					schoolStr = getString(R.string.high_school);
					break;
				case 4:
					schoolStr = getString(R.string.university);
					break;
				}
				authReqLayout.setBackgroundResource(R.drawable.profile_bg_aluumi_check_03);

				authReqMsgView.setShadowLayer(0.1f, 0f, 2f, getResources().getColor(R.color.school_color));

				String message = String.format(getString(R.string.msg_if_he_is_schoolmate_do_okbtn), schoolStr);
				authReqMsgView.setText(message);
			}
		} else {
			authReqLayout.setVisibility(View.GONE);
		}

		updateSchoolMarks();

		if (!TextUtils.isEmpty(friendProfile.getImageName())) {
			long myUserId = MemberApp.getInstance().getMidKey();
			MemberApp.getInstance().imageLoader.requestImage(myUserId, 1,
					photoView.getId(), friendProfile.getImageName(), 0,
					0, this);
		}
		nameView.setText(friendProfile.getName());
		visitorCountView.setText(String.format(getString(R.string.visitor_cnt_display), friendProfile.getCount()));
		talkView.setText(friendProfile.getTalk());

		cancelInviteBtn.setVisibility(View.GONE);
		reportBtn.setVisibility(View.GONE);

		// A report button needs the user's matching line at sort index 1 and albumImage 1;
		// otherwise cancel invite shows for albumImage 0 with memberFlag 1. Neither shows outside
		// types 1 to 4.
		if (schoolType >= 1 && schoolType <= 4) {
			if (mySchool != null && mySchool.getSortIndex() == 1 && friendProfile.getAlbumImage() == 1) {
				reportBtn.setVisibility(View.VISIBLE);
				reportBtn.setOnClickListener(this);
			} else if (friendProfile.getAlbumImage() == 0 && friendProfile.getMemberFlag() == 1) {
				cancelInviteBtn.setVisibility(View.VISIBLE);
				cancelInviteBtn.setOnClickListener(this);
			}
		}
		// Types 1 and 2 both light the star, but only type 2 labels the button as friend.
		if ((friendProfile.getFriendType() == 1) || friendProfile.getFriendType() == 2) {
			favIconView.setImageResource(R.drawable.ico_favorite_on);
			if (friendProfile.getFriendType() == 2) {
				reqFriendView.setText(R.string.friend);
			} else {
				reqFriendView.setText(R.string.request_friend);
			}
		} else {
			favIconView.setImageResource(R.drawable.ico_favorite_off);
			reqFriendView.setText(R.string.request_friend);
		}

		authReqBtn.setOnClickListener(this);
		chatRequestLayout.setOnClickListener(this);
		reqFriendLayout.setOnClickListener(this);
		coolLayout.setOnClickListener(this);
		favIconView.setOnClickListener(this);
		guestBookLayout.setOnClickListener(this);

		// Set last here, unlike bindAlbumHeader, so a failure partway through leaves the header
		// marked unbound until the caller's finally block sets it.
		headerBound.set(true);
	}

	@SuppressWarnings("deprecation")
	private void bindAlbumHeader() {
		if (headerBound.get()) {
			return;
		}
		// Set at the start so a second call during binding returns at once.
		headerBound.set(true);
		ViewGroup profileHeader = (ViewGroup) layoutInflater.inflate(
				R.layout.new_school_mate_profile_header2, null);
		ViewGroup profileFoot = (ViewGroup) layoutInflater.inflate(R.layout.new_school_my_profile_foot, null);

		profileList.addHeader(profileHeader);
		
		// Spacer height is 9 dip in pixels, rounded up at the half and cut to one decimal, then
		// truncated by the int cast. Example: density 1.5 gives 13.5, 14.0 after rounding, spacer
		// 14 px; density 2.0 gives 18.0, then 18.5, spacer 18 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
		px = ((int) ((px + 0.5f)*10))/10.0f;
		
		View headerGap = new View(this);
		headerGap.setBackgroundResource(R.drawable.profile_view_bg_bottom_list);
		headerGap.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)px));
		profileList.addHeader(headerGap);
		
		profileList.addFooter(profileFoot);
		albumAdapter = new AlbumAdapter(this, false);
		profileList.setAdapter(albumAdapter);

		photoView = (ImageView) profileHeader.findViewById(R.id.photoIv);
		nameView = (TextView) profileHeader.findViewById(R.id.nameTv);
		visitorCountView = (TextView) profileHeader.findViewById(R.id.visitorCntTv);
		talkView = (TextView) profileHeader.findViewById(R.id.talkTv);
		authReqLayout = (ViewGroup) profileHeader.findViewById(R.id.authReqLayout);
		authReqMsgView = (TextView) profileHeader.findViewById(R.id.authReqMsgTv);
		authReqBtn = (Button) profileHeader.findViewById(R.id.authReqBtn);
		chatRequestLayout = (ViewGroup) profileHeader.findViewById(R.id.chatLayout);
		reqFriendLayout = (ViewGroup) profileHeader.findViewById(R.id.reqFriendLayout);
		reqFriendView = (TextView) profileHeader.findViewById(R.id.reqFriendTv);
		coolLayout = (ViewGroup) profileHeader.findViewById(R.id.coolLayout);
		favIconView = (ImageView) profileHeader.findViewById(R.id.favIconIv);
		schoolMarkLayout = (ViewGroup) profileHeader.findViewById(R.id.schoolRelationMarkLayout);
		elementaryMarkView = (TextView) profileHeader.findViewById(R.id.elementaryMarkTv);
		middleMarkView = (TextView) profileHeader.findViewById(R.id.middleMarkTv);
		highMarkView = (TextView) profileHeader.findViewById(R.id.highMarkTv);
		universityMarkView = (TextView) profileHeader.findViewById(R.id.universityMarkTv);

		ImageView ivTutorialFriendProfile = (ImageView) profileHeader.findViewById(R.id.ivTutorialFriendProfile);
		if (PreferenceUtils.getBoolean(this, "pref_love_tutorial_friend_profile")) {
			ivTutorialFriendProfile.setVisibility(View.GONE);
		} else {
			ivTutorialFriendProfile.setVisibility(View.VISIBLE);
		}
		ivTutorialFriendProfile.setOnClickListener(new FriendTutorialClickListener(this, ivTutorialFriendProfile));

		if ((schoolType >= 1 && schoolType <= 4) && friendProfile.getCounts()[schoolType - 1] == 0) {
			if (friendProfile.getAlbumImage() == 0 && friendProfile.getPhoneOpenFlag() == 1) {
				authReqLayout.setVisibility(View.GONE);
			} else {
				authReqLayout.setVisibility(View.VISIBLE);
				String schoolStr = "";
				switch (schoolType) {
				case 1:
					schoolStr = getString(R.string.elementary_school);
					break;
				case 2:
					schoolStr = getString(R.string.middle_school);
					break;
				case 3:
					schoolStr = getString(R.string.high_school);
					break;
				case 4:
					schoolStr = getString(R.string.university);
					break;
				}
				authReqLayout.setBackgroundResource(R.drawable.profile_bg_aluumi_check_03);

				authReqMsgView.setShadowLayer(0.1f, 0f, 2f, getResources().getColor(R.color.school_color));

				String message = String.format(getString(R.string.msg_if_he_is_schoolmate_do_okbtn), schoolStr);
				authReqMsgView.setText(message);
			}
		} else {
			authReqLayout.setVisibility(View.GONE);
		}

		updateSchoolMarks();

		if (!TextUtils.isEmpty(friendProfile.getImageName())) {
			long myUserId = MemberApp.getInstance().getMidKey();
			MemberApp.getInstance().imageLoader.requestImage(myUserId, 1,
					photoView.getId(), friendProfile.getImageName(), 0,
					0, this);
		}
		profileList.setOnScrollListener(new ProfileScrollLoadListener(this));
		nameView.setText(friendProfile.getName());
		visitorCountView.setText(String.format(getString(R.string.visitor_cnt_display), friendProfile.getCount()));
		talkView.setText(friendProfile.getTalk());

		cancelInviteBtn.setVisibility(View.GONE);
		reportBtn.setVisibility(View.GONE);

		if (schoolType >= 1 && schoolType <= 4) {
			if (mySchool != null && mySchool.getSortIndex() == 1 && friendProfile.getAlbumImage() == 1) {
				reportBtn.setVisibility(View.VISIBLE);
				reportBtn.setOnClickListener(this);
			} else if (friendProfile.getAlbumImage() == 0 && friendProfile.getMemberFlag() == 1) {
				cancelInviteBtn.setVisibility(View.VISIBLE);
				cancelInviteBtn.setOnClickListener(this);
			}
		}
		if ((friendProfile.getFriendType() == 1) || friendProfile.getFriendType() == 2) {
			favIconView.setImageResource(R.drawable.ico_favorite_on);
			if (friendProfile.getFriendType() == 2) {
				reqFriendView.setText(R.string.friend);
			} else {
				reqFriendView.setText(R.string.request_friend);
			}
		} else {
			favIconView.setImageResource(R.drawable.ico_favorite_off);
			reqFriendView.setText(R.string.request_friend);
		}

		authReqBtn.setOnClickListener(this);
		chatRequestLayout.setOnClickListener(this);
		reqFriendLayout.setOnClickListener(this);
		coolLayout.setOnClickListener(this);
		favIconView.setOnClickListener(this);

		// Asks for the first album page; receivedAlbumList fills albumAdapter and moves the
		// cursor. This shares the two-second throttle with reloadProfile.
		requestAlbumList(MemberApp.getInstance().getMidKey(), friendProfile.getMidKey(), albumMinLineId, listOrder, resultCount);
	}

	/**
	 * Colours four school marks; marks[i] follows the position of a line in the user's school
	 * list, and indexes 0 to 3 are drawn as elementary, middle, high and university. The array has
	 * four slots, so the list is expected to hold at most four lines.
	 */
	@SuppressWarnings("deprecation")
	private void updateSchoolMarks() {
		if ((schoolType >= 1 && schoolType <= 4)) {
			schoolMarkLayout.setVisibility(View.VISIBLE);
			int[] marks = new int[4];

			synchronized (MemberInfo.lock) {
				@SuppressWarnings("unchecked")
				Vector<OpenAddressDetail> schools = MemberApp.getInstance().userState.getSchoolLines();

				for (int i = 0; i < schools.size(); i++) {
					OpenAddressDetail school = schools.get(i);
					// A line with map id 0 leaves its mark at 0; otherwise the mark is 1 when the
					// friend's joined values text contains the decimal map id.
					if (school.getSchoolMapId() != 0) {
						if (friendProfile.joinValues().contains(String.valueOf(school.getSchoolMapId()))) {
							marks[i] = 1;
						} else {
							marks[i] = 0;
						}
					}
				}
			}
			if (marks[0] == 1) {
				elementaryMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_03);
				elementaryMarkView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				elementaryMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_00);
				elementaryMarkView.setTextColor(getResources().getColor(R.color.school_new_color));
			}
			if (marks[1] == 1) {
				middleMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_03);
				middleMarkView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				middleMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_00);
				middleMarkView.setTextColor(getResources().getColor(R.color.school_new_color));
			}
			if (marks[2] == 1) {
				highMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_03);
				highMarkView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				highMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_00);
				highMarkView.setTextColor(getResources().getColor(R.color.school_new_color));
			}
			if (marks[3] == 1) {
				universityMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_03);
				universityMarkView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				universityMarkView.setBackgroundResource(R.drawable.profile_ico_alumni_big_00);
				universityMarkView.setTextColor(getResources().getColor(R.color.school_new_color));
			}
		} else {
			schoolMarkLayout.setVisibility(View.INVISIBLE);
		}
	}

	void openFriendProfile(long targetMid) {
		// Tapping the member already shown does nothing; the user's own id opens
		// MyProfileActivity, any other id a new profile screen. The listener is removed after
		// starting it and restored by onResume.
		if (targetMid != friendProfile.getMidKey()) {
			Intent intent = new Intent();
			if (targetMid == MemberApp.getInstance().getMidKey()) {
				intent.setClass(this, MyProfileActivity.class);
			} else {
				intent.setClass(this, FriendProfileActivity.class);
				intent.putExtra("intent_midkey", targetMid);
			}
			startActivity(intent);
			unregisterListener();
		}
	}

	synchronized void receivedDetailProfile(DetailProfileAck profileAck) {
		// Count 1 is a normal profile, 4 a member who has left, 31 an administrator profile; other
		// counts are ignored.
		if (1 == profileAck.count) {
			String headerString = profileAck.first.readString();
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				SafeJsonObject jsonObj = new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(profileAck.second.getString());
				// Accepted only when the caller is this class and midKey equals targetMid;
				// anything else falls through to the finally block.
				if (new SafeJsonObject(jsonObject2).getStringOr("caller", "").equals(className)) {
					long midKey = jsonObj.getLongOr("midKey", 0L);
					if (targetMid == midKey) {
						jsonObj.getStringOr("type", "");
						String memberName = jsonObj.getStringOr("memberName", "");
						String phoneNumber = jsonObj.getStringOr("phoneNumber", "");
						String memberTalk = jsonObj.getStringOr("memberTalk", "");
						String imageName = jsonObj.getStringOr("imageName", "");
						int phoneOpenFlag = jsonObj.getIntOr("phoneOpenFlag", 0);
						int viewCount = jsonObj.getIntOr("viewCount", 0);
						int memberFlag = jsonObj.getIntOr("memberFlag", 0);
						int birthday = jsonObj.getIntOr("birthday", 0);
						int albumImage = jsonObj.getIntOr("albumImage", 0);
						int friendType = jsonObj.getIntOr("friendType", 0);
						String talk;
						// One fixed status text from the server is swapped for another fixed text
						// before display; any other talk passes through.
						if (memberTalk.equals("\uce5c\uad6c\uc640 \uc9c0\uae08 \uc5f0\ub77d\ud574\ubcf4\uc138\uc694.")) {
							talk = "\uce5c\uad6c\uc5d0\uac8c \uba3c\uc800 \uc5f0\ub77d\ud574\ubcf4\uc138\uc694.";
						} else {
							talk = memberTalk;
						}
						friendProfile = new OpenAddressDetail();
						friendProfile.setBirthday(birthday);
						friendProfile.setAlbumCount(albumImage);
						friendProfile.setFriendType(friendType);
						// imageName holds JSON with image and thImage: the photo is loaded by its image name.
						try {
							// imageName may be JSON holding an image name; if it is not, the raw
							// value is used as the image name.
							friendProfile.setImageName(new JSONObject(imageName).getString("image"));
						} catch (Exception ex) {
							friendProfile.setImageName(imageName);
						}
						friendProfile.setMemberFlag(memberFlag);
						friendProfile.setName(memberName);
						friendProfile.setTalk(talk);
						friendProfile.setMidKey(midKey);
						friendProfile.setPhone(phoneNumber);
						friendProfile.setPhoneOpenFlag(phoneOpenFlag);
						friendProfile.setCount(viewCount);
						OpenAddressMember member = OpenDbAgent.getMember(targetMid);
						// With a matching school line, local member and extra-entry records
						// override auth state, flags, school auth flag, join flag and member flag,
						// zero the counts, and may replace the talk with a fixed text chosen by
						// the extra entry's school auth flag and the server's memberFlag. Without
						// mySchool only the member record applies.
						if (mySchool != null) {
							Paging entry = OpenDbAgent.getExtraEntry(targetMid, mySchool.getSchoolMapId());
							if (member != null && entry != null) {
								friendProfile.setAuthState(entry.getRetryCount());
								friendProfile.setFlags(entry.getFlags());
								friendProfile.setSchoolAuthFlag(entry.getSchoolAuthFlag());
								friendProfile.setJoinFlag(entry.getJoinFlag());
								friendProfile.setMemberFlag(member.getMemberFlag());
								for (int i = 0; i < friendProfile.getCounts().length; i++) {
									friendProfile.getCounts()[i] = 0;
								}
								if (mySchool != null) {
									if (entry.getSchoolAuthFlag() == 0 && memberFlag == 1) {
										talk = "\uc544\uc9c1 \ud559\uad50 \ub4f1\ub85d \uc804\uc774\uc5d0\uc694~";
									} else if (entry.getSchoolAuthFlag() == 0 && memberFlag == 0) {
										talk = "\uce5c\uad6c\uc5d0\uac8c \uba3c\uc800 \uc5f0\ub77d\ud574\ubcf4\uc138\uc694.";
									}
									friendProfile.setTalk(talk);
								}
							}
						} else if (member != null) {
							friendProfile.setAuthState(member.getAuthState());
							friendProfile.setFlags(member.getFlags());
							friendProfile.setSchoolAuthFlag(member.getSchoolAuthFlag());
							friendProfile.setJoinFlag(member.getJoinFlag());
							friendProfile.setMemberFlag(member.getMemberFlag());
							for (int i = 0; i < friendProfile.getCounts().length; i++) {
								friendProfile.getCounts()[i] = 0;
							}
						}
						// The local store receives the raw server talk and image JSON, not the
						// substituted talk or the parsed image name.
						MemberInfo summary = new MemberInfo();
						summary.mid = midKey;
						summary.name = memberName;
						summary.phoneNumber = phoneNumber;
						summary.talk = memberTalk;
						summary.imagePath = imageName;
						summary.phoneOpenFlag = phoneOpenFlag;
						summary.memberFlag = memberFlag;
						summary.birthday = birthday;
						OpenDbAgent.updateUserProfile(summary);
						// A joined member with school type 100 gets its header now, album or
						// no-album by albumImage; other joined members first fetch the school list
						// with command 0 so receivedphoneAuth binds the header. Unjoined members
						// get the unjoined header.
						if (memberFlag == 1) {
							if (schoolType == 100) {
								if (albumImage > 0) {
									headerBound.set(false);
									bindAlbumHeader();
								} else {
									headerBound.set(false);
									bindNoAlbumHeader();
								}
							} else {
								requestReactionCommand(0, targetMid);
							}
						} else {
							bindUnjoinedHeader();
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				// Runs even on a caller mismatch or an exception, so headerBound is true after any
				// count-1 reply; receivedphoneAuth clears it again before binding.
				headerBound.set(true);
			}
		} else if (4 == profileAck.count) {
			try {
				JSONObject jsonObject = new JSONObject(profileAck.second.getString());
				SafeJsonObject json = new SafeJsonObject(jsonObject);
				String callerClsName = json.getStringOr("caller", "");
				long midKey = json.getLongOr("midKey", 0L);
				// Count 4 applies only to this screen's own request for this member. The local
				// member record is removed and the dialog closes the screen through
				// ResumeLoadRunnable.
				if (callerClsName.equals(className) && targetMid == midKey) {
					// Only midKey is needed to remove the member from the local store.
					OpenDbAgent.deleteUser(midKey);
					showNoticeDialog(getString(R.string.notice), getString(R.string.msg_service_quit_member),
							new ResumeLoadRunnable(this));
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else if (31 == profileAck.count) {
			try {
				JSONObject jsonObject = new JSONObject(profileAck.second.getString());
				SafeJsonObject json = new SafeJsonObject(jsonObject);
				String callerClsName = json.getStringOr("caller", "");
				long midKey = json.getLongOr("midKey", 0L);
				// Only this screen's request for this member shows the administrator notice.
				if (callerClsName.equals(className) && targetMid == midKey) {
					Toast.makeText(this, getString(R.string.msg_admin_profile), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	synchronized void receivedAuthConfirmAck(ResponseAuthSchoolMateAck authConfirmAck) {
		// On success the panel text changes to the request-sent message and the button is hidden
		// so it cannot be pressed again.
		if (1 == authConfirmAck.count) {
			String headerString = authConfirmAck.first.readString();
			if (headerString != null && headerString.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(headerString);
					new SafeJsonObject(jsonObject);
					JSONObject jsonObject2 = new JSONObject(authConfirmAck.second.getString());
					SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
					if (json2.getStringOr("caller", "").equals(className)) {
						json2.getLongOr("lineId", 0L);
						if (authReqMsgView != null) {
							authReqMsgView.setGravity(Gravity.CENTER);
							authReqMsgView.setText(getString(R.string.msg_send_req_friend));
						}
						if (authReqBtn != null) {
							authReqBtn.setVisibility(View.GONE);
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	synchronized void receivedPhoneExchangeAck(RequestExchangePhoneNumberAck phoneExchangeAck) {
		// Count 1 toasts success and 517 shows a waiting notice, both only for this screen's
		// requests; 560 shows the over-limit notice without checking the caller.
		if (1 == phoneExchangeAck.count) {
			String headerString = phoneExchangeAck.first.readString();
			if (headerString != null && headerString.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(headerString);
					new SafeJsonObject(jsonObject);
					JSONObject jsonObject2 = new JSONObject(phoneExchangeAck.second.getString());
					if (new SafeJsonObject(jsonObject2).getStringOr("caller", "").equals(className)) {
						Toast.makeText(this, getString(R.string.msg_succeed_exchange_phonee), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} else if (517 == phoneExchangeAck.count) {
			try {
				JSONObject jsonObject = new JSONObject(phoneExchangeAck.second.getString());
				if (new SafeJsonObject(jsonObject).getStringOr("caller", "").equals(className)) {
					showNoticeDialog(getString(R.string.req_contact),
							getString(R.string.msg_wait_confirm_when_request_contact), null);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else if (560 == phoneExchangeAck.count) {
			showNoticeDialog(getString(R.string.req_contact_over_send_title),
					getString(R.string.req_contact_send_message), null);
		}
	}

	void receivedAlbumList(AlbumListAck e) {
		synchronized (this) {
			// Only count 1 with a non-empty first part is handled; the reply must name this class
			// as caller and the shown member as tgtMid.
			if (1 == e.count) {
				String headerString = e.first.readString();
				if (headerString == null || headerString.length() <= 0) {
					return;
				}
				// Starts from the current cursor. On the first page item 0 seeds the minimum, then
				// each later line id lowers it. Example: first page ids 90, 85, 80 leave
				// albumMinLineId 80 for the next request; an empty first page keeps it at 0, so
				// the next request is again a first page.
				long calculatedMinLineId = albumMinLineId;
				try {
					JSONObject jsonObject = new JSONObject(headerString);
					SafeJsonObject jsonObj = new SafeJsonObject(jsonObject);
					long tgtMid = jsonObj.getLongOr("tgtMid", 0L);
					JSONObject jsonObject2 = new JSONObject(e.second.getString());
					SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
					String callerClsName = json2.getStringOr("caller", "");
					if (!callerClsName.equals(className) || tgtMid != friendProfile.getMidKey()) {
						return;
					}
					synchronized (this) {
						JSONArray albumList = jsonObj.getJsonArrayOrNull("albumList");
						Vector<AlbumItem> data = new Vector<AlbumItem>();
						if (albumList != null) {
							for (int i = 0; i < albumList.length(); i++) {
								JSONObject json = albumList.getJSONObject(i);
								SafeJsonObject item = new SafeJsonObject(json);
								String boardJson = item.getStringOr("boardJson", "");
								String boardText = item.getStringOr("boardText", "");
								String dgtImage = item.getStringOr("dgtImage", "");
								int imageCount = item.getIntOr("imageCount", 0);
								long insertTime = item.getLongOr("insertTime", 0L);
								long updateTime = item.getLongOr("updateTime", 0L);
								int lineId = item.getIntOr("lineId", 0);
								int viewCount = item.getIntOr("viewCount", 0);
								int rplCount = item.getIntOr("rplCount", 0);

								String image = "";
								String thImage = "";
								// dgtImage is JSON with image and thImage names; a missing key or
								// bad JSON leaves that name empty.
								if (!TextUtils.isEmpty(dgtImage)) {
									try {
										JSONObject imageObj = new JSONObject(dgtImage);
										if (imageObj != null) {
											if (!imageObj.isNull("image")) {
												image = imageObj.getString("image");
											}
											if (!imageObj.isNull("thImage")) {
												thImage = imageObj.getString("thImage");
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}

								AlbumItem albumItem = new AlbumItem(this, boardJson, boardText, dgtImage, image, thImage,
										imageCount, insertTime, lineId, viewCount, rplCount, updateTime, false, null);
								data.add(albumItem);

								if (albumMinLineId == 0 && i == 0) {
									calculatedMinLineId = lineId;
								} else {
									calculatedMinLineId = Math.min(calculatedMinLineId, lineId);
								}
							}
						}
						if (albumAdapter != null) {
							// The first page replaces the adapter contents and puts a write-button
							// item first; later pages are appended. The cursor moves even when
							// albumAdapter is null.
							if (albumMinLineId == 0) {
								Bitmap albumWriteIcon = BitmapFactory.decodeResource(getResources(),
										R.drawable.album_btn_board);
								data.insertElementAt(new AlbumItem(this, albumWriteIcon), 0);
								albumAdapter.setItems(data);
							} else {
								albumAdapter.addItems(data);
							}
						}
						albumMinLineId = calculatedMinLineId;
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	synchronized void receivedCancelInviteAck(UninviteSchoolMateAck e) {
		if (1 == e.count) {
			String headerString = e.first.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(e.second.getString());
				SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
				String callerClsName = json2.getStringOr("caller", "");
				// On success reportLayout is made invisible, if it was found.
				if (callerClsName.equals(className)) {
					Toast.makeText(this, getString(R.string.msg_succeed_cancel_invite), Toast.LENGTH_SHORT).show();
					if (reportLayout != null) {
						reportLayout.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Not synchronized, unlike the other handlers. If the second part fails to parse, the
	 * exception is logged and handling continues as if the caller matched.
	 */
	void receivedCheckPropose(ReadRecordSeven checkPropose) {

		if (checkPropose == null) {
			Log.e(logTag, "checkProposeAck is null");
			return;
		}

		try {
			JSONObject offsetAndLength = new JSONObject(checkPropose.second.getString());
			SafeJsonObject offsetAndLengthJson = new SafeJsonObject(offsetAndLength);
			String callerClassName = offsetAndLengthJson.getStringOr("caller", "");
			if (!callerClassName.equals(className)) {
				Log.e(logTag, "__receivedCheckPropose caller :" + callerClassName + ", callerClassName:" + className);
				return;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e(logTag, "PROTOCOL_TYPE_CHECK_PROPOSE_ACK opcode = " + checkPropose.count);

		Intent intent = new Intent(this, SecretConfessOnesLoveActivity.class);
		// Codes 1 and 133 open the confession screen, 133 with the matched flag set; 129 to 131
		// show their reasons as toasts; 132 runs the out-of-candy dialog on the UI thread; any
		// other code shows a read-failure toast.
		switch (checkPropose.count) {
		case 1:
			break;

		case 129:
			TalkUtils
					.showShortToast(getString(R.string.love_err_msg_already_propose));
			return;

		case 130:
			TalkUtils
					.showShortToast(getString(R.string.love_err_msg_not_past_one_day));
			return;

		case 131:
			TalkUtils
					.showShortToast(getString(R.string.love_err_msg_limit_propose));
			return;

		case 132:
			Log.e(logTag, "PROTOCOL_TYPE_CHECK_PROPOSE_ACK OPCODE_OUT_OF_CANDY");
			runOnUiThread(new OutOfCandyDialogRunnable(this));
			return;

		case 133:
			intent.putExtra("param_target_matched_propose", true);
			break;

		default:
			TalkUtils.showToastShort(this, getString(R.string.msg_failed_read_data_fromserver));
			return;
		}

		intent.putExtra("param_target_group_id", 0);
		intent.putExtra("param_target_group_name", "");
		intent.putExtra("param_target_group_type", 0);
		intent.putExtra("param_target_image", friendProfile.getImageName());
		intent.putExtra("param_target_user_name", friendProfile.getName());
		intent.putExtra("param_target_mid", friendProfile.getMidKey());

		// The listener is removed while the confession screen is in front and restored by
		// onResume.
		startActivity(intent);
		unregisterListener();
	}

	@SuppressWarnings("unchecked")
	synchronized void receivedphoneAuth(SchoolListAck reqRequestPhoneExchangeAck) {
		// Handles the school list reply to requestReactionCommand; the caller and cmdType are read
		// from the second part and the school data from the first.
		if (1 == reqRequestPhoneExchangeAck.count) {
			String headerString = reqRequestPhoneExchangeAck.first.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject requestJson = new JSONObject(reqRequestPhoneExchangeAck.second.getString());
				SafeJsonObject requestJsonForCaller = new SafeJsonObject(requestJson);
				String callerClsName = requestJsonForCaller.getStringOr("caller", "");
				int cmdType = requestJsonForCaller.getIntOr("cmdType", 0);
				if (callerClsName.equals(className)) {
					JSONObject jsonObject2 = new JSONObject(headerString);
					SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
					json2.getLongOr("reqMid", 0L);
					long tgtMid = json2.getLongOr("tgtMid", 0L);
					JSONArray schList = json2.getJsonArrayOrNull("schList");
					schoolInfoList.clear();
					if (schList != null) {
						int[] countHolder = friendProfile.getCounts();
						for (int i = 0; i < schList.length(); i++) {
							JSONObject json = schList.getJSONObject(i);
							SafeJsonObject item = new SafeJsonObject(json);
							long schMapId = item.getLongOr("schMapId", 0L);
							int schType = item.getIntOr("schType", 0);
							int authFlag = item.getIntOr("authFlag", 0);
							long schId = item.getLongOr("schId", 0L);
							int schFriendCnt = item.getIntOr("schFriendCnt", 0);
							String schShortName = item.getStringOr("schShortName", "");
							long schDeptId = item.getLongOr("schDeptId", 0L);
							int schYear = item.getIntOr("schYear", 0);
							String schName = item.getStringOr("schName", "");
							String schDeptName = item.getStringOr("schDeptName", "");
							String schDeptShortName = item.getStringOr("schDeptShortName", "");
							int schMemberCnt = item.getIntOr("schMemberCnt", 0);
							long LineId = item.getLongOr("lineId", 0L);
							OpenAddressMemberInfo myInfo = new OpenAddressMemberInfo();
							myInfo.setSchoolMapId(schMapId);
							myInfo.setSchoolType(schType);
							myInfo.setAuthFlag(authFlag);
							myInfo.setSchoolId(schId);
							myInfo.setFriendCount(schFriendCnt);
							myInfo.setShortName(schShortName);
							myInfo.setDeptId(schDeptId);
							myInfo.setYear(schYear);
							myInfo.setName(schName);
							myInfo.setDeptName(schDeptName);
							myInfo.setDeptShortName(schDeptShortName);
							myInfo.setMemberCount(schMemberCnt);
							myInfo.setLineId(LineId);
							schoolInfoList.add(myInfo);
							friendProfile.getSchoolMapIds().add(myInfo.getSchoolMapId());

							// schType must be 1 to 4; any other value throws and the catch drops
							// the rest of the reply. Example: schType 2 with authFlag 1 sets
							// counts[1] to 1.
							countHolder[schType - 1] = authFlag;
						}
						friendProfile.setCounts(countHolder);
					}

					// Command 0 comes from receivedDetailProfile; the header flag is cleared first
					// because that method's finally block has already set it.
					if (cmdType == 0) {
						if (this.friendProfile.getAlbumCount() > 0) {
							this.headerBound.set(false);
							bindAlbumHeader();
						} else {
							this.headerBound.set(false);
							bindNoAlbumHeader();
						}
					}
					// The action commands continue only when the reply is about the member shown.
					if (cmdType == R.id.callIv || cmdType == R.id.chatIv || cmdType == R.id.reqAttendLayout) {
						if (friendProfile.getMidKey() == tgtMid) {
							boolean enableService = false;
							for (OpenAddressMemberInfo myInfo : (ArrayList<OpenAddressMemberInfo>) schoolInfoList) {
								if (myInfo.getSchoolMapId() > 0) {
									enableService = true;
									break;
								}
							}
							// When any returned school has a positive map id, flags are rebuilt
							// from 0: each map id shared with one of the user's lines sets
							// counts[type - 1] to 1 only when both sides have sort index 1, and
							// ORs a bit per type (1 gives 4, 2 gives 8, 3 gives 0x10, 4 gives
							// 0x20). Example: shared middle and high schools give flags 0x18, so
							// the start methods take the alumni path.
							if (enableService) {
								friendProfile.setFlags(0);
								synchronized (MemberInfo.lock) {
									for (OpenAddressDetail mySchool : (Vector<OpenAddressDetail>) MemberApp
											.getInstance().userState.getSchoolLines()) {
										for (OpenAddressMemberInfo myInfo : (ArrayList<OpenAddressMemberInfo>) schoolInfoList) {
											if (mySchool.getSchoolMapId() != 0
													&& myInfo.getSchoolMapId() != 0
													&& mySchool.getSchoolMapId() == myInfo.getSchoolMapId()) {
												boolean authorized = false;
												if (mySchool.getSortIndex() == 1
														&& myInfo.getSortIndex() == 1) {
													authorized = true;
													hasAuthorizedSchool = true;
												}
												friendProfile.getCounts()[mySchool.getSchoolType() - 1] = authorized ? 1
														: 0;
												switch (mySchool.getSchoolType()) {
												case 1:
													friendProfile.setFlags(friendProfile.getFlags()
															| 4);
													break;
												case 2:
													friendProfile.setFlags(friendProfile.getFlags()
															| 8);
													break;
												case 3:
													friendProfile.setFlags(friendProfile.getFlags()
															| 0x10);
													break;
												case 4:
													friendProfile.setFlags(friendProfile.getFlags()
															| 0x20);
													break;
												default:
													break;
												}
											}
										}
									}
								}
							}
							// With the refreshed school data, the command view id picks the action
							// to run.
							if (cmdType == R.id.callIv) {
								startCall(friendProfile);
							} else if (cmdType == R.id.chatIv) {
								startChat(friendProfile);
							} else if (cmdType == R.id.reqAttendLayout) {
								startSchoolSms(friendProfile);
							}
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	synchronized void receivedOneToOneChatCheck(UserGroupE oneToOneChatCheck) {

		// Count 1 toasts success for this screen's request about the shown member; 555 shows the
		// over-limit toast without a caller check.
		if (1 == oneToOneChatCheck.count) {
			String headerString = oneToOneChatCheck.first.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject json2 = new JSONObject(headerString);
				SafeJsonObject header2 = new SafeJsonObject(json2);
				JSONObject json10 = new JSONObject(oneToOneChatCheck.second.getString());
				SafeJsonObject header10 = new SafeJsonObject(json10);
				String callerClsName = header10.getStringOr("caller", "");
				if (callerClsName.equals(className)) {
					long tgtMid = header2.getLongOr("tgtMid", 0L);
					if (friendProfile.getMidKey() == tgtMid) {
						Toast.makeText(this, getString(R.string.msg_succeed_one_to_one_req_chat), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else if (555 == oneToOneChatCheck.count) {
			Toast.makeText(this, getString(R.string.req_friend_over_message), Toast.LENGTH_SHORT).show();
		}
	}

	synchronized void receivedFriendStateChangeAck(UserGroupD friendStateChangeAck) {
		if (1 == friendStateChangeAck.count) {
			String headerString = friendStateChangeAck.first.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				SafeJsonObject jsonObj = new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(friendStateChangeAck.second.getString());
				SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
				String callerClsName = json2.getStringOr("caller", "");
				if (callerClsName.equals(className)) {
					// A missing setFlag reads as -1. Both 0 and -1 turn the star off and set
					// friend type 0, differing only in the toast shown.
					int setFlag = jsonObj.getIntOr("setFlag", -1);
					long tgtMid = jsonObj.getLongOr("tgtMid", 0L);
					if (friendProfile.getMidKey() == tgtMid) {
						if (setFlag == 0) {
							Toast.makeText(this, getString(R.string.msg_succeed_remove_friend_on_friendtab),
									Toast.LENGTH_SHORT).show();
							favIconView.setImageResource(R.drawable.ico_favorite_off);
							friendProfile.setFriendType(0);
						} else if (setFlag == -1) {
							Toast.makeText(this, getString(R.string.req_friend_success_message), Toast.LENGTH_SHORT)
									.show();
							favIconView.setImageResource(R.drawable.ico_favorite_off);
							friendProfile.setFriendType(0);
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else if (554 == friendStateChangeAck.count) {
			Toast.makeText(this, getString(R.string.req_friend_over_message), Toast.LENGTH_SHORT).show();
		}
	}

	synchronized void receivedFriendFlag(ReadRecordTwo ack) {
		if (1 == ack.count) {
			String headerString = ack.first.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				SafeJsonObject jsonObj = new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(ack.second.getString());
				SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
				String callerClsName = json2.getStringOr("caller", "");
				if (callerClsName.equals(className)) {
					// A missing friendType reads as -1 and is ignored; 0 clears the bookmark both
					// on screen and in the local store, and 1 lights the star.
					int friendType = jsonObj.getIntOr("friendType", -1);
					long tgtMid = jsonObj.getLongOr("tgtMid", 0L);
					if (friendProfile.getMidKey() == tgtMid) {
						if (friendType == 0) {
							Toast.makeText(
									this,
									String.format(getString(R.string.msg_succeed_remove_bookmark),
											friendProfile.getName()), Toast.LENGTH_SHORT).show();
							favIconView.setImageResource(R.drawable.ico_favorite_off);
							friendProfile.setFriendType(friendType);
							OpenDbAgent.clearFriendType(tgtMid);
						} else if (friendType == 1) {
							Toast.makeText(this,
									String.format(getString(R.string.msg_succeed_bookmark), friendProfile.getName()),
									Toast.LENGTH_SHORT).show();
							favIconView.setImageResource(R.drawable.ico_favorite_on);
							friendProfile.setFriendType(friendType);
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	synchronized void receivedSMSSentAck(IntTrailerMessage smsSentAck) {

		// This message type exposes length, header10 and body rather than count, first and second;
		// only length 1 with a non-empty header10 is handled.
		if (1 == smsSentAck.length) {
			String headerString = smsSentAck.header10.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(smsSentAck.body.getString());
				SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
				String callerClsName = json2.getStringOr("caller", "");
				if (callerClsName.equals(className)) {
					Toast.makeText(this, getString(R.string.msg_succeed_send_sms), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	synchronized void receivedCoolSentAck(SendCoolAck coolSentAck) {

		if (1 == coolSentAck.count) {
			String headerString = coolSentAck.first.readString();
			if (headerString == null || headerString.length() <= 0) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(coolSentAck.second.getString());
				SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
				String callerClsName = json2.getStringOr("caller", "");
				if (callerClsName.equals(className)) {
					// The toast names the target user returned in the second part, empty if
					// missing.
					String targetUserName = json2.getStringOr("targetUser", "");
					Toast.makeText(this, String.format(getString(R.string.msg_succeed_send_cool), targetUserName),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else if (553 == coolSentAck.count) {
			String title = getString(R.string.cool_over_send_title);
			String message = getString(R.string.cool_over_send_message);
			showNoticeDialog(title, message, null);
		}
	}

	synchronized void receivedReactionListAck(SchoolMateReactionListAck e) {
		if (1 == e.count) {
			// There is no empty-header check here; a missing or empty first part makes the JSON
			// parse throw and the catch drops the reply.
			String headerString = e.first.readString();
			try {
				JSONObject jsonObject = new JSONObject(headerString);
				SafeJsonObject jsonObj = new SafeJsonObject(jsonObject);
				JSONObject jsonObject2 = new JSONObject(e.second.getString());
				SafeJsonObject json2 = new SafeJsonObject(jsonObject2);
				String callerClsName = json2.getStringOr("caller", "");
				if (callerClsName.equals(className)) {
					Vector<FriendMessageItem> data = new Vector<FriendMessageItem>();
					jsonObj.getLongOr("midKey", 0L);
					JSONArray replyList = jsonObj.getJsonArrayOrNull("reactionList");
					if (replyList != null) {
						FriendMessageItem dataItem;
						for (int i = 0, len = replyList.length(); i < len; i++) {
							JSONObject jo = replyList.getJSONObject(i);

							boolean thumbnail = false;
							SafeJsonObject item = new SafeJsonObject(jo);
							long friendId = item.getLongOr("midKey", 0L);
							long castId = item.getLongOr("lineId", 0L);
							String memberName = item.getStringOr("memberName", "");
							String photo = item.getStringOr("imageName", "");
							String thPhoto = "";
							String castType = item.getStringOr("reactCode", "");
							long updateTime = item.getLongOr("updateTime", 0L);

							// imageName may be JSON with image and thImage; then photo becomes the
							// image name, otherwise the raw value stays as the photo.
							if (!TextUtils.isEmpty(photo)) {
								try {
									JSONObject photoJo = new JSONObject(photo);
									if (photoJo != null) {
										if (!photoJo.isNull("image")) {
											photo = photoJo.getString("image");
										}
										if (!photoJo.isNull("thImage")) {
											thPhoto = photoJo.getString("thImage");
										}
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}

							// An entry with this fixed placeholder name and no photo is flagged as
							// a thumbnail item.
							if ("알 수 없음".equals(memberName) && TextUtils.isEmpty(photo)) {
								thumbnail = true;
							}

							dataItem = new FriendMessageItem(this, memberName, photo, thPhoto, friendId, castId,
									castType, updateTime, thumbnail);

							data.add(dataItem);
						}
					}

					// Needs guestbookAdapter, which only bindUnjoinedHeader creates. An empty
					// adapter is filled, a non-empty one appended to.
					if (guestbookAdapter.getCount() == 0) {
						guestbookAdapter.setItems(data);
					} else {
						guestbookAdapter.addItems(data);
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onResponse(Header2 header, ProtocolMessage queryCatchPacket) {
		// Replies that arrive while the screen is finishing are dropped; the rest go to the UI
		// thread through ContactMainLoadRunnable.
		if (!this.isFinishing()) {
			this.runOnUiThread(new ContactMainLoadRunnable(this, header, queryCatchPacket));
		}
	}

}
