/*
 * Screen for creating a new group from a name and an introduction. submitGroup checks the name,
 * throttles repeated requests, shows a loading bar with a 10-second failure timeout and sends the
 * create request. The reply arrives in onResponse, which hides the loading bar and hands the JSON
 * to NewGroupHandler. handleGroupInserted then stores the group and a related entry locally and
 * shows a completion dialog. Confirming that dialog calls onConfirm, which opens the add-member
 * screen for the new group and closes this one.
 */
package kr.co.sylatra.member.openaddress.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.InsertGroupAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.GroupCreateCompleteDialog;
import kr.co.sylatra.member.openaddress.dialog.GroupCreateCompleteListener;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.Request;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class OpenAddressNewGroupActivity extends Activity implements GroupCreateCompleteListener,
ResponseListener {
	
	/**
	 * Also sent as the last argument of each create request.
	 */
	public static final String TAG = OpenAddressNewGroupActivity.class.getSimpleName();
	
	/**
	 * Join type sent with the create request; it stays 0 unless the launching intent supplies
	 * EXTRA_GROUP_JOIN_TYPE.
	 */
	private int joinType = 0;
	
	private Button rightButton;
	
	LinearLayout groupNameLayout;
	LinearLayout groupCommentLayout;
	private EditText groupNameInput;
	private EditText groupCommentInput;
	
	/** 마지막으로 그룹 생성을 request한 시각 */
	private long lastRequestTime=0;
	
	/** 그룹 생성 request timeout 처리를 위해 timeout을 확인할 시간 */
	private final int timeout = 10 * 1000;
	
	/**
	 * Shared with the show and hide runnables, which also use this view to queue and cancel the
	 * failure timeout.
	 */
	public View loadingBar;
	
	/**
	 * Failure timeout run 10 seconds after the loading bar is shown with autoHide; it is assigned
	 * at the end of initViews and is null before that.
	 */
	Runnable loadingHideRunnable;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read before the views are built, so joinType is already set when any request
		// can be sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_new_group);
		
		readExtras();
		
		initViews();
	}
	
	/**
	 * The field initializer runs before onCreate, so the filter already exists when initViews
	 * installs it on the name field.
	 */
	public InputFilter nameFilter = new HangulAlphanumericFilter(this) ;
	
	private void readExtras() {
		Bundle extra = getIntent().getExtras();
		// A missing bundle or a missing key keeps joinType at 0.
		if (extra != null) {
			if(extra.containsKey("EXTRA_GROUP_JOIN_TYPE")){
				joinType = extra.getInt("EXTRA_GROUP_JOIN_TYPE");
			}
		}
	}
	
	private void initViews() {
		loadingBar = findViewById(R.id.loadingBar);

		TextView title = (TextView) findViewById(R.id.compose_title);
		title.setText(R.string.oc_make_group);
		
		// 완료 버튼
		rightButton = (Button) findViewById(R.id.right_btn);
		// Starts in a neutral colour; updateCompleteButton later switches it between the on and
		// off colours.
		rightButton.setTextColor(getResources().getColor(R.color.board_attention_text_normal));
		rightButton.setText(R.string.complete);
		rightButton.setOnClickListener(new CompleteClickListener(this));
		((TextView)findViewById(R.id.title_help_comment_textview)).setText(R.string.oc_new_make_sub_title);
		
		groupNameLayout = (LinearLayout) findViewById(R.id.group_name_layout);
		groupCommentLayout = (LinearLayout) findViewById(R.id.group_comment_layout);
		
		// 그룹 이름 입력창
		groupNameInput = (EditText) findViewById(R.id.edittext_group_name_input);
		groupNameInput.addTextChangedListener(new GroupNameTextWatcher(this));
		InputFilter[] FilterArray = new InputFilter[1];          //EditText 에서 입력 가능한 글자수 제한
		FilterArray[0] = new InputFilter.LengthFilter(20);
        // The character filter runs before the 20-character length limit, and setFilters replaces
        // any filters set from the layout.
        groupNameInput.setFilters(new InputFilter[] { nameFilter, FilterArray[0] });

		// 그룹 소개 입력창
		groupCommentInput = (EditText) findViewById(R.id.edittext_group_comment_input);
		groupCommentInput.addTextChangedListener(new GroupCommentTextWatcher(this));

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard request may have no effect if the name field does not have focus yet.
		imm.showSoftInput(groupNameInput, 0);
		
		// Must run before showLoading is used, because ShowLoadingRunnable posts
		// loadingHideRunnable.
		createLoadingRunnable();
	}
	
	/**
	 * 그룹 생성 완료 응답 처리
	 */
	void handleGroupInserted(String jsonData) {
		Log.d(TAG, "insertdGroupCompleted jsonData:" + jsonData);
		
		// Parsed Request fields map onto OpenAddressItem by position: the page count becomes the
		// member count and the retries value becomes the group id.
		GroupJsonParser jparser = new GroupJsonParser();
		Request result = jparser.parseGroupDetail(jsonData);
		
		OpenAddressItem openAddressDataItem = new OpenAddressItem();
		openAddressDataItem.setStatusCode(result.getStatusCode());
		openAddressDataItem.setMemberCount(result.getPageCount());
		openAddressDataItem.setElapsed(result.getElapsed());
		openAddressDataItem.setLabel(result.getLabel());
		openAddressDataItem.setErrorMessage(result.getErrorMessage());
		openAddressDataItem.setGroupId(result.getRetries());
		
		// The replaceGroup result is only logged; the dialog is shown whatever it returns.
		int insert = OpenDbAgent.replaceGroup(openAddressDataItem);
		
		// A second record stores the current user's mid key as total count, the elapsed value as
		// cursor and the status code as retry count.
		Paging paging = new Paging();
		paging.setTotalCount(MemberApp.getInstance().getMidKey());
		paging.setCursor(result.getElapsed());
		paging.setRetryCount(result.getStatusCode());
		
		OpenDbAgent.replaceExtraEntry(paging);
		
		Log.d(TAG, "replaceWpGroupEntry ret : " + insert);
		
		// This activity is passed to the dialog and implements GroupCreateCompleteListener, whose
		// onConfirm opens the add-member screen.
		showCompleteDialog(result);
	}
	
	/**
	 * 그룹 생성 요청
	 */
	final void submitGroup() {
		
		// A trimmed name shorter than 2 characters, such as " a ", shows a notice dialog and sends
		// nothing.
		if(groupNameInput.getText().toString().trim().length() < 2){
			String dialog_title = getResources().getString(R.string.notice);
			String dialog_contents = getResources().getString(R.string.oc_plz_group_name_input_minimum2);
			
			GeneralNoticeDialog appDialog = new GeneralNoticeDialog( this, dialog_title, dialog_contents);
			// ColorDrawable(0) is fully transparent, so only the dialog's own layout is visible.
			appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			appDialog.show();
		}
		else if (NetworkServiceManager.getInstance().refreshConnection() == true) {
			
			// Requests made less than 6000 ms after the last one are dropped silently; a tap 4 s
			// after a submit, for example, does nothing. The initial value of 0 lets the first
			// request through.
			long currTime = SystemClock.elapsedRealtime();
			
			// 최소 6초동안은 request 하지 않음
			long elapsedTime = currTime - lastRequestTime;
			
			if(elapsedTime<6000)
				return;
			
			// The time is stamped before sending, so the 6-second throttle applies even if this
			// request later fails or times out.
			lastRequestTime = SystemClock.elapsedRealtime();
			
			// 로딩 표시
			showLoading(true);
			
			// Registered before the request goes out, because the reply can arrive as soon as it
			// is sent.
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			
			// Both inputs are sent trimmed; the empty strings, the 0 and TAG fill the remaining
			// request fields.
			new OpenAddressRequester()
			.requestGroupCreate("", "", groupNameInput.getText().toString().trim(), 
					groupCommentInput.getText().toString().trim(), joinType, 0, "", TAG);
		}
		else{
			// Without a connection nothing is sent and no request time is recorded; the toast is
			// skipped in silent mode.
			if(MemberApp.silent==false)
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 그룹 이름이 2글자 이상이면 완료 버튼 활성화
	 */
	final void updateCompleteButton() {
			// The length test here counts the untrimmed text, while submitGroup trims before its
			// 2-character check.
			if (hasText(groupNameInput) && groupNameInput.getText().length() > 1) {
				rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
			}
			else
				rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
	}
	
	/**
	 * 입력창에 공백 외의 글자가 있는지 검사
	 */
	private boolean hasText(EditText param) {
		boolean result = true;

		CharSequence text = param.getText();
		if (text.toString().trim().length() == 0)
			result = false;
		return result;
	}
	
	/**
	 * 그룹 생성이 완료되었다는 다이얼로그 노출
	 */
	private void showCompleteDialog(Request result) {
		// The parsed label appears both as a dialog argument and inside the formatted comment
		// string.
		GroupCreateCompleteDialog dialog = new GroupCreateCompleteDialog(this, result.getElapsed(), 
				result.getLabel(), getString(R.string.oc_group_crate_complete_dialog_title), 
				getString(R.string.oc_group_crate_complete_dialog_comment1, result.getLabel()));
		
		dialog.show();
	}
	
	private void createLoadingRunnable() {
		loadingHideRunnable = new LoadFailedRunnable(this);
	}
	
	/**
	 * The work is posted to the UI thread, so this can be called from any thread; autoHide true
	 * also arms the 10-second failure timeout.
	 */
	public void showLoading(boolean autoHide) {
		runOnUiThread(new ShowLoadingRunnable(this, autoHide));
	}
	
	/**
	 * Also cancels the pending failure timeout through HideLoadingRunnable.
	 */
	private void hideLoading() {
		runOnUiThread(new HideLoadingRunnable(this));
	}
	
	@Override
	public void onBackPressed() {
		// 액티비티 종료
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onConfirm(long gId) {

		// RESULT_OK goes to the launching screen. The add-member screen is started for group gId
		// with the trimmed name and kind 0. finish then removes this screen, so going back from
		// add-member does not return here.
		setResult(RESULT_OK);
		// 그룹 생성하고 확인 버튼 누르면, 그 그룹으로 멤버 추가 하는 액티비티 띄우기
		Intent intent = new Intent(OpenAddressNewGroupActivity.this, OpenAddressAddMemeberToAGroupActivity.class);
		intent.setAction("ACTION_START_ADD_MEMBER_NEW_GROUP");
		Bundle extras = new Bundle();
		extras.putLong("EXTRA_GROUP_ID", gId);
		extras.putString("EXTRA_GROUP_NAME", groupNameInput.getText().toString().trim());
		extras.putInt("EXTRA_GROUP_KIND", 0);
		intent.putExtras(extras);
		startActivity(intent);

		finish();
	}

	@Override
	public void onResponse(Header2 header, ProtocolMessage message) {

		// Replies that arrive after the screen starts closing are ignored and leave the loading
		// bar as it is.
		if (isFinishing())
			return;

		// Any reply, even of an unrelated category, hides the loading bar and cancels the timeout.
		hideLoading();

		try {
			// Only category 133, type 6 is handled. Its ack must report exactly one item;
			// otherwise the count is logged, nothing is posted and no dialog appears.
			if (header.category == 133) {
				switch (header.type) {
				case 6:
				{
					// 그룹 생성에 대한 응답 받음
					Message msg;
					String json;

					InsertGroupAck m = (InsertGroupAck) message;
					if (m != null) {
						if (m.count != 1) {
							Log.e(TAG, "fail opCode : " + m.count);
							break;
						}

						json = m.first.getString();

						// The JSON is handed to NewGroupHandler instead of being processed here,
						// so parsing, storage and the dialog run on that handler's thread.
						msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = json;
						handler.sendMessage(msg);
					} else {
						Log.e(TAG, "groupInfoAck == null");
					}
				}
				break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed cast of the message, ends in this single log line.
			Log.e(TAG, TAG + " : " + "notifyPacketReceive");
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * the main looper.
	 */
	Handler handler = new NewGroupHandler(this);
}
