/*
 * Lets the user give a company group a team (sub group) name, either for a new group or as a
 * rename. On creation it reads the mode, group id and company name from the intent, builds the
 * input and list views, and asks the server for the group's users. When that reply arrives it
 * narrows the adapter's checked members and requests the sub-group list, whose JSON goes to
 * resultHandler. showSubGroupList fills the list with sub groups that share an id with a checked
 * member, and tapping one copies its name into the input. Each request first registers this
 * activity with the shared packet dispatcher and tags itself with simpleName, and onResponse uses
 * that tag to drop replies meant for other screens.
 */
package kr.co.sylatra.member.openaddress.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.GroupUserListAck;
import kr.co.valtalia.common.protocol.message.JoinSubGroupAck;
import kr.co.valtalia.common.protocol.message.SubGroupListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.company.adapter.OnMemberSelectedListener;
import kr.co.sylatra.member.openaddress.company.adapter.OpenAddressSubGroupListAdapter;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;
import kr.co.sylatra.member.openaddress.group.OpenAddressAddMemeberToAGroupActivity;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.SubGroupInfo;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.general.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's selection callback and as the dispatcher's response listener, which each
 * request sets through setHandler.
 */
public class OpenAddressCompanySetTeam extends Activity implements OnMemberSelectedListener, ResponseListener {
	public static final String simpleName = OpenAddressCompanySetTeam.class.getSimpleName();

	/**
	 * Holds the ReadFailedRunnable built by initRunnable; onDestroy removes it from loadingBar's
	 * queue.
	 */
	Runnable pendingRunnable;
	public View loadingBar;
	String groupName = "";
	LinearLayout groupNameLayout;
	private EditText groupNameInput;
	private LinearLayout listBorderLayout;
	private TextView listCountText;
	private ListView listView;
	private View listLine;
	private Button rightButton;
	private OpenAddressSubGroupListAdapter adapter;

