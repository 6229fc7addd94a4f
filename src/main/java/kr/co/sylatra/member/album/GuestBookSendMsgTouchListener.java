/*
 * On the first touch of the reply input, checks whether the user may reply. If not, it opens a
 * friend request dialog for the album's getAlbumId2 value and queues a reset that clears and
 * disables the input.
 */
package kr.co.sylatra.member.album;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.dialog.FriendRequestDialog;

class GuestBookSendMsgTouchListener implements View.OnTouchListener {

    final GuestBookActivity activity;


    /** 생성자 */
    GuestBookSendMsgTouchListener(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On the first touch, friend types other than 2 whose owner and school list fail
                    // isChattingMember get a friend request dialog and a cleared, disabled input.
                    int chattingMember = this.activity.album.getType();

                    if (chattingMember != 2 &&
                            !FriendAgent.isChattingMember(this.activity.album.getAlbumId2(), this.activity.album.getReplies())) {
                        FriendRequestDialog dialog = new FriendRequestDialog(this.activity, this.activity.album.getAlbumId2());
                        // ColorDrawable(0) makes the dialog window's background transparent.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.show();

                        // runOnUiThread runs the reset at once when already on the UI thread;
                        // otherwise the reset is queued.
                        this.activity.runOnUiThread(new GuestBookInputResetTask(this));
                    }

                    break;
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "mEditTextSendMsg.setOnTouchListener()");
        }
        // Always returns false, so the touch is not consumed and the EditText still handles it.
        return false;
    }
}
