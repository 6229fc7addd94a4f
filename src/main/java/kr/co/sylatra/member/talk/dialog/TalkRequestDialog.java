/*
 * Confirmation dialog for a one-to-one talk request. OK registers the dialog as the dispatcher's
 * third listener and then calls requestChatRequestCancel1_1 for the user. The dialog closes when a
 * category-129, type-48 packet arrives. Cancel only dismisses.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.UserRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class TalkRequestDialog extends Dialog implements OnClickListener, ResponseListener {
	private long userId = 0L;
    /**
     * Kept so the success toast can read its string resource.
     */
    private Activity activity = null;
	
    public TalkRequestDialog(Activity activity, long userId) {
        super(activity);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_talk_request);
        
        this.activity = activity;       
        this.userId = userId;
        
        Button buttonOk = (Button) findViewById(R.id.button_talk_dialog_talk_request_ok);
        Button buttonCancel = (Button) findViewById(R.id.button_talk_dialog_talk_request_cancel);
        
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_talk_dialog_talk_request_ok:
            ImPacketDispatcher.getInstance().setThirdListener(this);
            new UserRequest().requestChatRequestCancel1_1(userId);
            break;
        case R.id.button_talk_dialog_talk_request_cancel:
            dismiss();
            break;
        }
    }

	/**
	 * synchronized, so replies delivered to the same dialog are handled one at a time.
	 */
	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage packet) {
		try {
			// Only packets whose header category is 129 are handled; null and any other category are
			// ignored.
			if (packet == null || packet.header.category != 129) {
				return;
			}
	        switch(packet.header.type) {
	        case 48:
	            // Only a count of exactly 1 shows the success toast; other counts still unregister
	            // and close without a message.
	            if(((UserGroupE)packet).count == 1) {
	                TalkUtils.showShortToast(activity.getResources().getString(R.string.msg_succeed_one_to_one_req_chat));
	            }
	            // The listener is removed before dismiss, so no further packets reach the closed
	            // dialog.
	            ImPacketDispatcher.getInstance().unregisterListener(this);
	            dismiss();
	            break;
	        }

		} catch(Exception e) {
		    // Exceptions, including a failed cast to UserGroupE, are only logged; the dialog then
		    // stays open and registered.
		    Log.e("ImDialogTalkRequest","ImDialogTalkRequest : notifyPacketReceive");
		}
	}
}
