/*
 * An Android screen lists the address-book contacts, narrows the list by a typed keyword, and
 * sends invitations for the contacts the user has checked. onCreate registers the activity as a
 * protocol listener before the first contact load, and onDestroy stops the load and search tasks
 * and unregisters it. Outgoing requests carry a side JSON whose "caller" is TAG. getStatus claims
 * the replies, request looks up each packet and hands it to the UI thread, and the result handlers
 * act only when "caller" comes back equal to TAG.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.ItemGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingContactInviteActivity extends Activity implements View.OnClickListener, ProtocolListener {
	private final String TAG = "SettingContactInviteActivity";
	
	/**
	 * Status codes handed to the protocol layer from getStatus.
	 */
	final private int MODE_NONE = 0;
	final private int MODE_SELECTED = 1;
	final private int MODE_INVITE = 2;
	
	/**
	 * 10 * 1000 gives 10000 milliseconds, that is ten seconds.
	 */
	private final int TIMEOUT_MS = 10 * 1000;
	
	private TextView nextButton;
	
	public View loadingBar;
	
	private ViewGroup searchInputLayout;
	private EditText searchKeywordEdit;
	
	ListView contactList;
	ContactInviteListAdapter adapter;
	
	Runnable updateRunnable;
	
	AddressBookHelper memberControl = new AddressBookHelper(); 
	
	private RunnableDialogNegativeListener loadTask;
	
	/**
	 * Holds the last non-blank keyword handed to the search task.
	 */
	String searchText = "";
	private ImMsgDetailPopupListener searchTask;
	String lastKeyword = "";
	
	private long lastTime = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_contact_invite);
		
		// While the app is shutting down, the activity closes without building its views or
		// registering as a listener.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
		} else {
			// Views, adapter and the contact load are set up only when restartAppIfNeeded returns
			// true. The listener is added first, so replies to requests sent later can reach this
			// activity.
			if (AppUtils.restartAppIfNeeded(this, true)) {
				MemberApp.getInstance().listenerRegistry.addListener(this);

				this.initViews();
				this.initAdapter();
				this.initUpdateRunnable();
				
				loadContacts();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Both background tasks are stopped before the activity leaves the listener registry.
		if (loadTask != null){
			loadTask.stop();
		}
		
		if(searchTask != null){
			searchTask.stop();
			searchTask = null;
		}
		
		MemberApp.getInstance().listenerRegistry.removeListener(this);
	}
	
	private void initViews(){
		this.nextButton = (TextView)findViewById(R.id.nextBtn);
		this.contactList = (ListView)findViewById(R.id.contactList);
		
		this.searchInputLayout = (ViewGroup)findViewById(R.id.searchInputLayout);
		this.searchKeywordEdit = (EditText)findViewById(R.id.searchKeywordEdit);
		
		this.loadingBar = findViewById(R.id.loadingBar);
		
		this.searchKeywordEdit.addTextChangedListener(new ContactInviteSearchWatcher(this));
		
		this.nextButton.setOnClickListener(this);
	}
	
	private void initAdapter(){
		this.adapter = new ContactInviteListAdapter(this);
		this.contactList.setAdapter(this.adapter);
	}
	
	private void initUpdateRunnable(){
		this.updateRunnable = new ContactInviteLoadFailedRunnable(this);
	}
	
	/**
	 * A keyword that is blank after trimming, such as "   ", puts the full adapter back. Any other
	 * keyword is stored, any running search task is stopped, and a new task is started, so at most
	 * one search task is referenced at a time.
	 */
	void searchContacts(String keyword) {
		if (keyword.trim().length() == 0) {

			// An empty keyword restores the full contact list.
			synchronized (contactList) {
				// The list's current adapter may be a different, searched one. It is cleared only
				// when it is not the full adapter, so the full contact list keeps its items.
				ContactInviteListAdapter old = (ContactInviteListAdapter) contactList
						.getAdapter();

				contactList.setAdapter(adapter);

				if (old != null && old != adapter) {
					if (old != null) {
						old.clearItems();
					}
				}
			}
		} else {
			this.searchText = keyword;
			
			if(searchTask != null){
				searchTask.stop();
				searchTask = null;
			}
			
			searchTask = new ImMsgDetailPopupListener(this);
			searchTask.execute(searchText);
		}
	}
	
	
	/**
	 * A running load is stopped before a new one starts. The new task gets a single null Void
	 * argument.
	 */
	private void loadContacts(){
		if (loadTask != null)
			loadTask.stop();
		
		loadTask = new RunnableDialogNegativeListener(this);
		loadTask.execute(new Void[]{null});
	}
	
	/**
	 * The call is posted with runOnUiThread, so callers such as sendInvite may run on any thread.
	 */
	private void showLoading(boolean show){
		runOnUiThread(new ContactInviteProgressShowRunnable(this, show));
	}
	
	final void refreshList(){
		runOnUiThread(new ContactInviteProgressHideRunnable(this));
	}
	
	/**
	 * Enabled means blue text and clickable, disabled means grey text and not clickable.
	 */
	final void setNextButtonEnabled(boolean flag){
		if(flag){
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		}else{
			nextButton.setTextColor(Color.parseColor("#828282"));
			nextButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		if(nextButton == v){
			if(adapter != null){
				// Items are read from the full adapter field, not from the list's current adapter.
				// For example, with 5 items and 2 checked, a list of 2 is sent with caller TAG,
				// schType 0, map id 0 and serviceInit false. With no checked items, the button is
				// disabled instead.
				int checkCount = adapter.countChecked();
				
				
				if(checkCount > 0){
					ArrayList<ContactInviteItem> inviteList = new ArrayList<ContactInviteItem>();
					
					for(int i = 0; i < adapter.getCount(); i++){
						ContactInviteItem item = (ContactInviteItem)adapter.getItem(i);
						
						if(item.checked){
							inviteList.add(item);
						}
					}
					
					if(inviteList.size() > 0){
						sendInvite(inviteList, TAG, 0, 0, false);
					}
				}else{
					setNextButtonEnabled(false);
				}
			}
		}

	}

	/**
	 * Returns true only once the upload has been sent. It returns false for an empty list, a JSON
	 * exception or no connection. Without a connection it shows a toast unless MemberApp.silent is
	 * set. The loading view is shown before the list size is checked.
	 */
	boolean sendInviteSms(ArrayList<ItemGroup> itemGroupList) {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);

			JSONObject inviteObj;

			try {
				if (itemGroupList.size() > 0) {
					JSONObject json = new JSONObject();
					json.put("caller", TAG);

					inviteObj = new JSONObject();
					inviteObj.put("schMapId", 0);
					inviteObj.put("midKey", MemberApp.getInstance().getMidKey());
					inviteObj.put("joinFlag", 0);

					JSONArray invites = new JSONArray();

					for (ItemGroup item : itemGroupList) {
						JSONObject invite = new JSONObject();
						// Each entry carries only the group's key under "pn". onInviteSmsResult
						// later matches these "pn" values against contact phone numbers.
						invite.put("pn", item.key);

						invites.put(invite);
					}

					inviteObj.put("inviteList", invites);

					MemberApp
							.getInstance()
							.protocol
							.sendSchoolMateUpload(inviteObj.toString(), json.toString(),
									"");

					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!MemberApp.silent) {
				Toast.makeText(this,
						getString(R.string.retry_after_connecting),
						Toast.LENGTH_SHORT).show();
			}
		}

		return false;
	}

	public boolean sendInvite(ArrayList<ContactInviteItem> contactItemList,
			String caller, int sharedMapSchType, long sharedMapId,
			boolean changeServiceInit) {

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);

			JSONObject inviteObj;

			try {
				if (contactItemList.size() > 0) {

					inviteObj = new JSONObject();
					inviteObj
							.put("midKey", MemberApp.getInstance().getMidKey());
					// The boolean is encoded as 1 or 0.
					inviteObj.put("serviceInit", changeServiceInit ? 1 : 0);

					inviteObj.put("schMapId", sharedMapId);

					JSONArray invites = new JSONArray();

					String mobileNums = "";

					for (ContactInviteItem item : contactItemList) {
						JSONObject invite = new JSONObject();
						// Every invite is sent with country number "82", whatever the contact's
						// number is.
						invite.put("countryNumber", "82");
						invite.put("phoneNumber", item.phone);
						invite.put("memberName", item.name);
						invite.put("schType", sharedMapSchType);
						invite.put("midKey", MemberApp.getInstance()
								.getMidKey());
						invite.put("schMapId", sharedMapId);
						invite.put("inviteType", item.rank);

						invites.put(invite);

						if (mobileNums.length() > 0) {
							// Numbers are joined with "//", so phones A and B give "A//B".
							mobileNums += "//";
						}

						mobileNums += item.phone;
					}

					inviteObj.put("inviteList", invites);

					JSONObject json = new JSONObject();
					// The caller string comes back in the ack's second part, where onInviteResult
					// compares it with TAG.
					json.put("caller", caller);

					MemberApp
							.getInstance()
							.protocol
							.sendInviteSchoolMate(inviteObj.toString(), json.toString(),
									"");

					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!MemberApp.silent) {
				Toast.makeText(this,
						getString(R.string.retry_after_connecting),
						Toast.LENGTH_SHORT).show();
			}
		}

		return false;
	}

	/**
	 * Only acks with count 1 and caller TAG are handled. For each entry in the body's
	 * "inviteList", it reads "pn", "inviteFlag" and "midKey", with missing values giving "" and 0.
	 * It then updates the first adapter item whose viewType is 1 and whose phone equals "pn". The
	 * method is synchronized on the activity, like onInviteResult.
	 */
	synchronized void onInviteSmsResult(SchoolMateUploadAck response) {
		if (1 == response.count) {
			String body = response.first.getString();

			try {
				JSONObject json = new JSONObject(response.second.readString());

				if (new SafeJsonObject(json).getStringOr("caller", "").equals(TAG)) {
					JSONObject bodyJson = new JSONObject(body);
					SafeJsonObject bodyObj = new SafeJsonObject(bodyJson);
					bodyObj.getLongOr("midKey", 0L);
					bodyObj.getLongOr("schMapId", 0L);

					JSONArray invites = bodyObj.getJsonArrayOrNull("inviteList");

					if (invites != null) {
						int length = invites.length();

						for (int i = 0; i < length; i++) {
							JSONObject invite = invites.getJSONObject(i);
							SafeJsonObject inviteObj = new SafeJsonObject(invite);
							String phone = inviteObj.getStringOr("pn", "");
							int inviteFlag = inviteObj.getIntOr("inviteFlag", 0);
							long midKey = inviteObj.getLongOr("midKey", 0L);

							if (adapter != null) {
								// Update the first matching contact only.
								Iterator iterator = adapter.getItems().iterator();

								while (iterator.hasNext()) {
									ContactInviteItem item = (ContactInviteItem) iterator.next();

									if (item.viewType == 1 && item.phone.equals(phone)) {
										item.setDetails(midKey, inviteFlag);
										break;
									}
								}
							}
						}

						// The list is refreshed once, after every entry has been applied.
						adapter.notifyDataSetChanged();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An invite ack whose count is 1 and whose caller is TAG closes the screen. Acks tagged for
	 * other callers are ignored.
	 */
	synchronized void onInviteResult(InviteSchoolMateAck response) {
		if (1 == response.count) {
			try {
				response.first.getString();
				JSONObject json = new JSONObject(response.second.readString());

				if (TAG.equals(new SafeJsonObject(json).getStringOr("caller", ""))) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only headers with category 130 and type 10 or 18 are claimed as MODE_INVITE; every other
	 * packet gets MODE_NONE and is left to other listeners.
	 */
	@Override
	public int getStatus(Header2 header, int roomType) {
		short type = header.type;

		if (header.category == 130) {
			switch (type) {
			case 10:
			case 18:
				return MODE_INVITE;
			}
		}

		return MODE_NONE;
	}

	@Override
	public void request(final Header2 header, int pMode,
			PacketHistory packetHistory) {
		// The message for this header is taken from the packet history and processed on the UI
		// thread.
		final ProtocolMessage msg = packetHistory.findPacket(header);

		runOnUiThread(new ContactInviteResponseRunnable(this, msg));
	}
	
}
