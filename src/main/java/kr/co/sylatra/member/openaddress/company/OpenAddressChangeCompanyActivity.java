/*
 * Lets the user change their company email by typing the local part of an address, which is joined
 * to a company domain passed in by the caller. onCreate reads the extras and then builds the
 * views. The button's listener runs the entered address through a local group check and a join
 * request. Server replies arrive in onResponse, which shows a toast or posts a what code to the
 * handler. The handler's work ends in handleInsertGroupResult or handleJoinGroupResult, which
 * write the group locally, open the confirmation screen and finish with RESULT_OK.
 */
package kr.co.sylatra.member.openaddress.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.InsertGroupAck;
import kr.co.valtalia.common.protocol.message.JoinGroupAck;
import kr.co.valtalia.common.protocol.message.CheckGroupAndUserEmailAck;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.Request;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

// 회사 이메일 수정
public class OpenAddressChangeCompanyActivity extends Activity implements ResponseListener
{
	/**
	 * Used as the log tag and also passed as the last argument of every OpenAddressRequester call
	 * here.
	 */
	public static final String TAG = OpenAddressChangeCompanyActivity.class.getSimpleName();
	
	/**
	 * Holds only the local part of the address; the domain is never typed and always comes from
	 * emailDomain.
	 */
	EditText emailIdEditText;
	private TextView companyNameView;
	private TextView companyDomainView;
	
	Button certificateMailButton;
	
	/**
	 * These defaults (0 and "") stay in place when the matching intent extra is absent.
	 */
	private long groupId = 0;
	private String companyName = "";
	private String emailDomain = "";

