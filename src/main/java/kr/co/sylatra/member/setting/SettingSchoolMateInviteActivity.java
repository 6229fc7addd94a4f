/*
 * Screen for inviting contacts as schoolmates for one of the current user's schools. onCreate
 * finds the user's school line that matches the intent's school type, registers with the app
 * listener registry, builds the header and the list, and starts a background contact load. The
 * next button collects the checked rows and sends them in a single invite request. Server replies
 * pass through getStatus and request, which hand the matched packet to a runnable on the UI
 * thread. An invite reply carrying this screen's caller tag closes it with RESULT_OK, and
 * onDestroy cancels the tasks and unregisters the listener.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Intent;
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
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingSchoolMateInviteActivity extends Activity implements View.OnClickListener, ProtocolListener
{
		/**
		 * Caller tag written into outgoing requests. Replies are applied only when their caller
		 * field equals this tag.
		 */
		private final String			TAG	= "SettingSchoolMateInviteActivity";
	
	/**
	 * School type taken from the intent. The header code treats 4 as university and uses 1 to 3 in
	 * the birth-year calculation.
	 */
	public int					schoolType	= 1;
	private OpenAddressDetail	schoolInfo;
	
	private ViewGroup			searchInputLayout;
	private EditText				searchKeywordEdit;
	
	private TextView				nextButton;
	private TextView				contactName;
	ListView						contactList;
	InviteListAdapter			adapter;
	
	public View					loadingBar;
	
	/**
	 * The load and search tasks are kept so that a new run can cancel the previous one and
	 * onDestroy can cancel both.
	 */
	private LoadContactsTask		loadTask;
	private SearchContactsTask	searchTask;
	private String				searchKeyword;
	Runnable					searchDelayRunnable;
	
	AddressBookHelper			addressBookHelper	= new AddressBookHelper();
	String						query				= "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_schoolmate_invite);
		
		Intent intent = getIntent();
		if (intent == null)
		{
			finish();
			return;
		}
		// The type extra is required. Without it no school can be matched, so the screen closes
		// before any view setup or listener registration.
		if (intent.hasExtra("intent_school_type") == false)
		{
			finish();
			return;
		}
		
		schoolType = intent.getIntExtra("intent_school_type", 0);
		// The school lines are read while holding MemberInfo.lock, and the first line whose type
		// matches is used.
		synchronized (MemberInfo.lock)
		{
			final Vector<OpenAddressDetail> schoolLines = MemberApp.getInstance().userState.getSchoolLines();
			for (OpenAddressDetail school : schoolLines)
			{
				if ((school.getSchoolType() == schoolType))
				{
					schoolInfo = school;
					break;
				}
			}
		}
		if (schoolInfo == null)
		{
			finish();
			return;
		}
		
		// Registration happens only after a school has been found, so every early finish above
		// returns before registering.
		MemberApp.getInstance().listenerRegistry.addListener(this);
		
		initViews();
		initAdapter();
		initSearchRunnable();
		
		loadInviteList();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (loadTask != null) loadTask.cancelTask();
		
		if (searchTask != null)
		{
			searchTask.cancelSearch();
			searchTask = null;
		}
		
		MemberApp.getInstance().listenerRegistry.removeListener(this);
	}
	
	private void initViews()
	{
		nextButton = (TextView) findViewById(R.id.nextBtn);
		contactName = (TextView) findViewById(R.id.contactName);
		contactList = (ListView) findViewById(R.id.contactList);
		
		searchInputLayout = (ViewGroup) findViewById(R.id.searchInputLayout);
		searchKeywordEdit = (EditText) findViewById(R.id.searchKeywordEdit);
		
		loadingBar = findViewById(R.id.loadingBar);
		searchKeywordEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		nextButton.setOnClickListener(this);
		
		// For type 4 the header shows the school name, nickname and access level, followed by the
		// college-year label.
		if (schoolType == 4)
		{
			// @ 대학생인 경우
			contactName.setText(schoolInfo.getSchoolName() + " " + schoolInfo.getNickname() + " " + schoolInfo.getAccessLevel() + " " + getString(R.string.start_college_year));
		}
		else
		{
			// @ 초중고인 경우
			int baseYear = schoolInfo.getAccessLevel();
			// @ 상위 학교일수록 아래 단계의 연수를 누적해서 뺀다
			switch (schoolType)
			{
				// The cases fall through, so type 3 subtracts 16 (3+6+7), type 2 subtracts 13 and
				// type 1 subtracts 7. For example, an access level of 2010 with type 2 gives 1997.
				// Any other type subtracts nothing.
				case 3:
					baseYear -= 3;
				case 2:
					baseYear -= 6;
				case 1:
					baseYear -= 7;
			}
			
			// substring(2) removes the first two characters, so 1997 becomes "97". A result
			// shorter than two characters would throw.
			String year = String.valueOf(baseYear);
			contactName.setText(schoolInfo.getSchoolName() + " " + year.substring(2) + getString(R.string.year_birth));
		}
		contactName.setBackgroundResource(R.drawable.add_f_school_bg_03);
		contactName.setShadowLayer(0.1F, 0.0F, 2.0F, getResources().getColor(R.color.school_color));
	}
	
	private void initAdapter()
	{
		adapter = new InviteListAdapter(this);
		contactList.setAdapter(adapter);
	}
	
	private void initSearchRunnable()
	{
		searchDelayRunnable = new InviteReadFailureRunnable(this);
	}
	
	void searchSchoolMates(String keyword)
	{
		// A blank or whitespace-only keyword puts the full list back instead of running a search.
		if (keyword.trim().length() == 0)
		{
			// 검색어가 없는 경우, 모든 목록을 보여줌
			synchronized (contactList)
			{
				// The current adapter is swapped back to the full-list adapter. If the replaced
				// adapter was a separate result adapter, its rows are cleared.
				InviteListAdapter resultAdapter = (InviteListAdapter) contactList.getAdapter();
				contactList.setAdapter(adapter);
				if (resultAdapter != null && resultAdapter != adapter)
				{
					if (resultAdapter != null) resultAdapter.clearItems();
				}
			}
		}
		else
		{
			searchKeyword = keyword;
			
			// Any running search is cancelled first, so results apply only for the newest keyword.
			if (searchTask != null)
			{
				searchTask.cancelSearch();
				searchTask = null;
			}
			searchTask = new SearchContactsTask(this);
			searchTask.execute(searchKeyword);
		}
	}
	
	private void loadInviteList()
	{
		// Any earlier load is cancelled before a new one starts, so only one load runs at a time.
		if (loadTask != null) loadTask.cancelTask();
		
		loadTask = new LoadContactsTask(this);
		loadTask.execute((Void) null);
	}
	
	/**
	 * runOnUiThread lets callers on a worker thread change the loading bar. fix is passed on to
	 * the progress runnable.
	 */
	private void showLoading(boolean fix)
	{
		runOnUiThread(new InviteShowProgressRunnable(this, fix));
	}
	
	final void hideLoading()
	{
		runOnUiThread(new InviteHideProgressRunnable(this));
	}
	
	/**
	 * When enabled, the button is blue and clickable; when disabled, it is grey and ignores taps.
	 */
	final void setNextButtonEnabled(boolean enabled)
	{
		if (enabled == true)
		{
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		}
		else
		{
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
			nextButton.setClickable(false);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (nextButton == v)
		{
			if (adapter == null) return;
			// If nothing is checked, the button is disabled and nothing is sent.
			final int checkedCount = adapter.countChecked();
			if (checkedCount > 0)
			{
				ArrayList<InviteItem> inviteItems = new ArrayList<InviteItem>();
				// A second pass over the rows collects the checked items in list order.
				for (int i = 0; i < adapter.getCount(); i++)
				{
					InviteItem item = (InviteItem) adapter.getItem(i);
					if (item.checked == true) inviteItems.add(item);
				}
				
				if (inviteItems.size() > 0)
				{
					final long schoolMapId = schoolInfo.getSchoolMapId();
					// Passing newInit as false sends serviceInit 0.
					sendInviteRequest(inviteItems, TAG, schoolType, schoolMapId, false);
				}
			}
			else
				setNextButtonEnabled(false);
		}
	}
	
	/**
	 * Sends a schoolmate-upload request that uses each group's key as a phone number and is tagged
	 * with TAG. It returns true only when the connection refresh succeeds, the list is non-empty
	 * and the send call does not throw. An empty list still shows the loading bar and returns
	 * false.
	 */
	boolean sendInvites(ArrayList<ItemGroup> inviteItems)
	{
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			showLoading(true);
			
			try
			{
				if (inviteItems.size() > 0)
				{
					final long schoolMapId = schoolInfo.getSchoolMapId();
					
					JSONObject caller = new JSONObject();
					caller.put("caller", TAG);
					
					JSONObject inviteData = new JSONObject();
					inviteData.put("schMapId", schoolMapId);
					inviteData.put("midKey", MemberApp.getInstance().getMidKey());
					inviteData.put("joinFlag", 0);
					
					JSONArray inviteList = new JSONArray();
					for (ItemGroup checkedInfo : inviteItems)
					{
						JSONObject checkedData = new JSONObject();
						checkedData.put("pn", checkedInfo.key);
						inviteList.put(checkedData);
					}
					inviteData.put("inviteList", inviteList);
					MemberApp.getInstance().protocol.sendSchoolMateUpload(inviteData.toString(), caller.toString(), "");
					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			if (MemberApp.silent == false) Toast.makeText(SettingSchoolMateInviteActivity.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
		
		return false;
	}
	
	/**
	 * getStatus returns TYPE_HIGH for the replies this screen handles and TYPE_NONE for everything
	 * else.
	 */
	private final int	TYPE_HIGH		= 2;
	private final int	TYPE_NONE		= 0;
	private final int	TYPE_LOW		= 1;
	private final int	TIMEOUT_MS	= 10000;
	
	/**
	 * Time of the last accepted invite call, used to reject calls that come less than 2000 ms
	 * later.
	 */
	private long		lastInviteTime	= 0;
	
	public boolean sendInviteRequest(ArrayList<InviteItem> inviteItems, String sender, int schoolType, long schoolMapId, boolean newInit)
	{
		final long current = System.currentTimeMillis();
		// A second call within 2 s returns false without sending; for example, calls at 0 and 1500
		// ms send only once. The timestamp is set before the connection check, so a call that
		// fails to send still blocks the next 2 s.
		if ((current - lastInviteTime) < 2000L) return false;
		lastInviteTime = current;
		
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			showLoading(true);
			
			try
			{
				// An empty list shows the loading bar but returns false without sending anything.
				if (inviteItems.size() > 0)
				{
					JSONObject inviteData = new JSONObject();
					inviteData.put("midKey", MemberApp.getInstance().getMidKey());
					inviteData.put("serviceInit", newInit ? 1 : 0);
					inviteData.put("schMapId", schoolMapId);
					
					JSONArray inviteList = new JSONArray();
					
					String namesInInviteData = "";
					for (final Iterator<InviteItem> iterator = inviteItems.iterator(); iterator.hasNext();)
					{
						final InviteItem invite = iterator.next();
						{
							JSONObject checkedData = new JSONObject();
							// Every entry carries the country number "82", the row's phone number
							// and name, and the row's weight as inviteType.
							checkedData.put("countryNumber", "82");
							checkedData.put("phoneNumber", invite.tel);
							checkedData.put("memberName", invite.name);
							checkedData.put("schType", schoolType);
							checkedData.put("midKey", MemberApp.getInstance().getMidKey());
							checkedData.put("schMapId", schoolMapId);
							checkedData.put("inviteType", invite.weight);
							inviteList.put(checkedData);
							
							if (namesInInviteData.length() > 0)
							{
								namesInInviteData += "//";
							}
							
							namesInInviteData += invite.tel;
						}
					}
					inviteData.put("inviteList", inviteList);
					
					JSONObject callerInfo = new JSONObject();
					callerInfo.put("caller", sender);
					
					// The caller JSON travels with the request, so handleInviteComplete can
					// recognise the reply as belonging to this screen.
					MemberApp.getInstance().protocol.sendInviteSchoolMate(inviteData.toString(), callerInfo.toString(), "");
					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			if (MemberApp.silent == false)
			{
				Toast.makeText(SettingSchoolMateInviteActivity.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
		}
		
		return false;
	}
	
	/**
	 * Applies a schoolmate-upload reply only when it has a single result tagged with TAG. Each
	 * returned pn is matched against rows of viewType 1 with the same tel, and the first match
	 * receives the returned midKey and inviteFlag; entries with no match are skipped. If parsing
	 * throws, the error is logged and rows updated before the failure keep their new values.
	 */
	synchronized void applyInviteResults(SchoolMateUploadAck info)
	{
		if (1 == info.count)
		{
			final String data = info.first.getString();
			try
			{
				final JSONObject callerInfo = new JSONObject(info.second.getString());
				String caller = new SafeJsonObject(callerInfo).getStringOr("caller", "");
				if (caller.equals(TAG) == false) return;
				
				final JSONObject inviteData = new JSONObject(data);
				SafeJsonObject s_inviteData = new SafeJsonObject(inviteData);
				final long midKey = s_inviteData.getLongOr("midKey", 0);
				final long schMapId = s_inviteData.getLongOr("schMapId", 0);
				
				JSONArray inviteList = s_inviteData.getJsonArrayOrNull("inviteList");
				
				if (inviteList != null)
				{
					final int count = inviteList.length();
					for (int i = 0; i < count; i++)
					{
						final JSONObject invite = inviteList.getJSONObject(i);
						
						SafeJsonObject s_invite = new SafeJsonObject(invite);
						final String phoneNumber = s_invite.getStringOr("pn", "");
						final int inviteFlag = s_invite.getIntOr("inviteFlag", 0);
						final long inviteMidKey = s_invite.getLongOr("midKey", 0);
						
						if (adapter != null)
						{
							for (final Iterator<InviteItem> iterator = adapter.getItems().iterator(); iterator.hasNext();)
							{
								final InviteItem current = iterator.next();
								if ((current.viewType == 1) && (current.tel.equals(phoneNumber) == true))
								{
									current.setIdAndMode(inviteMidKey, inviteFlag);
									break;
								}
							}
							
						}
						
					}
					
					// The list is refreshed once after all entries are applied, not once per
					// match.
					adapter.notifyDataSetChanged();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only a single-result reply whose caller is TAG ends the screen with RESULT_OK. Replies
	 * tagged by other callers are ignored.
	 */
	synchronized void handleInviteComplete(InviteSchoolMateAck packet)
	{
		if (1 == packet.count)
		{
			try
			{
				final String data = packet.first.getString();
				final JSONObject callerInfo = new JSONObject(packet.second.getString());
				String caller = new SafeJsonObject(callerInfo).getStringOr("caller", "");
				if (TAG.equals(caller) == true)
				{
					setResult(RESULT_OK);
					finish();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getStatus(Header2 fromMessage, int sender)
	{
		// Only headers of category 130 with type 10 or 18 are claimed, at TYPE_HIGH. Everything else
		// is TYPE_NONE.
		if ((fromMessage.category == 130))
		{
			switch (fromMessage.type)
			{
				case 10:
				case 18:
					return TYPE_HIGH;
			}
			return TYPE_NONE;
		}
		
		return TYPE_NONE;
	}
	
	@Override
	public void request(Header2 respMessage, int sender, PacketHistory history)
	{
		// The reply header is matched to its stored packet in the history, and the packet is then
		// handled on the UI thread by InviteResponseRunnable.
		ProtocolMessage fromMessage = history.findPacket(respMessage);
		runOnUiThread(new InviteResponseRunnable(this, fromMessage));
	}
}
