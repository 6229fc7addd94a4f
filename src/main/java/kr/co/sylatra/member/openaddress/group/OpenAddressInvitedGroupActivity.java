/*
 * Shows the groups the user has been invited to and lets the user join or delete them. Edit mode
 * on the title button switches the list adapter between modes. Each server request registers this
 * activity with the shared packet dispatcher. onResponse turns the matching ack into a
 * messageHandler message: what 0 for the invite list, 1 for a join and 2 for a leave. A successful
 * join records the group as the user's line id, sets pending action 1, returns RESULT_OK and
 * closes. Joining a group of auth type 3 goes through OpenAddressChangeCompanyActivity, and that
 * activity's OK result also closes this screen.
 */
package kr.co.sylatra.member.openaddress.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.InviteGroupListAck;
import kr.co.valtalia.common.protocol.message.JoinGroupAck;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.company.OpenAddressChangeCompanyActivity;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.GroupRequestAuthDialog;
import kr.co.sylatra.member.openaddress.dialog.GroupRequestAuthListener;
import kr.co.sylatra.member.openaddress.group.adapter.GroupActionListener;
import kr.co.sylatra.member.openaddress.group.adapter.GroupListAdapter;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAddressInvitedGroupActivity extends Activity implements GroupRequestAuthListener, GroupActionListener, ResponseListener {

	private static final String TAG = OpenAddressInvitedGroupActivity.class.getSimpleName();

	View loadingView;
	
	private TextView rightButton;
	/**
	 * Holds the state after the last updateEditMode call and is passed to the adapter. 0 is normal
	 * and 1 is editing.
	 */
	int editMode = 0; // 0: 수정 아님 , 1: 수정 중 
	Runnable timeoutRunnable;

	private ListView groupListView = null;
	private GroupListAdapter groupAdapter = null;

	private final int timeoutMs = 1000 * 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_invited_group_list);

		initViews();
		requestInvitedGroups();
	}

	/**
	 * Removes timeoutRunnable from loadingView's message queue so a pending timeout cannot run
	 * against a destroyed activity.
	 */
	@Override
	public void onDestroy() {

		loadingView.removeCallbacks(timeoutRunnable);

		super.onDestroy();
	}

	private void initViews() {
		loadingView = findViewById(R.id.loadingBar);
		
		final TextView titleText = (TextView) findViewById(R.id.compose_title);
		titleText.setText(R.string.oc_invitated_group);

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setText(R.string.edit);
		rightButton.setTextColor(getResources().getColor(R.color.board_attention_text_normal));
		rightButton.setOnClickListener(new InvitedGroupClickListener(this));

		initTimeoutRunnable();

		groupListView = (ListView) findViewById(R.id.listview_invited_group);
		groupAdapter = new GroupListAdapter(this, false);
		groupListView.setAdapter(groupAdapter);

	}
	
	private void requestInvitedGroups() {

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);

			final OpenAddressPacketDispatcher packetDispatcher = OpenAddressPacketDispatcher.getInstance();
			packetDispatcher.setHandler(this);
			OpenAddressRequester request = new OpenAddressRequester();
			request.requestRecentLines(0L, TAG);
			
		} else {
			if (!MemberApp.silent)
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
		}
	}

	Handler messageHandler = new InvitedGroupHandler(this);
	
	/**
	 * A null or empty parsed list leaves the adapter as it was. A non-empty list replaces the
	 * invited items, and the visible rows are rebuilt.
	 */
	void handleInvitedGroupList(String jsonData) {

		Log.e(TAG, "invitedGroupList jsonData:" + jsonData);

		GroupJsonParser jsonParser = new GroupJsonParser();

		ArrayList itemList = jsonParser.parseInviteList(jsonData);

		if (itemList != null && itemList.size() > 0) {
			groupAdapter.setInvitedItems(itemList, false);
			groupAdapter.rebuildVisibleItems();
		}
	}
	
	/**
	 * Only grpId and grpName are kept. If the JSON cannot be parsed, the method still continues:
	 * the toast shows an empty name, line id 0 is stored, and the screen closes with RESULT_OK.
	 * For {"grpId":42,"grpName":"A"}, line id 42 is stored and the toast names A.
	 */
	void handleJoinGroupResult(String jsonData) {

		Log.e(TAG, "joinGroup jsonData:" + jsonData);
		
		long groupId = 0;
		String groupName = "";
		try {
			JSONObject responseObject = new JSONObject(jsonData);
			if (responseObject.has("grpId")) {
				groupId = responseObject.getLong("grpId");
			}
			
			if (responseObject.has("grpAuthType")) {
				responseObject.getInt("grpAuthType");
			}
			
			if (responseObject.has("grpName")) {
				groupName = responseObject.getString("grpName");
			}
			
			if (responseObject.has("inviteType")) {
				responseObject.getInt("inviteType");
			}
		} catch (JSONException e) {
			Log.e(TAG, "joinGroupCompleteByJSonData()");
		}

		String toastMessage = getResources().getString(R.string.oc_join_group, groupName);
		TalkUtils.showShortToast(toastMessage);

		MemberApp.getInstance().userState.setLineId(groupId);
		OpenAddressFriendFragment.setPendingAction(1);
		
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * The removal runs inside the try, so malformed JSON removes nothing. Valid JSON without grpId
	 * removes group id 0.
	 */
	final void handleLeaveGroupResult(String jsonData) {

		Log.e(TAG, "leaveGroup jsonData:" + jsonData);

		long groupId = 0;
		try {
			JSONObject responseObject = new JSONObject(jsonData);
			if (responseObject.has("grpId")) {
				groupId = responseObject.getLong("grpId");
			}

			// 그룹 목록에서 삭제
			removeGroup(groupId);

		} catch (JSONException e) {

			Log.e(TAG, "joinGroupCompleteByJSonData()");
		}
	}

	private void removeGroup(long groupId) {
		groupAdapter.removeGroup(groupId);
	}

	/**
	 * The argument is the current mode, not the target mode. 0 switches to editing with the
	 * complete label, and any other value switches back to 0 with the edit label. The adapter gets
	 * the new mode and redraws.
	 */
	void updateEditMode(int mode) {
		if (mode == 0) {
			editMode = 1;
			rightButton.setText(R.string.complete);
		} else {
			editMode = 0;
			rightButton.setText(R.string.edit);
		}
		groupAdapter.setMode(editMode);
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Request code 0 comes only from openChangeCompany. A RESULT_OK from the company change closes
	 * this screen too. Any other code or result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				try {
					finish();

				} catch (Exception e) {
					Log.e(TAG, "onActivityResult()");
				}

				break;
			}
			break;
		}
	}

	// GroupRequestAuthListener implements
	@Override
	public void onRequestAuth(final long _id, final int _authType, final String _inputValue) {
		requestJoinGroup(_id, _authType, _inputValue);
	}

	// GroupActionListener implements

	// 그룹 가입 버튼을 눌렀을 경우
	@Override
	public void onGroupJoin(long groupId, int authType, String groupName, String companyEmail, int groupType) {

		Log.d(TAG, "groupId:" + groupId +", groupId:"+groupId);
		
		Vector<OpenAddressItem> allGroups = OpenDbAgent.getAllGroups();
		if (allGroups != null) {

			for (OpenAddressItem item : allGroups) {

				if (item.getItemType() == 1) {

					if (item.getId() == groupId) {
						Toast.makeText(this, R.string.oc_group_join_already_same_group, Toast.LENGTH_SHORT).show();
						return;
					} else if (authType == 3 && item.getAuthType() == 3) {
						// admin 인 경우 회사를 먼저 변경하도록 하자. 
						if (item.getAdminUserId() == MemberApp.getInstance().getMidKey()) {
							openChangeCompany(true, groupId, groupName, companyEmail);
							return;
						} else {
							// admin이 아닌 경우
							openChangeCompany(false, groupId, groupName, companyEmail);
							return;
						}
					}
				}
			}
		}

		// Without a local conflict, auth type 1 joins directly with empty input, and auth type 3
		// opens the company change as a non-admin. Any other type asks for input through the
		// dialog, which calls back onRequestAuth.
		if (authType == 1) {

			requestJoinGroup(groupId, authType, "");

		} else if (authType == 3) {
			openChangeCompany(false, groupId, groupName, companyEmail);
		} else {
			new GroupRequestAuthDialog(this, groupId, authType, groupName).show();
		}

	}

	/**
	 * For an admin it only shows a warning and opens nothing. Otherwise it passes the group id,
	 * name and e-mail to the company change screen under request code 0, which onActivityResult
	 * handles.
	 */
	private void openChangeCompany(boolean isAdmin, long groupId, String companyName, String companyEmail) {

		if (isAdmin) {

			Toast.makeText(this, R.string.oc_group_join_company_warning_admin, Toast.LENGTH_SHORT).show();

		} else {

			Intent changeCompanyIntent = new Intent(this, OpenAddressChangeCompanyActivity.class);
			changeCompanyIntent.putExtra("EXTRA_GROUP_ID", groupId);
			changeCompanyIntent.putExtra("EXTRA_COMPANY_NAME", companyName);
			changeCompanyIntent.putExtra("EXTRA_COMPANY_EMAIL", companyEmail);
			startActivityForResult(changeCompanyIntent, 0);
		}
	}

	@Override
	public void onGroupDelete(long groupId, String groupName) {
		Log.e(TAG, "## onPerformDeleteGroup groupId : " + groupId + ", groupName:" + groupName);
		requestDeleteGroup(groupId);
	}

	// 서버로 그룹 가입 요청
	private void requestJoinGroup(long groupId, int authType, String inputValue) {

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);

			final OpenAddressPacketDispatcher packetDispatcher = OpenAddressPacketDispatcher.getInstance();
			packetDispatcher.setHandler(this);
			OpenAddressRequester request = new OpenAddressRequester();
			request.requestGroupInviteMessage(groupId, 0, authType, inputValue, TAG);
			
		} else {
			if (!MemberApp.silent)
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
		}

	}

	// 서버로 그룹 삭제 요청
	private void requestDeleteGroup(long groupId) {

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);

			final OpenAddressPacketDispatcher packetDispatcher = OpenAddressPacketDispatcher.getInstance();
			packetDispatcher.setHandler(this);
			OpenAddressRequester request = new OpenAddressRequester();
			request.requestGroupJoinRequest(groupId, TAG);
		
		} else {
			if (!MemberApp.silent)
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
		}
	}

	protected void initTimeoutRunnable() {
		timeoutRunnable = new LoadFailureRunnable(this);
	}

	protected void showLoading(boolean isShow) {
		runOnUiThread(new ShowProgressRunnable(this, isShow));
	}

	protected void hideLoading() {
		runOnUiThread(new HideProgressRunnable(this));
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onResponse(Header2 header, ProtocolMessage message) {

		// Responses that arrive while the activity is finishing are dropped. Otherwise loading is
		// hidden before the header is checked, so any response clears the spinner.
		if (!isFinishing()) {

			hideLoading();
			
			try {

				// Only a header category of 133 is accepted. Each handled type must carry exactly
				// one record, otherwise it is logged and dropped. Cast errors land in the catch.
				if (header.category != 133) {
					return;
				}
				
				switch (header.type) {
				case 0x26:
					// 서버에 초대받은 그룹 리스트 요청
					InviteGroupListAck inviteGroupListAck = (InviteGroupListAck) message;
					if (inviteGroupListAck == null) {
						Log.e(TAG, "inviteGroupListAck == null");
						break;
					}
					if (inviteGroupListAck.count != 1) {
						Log.e(TAG, "fail opCode : " + inviteGroupListAck.count);
						break;
					}

					String jsonData = inviteGroupListAck.first.getString();
					// The invite list JSON goes to messageHandler with what 0.
					Message thisMessage = messageHandler.obtainMessage();
					thisMessage.what = 0;
					thisMessage.obj = jsonData;
					messageHandler.sendMessage(thisMessage);
					break;

				case 0x0a:
					// 서버에 그룹 가입 요청
					JoinGroupAck joinGroupAck = (JoinGroupAck) message;
					if (joinGroupAck == null) {
						Log.e(TAG, "joinGroupAck == null");
						break;
					}
					if (joinGroupAck.count != 1) {
						Log.e(TAG, "fail opCode : " + joinGroupAck.count);
						break;
					}

					String joinJsonData = joinGroupAck.first.getString();
					// The join JSON goes to messageHandler with what 1, which corresponds to
					// handleJoinGroupResult.
					Message joinMessage = messageHandler.obtainMessage();
					joinMessage.what = 1;
					joinMessage.obj = joinJsonData;
					messageHandler.sendMessage(joinMessage);
					break;

				case 0x0c:
					// 서버에 그룹 탈퇴 요청
					LeaveGroupAck leaveGroupAck = (LeaveGroupAck) message;
					if (leaveGroupAck == null) {
						Log.e(TAG, "joinGroupAck == null");
						break;
					}
					if (leaveGroupAck.count != 1) {
						Log.e(TAG, "fail opCode : " + leaveGroupAck.count);
						break;
					}

					String leaveJsonData = leaveGroupAck.first.getString();
					// The leave JSON goes to messageHandler with what 2, which corresponds to
					// handleLeaveGroupResult.
					Message leaveMessage = messageHandler.obtainMessage();
					leaveMessage.what = 2;
					leaveMessage.obj = leaveJsonData;
					messageHandler.sendMessage(leaveMessage);
					break;
				}
				
			} catch (Exception e) {
				Log.e(TAG, new StringBuilder(TAG).append(" : notifyPacketReceive").toString());
			}
		}
	}
}
