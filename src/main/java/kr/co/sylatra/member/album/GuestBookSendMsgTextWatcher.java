/*
 * Watches the reply input. It widens the length limit by the reply target's prefix and shows a
 * toast at the limit. It also reports through updateSendButton whether any text beyond the prefix
 * has been typed.
 */
package kr.co.sylatra.member.album;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.general.TalkUtils;

class GuestBookSendMsgTextWatcher implements TextWatcher {

    final GuestBookActivity activity;


    /** 생성자 */
    GuestBookSendMsgTextWatcher(GuestBookActivity activity) {
        this.activity = activity;
    }


    /* 문자열이 변경되기 이전 */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /* 문자열이 변경된 이후 */
    @Override
    public void afterTextChanged(Editable s) {
        int toLayer = 0;
        ReplyEntry targetObj = (ReplyEntry)this.activity.inputEdit.getTag();
        if (targetObj != null) {
            // Example: a target named "abc" gives "to.abc ", of length 7, so the limit becomes
            // 507; GuestBookTargetUserTask writes "To.", but the length is the same.
            toLayer = ("to." + targetObj.getWriterName() + " ").length();
        }

        if (toLayer < 1) {
            this.activity.inputEdit.setMaxLength(500);
        } else {
            this.activity.inputEdit.setMaxLength(500 + toLayer);
        }

        // The test uses >=, so text that exactly reaches the limit already shows the toast.
        if (s.toString().length() >= this.activity.inputEdit.getMaxLength()) {
            TalkUtils.showShortToast("입력 제한을 초과했습니다.");
        }
    }


    /* 문자열이 변경되면 */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            int targetStrLen = 0;
            ReplyEntry targetObj = (ReplyEntry)this.activity.inputEdit.getTag();

            if (targetObj != null) {
                targetStrLen = ("to." + targetObj.getWriterName() + " ").length();
            }

            // Example: "To.abc hi" trims to 9 characters, and 9 - 7 = 2 gives STATE_READY; "To.abc
            // " alone trims to 6, and 6 - 7 = -1 stays STATE_NONE.
            int checker = s.toString().trim().length() - targetStrLen;
            int state = ChatMessage.STATE_NONE;
            if (checker > 0) {
                state = ChatMessage.STATE_READY;
            }

            // sendState is cached on the activity, so updateSendButton runs only when the state
            // flips.
            if (this.activity.sendState != state) {
                this.activity.sendState = state;
                this.activity.updateSendButton(this.activity.sendState);
            }

        } catch (Exception e) {
            Log.e("GuestBookActivity", "TextWatcher4SendMsg()");
        }
    }
}
