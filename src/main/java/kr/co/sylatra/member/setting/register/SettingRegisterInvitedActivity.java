/*
 * Shows the member's list of invitations, filled from the server, and lets the user delete entries
 * in an edit mode. onCreate registers the activity as a protocol listener and asks for a first
 * page of 30 entries starting from line id 0. Each request's callback JSON carries callerName, and
 * both response handlers act only when that name comes back. request() hands matched packets to a
 * UI-thread task, and the response handlers update the adapter. Handler message 0 serves as a
 * debounced refresh, rescheduled by scrolling and image loads. A sent delete sets changed, which
 * becomes RESULT_OK on back.
 */
package kr.co.sylatra.member.setting.register;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolInviteAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.InvitedItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingRegisterInvitedActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, ProtocolListener, ImageLoadListener {
	
	private ListView listView;
	private ViewGroup balloonLayout;
	private ViewGroup emptyLayout;
	private InvitedActivityHandler handler;
	InvitedListAdapter adapter;
	
	final String tag = SettingRegisterInvitedActivity.class.getSimpleName();
	final String callerName = SettingRegisterInvitedActivity.class.getSimpleName();
	private final int timeoutMillis = 10 * 1000;
	/**
	 * Set to true at the start of every scroll-state change and cleared again once the list is
	 * idle or scrolled past the adapter's end.
	 */
	AtomicBoolean scrolling = new AtomicBoolean(false);
	View loadingBar;
	private TextView editButton;
	private boolean editMode = false;
	private boolean changed = false;
	/**
	 * Runnable created in onCreate, and cancelled on loadingBar in onDestroy.
	 */
	Runnable loadingTask;
	
	/**
	 * Highest lineId seen in any invite-list response so far, starting at 0; it is also stored in
	 * preferences after each page.
	 */
	private long lastLineId;
	/**
	 * Time of the last invite-list request that passed the one-second throttle; starting at 0 lets
	 * the first call through.
	 */
	private long lastRequestTime;
	
	/**
	 * Scratch buffer for one response page; it is cleared before parsing and again after its items
	 * go to the adapter.
	 */
	public Vector invitedItems = new Vector();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_edit_school_invited);
		
	    // If the app is shutting down, the activity closes without registering a listener or
	    // sending a request.
	    if ( MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown() ) {
	        this.finish();
	    }
		else if (!AppUtils.restartAppIfNeeded(this, true)) { 
			// NOOP
		}
		else {
			try {			
				initViews();
				initHandler();
				initLoadingTask();
				
				// Registration lets getStatus and request receive protocol packets; onDestroy
				// removes it again.
				MemberApp.getInstance().listenerRegistry.addListener(this);
				lastLineId = 0;
				requestInviteList(lastLineId, 1, 30);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	private void initViews() {
		editButton = (TextView) findViewById(R.id.editBtn);
		listView = (ListView) findViewById(R.id.invitedSchoolList);
		balloonLayout = (ViewGroup) findViewById(R.id.invitedBalloonLayout);
		emptyLayout = (ViewGroup) findViewById(R.id.invitedEmptyLayout);
		loadingBar = findViewById(R.id.loadingBar);
		
		listView.setOnItemClickListener(new InvitedItemClickListener(this));
		listView.setOnScrollListener(this);
		editButton.setOnClickListener(this);
		adapter = new InvitedListAdapter(this);
		listView.setAdapter(adapter);
	}

	//----[ Handler ]---------------------------------------------------------------------
	
	private void initHandler() {
		this.handler = new InvitedActivityHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			// Cancels a loadingTask still pending on loadingBar, so it does not run after the
			// activity is gone.
			if ( this.loadingTask != null ) loadingBar.removeCallbacks(loadingTask);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Clicks are ignored while a request is in flight and the loading bar is showing.
		if ( loadingBar.getVisibility() == View.VISIBLE ) return;
		
		if ( editButton == view ) {
			editMode = !editMode;
			
			// Turning edit mode on touches items and the label only when the list has entries, so
			// with an empty list the flag flips but nothing visible changes. Turning it off always
			// refreshes and resets the label to edit.
			if ( editMode ) {
				 if ( adapter != null && adapter.getCount() > 0 ) {
					 try {
						 int listSize = adapter.getCount();
						 for ( int i = 0; i < listSize; i++ ) {
							 InvitedItem item = (InvitedItem) adapter.getItem(i);
							 if ( item != null ) {
								 item.deletable = true;
							 }
						 }
						 
						 adapter.notifyDataSetChanged();
						 editButton.setText(R.string.complete);
					 }
					 catch (Exception e) {
						 e.printStackTrace();
					 }
				 }
			}
			else {
				if ( adapter != null ) {
					if ( adapter.getCount() > 0 ) {
						try {
							int listSize = adapter.getCount();
							for ( int i = 0; i < listSize; i++ ) {
								InvitedItem item = (InvitedItem) adapter.getItem(i);
								if ( item != null ) {
									item.deletable = false;
								}
							 }							
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					adapter.notifyDataSetChanged();
					editButton.setText(R.string.edit);
				}
			}
		}
	}

	//----[ Loading ]---------------------------------------------------------------------
	
	private void initLoadingTask() {
		this.loadingTask = new ReadFailureNotifier(this);
	}
	
	private void showLoading(boolean isLoading) {
		runOnUiThread(new InvitedShowLoadingTask(this, isLoading));
	}

	//----[ Refresh ]---------------------------------------------------------------------
	
	final void refreshList() {
		runOnUiThread(new InvitedHideLoadingTask(this));
	}
	//----[ Back pressed ]---------------------------------------------------------------------

	@Override
	public void onBackPressed() {		
		// Drops any pending refresh message before leaving.
		if ( this.handler != null ) this.handler.removeMessages(0);
		// changed is set once a delete request has been sent, so the caller gets RESULT_OK and
		// knows to reload.
		if ( changed ) {
			setResult(RESULT_OK);
			finish();
		}
		else {
			super.onBackPressed();
		}
	}
	
	//----[ OnScrollListener ]---------------------------------------------------------------------
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrolling.set(true);

		final int firstVisibleItem = view.getFirstVisiblePosition();
		final int visibleItemCount = view.getChildCount();
		
		// Refreshes when scrolling stops or when the visible range reaches past the adapter's
		// count. For example, first 25 plus 6 visible is 31, which exceeds a count of 30. Removing
		// message 0 before posting it again with a 500 ms delay merges bursts into one refresh.
		if ( adapter != null && (scrollState == SCROLL_STATE_IDLE || (firstVisibleItem + visibleItemCount > adapter.getCount())) ) {
			this.scrolling.set(false);
			
			adapter.notifyDataSetChanged();
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 500);			
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	//----[ Image Loading ]---------------------------------------------------------------------
	
	@Override
	public void onBitmapLoaded(long stickerId, long stickerItemId, Bitmap bitmap, String loadPath, 
			int type, int index, int sticker) {
		// index is taken as the adapter position of the item whose image finished loading.
		if (!isFinishing() && adapter != null) {
			InvitedItem item = (InvitedItem) adapter.getItem(index);
			if (item != null) {
				item.photo = BitmapUtils.decodeRotatedBitmap(this, loadPath, 100);
				if (item.photo != null) {
					// Each decoded photo pushes the refresh back 200 ms, so a run of loads ends in
					// one list update.
					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0, 200);
				}
			}
		}
	}
	
	@Override
	public void onSaved(long stickerId, long stickerItemId, String thumbPath, String originalPath, 
			int type, int index, int sticker) {
		Bitmap bitmap = null;
		
		if (isFinishing() || adapter == null) return;
		InvitedItem item = (InvitedItem) adapter.getItem(index);
		// Items that already have a photo are skipped, so the file is not decoded again.
		if (item==null || item.photo != null) return;

		// A sibling file with a ".thumb" suffix is tried first; thumbPath itself is decoded only
		// if that file is missing or fails to decode.
		String thumbFilePath = thumbPath + ".thumb";
		if ( new File(thumbFilePath).exists() ) bitmap = BitmapFactory.decodeFile(thumbFilePath, null);
		if (bitmap == null) bitmap = BitmapUtils.decodeRotatedBitmap(this, thumbPath, 100);

		// Share the bitmap with every item of the same member
		int resultCount = adapter.getCount();
		for(int i=0; i < resultCount; i++) {
			InvitedItem item1 = (InvitedItem) adapter.getItem(i);
			// Matching is by midKey, so one decode fills every row for the same member.
			if ( item.midKey == item1.midKey ) item1.photo = bitmap;
		}
		
		if (bitmap != null) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 200);
		}
		
	}
	@Override
	public void onFailed(long stickerId, long stickerItemId, String thumbPath, 
			int type, int index, int statusCode, boolean isPenaltyRequired) {
	}

	@Override
	public void onProgress(long stickerId, long stickerItemId, String thumbPath,
			int type, int index, int sticker, int progress, int max) {
	}
	
	//----[ User Interaction ]--------------------------------------------------------------------
		
	synchronized boolean sendDeleteRequest(long lineId) {
		boolean success = true;
		// When refreshConnection reports no connection, a toast is shown unless the app is silent,
		// and false is returned without sending.
		if ( NetworkServiceManager.getInstance().refreshConnection() ) {
			showLoading(true);
			
			try {
				JSONObject callback = new JSONObject();
				JSONObject param = new JSONObject();

				try {
					callback.put("caller", this.callerName);
					// onDeleteResponse later reads caller and lineId from the response's second
					// part to find which row to remove.
					callback.put("lineId", lineId);

					param.put("midKey", MemberApp.getInstance().getMidKey());
					param.put("lineId", lineId);
				}
				catch (Exception e) { e.printStackTrace(); }

				MemberApp.getInstance().protocol.sendDeleteSchoolInvite(param.toString(), callback.toString(), "");

				// Set as soon as the request is handed to the protocol, before any reply arrives.
				changed = true;
			}
			catch (Exception e) {
				e.printStackTrace();
				success = false;
			}			
		}
		else {
			if (!MemberApp.silent) Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			success = false;
		}
		
		return success;
	}

	private synchronized boolean requestInviteList(long lastLineId, int orderType, int resultCount) {
		boolean success = true;
		
		long currentMillis = System.currentTimeMillis();
		// Throttle: a call within one second of the last accepted one returns false and sends
		// nothing. For example, a call at 5000 ms after one at 4500 ms gives 500, which is below
		// 1000. The timestamp is updated before the connection check, so a failed attempt also
		// starts a new window.
		if ( (currentMillis - this.lastRequestTime) < 1000 ) return false;
		
		this.lastRequestTime = currentMillis;
		
		if ( NetworkServiceManager.getInstance().refreshConnection() ) {
			showLoading(true);
			
			try {
				JSONObject callback = new JSONObject();
				JSONObject param = new JSONObject();
				
				try {
					callback.put("caller", this.callerName);
					param.put("midKey", MemberApp.getInstance().getMidKey());
					// This parameter hides the field of the same name; the page start comes from
					// the argument.
					param.put("lastLineId", lastLineId);
					param.put("listOrder", orderType);
					param.put("resultCount", resultCount);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				MemberApp.getInstance().protocol.sendInviteList(param.toString(), callback.toString(), "");
			}
			catch (Exception e) {
				e.printStackTrace();
				success = false;
			}			
		}
		else {
			if (!MemberApp.silent) Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			success = false;
		}
		
		return success;
	}
	
	//----[ Request Results ]--------------------------------------------------------------------

	synchronized void onDeleteResponse(DeleteSchoolInviteAck response) {
		// Responses are handled only when the ack reports a count of exactly 1; an empty or null
		// first string skips all processing.
		if ( 1 == response.count ) {
			String callbackText = response.first.getString();
			boolean success = (callbackText != null && callbackText.length() > 0);
			try {
				if ( success ) {
					JSONObject callbackJS = new JSONObject(callbackText);
					SafeJsonObject callback = new SafeJsonObject(callbackJS);

					JSONObject optionsJS = new JSONObject(response.second.getString());
					SafeJsonObject options = new SafeJsonObject(optionsJS);

					if ( options.getStringOr("caller", "").equals(callerName) ) {
						long lineId = options.getLongOr("lineId", 0);

						// Only the first row with the matching lineId is removed, and the loop
						// stops right after, since indices shift after removal. A lineId of 0
						// removes nothing.
						if ( lineId > 0 && adapter != null && adapter.getCount() > 0 ) {
							try {
								int listSize = adapter.getCount();

								for ( int i = 0; i < listSize; i++ ) {
									InvitedItem item = (InvitedItem) adapter.getItem(i);

									if ( item != null && item.lineId == lineId ) {
										adapter.removeItem(i);
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	synchronized void onInviteListResponse(InviteListAck response) {
		if ( 1 == response.count ) {
			String callbackText = response.first.getString();
			
			try {
				JSONObject optionsJS = new JSONObject(response.second.getString());
				SafeJsonObject options = new SafeJsonObject(optionsJS);
				
				if ( options.getStringOr("caller", "").equals(callerName) ) {				
					// The buffer is cleared before parsing, so a page never mixes with leftovers
					// from an earlier response.
					invitedItems.clear();
					JSONObject callbackJS = new JSONObject(callbackText);
					SafeJsonObject callback = new SafeJsonObject(callbackJS);

					callback.getLongOr("midKey", 0);
					JSONArray groupListJA = callback.getJsonArrayOrNull("inviteList");
					JSONObject groupListJO;
					
					if ( groupListJA != null ) {
						int listCount = groupListJA.length();

						for ( int i = 0; i < listCount; i++ ) {
							InvitedItem invitedItem;
							
							groupListJO = groupListJA.getJSONObject(i);
							SafeJsonObject safeGroupListJO = new SafeJsonObject(groupListJO);
							
							// Missing fields fall back to 0 or an empty string, so a malformed
							// entry still yields an item rather than aborting the page.
							int lineId = safeGroupListJO.getIntOr("lineId", 0);
							invitedItem = new InvitedItem( 
									lineId, 
									safeGroupListJO.getLongOr("midKey", 0),
									safeGroupListJO.getStringOr("memberName", ""), 
									safeGroupListJO.getStringOr("imageName", ""), 
									safeGroupListJO.getIntOr("birthday", 0), 
									safeGroupListJO.getIntOr("schYear", 0), 
									safeGroupListJO.getIntOr("memberFlag", 0),
									safeGroupListJO.getLongOr("insertTime", 0),
									safeGroupListJO.getIntOr("schFriendCnt", 0),
									safeGroupListJO.getLongOr("schId", 0),
									safeGroupListJO.getLongOr("schMapId", 0), 
									safeGroupListJO.getStringOr("schName", ""), 
									safeGroupListJO.getStringOr("schShortName", ""), 
									safeGroupListJO.getStringOr("schAddr", ""), 
									safeGroupListJO.getLongOr("schDeptId", 0), 
									safeGroupListJO.getStringOr("schDeptName", ""), 
									safeGroupListJO.getStringOr("schDeptShortName", ""), 
									safeGroupListJO.getIntOr("schMemberCnt", 0));
							
							invitedItems.add(invitedItem);
							
							// Keeps the highest lineId across pages. For example, line ids 12, 40
							// and 33 leave the field at 40 if it was below that.
							if (lineId > lastLineId) {
								lastLineId = lineId;
							}
						}
						
						// Save last line id
						PreferenceUtils.setLong(this, "pref_invite_list_last_line_id", lastLineId);
						
						// A page with items is appended to the adapter. A page with an inviteList
						// but no entries shows a toast and closes the activity.
						if ( invitedItems.size() > 0 ) {
							adapter.addItems(invitedItems);
							invitedItems.clear();
						}
						else {
							Toast.makeText(this, "초대받은 목록이 없습니다.", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public int getStatus(Header2 header2, int sessionId) {
		short packetType = header2.type;
		
		// Returns 2 only for category 130 with type 36 or 44, and 0 for every other header.
		if (header2.category == 130) {
			switch (packetType) {
			case 36:
			case 44:
				return 2;
			default:
				break;
			}
		}
		
		return 0;
	}

	@Override
	public void request(Header2 header2, int sessionId, PacketHistory packetHistory) {
		// Packets arriving after finish() has begun are dropped.
		if ( isFinishing() ) return;

		final ProtocolMessage protocolMessage = packetHistory.findPacket(header2);
		// The packet found for this header is handed to InvitedResponseTask on the UI thread, so
		// adapter and view changes happen there.
		runOnUiThread(new InvitedResponseTask(this, protocolMessage));
	}
}
