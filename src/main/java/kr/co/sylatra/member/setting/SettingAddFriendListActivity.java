/*
 * Shows people the member may send friend requests to, lets them tick entries, and sends the
 * requests through the app protocol. onCreate registers this screen as a protocol listener and
 * starts the load task. request() looks each reply up in the packet history and hands it to
 * AddFriendResponseRunnable on the UI thread. That runnable dispatches by packet type to the
 * invite-list or friend-request handler. Outgoing control JSON carries a "caller" field, and both
 * handlers ignore replies whose caller differs. Helper runnables hold the activity only through a
 * WeakReference.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet2.MyFriendListUploadAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 친구 요청할 대상을 골라 친구 요청을 보내는 액티비티.
 * 
 */
public class SettingAddFriendListActivity extends Activity implements View.OnClickListener, ProtocolListener, ImageLoadListener{
	@SuppressWarnings("unused")
	private final String TAG = "SettingAddFriendListActivity";
	
	private final int modeNone = 0;
	private final int modeExisting = 1;
	private final int modeNew = 2;
	@SuppressWarnings("unused")
	private final int timeoutMillis = 10000;
	
	private TextView nextButton;
	private TextView contactNameText;
	
	private ViewGroup searchLayout;
	private ViewGroup searchInputLayout;
	private EditText searchKeywordEdit;
	private View emptyBarView;
	private ViewGroup emptyLayout;
	public View loadingBar;
	
	ListView contactList;
	AddFriendListAdapter adapter;
	
	/**
	 * At most one search runs at a time, because search() cancels the previous task before
	 * starting another.
	 */
	private AddFriendSearchTask searchTask;
	private String searchKeyword;
	private AddFriendHandler handler;
	/**
	 * Replaced on every loadFriendList call and cancelled in onDestroy.
	 */
	private AddFriendLoadTask friendListLoader;
	/**
	 * Sorts the items parsed from each invite-list reply. A newer reply cancels the older sort.
	 */
	private AddFriendSortTask inviteListLoader;
	
	Runnable refreshRunnable;
	/**
	 * Time of the last accepted send. Both send methods reject calls made within 2000 ms of it, so
	 * double taps on Next send once. The initial 0 lets the first call through.
	 */
	private long lastRequestTime;
	
	AddressBookHelper selectionState;
	
	String query;
	
	Collator collator;
	
	public SettingAddFriendListActivity() {
		selectionState = new AddressBookHelper();
		query = "";
		collator = Collator.getInstance(Locale.KOREAN);
		lastRequestTime = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_request_friend_list);
		
		// Returning here skips listener registration and the initial load.
		if ( getIntent() == null) {
			finish();
			return;
		}
		
		// Lets the protocol layer call getStatus and request on this screen. onDestroy removes it
		// again.
		MemberApp.getInstance().listenerRegistry.addListener(SettingAddFriendListActivity.this);
		
		// onSaved posts delayed message 0 to this handler after attaching avatars.
		handler = new AddFriendHandler(this);
		
		// Views are bound before the adapter is attached and before loading, because the reply
		// handlers write to these views.
		initViews();
		initAdapter();
		initRefreshRunnable();
		
		loadFriendList();
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending load, sort and search tasks are cancelled before the listener is removed.
		if ( friendListLoader != null ) friendListLoader.cancelLoad();
		if ( inviteListLoader != null ) inviteListLoader.cancelSort();
		if ( searchTask != null ) {
			searchTask.cancelSearch();
			searchTask = null;
		}
		
