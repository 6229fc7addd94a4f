/*
 * Drives the screen where a member confirms a company group by email. The company name, email and
 * group id arrive as intent extras, are shown, and feed three buttons that each send a group
 * request through a fresh OpenAddressRequester. Each request checks the connection, shows the
 * loading bar and registers this activity with the shared OpenAddressPacketDispatcher so that
 * onResponse receives the acks. onResponse hides the loading bar, checks each ack and posts its
 * JSON to EmailConfirmHandler under a numeric message code. Confirming the completion dialog moves
 * on to OpenAddressCompanySetTeam and closes this screen.
 */
package kr.co.sylatra.member.openaddress.company;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.valtalia.common.protocol.message.ResendGroupAuthEmailAck;
import kr.co.valtalia.common.protocol.message.CheckGroupAuthAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.GroupCreateCompleteDialog;
import kr.co.sylatra.member.openaddress.dialog.GroupCreateCompleteListener;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAddressCompanyEmailComfirm extends Activity implements GroupCreateCompleteListener, ResponseListener {
	public static final String TAG = OpenAddressCompanyEmailComfirm.class.getSimpleName();
	
	private final int timeoutMillis = 10000;
	long lastActionTime = 0;
	
	private Button leftButton;
	private Button completionButton;
	private Button retryButton;
	
	private String companyName;
	private String memberEmail;
	long groupId;
	
	View loadingBar;
	
	/**
	 * Receives the message codes posted by onResponse: 0 for a type 46 ack, 1 for a type 18 ack, 2
	 * for a failed type 18 ack and 3 for a type 12 ack.
	 */
	Handler handler = new EmailConfirmHandler(this);
	Runnable timeoutTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_address_company_email_confirm);
		
		// Must run before initViews, which reads memberEmail and companyName into the views; a
		// missing extra leaves that field null, or groupId at 0.
		readIntentExtras();
		
		initViews();
	}
	
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			if (bundle.containsKey("EXTRA_COMPANY_NAME"))
				companyName = bundle.getString("EXTRA_COMPANY_NAME");
			if (bundle.containsKey("EXTRA_MEMBER_EMAIL"))
				memberEmail = bundle.getString("EXTRA_MEMBER_EMAIL");
			if (bundle.containsKey("EXTRA_GROUP_ID"))
				groupId = bundle.getLong("EXTRA_GROUP_ID");
		}
	}

	private void initViews() {
		loadingBar = findViewById(R.id.loadingBar);
		//타이틀 세팅
		((TextView)findViewById(R.id.compose_title)).setText(R.string.open_address_company_email_title);
		//왼쪽버튼 세팅
		leftButton = (Button)findViewById(R.id.left_btn);
		leftButton.setText(R.string.change_name);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showModifyCompanyDialog();
			}
		});
		//안내문텍스트 세팅
		((TextView)findViewById(R.id.title_help_comment_textview)).setText(R.string.open_address_company_email_send_text);
		//이메일 텍스트 세팅
		TextView emailTextView = (TextView)findViewById(R.id.email_textview);
		SpannableString spanString = new SpannableString(memberEmail);
		// Underlines the whole address, from index 0 to its length.
		spanString.setSpan(new UnderlineSpan(),0,spanString.length(),0);
		emailTextView.setText(spanString);
		//안내문텍스트 세팅
		((TextView)findViewById(R.id.confirm_comment_textview)).setText(getString(R.string.open_address_company_email_confirm_explain,companyName));
		//완료버튼
		completionButton = (Button)findViewById(R.id.btnCompletion);
		completionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestJoinGroup();
			}
		});
		//재전송버튼
		retryButton = (Button)findViewById(R.id.btnRetry);
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestEmailAuth();
			}
		});
		
		// Builds the timeout runnable here so it exists once the views are set up.
		initTimeoutTask();
	}
	
	final void showModifyCompanyDialog() {
		// Only the positive button runs an action, requestGroupLeave; the cancel button's listener
		// has an empty body.
		showConfirmDialog(getString(R.string.notice),
			getString(R.string.confirm_modify_company),
			getString(R.string.ok),
			new Runnable() {
				
				@Override
				public void run() {
					requestGroupLeave();
				}
			},
			getString(R.string.cancel),
			null);
	}
	
	public void showConfirmDialog(String title,
			String message,
			String okBtn,
			final Runnable runOk,
			String cancelBtn,
			final Runnable runCancel) {
		new SkinAlertDialog(this).setTitle(title)
		.setMessage((CharSequence) message)
		.setPositiveButton(okBtn, new DialogConfirmListener(this, runOk))
		.setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	void showResendCompleteToast(String email) {
		TalkUtils.showShortToast(getResources().getString(R.string.open_address_company_email_resend_email_complete));
	}
	
	final void showJoinCompleteDialog(String jsonData2GrpData)
	{
		// Stays 0 when the JSON lacks grpAdminMid or fails to parse, so isAdmin is then true only
		// if the app's mid key is also 0.
		long grpAdminMid = 0;
		try
		{
			JSONObject jsonGrpData = new JSONObject(jsonData2GrpData);
			if(jsonGrpData.has("grpAdminMid"))
				grpAdminMid = jsonGrpData.getLong("grpAdminMid");
		}
		catch (JSONException e)
		{
			Log.e(TAG, new StringBuilder("parseJson2AlGroupData()").toString());
		}
		
		boolean isAdmin = grpAdminMid == MemberApp.getInstance().getMidKey();
		Log.e(TAG, "isAdmin:"+isAdmin+", adminMid:"+grpAdminMid);
		//설정완료 다이얼로그 표시
		String note = "";
		String userName = MemberApp.getInstance().getUserToken();
		// The admin and non-admin notes differ only in the string resource; both insert the user
		// token.
		if(isAdmin)
			note = getString(R.string.oa_dialog_company_add_complete_admin_body, userName);
		else
			note = getString(R.string.oa_dialog_company_add_complete_body2, userName);
		
		Vector<OpenAddressItem> groups = OpenDbAgent.getAllGroups();
		OpenAddressItem companyGroup = null; 
		// Scans every stored group without breaking, so if two share groupId the last one is the
		// one updated.
		for (OpenAddressItem group : groups) {
			if (group.getId()==groupId)
				companyGroup = group;
		}
		// The stored status is set to 3 only when a matching group exists; the dialog below is
		// shown in either case.
		if (companyGroup!=null) {
			companyGroup.setStatus(3);
			OpenDbAgent.replaceGroup(companyGroup);
		}
		
		GroupCreateCompleteDialog dialog = new GroupCreateCompleteDialog(this, groupId, companyName,
				getString(R.string.open_address_dialog_company_add_complete_title), note);
		dialog.show();
	}
	
	final void showMailAuthFailToast()
	{
		TalkUtils.showShortToast(getResources().getString(R.string.open_address_company_email_check_mail_auth_fail,companyName));
	}
	
	final void handleLeaveGroupResponse(String jsonData2AlGroup) {
		Log.e(TAG, "leaveGroup jsonData:"+jsonData2AlGroup);
		long grpId = 0;
		try
		{
			JSONObject jsonAlGroup = new JSONObject(jsonData2AlGroup);
			if(jsonAlGroup.has("grpId"))
				grpId = jsonAlGroup.getLong("grpId");
				
			// Starts only after the JSON parses; a parse error skips the save thread and only
			// logs.
			new Thread(new SaveCompanyRunnable(this)).start();
		}
		catch (JSONException jsone2) {
			Log.e(TAG, new StringBuilder("joinGroupCompleteByJSonData()").toString());
		}
	}

	/**
	 * Called with the group id passed to GroupCreateCompleteDialog; it opens the team setup screen
	 * with the sub-group action and finishes this activity, so Back does not return here.
	 */
	@Override
	public void onConfirm(long groupId) {
		//OpenAddressCompanySetTeam 화면으로 이동하여 팀타이틀 설정
		Intent intent = new Intent(this,OpenAddressCompanySetTeam.class);
		intent.setAction("ACTION_START_SET_SUB_GROUP");
		intent.putExtra("EXTRA_GROUP_ID", groupId);
		startActivity(intent);
		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Tells the caller the flow was cancelled before this activity closes.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	protected void initTimeoutTask() {
		timeoutTask = new ReadFailedToastRunnable(this);
	}
	
	protected void showLoading(final boolean showTimer) {
		// Posted through runOnUiThread so it can be called from a network callback thread as well
		// as from the UI thread.
		runOnUiThread(new ShowProgressRunnable(this, showTimer));
	}
	
	protected void hideLoading() {
		runOnUiThread(new HideProgressRunnable(this));
	}
	
	final void requestGroupLeave() {
		// Sends nothing when refreshConnection returns false; the user only gets a retry toast and
		// the loading bar stays hidden.
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);
			// Registers this activity as the dispatcher's handler before sending, so the ack
			// reaches onResponse.
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			// Bound to the OK button of the change-name dialog; it sends requestGroupJoinRequest
			// for groupId, tagged with TAG.
			new OpenAddressRequester().requestGroupJoinRequest(groupId,TAG);
		} else Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
	}
	
	final void requestEmailAuth() {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			// Bound to the retry button; it sends requestGroupMemberRemove with the group id and
			// the member's email.
			new OpenAddressRequester().requestGroupMemberRemove(groupId,memberEmail,TAG);
		} else Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
	}
	
	final void requestJoinGroup() {
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			showLoading(true);
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			// Bound to the completion button; it sends requestGroupDelete for groupId.
			new OpenAddressRequester().requestGroupDelete(groupId,TAG);
		} else Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Header2 rcvHeader, ProtocolMessage response) {
		// Drops replies that arrive after the activity has started finishing, and leaves the
		// loading bar as it is.
		if (isFinishing())
			return;
		
		hideLoading();
		
		// A response object of the wrong class throws ClassCastException here, which the catch at
		// the end only logs.
		try {
			// Only headers of category 133 are handled; any other reply is dropped after the loading
			// bar has already been hidden.
			if (rcvHeader.category==133) {
				switch(rcvHeader.type) {
					case 18: {
						CheckGroupAuthAck refPacketE = (CheckGroupAuthAck)response;
						if(refPacketE == null)
						{
							Log.e(TAG, "groupInfoAck == null");
							break;
						}
						
						// A count of 1 means success; any other value is logged and posted as code
						// 2 with no payload.
						if(refPacketE.count != 1)
						{
							Log.e(TAG, "fail opCode : "+refPacketE.count);
							handler.sendEmptyMessage(2);
							break;
						}
						
						// Passes the first field's text on unparsed; the handler receives it as
						// msg.obj.
						String jsonMemberInfo = refPacketE.first.getString();
						
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = jsonMemberInfo;
						handler.sendMessage(msg);			
						break;
					}
					case 46: {
						ResendGroupAuthEmailAck refPacketAa = (ResendGroupAuthEmailAck)response;
						if(refPacketAa == null)
						{
							Log.e(TAG, "groupInfoAck == null");
							break;
						}
						
						// Unlike type 18, a failed type 46 ack posts no message, so the user sees
						// only the loading bar disappear.
						if(refPacketAa.count != 1)
						{
							Log.e(TAG, "fail opCode : "+refPacketAa.count);
							break;
						}
						
						String jsonMemberData = refPacketAa.first.getString();
						
							Message msg = handler.obtainMessage();
							msg.what = 0;
							msg.obj = jsonMemberData;
							handler.sendMessage(msg);
						break;
					}
					case 12: {
						LeaveGroupAck refBatchReaderG = (LeaveGroupAck)response;
						if(refBatchReaderG == null)
						{
							Log.e(TAG, "joinGroupAck == null");
							break;
						}
						
						if(refBatchReaderG.count != 1)
						{
							Log.e(TAG, "fail opCode : "+refBatchReaderG.count);						
							// Count 570 shows the already-deleted message; any other failing count
							// shows the admin-cannot-leave message. Neither posts a handler
							// message.
							if(refBatchReaderG.count == 570)
								Toast.makeText(getApplicationContext(), getString(R.string.msg_already_delete_group), Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(getApplicationContext(), getString(R.string.msg_not_leave_group_why_admin), Toast.LENGTH_SHORT).show();
							break;
						}
						
						String jsonGroupData = refBatchReaderG.first.getString();
					
						// Code 3 carries the group JSON of a successful type 12 ack.
						Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = jsonGroupData;
						handler.sendMessage(msg);
						
						break;
					}
				} 
			}
		} catch (Exception e) {
			Log.e(TAG, TAG+" : notifyPacketReceive");
		}
	}
}
