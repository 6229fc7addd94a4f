/*
 * Confirmation dialog that sends a one-to-one chat request for one user and closes when the
 * matching server reply comes in. OK registers the dialog as the packet dispatcher's third
 * listener and then sends the request. onResponse filters packets by category and type, shows a
 * toast on success, unregisters itself and dismisses. Cancel only dismisses, without touching the
 * dispatcher.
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
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.UserRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class FriendRequestDialog extends Dialog implements OnClickListener, ResponseListener {
	private long userId = 0L;
	
    public FriendRequestDialog(Activity activity, long userId) {
        super(activity);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_friend_request);
        this.userId = userId;
        Button buttonOk = (Button) findViewById(R.id.button_talk_dialog_friend_request_ok);
        Button buttonCancel = (Button) findViewById(R.id.button_talk_dialog_friend_request_cancel);
        
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    /**
     * Registration happens before sending so a quick reply is not lost; pressing OK twice sends
     * the request twice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_talk_dialog_friend_request_ok:
            ImPacketDispatcher.getInstance().setThirdListener(this);
            new UserRequest().requestChatRequestOn1_1(userId);
            break;
        case R.id.button_talk_dialog_friend_request_cancel:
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
	        switch (packet.header.type) {
	        case 44:
	            // Only a count of exactly 1 shows the toast; any other count still unregisters and
	            // closes the dialog without a message.
	            if (((UserGroupD) packet).count == 1) {
	                TalkUtils.showShortToast("친구 신청한 상대는 친구 목록에서 확인할 수 있습니다.");
	            }
	            // The listener is removed before dismiss, so the dispatcher stops delivering
	            // packets to a closed dialog.
	            ImPacketDispatcher.getInstance().unregisterListener(this);
	            dismiss();
	            break;
	        }
	    } catch (Exception e) {
	        // Any exception, including a failed cast when a type-44 packet is not a UserGroupD, is
	        // only logged; the dialog then stays open and registered.
	        Log.e("ImDialogFrindRequest", "ImDialogFrindRequest : notifyPacketReceive");
	    }
	}
}