	/**
	 * Set by readIntentExtras: NEW for ACTION_START_SET_SUB_GROUP, CHANGE for any other action; it
	 * decides what back does and whether a successful name opens the add-member screen.
	 */
	private CompanyActivityMode mode = CompanyActivityMode.NEW;
	/**
	 * Stays 0 when the intent has no EXTRA_GROUP_ID; every request and local store uses it.
	 */
	private long groupId = 0;
	private String companyName = "";
	/**
	 * This class never reassigns this field, so requestSubGroup is always called with 0.
	 */
	private long lastLineId = 0;
	private final int timeout = 1000*10;
	public InputFilter nameFilter = new TeamNameInputFilter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_address_company_set_team);
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Drops any queued run of pendingRunnable on loadingBar so it cannot fire after the
		// activity is destroyed.
		loadingBar.removeCallbacks(pendingRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A new group finishes without calling setResult, but it still sets the line id and
		// pending action 1 for the friend fragment, as a successful name does.
		if (mode == CompanyActivityMode.NEW) {
			MemberApp.getInstance().userState.setLineId(groupId);
			OpenAddressFriendFragment.setPendingAction(1);
			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onMemberSelected(SubGroupInfo timing) {
		// A null selection clears both the field and the input; setText also fires
		// TeamNameTextWatcher.
		if (timing == null) {
			this.groupName = "";
			groupNameInput.setText(this.groupName);
		} else {
			this.groupName  = timing.getSubGroupName();
			groupNameInput.setText(this.groupName);
		}
	}

	private void readIntentExtras() {
		if ("ACTION_START_SET_SUB_GROUP".equals(getIntent().getAction())) {
			mode = CompanyActivityMode.NEW;
		} else {
			mode = CompanyActivityMode.CHANGE;
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("EXTRA_GROUP_ID"))
				groupId = extras.getLong("EXTRA_GROUP_ID");
			if (extras.containsKey("EXTRA_COMPANY_NAME"))
				companyName = extras.getString("EXTRA_COMPANY_NAME");
		}
	}

	private void initViews() {
		loadingBar = findViewById(R.id.loadingBar);
		TextView titleText = (TextView) findViewById(R.id.compose_title);
		titleText.setText(R.string.open_address_company_set_team_title);
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setText(R.string.complete);
		rightButton.setOnClickListener(new SetTeamClickListener(this));

		TextView subTitleText = (TextView) findViewById(R.id.title_help_comment_textview);
		subTitleText.setText(R.string.open_address_company_set_team_subtitle);
		groupNameLayout = (LinearLayout) findViewById(R.id.group_name_layout);
		groupNameInput = (EditText) findViewById(R.id.edittext_group_name_input);		
		groupNameInput.addTextChangedListener(new TeamNameTextWatcher(this));

		InputFilter[] preFilters = new InputFilter[1];
		preFilters[0] = new InputFilter.LengthFilter(20);
		// nameFilter runs first, and the 20-character LengthFilter then caps whatever it lets
		// through.
		groupNameInput.setFilters(new InputFilter[] {nameFilter, preFilters[0]});
		
		listBorderLayout = (LinearLayout) findViewById(R.id.list_simple_item_border);
		listCountText = (TextView) findViewById(R.id.nameTextView);
		// The count shows 0 until the sub-group list arrives.
		listCountText.setText(getString(R.string.open_address_company_set_team_list_count ,0));
		listLine = findViewById(R.id.list_line);

		listView = (ListView) findViewById(R.id.listview);

		adapter = new OpenAddressSubGroupListAdapter(this);
		listView.setAdapter(adapter);

		// initRunnable runs before the first request is sent.
		initRunnable();
		requestUserList();
	}

	final void submitName() {
		String inputStr = groupNameInput.getText().toString().trim();
		
		// The trimmed text decides the case, so "  A " trims to "A" (length 1) and only shows the
		// check-name dialog.
		if (inputStr.length() == 0) {
			
			// An empty name offers a confirm dialog whose OK runs ClearTeamRunnable.
			OpenAddressDialogs
					.showConfirmDialog(
							this,
							getString(R.string.notice),
							getString(R.string.open_address_dialog_team_not_allow),
							getString(R.string.ok),
							new ClearTeamRunnable(this), getString(R.string.cancel), null);
		} else if (inputStr.length() == 1) {
			
			
			OpenAddressDialogs
			.showOkDialog(
					this,
					getString(R.string.notice),
					getString(R.string.open_address_dialog_team_check_name),
					null);
		}else {
			// Only names of two or more trimmed characters reach the server.
			requestRename(inputStr);
			
		}
	}

	final void refreshAdapter() {
		if(adapter != null)
			adapter.clearChecks();
	}
	
	final void updateCompleteButton() {
		// Emptiness is tested on the trimmed text but the length on the raw text, so "a " gets the
		// active color.
		if (isNotEmpty(groupNameInput) && groupNameInput.getText().length()>1) {
			rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
		} else {
			rightButton.setTextColor(getResources().getColor(R.color.board_attention_text_normal));
		}
	}

	private boolean isNotEmpty(EditText input) {
		return input.getText().toString().trim().length() != 0;
	}

	/**
	 * Reads subGrpName from the reply JSON, stores it locally, and finishes with the name as the
	 * result.
	 */
	void applyRenamedSubGroup(String jsonData) {
		String grpName = "";
		try {
			JSONObject jObject = new JSONObject(jsonData);
			if (jObject.has("subGrpName")) {
				grpName = jObject.getString("subGrpName");
			}
		} catch (Exception e) {
			// If parsing fails, grpName stays "", so state 3 is stored and the add-member screen
			// is skipped.
			Log.e(simpleName, simpleName + " : notifyPacketReceive");
		}

		// The success toast is shown whatever the JSON contained.
		Toast.makeText(this, getString(R.string.open_address_setting_rename_success), Toast.LENGTH_SHORT).show();

		// The local extra row is keyed by the current member's midKey and groupId. It is updated
		// in place if present or built fresh, and state is 3 for an empty name and 1 otherwise.
		Paging wpExtra = OpenDbAgent.getExtraEntry(MemberApp.getInstance().getMidKey(), groupId);
		if (wpExtra != null) {
			wpExtra.setSubGroupName(grpName);
			if (grpName.equals("")) {
				wpExtra.setSubGroupState(3);
			} else {
				wpExtra.setSubGroupState(1);
			}
		} else {
			wpExtra = new Paging();
			wpExtra.setMidKey(MemberApp.getInstance().getMidKey());
			wpExtra.setGroupId(groupId);
			wpExtra.setSubGroupName(grpName);
			if (grpName.equals("")) {
				wpExtra.setSubGroupState(3);
			} else {
				wpExtra.setSubGroupState(1);
			}
		}
		OpenDbAgent.replaceExtraEntry(wpExtra);
		// Only a new group with a non-empty name goes on to save the reply's own ids and open the
		// add-member screen, passing the company name as the group name and kind 1.
		if(grpName.length() > 0 && mode == CompanyActivityMode.NEW) {
			saveSubGroupEntry(jsonData);
			
			Intent intent = new Intent(this, OpenAddressAddMemeberToAGroupActivity.class);
			intent.setAction("ACTION_START_ADD_MEMBER_NEW_GROUP");
			Bundle extras = new Bundle();
			extras.putLong("EXTRA_GROUP_ID", groupId);
			extras.putString("EXTRA_GROUP_NAME", companyName);
			extras.putInt("EXTRA_GROUP_KIND", 1);
			intent.putExtras(extras);
			startActivity(intent);
		}
		// This runs in both modes, before the result is set and the activity finishes.
		MemberApp.getInstance().userState.setLineId(groupId);
		OpenAddressFriendFragment.setPendingAction(1);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("CHANGE_SUB_NAME", grpName);
		
		setResult(RESULT_OK, resultIntent);
		
		finish();
	}

	/**
	 * Stores a second extra row from the reply's own midKey, grpId and subGrpName. Any missing key
	 * or parse error leaves 0 or "", and no sub-group state is set on this row.
	 */
	private void saveSubGroupEntry(String jsonData) {
		long midKey = 0;
		long grpId = 0;
		String grpName = "";
		try {
			JSONObject jObject = new JSONObject(jsonData);
			if (jObject.has("midKey")) {
				midKey = jObject.getLong("midKey");
			}
			if (jObject.has("grpId")) {
				grpId = jObject.getLong("grpId");
			}
			if (jObject.has("subGrpName")) {
				grpName = jObject.getString("subGrpName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Paging wpExtra = new Paging();
		wpExtra.setGroupId(grpId);
		wpExtra.setSubGroupName(grpName);
		wpExtra.setMidKey(midKey);

		boolean ret = OpenDbAgent.replaceExtraEntry(wpExtra);
		Log.d(simpleName, "replaceWpExtraEntry ret : " + ret);
	}

	/**
	 * The local lastLineId shadows the field and is only copied into each SubGroupInfo. Broken JSON
	 * yields an empty list, which hides the list section.
	 */
	final void showSubGroupList(String jsonData) {
		long midKey = 0;
		long grpId = 0;
		long lastLineId = 0;
		JSONArray subGrpList = new JSONArray();
		try {
			JSONObject jObject = new JSONObject(jsonData);
			if (jObject.has("midKey")) {
				midKey = jObject.getLong("midKey");
			}
			if (jObject.has("grpId")) {
				grpId = jObject.getLong("grpId");
			}
			if (jObject.has("lastLineId")) {
				lastLineId = jObject.getLong("lastLineId");
			}
			if (jObject.has("subGrpList")) {
				subGrpList = jObject.getJSONArray("subGrpList");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<SubGroupInfo> subGroupsDataSave = new ArrayList<SubGroupInfo>();
		// Array entries that are not objects, or that the parser turns into null, are skipped.
		for (int ii = 0; ii < subGrpList.length(); ii++) {
			SubGroupInfo subGroupsData = null;
			JSONObject jsonObject;
			try {
				jsonObject = subGrpList.getJSONObject(ii);
			} catch (JSONException e) {
				Log.e(simpleName, "parseJson2SubGroupData()");
				continue;
			}
			GroupJsonParser groupJsonParser = new GroupJsonParser();
			subGroupsData = groupJsonParser.parseSubGroupData(jsonObject);

			if (subGroupsData != null) {
				subGroupsData.setGroupId(grpId);
				subGroupsData.setMidKey(midKey);
				subGroupsData.setLastLineId(lastLineId);
				subGroupsDataSave.add(subGroupsData);
			}
		}
		if (subGroupsDataSave.size() > 0) {
			// keep only the sub groups that contain at least one member of the group
			ArrayList<SubGroupInfo> filteredList = new ArrayList<SubGroupInfo>();
			// A sub group is kept if at least one checked member has its id: members with
			// sub-group ids 5, 5 and 7 keep sub groups 5 and 7 and drop 9.
			ArrayList<PhotoInfo> members = (ArrayList<PhotoInfo>) adapter.getCheckedItems();
			for(SubGroupInfo timing : subGroupsDataSave) {
				int numberOfShareId = 0;
				
				for(int j = 0; j < members.size(); j++) {
					if(timing.getSubGroupId() == members.get(j).getSubGroupId())
						numberOfShareId++;
				}
				if(numberOfShareId > 0)
					filteredList.add(timing);
			}
			adapter.setItems(filteredList);
			listCountText.setText(getString(R.string.open_address_company_set_team_list_count, filteredList.size()));
			adapter.notifyDataSetChanged();

		} else {
			// The section is hidden only when nothing parsed; if the filter removes every entry,
			// the section stays visible with count 0.
			listBorderLayout.setVisibility(View.GONE);
			listLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the chain: its reply (type 20) triggers requestSubGroup.
	 */
	private void requestUserList() {
		NetworkServiceManager connMgr = NetworkServiceManager.getInstance();
		if (connMgr.refreshConnection()) {
			setLoading(true);
			OpenAddressPacketDispatcher netWorkHandler = OpenAddressPacketDispatcher.getInstance();
			netWorkHandler.setHandler(this);
			final OpenAddressRequester openAddressSender = new OpenAddressRequester();
			// Passes simpleName as the caller tag that onResponse compares against.
			openAddressSender.requestGroupInfo(0L, groupId, 0, simpleName);
		}
		else {
			// With no connection, nothing is sent and the loading bar stays hidden; the toast is
			// skipped when MemberApp.silent is set.
			if ( MemberApp.silent == false ) {
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void requestSubGroup(long lastLineId) {
		NetworkServiceManager connMgr = NetworkServiceManager.getInstance();
		if (connMgr.refreshConnection()) {
			setLoading(true);
			OpenAddressPacketDispatcher netWorkHandler = OpenAddressPacketDispatcher.getInstance();
			netWorkHandler.setHandler(this);
			final OpenAddressRequester chatSender = new OpenAddressRequester();
			// Asks for the sub-group list of groupId after lastLineId; the reply arrives as type
			// 22.
			chatSender.requestGroupLines(groupId, lastLineId, simpleName);
		}
		else {
			if ( MemberApp.silent == false ) {
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Sends the chosen name with groupId through requestGroupMemberAdd, using the same connection
	 * check and caller tag as the other requests.
	 */
	final void requestRename(String subGroupName) {
		NetworkServiceManager connMgr = NetworkServiceManager.getInstance();
		if (connMgr.refreshConnection()) {
			setLoading(true);
			OpenAddressPacketDispatcher netWorkHandler = OpenAddressPacketDispatcher.getInstance();
			netWorkHandler.setHandler(this);
			final OpenAddressRequester chatSender = new OpenAddressRequester();
			chatSender.requestGroupMemberAdd(groupId, subGroupName, simpleName);
		}
		else {
			if ( MemberApp.silent == false ) {
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
			}
		}
	}

 
	
	private void initRunnable() {
		pendingRunnable = new ReadFailedRunnable(this);
	}

	public void setLoading(boolean loading) {
		// Posts to the UI thread, so it can be called from any thread.
		runOnUiThread(new ShowTeamLoadingTask(this, loading));

	}


	/**
	 * Initialized with the instance, before onCreate. onResponse hands it the reply JSON as
	 * message 0 for the sub-group list and 1 for the join ack.
	 */
	private Handler resultHandler = new SetTeamHandler(this);
	
	@Override
	public void onResponse(Header2 header, ProtocolMessage packet) {
		// Replies that arrive while finishing are ignored. Otherwise the loading bar is hidden
		// before the category check, so any reply clears it.
		if(isFinishing() == false) {
			hideLoading();
			try {
				if (header.category != 133)
				{
					// only packets of type 133 are handled here
					return ;	
				}

				Message msg = null;
				switch(header.type)
				{
					case (byte)20:
						GroupUserListAck res = (GroupUserListAck)packet;
						if (res == null)
						{
							Log.e(simpleName,"groupUserListAck == null");
							return ;
						}
						// A count of 1 means success; any other value is logged and dropped.
						if (res.count != 1)
						{
							Log.e(simpleName,"fail opCode : " + res.count);
							return ;
						}
						ArrayList<PhotoInfo> users = new OpenAddressResponseParser().parseGroupUserListData(res, simpleName);
						if(users != null) {
							// Narrows the adapter's checked items to the returned users before the
							// sub-group list is requested, which showSubGroupList relies on when
							// it filters.
							adapter.filterChecked(users);
							requestSubGroup(lastLineId);
						}
						break;
					case (byte)22:
						SubGroupListAck res2 = (SubGroupListAck)packet;
						if (res2 == null)
						{
							Log.e(simpleName,"subGroupListAck == null");
							return ;
						}
						// The payload is read before the count check so it is logged even on
						// failure.
						String jsonData = res2.first.getString();
						Log.e(simpleName,"sub group list - jsonData:" + jsonData);
						if (res2.count != 1)
						{
							Log.e(simpleName,"fail opCode : " + res2.count);
							return ;
						}
						try {
							JSONObject resultJson = new JSONObject(res2.second.getString());
							SafeJsonObject sjson = new SafeJsonObject(resultJson);
							String caller = sjson.getStringOr("caller", "");
							// Replies requested by other screens that share the dispatcher are
							// dropped. If second cannot be parsed, the error is only printed and
							// the reply is still delivered.
							if(!caller.equals(simpleName)) {
								Log.e(simpleName,"sub group list - caller :" + caller + ", callerClassName:" + simpleName);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only replies tagged with this screen's caller, or those whose second
						// part fails to parse, reach the handler.
						msg = resultHandler.obtainMessage();
						// 0: sub group list received
						msg.what = 0;
						msg.obj = jsonData;
						resultHandler.sendMessage(msg);
						break;
					case (byte)28:
						JoinSubGroupAck res3 = (JoinSubGroupAck)packet;
						if (res3 == null)
						{
							Log.e(simpleName,"join  == null");
							return ;
						}
						String jsonData2 = res3.first.getString();
						Log.e(simpleName,"join sub group ack - jsonData:" + jsonData2);
						if (res3.count != 1)
						{
							Log.e(simpleName,"fail opCode : " + res3.count);
							return ;
						}
						try {
							JSONObject resultJson = new JSONObject(res3.second.getString());
							SafeJsonObject sjson = new SafeJsonObject(resultJson);
							String caller = sjson.getStringOr("caller", "");
							// Same caller filter as the sub-group list reply.
							if(!caller.equals(simpleName)) {
								Log.e(simpleName,"join group - caller :" + caller + ", callerClassName:" + simpleName);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						msg = resultHandler.obtainMessage();
						// 1: sub group joined
						msg.what = 1;
						msg.obj = jsonData2;
						resultHandler.sendMessage(msg);
						break;
				}
			} catch (Exception e) {
				Log.e(simpleName, simpleName + " : notifyPacketReceive");
			}
		}
	}


	private void hideLoading() {
		// Like setLoading, this posts to the UI thread so onResponse can call it directly.
		runOnUiThread(new HideTeamLoadingTask(this));
	}


}
