/*
 * Shown for a chat message that failed to send, offering resend, delete or cancel. Resend first
 * checks network connectivity. It then picks a sender by message type, sets the message's content
 * type to 4, refreshes the room's list and closes. Delete removes the message from the activity's
 * message store and from the unsent-message table, which is matched by room id and updatedAt.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.runnable.RoomEntryFlaggedSendRunnable;
import kr.co.sylatra.member.talk.runnable.RoomEntrySendRunnable;
import kr.co.sylatra.member.talk.runnable.RunnableSendMsgImageRetry;

public class MsgSendRetryDialog extends Dialog implements OnClickListener {

	private RoomEntryActivity roomEntryActivity = null;
	private ChatMessage message = null;
	/**
	 * Passed on only to the image retry sender (type 6).
	 */
	private int retryCount = 0;
    /**
     * Set on the first resend and never cleared, so each dialog instance sends at most once.
     */
    private boolean sending = false;

	public MsgSendRetryDialog(RoomEntryActivity roomEntryActivity, ChatMessage message, int retryCount) {
		super(roomEntryActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.talk_dialog_msg_send_retry);
		
		this.roomEntryActivity = roomEntryActivity;
		this.message = message;
		this.retryCount = retryCount;
		
		Button ok = (Button) findViewById(R.id.button_talk_dialog_msg_send_retry_ok);
		Button delete = (Button) findViewById(R.id.button_talk_dialog_msg_send_retry_delete);
		Button cancel = (Button) findViewById(R.id.button_talk_dialog_msg_send_retry_cancel);
		
		ok.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.button_talk_dialog_msg_send_retry_ok:
		    boolean connected = NetworkServiceManager.getInstance().isConnected();
		    // When offline, a toast is shown and the dialog stays open so the user can try again.
		    if(!connected) {
                TalkUtils.showToastShort(roomEntryActivity, "네트워크 상태가 좋지 않습니다. WIFI망 혹은 3G망 연결상태를 확인해주세요.");
		        break;
		    }
		    
		    if(!sending) {
		        sending = true;
                // Types 5 and 10 call run() directly, on the thread handling the click; type 6
                // goes through execute(). For any other type no sender runs, but the message is
                // still marked and the dialog closes.
                switch(message.getMessageType()) {
                case 5:
                    new RoomEntryFlaggedSendRunnable(roomEntryActivity, message, true).run();
                    break;
                case 6:
                    new RunnableSendMsgImageRetry(roomEntryActivity, message, retryCount).execute();
                    break;
                case 10:
                    new RoomEntrySendRunnable(roomEntryActivity, message).run();
                    break;
                }
                
	    		// The content type is changed before refreshMsgList so the redrawn list reflects
	    		// the new state.
	    		message.setContentType(4);
	    		roomEntryActivity.refreshMsgList();
	    		
                dismiss();
    		}
			break;
		case R.id.button_talk_dialog_msg_send_retry_delete:
			// With no message store nothing happens and the dialog stays open.
			if(roomEntryActivity.getMessageStore() != null) {
				roomEntryActivity.getMessageStore().removeEntry(message);
				roomEntryActivity.refreshMsgList();
				// 전송 실패 메시지를 DB에서도 삭제
				int del = TalkDbAgent.deleteMsgNoTransfer(message.getRoomId(), message.getUpdatedAt());
				// del is the number of unsent-message rows removed for this room id and updatedAt;
				// 0 means no row matched, which shows a toast, but the dialog still closes.
				if (del < 1) {
					TalkUtils.showShortToast("메시지 삭제에 실패했습니다.");
				}
				dismiss();
			}
			break;
		case R.id.button_talk_dialog_msg_send_retry_cancel:
			dismiss();
			break;
		}
	}
}