	/**
	 * readIntentExtras must run before initViews, because initViews decides from companyName and
	 * emailDomain whether to fill the labels.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_change_company);
		
		readIntentExtras();
		initViews();
	}
	/**
	 * Reports RESULT_CANCELED so the caller can tell backing out apart from the RESULT_OK set
	 * after a successful reply.
	 */
	@Override
	public void onBackPressed ()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Each value is copied only when its key exists; a null bundle leaves all three fields at
	 * their defaults.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("EXTRA_GROUP_ID")) {
				groupId = extras.getLong("EXTRA_GROUP_ID");
			}

			if (extras.containsKey("EXTRA_COMPANY_NAME")) {
				companyName = extras.getString("EXTRA_COMPANY_NAME");
			}

			if (extras.containsKey("EXTRA_COMPANY_EMAIL")) {
				emailDomain = extras.getString("EXTRA_COMPANY_EMAIL");
			}
		}
	}

	private void initViews() {
		TextView titleTextView = (TextView)findViewById(R.id.compose_title);
		titleTextView.setText(R.string.oc_new_company_title );

		TextView commentTextView = (TextView)findViewById(R.id.title_help_comment_textview);
		commentTextView.setText(R.string.oc_new_company_comment);

		companyNameView = (TextView) findViewById(R.id.textview_company_name);
		companyDomainView = (TextView) findViewById(R.id.textview_company_domain);

		emailIdEditText = (EditText)findViewById(R.id.edittext_company_email_id);
		emailIdEditText.setHint(R.string.oc_input_company_email);
		// Every keystroke passes through emailFilter, which is the DomainNameFilter built when the
		// field was created.
		emailIdEditText.setFilters(new InputFilter[]{ emailFilter });
		emailIdEditText.addTextChangedListener(new ChangeCompanyWatcher(this));

		// An empty name or domain leaves the label with whatever text the layout gives it.
		if (companyName.length() > 0) {
			companyNameView.setText(companyName);
		}

		if (emailDomain.length() > 0) {
			companyDomainView.setText(emailDomain);
		}

		certificateMailButton = (Button)findViewById(R.id.certificate_mail_button);
		certificateMailButton.setOnClickListener(new ChangeCompanyClickListener(this));
		// Sets the button's starting text colour before the text watcher has seen any input.
		certificateMailButton.setTextColor(getResources().getColor(R.color.board_attention_text_normal_opacity));

		// Asks for the soft keyboard on the email field so the user can start typing at once.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(emailIdEditText, 0);
	}

	/**
	 * Field initializers run when the activity object is built, so this filter and the handler
	 * below already exist when onCreate calls initViews.
	 */
	public InputFilter emailFilter = new DomainNameFilter(this);

	/**
	 * Returns false when the field is empty or contains only whitespace, because the text is
	 * trimmed before its length is checked.
	 */
	boolean hasText(EditText editTextId)
	{
		String s = editTextId.getText().toString();
		s = s.trim();
		if (s.length() == 0)
			return false;
		return true;
	}

	/**
	 * onResponse hands its results to this handler as what codes 0 to 4 instead of acting on most
	 * of them directly.
	 */
	Handler handler = new ChangeCompanyHandler(this);

	
    /**
     * Setting a ColorDrawable of 0 gives the dialog window a fully transparent background, so only
     * the dialog's own layout shows.
     */
    final void showInvalidDomainDialog()	{
        GeneralNoticeDialog dialog = new GeneralNoticeDialog(
                this,
                getResources().getString(R.string.notice),
                getResources().getString(R.string.oc_invalid_domain)
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * The positive button goes to the retry listener and the negative button to the dismiss
     * listener, both bound to this activity.
     */
    final void showAlreadyUsedEmailDialog()	{
        GeneralYesNoDialog dialog = new GeneralYesNoDialog(
                this,
                getResources().getString(R.string.notice),
                getResources().getString(R.string.open_address_dialog_company_already_use_email)
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setPositiveListener(new ChangeCompanyRetryListener(this));
        dialog.setNegativeListener(new ChangeCompanyDismissListener(this));
        dialog.show();
    }



	/**
	 * Converts a successful insert reply into a local group row plus an extra entry, then moves on
	 * to the confirmation screen.
	 */
	final void handleInsertGroupResult(String jsonStr)
	{
		Log.e(TAG, "insertdGroupCompleted jsonData:" + jsonStr);
        GroupJsonParser gp = new GroupJsonParser();
		Request grpBean = gp.parseGroupDetail(jsonStr);

		OpenAddressItem group = new OpenAddressItem();
		group.setAuthType(grpBean.getAuthType());
		group.setDomain(grpBean.getDomain());
		group.setGroupId(grpBean.getGroupId());
		group.setGroupName(grpBean.getGroupName());
		group.setMemberEmail(grpBean.getMemberEmail());
        group.setInviteType(grpBean.getInviteType());

		// The return values of both replace calls are only logged, so a failed local write still
		// opens the confirmation screen.
		int result = OpenDbAgent.replaceGroup(group);

		// The extra entry is keyed by the current user's mid key together with the new group id
		// and auth type.
		Paging paging = new Paging();
		paging.setUserId(MemberApp.getInstance().getMidKey());
		paging.setGroupId(grpBean.getGroupId());
		paging.setAuthType(grpBean.getAuthType());

		boolean result2 = OpenDbAgent.replaceExtraEntry(paging);

		Log.d(TAG, "replaceWpGroupEntry ret : " + result + ", ret2:" + result2);

		// The confirmation screen receives the values from the parsed reply, not the values typed
		// on this screen.
		Intent intent = new Intent(OpenAddressChangeCompanyActivity.this, OpenAddressCompanyEmailComfirm.class);
		intent.putExtra("EXTRA_COMPANY_NAME", grpBean.getGroupName());
		intent.putExtra("EXTRA_MEMBER_EMAIL", grpBean.getMemberEmail());
		intent.putExtra("EXTRA_GROUP_ID", grpBean.getGroupId());
		startActivity(intent);

		// The result must be set before finish() so the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * Does the same work as handleInsertGroupResult, but reads the reply JSON by hand instead of
	 * with GroupJsonParser.
	 */
	final void handleJoinGroupResult(String jsonStr)
	{
		Log.e(TAG, "completeJoinGroupByJSonData jsonData:" + jsonStr);
		// Each key is optional: a missing key leaves its 0 or "" default, so a reply without grpId
		// stores and forwards group id 0.
		long groupId = 0;
		String companyName = "";
		int groupType = 0;
		String memberEmail = "";
		int groupAuthType = 0;
		
		try 
		{
			JSONObject jObj = new JSONObject(jsonStr);
			if(jObj.has("grpId"))
				groupId = jObj.getLong("grpId");
			if(jObj.has("grpAuthType"))
				groupType = jObj.getInt("grpAuthType");
			
			if(jObj.has("grpName"))
				companyName = jObj.getString("grpName");
			if(jObj.has("inviteType"))
				groupAuthType = jObj.getInt("inviteType");
			if(jObj.has("grpMemberEmail"))
				memberEmail = jObj.getString("grpMemberEmail");
		} 
		catch (JSONException e) 
		{
			// A parse error stops reading the remaining keys, but the method still goes on to
			// write the partly filled defaults and open the confirmation screen.
			Log.e(TAG, "joinGroupCompleteByJSonData()");
		}
		
		// The value read from "grpAuthType" becomes the auth type, and the value read from
		// "inviteType" becomes the invite type.
		OpenAddressItem group = new OpenAddressItem();
		group.setAuthType(groupType);
		group.setGroupId(groupId);
		group.setGroupName(companyName);
		group.setMemberEmail(memberEmail);
		group.setInviteType(groupAuthType);

		int result = OpenDbAgent.replaceGroup(group);
		
		Paging paging = new Paging();
		paging.setUserId(MemberApp.getInstance().getMidKey());
		paging.setGroupId(groupId);
		paging.setAuthType(groupType);;

		boolean result2 = OpenDbAgent.replaceExtraEntry(paging);
		
		Log.d(TAG, "replaceWpGroupEntry ret : " + result + ", ret2:" + result2);
		
		Intent intent = new Intent(OpenAddressChangeCompanyActivity.this, OpenAddressCompanyEmailComfirm.class);
		intent.putExtra("EXTRA_COMPANY_NAME", companyName);
		intent.putExtra("EXTRA_MEMBER_EMAIL", memberEmail);
		intent.putExtra("EXTRA_GROUP_ID", groupId);
		startActivity(intent);
		
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Sends the request built from the typed id and the domain; when the reconnect fails, only a
	 * toast is shown.
	 */
	final void sendCertificateMail() {
		String userId = emailIdEditText.getText().toString().trim();

        // The id and the domain are concatenated as they are, with no separator added, e.g. "kim"
        // plus emailDomain.
        String fullDomainEmail = userId + emailDomain;

        // 서버 접속 상태를 검사하고 접속을 시도한다.
        if( NetworkServiceManager.getInstance () .refreshConnection ()) {
            // 패킷 핸들러 교체
            OpenAddressPacketDispatcher.getInstance().setHandler(this);

            // 회사 인증 메일 보내기 요청
            new OpenAddressRequester().requestSubGroupCreate(-1L, emailDomain, fullDomainEmail, TAG);
        }else {
			// 연결 실패를 알려 준다.
			if( !MemberApp.silent) {
				// No toast is shown while MemberApp.silent is set.
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends the join or invite request for the groupId read from the intent extras.
	 */
	void requestJoinGroup(String memberEmail) {
		Log.d(TAG, "requestJoinGroup groupId:" + groupId + ", memberEmail:" + memberEmail );

		// The dispatcher is pointed at this activity before the request goes out, so the reply is
		// routed here.
		if(NetworkServiceManager.getInstance().refreshConnection()) {
			// 패킷 핸들러 교체
			OpenAddressPacketDispatcher.getInstance().setHandler(this);

            // 그룹 가입 요청
			new OpenAddressRequester().requestGroupMemberInvite(groupId, 0L, 3, "", memberEmail, TAG);
		}else {
			// 연결 실패를 알려 준다.
			if( !MemberApp.silent) {
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Validates the typed id, checks the locally stored groups, and then either asks for
	 * confirmation or sends the join request directly.
	 */
	final void onCertificateButtonClick()
	{
		String userId = emailIdEditText.getText().toString().trim();
		// An id made only of spaces trims to empty and gets the invalid-id notice instead of a
		// request.
		if (userId.length() == 0) {
			GeneralNoticeDialog dialog = new GeneralNoticeDialog(
					this,
					getResources().getString(R.string.notice),
					getResources().getString(R.string.oc_invalid_email_id)
			);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.show();
		}else {
		String memberEmail = userId + emailDomain;
		
		// A null list skips the scan and goes straight to the join request.
		Vector<OpenAddressItem> groupList = OpenDbAgent.getAllGroups();
		if (groupList != null) {
			for (OpenAddressItem tmp : groupList) {
				// The first group with group type 1 and auth status 1 shows the confirmation
				// dialog and returns, so the request is then sent only through that dialog's
				// positive button.
				if (tmp.getGroupType() == 1 && tmp.getAuthStatus() == 1) {
					showSameGroupDialog(memberEmail);
					return;
				}
			}
		}
			
		requestJoinGroup(memberEmail);
		}
	}

	/**
	 * Returns 0 when the key is missing or the JSON is malformed, and 0 falls through to the
	 * default branch in onResponse.
	 */
	private int parseDomainOpcode(String jsonStr)
	{
		int grpDomainOpcode = 0;
		try 
		{
			JSONObject jObj = new JSONObject(jsonStr);
			if(jObj.has("grpDomainOpcode"))
				grpDomainOpcode = jObj.getInt("grpDomainOpcode");
		} 
		catch (JSONException e) 
		{
			Log.e(TAG, "parseJson2AlGroupData()");
		}
		return grpDomainOpcode;
	}

	/**
	 * Any exception while building or showing the dialog is logged and swallowed, so no request is
	 * sent in that case.
	 */
	private void showSameGroupDialog(String memberEmail)
	{
		try
		{
			GeneralYesNoDialog dialog = new GeneralYesNoDialog(
					this,
					getResources().getString(R.string.notice),
					getResources().getString(R.string.oc_group_join_check_already_same_group)
			);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// The positive listener carries memberEmail, so the email that was checked is the one
			// it receives.
			dialog.setPositiveListener(new AlreadyJoinedDialogListener(this, memberEmail));
			dialog.setNegativeListener(new ChangeCompanyDismissListener(this));
			dialog.show();
		}
		catch (Exception e)
		{
			Log.e(TAG, "onBackPressed()");
		}
	}

	/**
	 * Only category 133 is handled; within it, types 42, 10 and 6 are routed and every other type
	 * is ignored.
	 */
	@Override
	public void onResponse( Header2 header, ProtocolMessage message)
	{
		// Drops replies that arrive after finish() has been called, so no dialog or activity is
		// started from a closing screen.
		if (isFinishing()) return;

		// Any exception inside, including a failed cast of message, is only logged.
		try {
			if( header.category == 133) {
				switch( header.type) {
					case 42:
					{
						// For every type, the ack's count field is read as a result code: 1 takes
						// the success path and any other value is treated as a failure code.
						CheckGroupAndUserEmailAck refPacket = (CheckGroupAndUserEmailAck)message;
						if (refPacket == null) {
							Log.e(TAG, "groupInfoAck == null");
                            return;
						}
						String jsonStr = refPacket.first.getString();
                        Log.e(TAG, "jsonStrCheckGroupUserEmailAck jsonData:" + jsonStr);
						if (refPacket.count  != 1) {
							Log.e(TAG, "fail opCode : " + refPacket.count );
							// A failure reply is mapped through its grpDomainOpcode: 581 posts
							// what 1 and 582 posts what 2.
							int grpDomainOpcode = parseDomainOpcode( jsonStr);
							Log.e(TAG, "grpDomainOpcode : " + grpDomainOpcode);
							if (grpDomainOpcode == 581) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								handler.sendMessage(msg);
							} else if (grpDomainOpcode == 582) {
								Message msg = handler.obtainMessage();
								msg.what = 2;
								handler.sendMessage(msg);
							} else if (grpDomainOpcode == 586) {
								Message msg = handler.obtainMessage();
								msg.what = 3;
								msg.obj = jsonStr;
								handler.sendMessage(msg);
							} else {
								// Opcode 586, any other opcode, and the success path all post what
								// 3 with the JSON, so in these cases the handler decides the
								// outcome from the JSON.
								Message msg = handler.obtainMessage();
								msg.what = 3;
								msg.obj = jsonStr;
								handler.sendMessage(msg);
							}
						} else {
							Message msg = handler.obtainMessage();
							msg.what = 3;
							msg.obj = jsonStr;
							handler.sendMessage(msg);
						}
					}
					break;
					case 10:
					{
						JoinGroupAck batchEndReader = (JoinGroupAck)message;
						if (batchEndReader == null) {
							Log.e(TAG, "joinGroupAck == null");
                            return;
						}
						String jsonStr = batchEndReader.first.getString();
						Log.e(TAG, "jsonJoinGroup:" + jsonStr);
						// Join failures are shown here as a toast; codes other than 569 and 585
						// are put into the oc_error text, for example "…123…".
						if (batchEndReader.count  != 1) {
							Log.e(TAG, "fail opCode : " + batchEndReader.count );
							if (batchEndReader.count  == 569) {
								Toast.makeText(this, getString(R.string.oc_group_join_already_same_company), Toast.LENGTH_SHORT).show();
							} else if (batchEndReader.count  == 585) {
								Toast.makeText(this, getString(R.string.oc_group_join_company_warning_admin), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(this, getString(R.string.oc_error, batchEndReader.count ), Toast.LENGTH_SHORT).show();
							}
						} else {
							// Only a successful join goes to the handler as what 4 with the JSON.
							Message msg = handler.obtainMessage();
							msg.what = 4;
							msg.obj = jsonStr;
							handler.sendMessage(msg);
						}
					}
					break;
					case 6:
					{
						InsertGroupAck batchBeginReader = (InsertGroupAck)message;
						if( batchBeginReader == null) {
							Log.e(TAG, "groupInfoAck == null");
                            return;
						}
						String jsonStr = batchBeginReader.first.getString();
                        Log.e(TAG, "jsonStrInsertGroup:" + jsonStr);
						
						// An insert reply with count 581 posts the same what 1 that a 581 domain
						// opcode posts for type 42.
						if ( batchBeginReader.count  == 581) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						} else if ( batchBeginReader.count  != 1) {
							// Insert failures other than 581 are reported only through a toast
							// that includes the count value.
							Toast.makeText(OpenAddressChangeCompanyActivity.this,
                                    getString(R.string.oc_group_auth_mail_fail, batchBeginReader.count ), Toast.LENGTH_SHORT).show();
							Log.e(TAG, "fail opCode : " + batchBeginReader.count );
						} else {
							// A successful insert posts what 0 with the reply JSON.
							Message msg = handler.obtainMessage();
							msg.what = 0;
							msg.obj = jsonStr;
							handler.sendMessage(msg);
						}
					}
                    break;
					default :
						break;
				}
			}
		} catch (Exception e) {
			// Because the catch wraps all three cases, an exception leaves the screen open with
			// nothing posted to the handler.
			Log.e(TAG, TAG + " : notifyPacketReceive");
		}


	}
	
	
	
}