		MemberApp.getInstance().listenerRegistry.removeListener(SettingAddFriendListActivity.this);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK with an empty intent.
		finishWithResult();
	}
	
	
	public void finishWithResult() {
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
	
	
	private void initViews() {

		nextButton = (TextView) findViewById(R.id.nextBtn);
		contactNameText = (TextView) findViewById(R.id.contactName);
		contactList = (ListView) findViewById(R.id.contactList);
		searchLayout = (ViewGroup) findViewById(R.id.searchLayout);
		searchInputLayout = (ViewGroup) findViewById(R.id.searchInputLayout);
		searchKeywordEdit = (EditText) findViewById(R.id.searchKeywordEdit);
		emptyBarView = findViewById(R.id.emptyBarView);
		emptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);
		loadingBar = findViewById(R.id.loadingBar);

		// 검색 창
		searchKeywordEdit.addTextChangedListener(new AddFriendSearchWatcher(this));

		// 버튼
		nextButton.setOnClickListener(this);

		// The header, search bar and list stay hidden until an invite-list reply yields at least
		// one item.
		contactNameText.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		contactList.setVisibility(View.GONE);
	}

	
	/**
	 * contactList에 adapter붙여줌.
	 */
	private void initAdapter() {
		adapter = new AddFriendListAdapter(this);
		contactList.setAdapter(adapter);
	}
	
	
	/**
	 * 리플래시 처리.
	 */
	private void initRefreshRunnable() {
		refreshRunnable = new AddFriendLoadFailedRunnable(this);
	}

	
	private static class AddFriendLoadFailedRunnable implements Runnable {
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public AddFriendLoadFailedRunnable(SettingAddFriendListActivity ac) {
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void run() {
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				a.loadFriendList();
			}
		}
	};
	
	
	/**
	 * 검색키워드로 검색. 리스트어댑터가 검색된애로 바뀜.
	 */
	void search(final String keyword) {
		// A blank or whitespace-only keyword reattaches the full adapter instead of searching.
		if ( keyword.trim().length() == 0 ) {
			// Locks on contactList so the adapter swap is serialized with any other code that
			// locks the same list.
			synchronized(contactList) {
				AddFriendListAdapter a = ((AddFriendListAdapter)contactList.getAdapter());
				contactList.setAdapter(adapter);
				
				// Only a separate search adapter is cleared; the main adapter keeps its items.
				if ( a != null && a != adapter ) {
					if ( a != null ) {
						a.clearItems();
					}
				}
			}
		} else {
			this.searchKeyword = keyword;
			// The previous search is cancelled so that its results cannot replace the newer ones.
			if ( searchTask != null ) {
				searchTask.cancelSearch();
				searchTask = null;
			}
			
			searchTask = new AddFriendSearchTask(this);
			searchTask.execute(searchKeyword);
		}
	}
	
	
	/**
	 * 친구 요청사람 리스트 로딩.
	 */
	private void loadFriendList() {
		if ( friendListLoader != null ) {
			friendListLoader.cancelLoad();
		}
		friendListLoader = new AddFriendLoadTask(this); 
		friendListLoader.execute((Void)null);
	}
	
	
	@SuppressWarnings("deprecation")
	void showLoading(final boolean show) {
		// Posted through runOnUiThread, so it may be called from any thread.
		runOnUiThread(new AddFriendProgressShowRunnable(this, show));
	}

	
	/**
	 * Hides the spinner and redraws the list on the UI thread.
	 */
	final void refreshAdapter() {
		runOnUiThread(new AddFriendProgressHideRunnable(this));
	}
	
	
	/**
	 * Enabled means blue and clickable; disabled means grey and not clickable.
	 */
	final void setNextEnabled(boolean enable) {
		if ( enable ) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
			nextButton.setClickable(false);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if ( nextButton == v  ) {
			if ( adapter ==  null ) return;
			
			// Collects checked items with a positive member id. Exactly one target uses the
			// single-target request form; any other count uses the list form.
			if ( adapter.countChecked() > 0 ) {
				ArrayList<Long> targetMidList = new ArrayList<Long>();
				for (int i = 0; i < adapter.getCount(); i++) {
					AddFriendItem it = (AddFriendItem)adapter.getItem(i);
					if (it.checked && it.memberId > 0){
						targetMidList.add(it.memberId);
					}
				}
				
				if(targetMidList.size() == 1){
					sendFriendRequest(MemberApp.getInstance().getMidKey(), targetMidList.get(0));
				}else{
					sendFriendRequests(MemberApp.getInstance().getMidKey(), targetMidList);
				}
				
			} else {
				// With nothing checked, Next is disabled instead of sending.
				setNextEnabled(false);
			}
		} 
	}
	
	
	/**
	 * The dialog has one OK button. Tapping it dismisses the dialog, then runs answerRunnable on
	 * the UI thread if the activity still exists.
	 */
	public void showConfirmDialog(final String title, String message, final Runnable answerRunnable) {
		new SkinAlertDialog(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, new AddFriendDialogConfirmListener(this, answerRunnable)).show();
	}
	
	
	/**
	 * Used after a successful request: it closes the screen with RESULT_OK.
	 */
	private static class AddFriendRefreshRunnable implements Runnable {
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public AddFriendRefreshRunnable(SettingAddFriendListActivity ac) {
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void run() {
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				a.finishWithResult();
			}
		}
	};
	
	
	private static class AddFriendProgressShowRunnable implements Runnable {
		private boolean show;
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public AddFriendProgressShowRunnable(SettingAddFriendListActivity ac, boolean show) {
			this.show = show;
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void run() {
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				if ( a.loadingBar != null )
					a.loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	};
	
	
	private static class AddFriendProgressHideRunnable implements Runnable {
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public AddFriendProgressHideRunnable(SettingAddFriendListActivity ac) {
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void run() {
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				if ( a.loadingBar != null )
					a.loadingBar.setVisibility(View.GONE);
				if ( a.adapter != null ) {
					a.adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	
	@Override
	public void onBitmapLoaded(long category, long targetKey, Bitmap bitmap, String imagePath, int width, int height, int errorCode) {
		// not use 
	}
	
	
	@Override
	public void onSaved(long category, long targetKey, String imagePath, String imageUrl, int width, int height, int errorCode) {
		// Attaches a downloaded avatar to each item with viewType 1, no photo yet, and memberId
		// equal to targetKey. The bitmap is decoded at most once per call and shared by all
		// matching items. The ".thumb" file beside imagePath is tried first; if it is missing or
		// undecodable, the full image is decoded by BitmapUtils.
		if (!isFinishing()) {
			if (errorCode == 0 && adapter != null) {
				boolean updated = false;
				Bitmap bitmap = null;
				for (int i = 0; i < adapter.getCount(); i++) {
					AddFriendItem item = (AddFriendItem) adapter.getItem(i);
					if (item == null) continue;

					if (item.viewType == 1 && item.photo == null) {
						if (item.memberId == targetKey) {
							if (bitmap == null) {
								String thumbpath = imagePath + ".thumb";
								if (new File(thumbpath).exists()) {
									bitmap = BitmapFactory.decodeFile(thumbpath, null);
								}
								if (bitmap == null) {
									bitmap = BitmapUtils.decodeRotatedBitmap(this, imagePath, 100);
								}
							}
							item.photo = bitmap;
							updated = true;
						}
					}
				} // for
				// Debounces redraws: each update removes pending message 0 and reposts it 200 ms
				// later. Saves at 0, 50 and 120 ms therefore lead to one message at 320 ms.
				if (updated) {
					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0, 200);
				}
			}
		}
	}
	
	
	@Override
	public void onProgress(long category, long targetKey, String imageUrl, int width, int height, int errorCode, int percent, int total) {
	}

	@Override
	public void onFailed(long category, long targetKey, String imagePath, int width, int height, int errorCode, boolean retryable) {
	}
	
	
	/**
	 * Throttled send in list form. If the last accepted call was at 10,000 ms, a call at 11,500 ms
	 * returns false without sending, while one at 12,000 ms proceeds. The timestamp is set before
	 * the connection check, so an offline attempt also starts the 2-second window.
	 */
	private synchronized boolean sendFriendRequests(long requestMid, ArrayList<Long> targetMidList) {
		boolean bRet = false;
		if (System.currentTimeMillis() - lastRequestTime >= 2000) {
			bRet = true;
			lastRequestTime = System.currentTimeMillis();

			if (NetworkServiceManager.getInstance().isConnected()) {
				showLoading(true);

				try {
					JSONObject jsonCtrl = new JSONObject();
					JSONObject jsonData = new JSONObject();

					// Replies echo this control object, and the handlers match on its caller
					// value.
					jsonCtrl.put("caller", "SettingAddFriendListActivity");

					jsonData.put("reqMid", requestMid);

					// Builds data like {"reqMid":m,"friendList":[{"tgtMid":a},{"tgtMid":b}]}.
					JSONArray jsonFriendList = new JSONArray();
					for (int i = 0; i < targetMidList.size(); i++) {
						JSONObject jsonFriend = new JSONObject();
						jsonFriend.put("tgtMid", targetMidList.get(i));
						jsonFriendList.put(jsonFriend);
					}
					jsonData.put("friendList", jsonFriendList);

					MemberApp.getInstance().protocol.sendRequestFriend(jsonData.toString(), jsonCtrl.toString(), "");
				} catch (Exception e) {
					bRet = false;
					e.printStackTrace();
				}
			} else {
				bRet = false;
				// The "connect and retry" toast is suppressed when MemberApp.silent is set.
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return bRet;
	}
	
	
	/**
	 * Single-target form with tgtMid at the top level. It shares lastRequestTime with
	 * sendFriendRequests, so the 2-second window spans both methods.
	 */
	private synchronized boolean sendFriendRequest(long requestMid, long targetMid) {
		boolean bRet = false;
		if (System.currentTimeMillis() - lastRequestTime >= 2000) {
			bRet = true;
			lastRequestTime = System.currentTimeMillis();

			if (NetworkServiceManager.getInstance().isConnected()) {
				showLoading(true);

				try {
					JSONObject jsonCtrl = new JSONObject();
					JSONObject jsonData = new JSONObject();

					jsonCtrl.put("caller", "SettingAddFriendListActivity");

					jsonData.put("reqMid", requestMid);
					jsonData.put("tgtMid", targetMid);

					MemberApp.getInstance().protocol.sendRequestFriend(jsonData.toString(), jsonCtrl.toString(), "");
				} catch (Exception e) {
					bRet = false;
					e.printStackTrace();
				}
			} else {
				bRet = false;
				if (!MemberApp.silent) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return bRet;
	}
	
	
	/**
	 * Runs on the UI thread and processes only packets whose count is 1. The first field holds the
	 * result JSON and the second holds the control JSON.
	 */
	synchronized void handleInviteListResponse(MyFriendListUploadAck intRefPacket) {
		if (1 == intRefPacket.count) {
			String resultOfHeader = intRefPacket.first.getString();

			try {
				JSONObject jsonCtrl = new JSONObject(intRefPacket.second.getString());
				SafeJsonObject sjCtrl = new SafeJsonObject(jsonCtrl);

				String callcode = sjCtrl.getStringOr("caller", "");

				if (callcode.equals("SettingAddFriendListActivity")) {
					// The upload time and the raw result JSON are saved to preferences.
					PreferenceUtils.setLong(SettingAddFriendListActivity.this, "pref_my_friendlist_upload_lasttime", System.currentTimeMillis());
					PreferenceUtils.setString(this, "pref_my_friendlist_upload_json", resultOfHeader);

					Vector<AddFriendItem> items = new Vector<AddFriendItem>();

					JSONObject jsonData = new JSONObject(resultOfHeader);
					SafeJsonObject sjData = new SafeJsonObject(jsonData);
					JSONArray jsonInviteList = sjData.getJsonArrayOrNull("inviteList");

					if (jsonInviteList != null) {
						int length = jsonInviteList.length();
						for (int i = 0; i < length; i++) {
							JSONObject _jsonItem = jsonInviteList.getJSONObject(i);

							SafeJsonObject sjItem = new SafeJsonObject(_jsonItem);

							// Missing fields become "" or 0, so an item without midKey gets member
							// id 0 and is skipped by onClick.
							String pn = sjItem.getStringOr("pn", "");
							int inviteFlag = sjItem.getIntOr("inviteFlag", 0);
							long midKey = sjItem.getLongOr("midKey", 0);
							String memberName = sjItem.getStringOr("memberName", "");
							String memberTalk = sjItem.getStringOr("memberTalk", "");
							
							
							String imageName = sjItem.getStringOr("imageName", "");
							String thumbImageName = "";
							// imageName may itself be JSON with "image" and "thImage". For
							// example, {"image":"a.jpg","thImage":"a_t.jpg"} gives "a.jpg" and
							// "a_t.jpg". A plain "a.jpg" fails to parse, the exception is printed,
							// and imageName stays "a.jpg" with an empty thumbnail name.
							if (!TextUtils.isEmpty(imageName)) {
								try {
									JSONObject jsonImageName = new JSONObject(imageName);
									if (jsonImageName != null) {
										if (!jsonImageName.isNull("image")) {
											imageName = jsonImageName.getString("image");
										}
										if (!jsonImageName.isNull("thImage")) {
											thumbImageName = jsonImageName.getString("thImage");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							AddFriendItem addFriendItem = new AddFriendItem(this, memberName, pn);
							addFriendItem.setDetails(midKey, inviteFlag, memberTalk, imageName, thumbImageName);
							
							items.add(addFriendItem);
						}
					}

					// A non-empty list reveals the list UI and starts sorting. An empty list shows
					// the empty layout instead.
					if (items.size() > 0) {
						emptyBarView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.GONE);
						contactList.setVisibility(View.VISIBLE);
						contactNameText.setVisibility(View.VISIBLE);
						searchLayout.setVisibility(View.VISIBLE);

						// Cancels any sort still running from an earlier reply before starting a
						// new one.
						if (inviteListLoader != null) {
							inviteListLoader.cancelSort();
						}
						inviteListLoader = new AddFriendSortTask(this, items);
						inviteListLoader.execute((Void) null);
					} else {
						emptyBarView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.VISIBLE);
						contactList.setVisibility(View.GONE);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private static class AddFriendResponseRunnable implements Runnable {
		private ProtocolMessage response;
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public AddFriendResponseRunnable(SettingAddFriendListActivity ac, ProtocolMessage f) {
			response = f;
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void run() {
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				// The spinner is hidden for every reply. Packets that are neither type, including
				// a null lookup result, are then ignored.
				a.showLoading(false);
				if (response instanceof MyFriendListUploadAck) {
					a.handleInviteListResponse((MyFriendListUploadAck) response);
				} else if (response instanceof UserGroupD) {
					a.handleFriendRequestResponse((UserGroupD) response);
				}
			}
		}
	};
	
	
	private static class FinishRunnable implements Runnable {
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public FinishRunnable(SettingAddFriendListActivity ac) {
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void run() {
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				a.finish();
			}
		}
	};
	
	
	private static class AddFriendDialogConfirmListener implements DialogInterface.OnClickListener {
		private Runnable answerRunnable;
		private WeakReference<SettingAddFriendListActivity> mainRef;

		public AddFriendDialogConfirmListener(SettingAddFriendListActivity ac, final Runnable answerRunnable) {
			this.answerRunnable = answerRunnable;
			mainRef = new WeakReference<SettingAddFriendListActivity>(ac);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SettingAddFriendListActivity a = mainRef.get();
			if (a != null) {
				if (answerRunnable != null) {
					a.runOnUiThread(answerRunnable);
				}
			}
		}
	};
	
	
	/**
	 * Count 1 means success, count 0 means failure, and count 554 shows the over-limit toast. Any
	 * other count is ignored. The first two cases also require the caller to match, but the 554
	 * case does not.
	 */
	synchronized void handleFriendRequestResponse(final UserGroupD UserGroupD) {
		if (1 == UserGroupD.count) {
			String resultOfHeader = UserGroupD.first.getString();
			if (resultOfHeader != null && resultOfHeader.length() > 0) {
				try {
					JSONObject jsonHeader = new JSONObject(resultOfHeader);
					SafeJsonObject sjHeader = new SafeJsonObject(jsonHeader);
					
					JSONObject jsonCtrl = new JSONObject(UserGroupD.second.getString());
					SafeJsonObject sjCtrl = new SafeJsonObject(jsonCtrl);
					String caller = sjCtrl.getStringOr("caller", "");
					if (caller.equals("SettingAddFriendListActivity")) {
						long now = System.currentTimeMillis();

						JSONArray friendList;
						JSONObject friendItem;
						long friendMid;
						// Names are looked up in the main adapter's items, not in a search
						// adapter.
						Vector<AddFriendItem> items = adapter.getItems();

						friendList = sjHeader.getJsonArrayOrNull("friendList");
						if (friendList != null) {
							// For each tgtMid above 0 in the reply, the first item with that
							// member id is logged in userActionDb with the current time and action
							// value 1.
							for (int i = 0; i < friendList.length(); i++) {
								friendItem = friendList.getJSONObject(i);
								SafeJsonObject sjSafeJsonObject = new SafeJsonObject(friendItem);
								
								friendMid = sjSafeJsonObject.getLongOr("tgtMid", 0);
								if (friendMid > 0) {
									for (AddFriendItem item : items) {
										if (item.memberId == friendMid) {
											MemberApp.getInstance().userActionDb.insertAction(friendMid, item.name, now, 1);
											break;
										}
									}
								}
							}
						}
						
						// Tapping OK closes the screen with RESULT_OK through
						// AddFriendRefreshRunnable.
						showConfirmDialog(getString(R.string.complete_req_make_friends),
						getString(R.string.msg_complete_req_make_friends),
						new AddFriendRefreshRunnable(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (UserGroupD.count == 0) {
			String resultOfHeader = UserGroupD.first.getString();
			if (resultOfHeader != null && resultOfHeader.length() > 0) {
				try {
					JSONObject jsonHeader = new JSONObject(resultOfHeader);
					SafeJsonObject sjSafeJsonObject = new SafeJsonObject(jsonHeader);

					JSONObject jsonCtrl = new JSONObject(UserGroupD.second.getString());
					SafeJsonObject sjCtrl = new SafeJsonObject(jsonCtrl);

					String caller = sjCtrl.getStringOr("caller", "");
					if (caller.equals("SettingAddFriendListActivity")) {
						
						// Tapping OK calls finish() directly, without setting a result.
						showConfirmDialog(getString(R.string.msg_sorry),
								getString(R.string.msg_failed_req_make_friends),
								new FinishRunnable(this));
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (554 == UserGroupD.count) {
			Toast.makeText(this, getString(R.string.req_friend_over_message), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public int getStatus(Header2 header2, int result) {
		final short status = header2.type;
		// Returns 2 only for header category 130 with type 60, and for category 129 with type 44.
		// Every other header yields 0.
		if (130 == header2.category) {
			switch (status) {
			case 60:
				return 2;
			}
		} else if (129 == header2.category) {
			switch (status) {
			case 44:
				return 2;
			}
		}
		return 0;
	}
	
	
	@Override
	public void request(Header2 header, int result, PacketHistory packetPool) {
		// Once finishing, the reply is dropped. Otherwise the packet is looked up on the calling
		// thread and handled on the UI thread.
		if (!isFinishing()) {
			final ProtocolMessage response = packetPool.findPacket(header);
			runOnUiThread(new AddFriendResponseRunnable(this, response));
		}
	}
	
}
