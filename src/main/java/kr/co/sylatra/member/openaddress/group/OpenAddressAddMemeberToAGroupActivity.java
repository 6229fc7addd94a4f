/*
 * Lets the user pick contacts and invite them to one group, then returns to the friend screen. The
 * group's id, name, kind and whether it is new come from the launching intent. MemberLoadTask
 * fills contactAdapter at start, and MemberSearchTask swaps in a filtered adapter while the search
 * box holds text. Tapping complete gathers the phone detail of every selected entry in
 * contactAdapter and sends one invite request. The server's ack comes back through onResponse,
 * which passes its JSON to messageHandler.
 */
package kr.co.sylatra.member.openaddress.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import kr.co.valtalia.common.protocol.message.InviteGroupUserAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAddressAddMemeberToAGroupActivity extends Activity implements ResponseListener {

	private static final String TAG = OpenAddressAddMemeberToAGroupActivity.class.getSimpleName();

	public View loadingView;
	private final int KIND_UNKNOWN = 2;
	private final int KIND_PERSONAL = 0;
	private final int KIND_COMPANY = 1;
	/**
	 * Minimum gap between two invite attempts, measured against SystemClock.elapsedRealtime in
	 * inviteSelectedContacts.
	 */
	private final int minRequestIntervalMs = 10000;

	/**
	 * Zero means no invite yet, so the first tap passes unless the device booted less than ten
	 * seconds ago.
	 */
	private long lastInviteTime = 0;
	/**
	 * Set from the intent action in readIntentExtras; back navigation uses it to decide whether to
	 * record the group before finishing.
	 */
	private boolean isNewGroup = true;
	private long groupId = 0;
	private int groupKind = KIND_PERSONAL; // 0 : 개인, 1: 회사
	private String groupName = "";
	
	private MemberLoadTask contactLoadTask;
	private MemberSearchTask searchTask;
	Runnable refreshRunnable;
	MemberListAdapter contactAdapter;

	AddressBookHelper memberControl = new AddressBookHelper();
	EditText searchInput;
	private View listLine;
	private LinearLayout inviteEmailButton;
	private LinearLayout companyEmailLayout;
	ListView contactListView = null;
	TextView rightButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_add_member_to_a_group);

		readIntentExtras();
		initViews();
		startLoading();
	}

	/**
	 * Hides the keyboard from the search field and cancels both background tasks with
	 * interruption. This stops a running load or search from reaching views of a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

		cancelTask(contactLoadTask, true);
		contactLoadTask = null;
		cancelTask(searchTask, true);
		searchTask = null;

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// For a new group, the group id is stored as the user's line id and pending action 1 is
		// set before finishing. Invite completion in inviteSelectedContacts and
		// handleInviteResponse does the same.
		if (isNewGroup) {
			MemberApp.getInstance().userState.setLineId(groupId);
			OpenAddressFriendFragment.setPendingAction(1);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Any action other than the new-group action marks the group as existing. Missing extras keep
	 * the defaults: id 0, personal kind and an empty name.
	 */
	private void readIntentExtras() {
		String action = getIntent().getAction();
		if ("ACTION_START_ADD_MEMBER_NEW_GROUP".equals(action)) {
			isNewGroup = true;
		} else {
			isNewGroup = false;
		}

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("EXTRA_GROUP_NAME")) {
				groupName = extras.getString("EXTRA_GROUP_NAME");
			}
			if (extras.containsKey("EXTRA_GROUP_ID")) {
				groupId = extras.getLong("EXTRA_GROUP_ID");
			}
			if (extras.containsKey("EXTRA_GROUP_KIND")) {
				groupKind = extras.getInt("EXTRA_GROUP_KIND");
			}
		}
	}

	private void initViews() {

		loadingView = findViewById(R.id.loadingBar);
		final TextView titleText = (TextView) findViewById(R.id.compose_title);
		titleText.setText(R.string.oc_add_member_title);

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setText(R.string.complete);
		rightButton.setOnClickListener(new AddMemberClickListener(this));

		final TextView description = (TextView) findViewById(R.id.title_help_comment_textview);
		// Only KIND_PERSONAL gets the personal subtitle. Any other kind value, company or not,
		// gets the company subtitle.
		if (groupKind == KIND_PERSONAL) {
			description.setText(R.string.oc_add_member_sub_title);
		} else {
			description.setText(R.string.oc_add_member_to_company_sub_title);
		}

		searchInput = (EditText) findViewById(R.id.edittext_member_search_input);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new AddMemberEditorActionListener(this));

		listLine = findViewById(R.id.list_line);
		companyEmailLayout = (LinearLayout) findViewById(R.id.layout_company_email);

		// Personal groups hide the company e-mail row and its divider. Every other kind leaves
		// them as the layout defines them.
		if (groupKind == KIND_PERSONAL) {
			// 그룹 종류가 개인 이면
			companyEmailLayout.setVisibility(View.GONE);
			listLine.setVisibility(View.GONE);
		}

		inviteEmailButton = (LinearLayout) findViewById(R.id.invite_email_btn);
		inviteEmailButton.setOnClickListener(new AddMemberActionClickListener(this));

		contactListView = (ListView) findViewById(R.id.listview_select_contact);
		contactAdapter = new MemberListAdapter(this);
		contactListView.setAdapter(contactAdapter);
	}

	/**
	 * The subject is built from the group name and the body from the user token plus the group
	 * name. A chooser lets the user pick the app that sends it.
	 */
	protected void sendInviteEmail() {

		final String inviteTitle = getString(R.string.oc_add_member_invite_email_title, groupName);
		final String inviteMessage = getString(R.string.oc_add_member_invite_email_body,
				MemberApp.getInstance().getUserToken(), groupName);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, inviteTitle);
		intent.putExtra(Intent.EXTRA_TEXT, inviteMessage);
		startActivity(Intent.createChooser(intent, getString(R.string.oc_add_member_send_email)));
	}

	private void startLoading() {
		initRefreshRunnable();
		contactLoadTask = new MemberLoadTask(this);
		contactLoadTask.execute("");
	}

	/**
	 * Tolerates a null task and skips tasks already finished, so callers can pass their task
	 * fields without checking them first.
	 */
	public static void cancelTask(final AsyncTask<?, ?, ?> task, final boolean mayInterruptIfRunning) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(mayInterruptIfRunning);
		}
	}

	/**
	 * Whitespace-only input counts as empty. It puts back the full contactAdapter and clears the
	 * search adapter that was showing. Any other input cancels the search still running and starts
	 * a new one, so only the latest filter's result is applied.
	 */
	void searchContacts(String filter) {

		if (filter.trim().length() == 0) {
			synchronized (contactListView) {
				MemberListAdapter currentAdapter = (MemberListAdapter) contactListView.getAdapter();
				contactListView.setAdapter(contactAdapter);

				if (currentAdapter != null && currentAdapter != contactAdapter && currentAdapter != null) {
					currentAdapter.clearItems();
				}
			}
		} else {
			cancelTask(searchTask, true);
			searchTask = new MemberSearchTask(this);
			searchTask.execute(filter);
		}
	}

	/**
	 * Throttled: taps at elapsed 50,000 ms, 55,000 ms and 60,000 ms give gaps of 50,000, 5,000 and
	 * 10,000 ms, so the second tap is ignored. The timestamp is saved before anything is sent, so
	 * a tap that fails for lack of a connection still starts the wait.
	 */
	final void inviteSelectedContacts() {

		final long elapsedMs = SystemClock.elapsedRealtime() - lastInviteTime;
		if (elapsedMs >= minRequestIntervalMs) {
			lastInviteTime = SystemClock.elapsedRealtime();

			ArrayList<String> mArrMobileNunber = new ArrayList<String>();
			// Reads from contactAdapter, the full list, not from whatever search adapter is
			// showing. Selections made while filtering count only if they are stored on the same
			// entries.
			for (int index = 0; index < contactAdapter.getCount(); index++) {
				MemberEntry selectedMember = (MemberEntry) contactAdapter.getItem(index);
				if (selectedMember.selected) {
					Log.d(TAG, "name:" + selectedMember.name + ", phone:" + selectedMember.detail);

					mArrMobileNunber.add(selectedMember.detail);
				}
			}

			// With nothing selected, no request is sent and the screen closes as if inviting were
			// done.
			if (mArrMobileNunber.size() == 0) {
				MemberApp.getInstance().userState.setLineId(groupId);
				OpenAddressFriendFragment.setPendingAction(1);
				finish();
				return;
			}

			requestInvite(mArrMobileNunber);
		}
	}

	/**
	 * A null payload does nothing and leaves the screen open. Given {"inviteCount":3}, it shows
	 * the completion toast with 3 and finishes. A missing or zero count skips the toast but still
	 * finishes. Malformed JSON is only logged, and the screen stays open.
	 */
	final void handleInviteResponse(String jsonData) {

		int inviteCount = 0;
		if (jsonData != null) {

			Log.d(TAG, "completeAddMemberToAGroup jsonData:" + jsonData);

			try {

				JSONObject responseObject = new JSONObject(jsonData);
				if (responseObject.has("inviteCount")) {
					inviteCount = responseObject.getInt("inviteCount");
				}

				if (inviteCount > 0) {
					TalkUtils.showShortToast(getResources().getString(R.string.oc_invite_group_user_complete,
							inviteCount));
				}

				MemberApp.getInstance().userState.setLineId(groupId);
				OpenAddressFriendFragment.setPendingAction(1);
				finish();

			} catch (JSONException e) {

				Log.e(TAG, "parseJson2AlGroupData()");
			}
		}
	}

	private void initRefreshRunnable() {
		refreshRunnable = new AddMemberLoadFailedRunnable(this);
	}

	private void showLoading(boolean isShow) {
		runOnUiThread(new AddMemberShowLoadingRunnable(this, isShow));
	}

	private void hideLoading() {
		runOnUiThread(new AddMemberHideLoadingRunnable(this));
	}

	Handler messageHandler = new AddMemberHandler(this);

	/**
	 * When the connection check succeeds, it shows the loading view and registers this activity
	 * with the shared dispatcher before sending, so the ack reaches onResponse. When the check
	 * fails, it shows a retry toast unless the app is in silent mode.
	 */
	private void requestInvite(ArrayList<String> srcMobileNumber) {

		if (NetworkServiceManager.getInstance().refreshConnection()) {
			
			showLoading(true);
			
			final OpenAddressPacketDispatcher packetDispatcher = OpenAddressPacketDispatcher.getInstance();
			packetDispatcher.setHandler(this);

			OpenAddressRequester request = new OpenAddressRequester();
			request.requestSubGroupInvite(groupId, 0L, srcMobileNumber, TAG);
			
		} else {
			if (!MemberApp.silent)
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(Header2 header, ProtocolMessage message) {

		// Responses that arrive while the activity is finishing are ignored. Otherwise the loading
		// view is hidden before filtering, so even a dropped packet clears it.
		if (!isFinishing()) {
			
			hideLoading();

			try {
				// Only a header of category 133 with type 0x20 and exactly one record is forwarded.
				// Everything else is dropped, and cast errors fall into the catch.
				if (header.category != 133) {
					return;
				}

				switch (header.type) {
				case 0x20:
					InviteGroupUserAck inviteGroupMemberAck = (InviteGroupUserAck) message;
					if (inviteGroupMemberAck == null) {
						Log.e(TAG, "inviteGroupUserAck == null");
						break;
					}
					if (inviteGroupMemberAck.count != 1) {
						Log.e(TAG, "fail opCode : " + inviteGroupMemberAck.count);
						break;
					}

					String jsonData = inviteGroupMemberAck.first.getString();
					// The JSON goes to messageHandler with what set to 1 rather than being handled
					// here.
					Message thisMessage = messageHandler.obtainMessage();
					thisMessage.what = 1;
					thisMessage.obj = jsonData;
					messageHandler.sendMessage(thisMessage);
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, new StringBuilder(TAG).append(" : notifyPacketReceive").toString());
			}
		}
	}
}
