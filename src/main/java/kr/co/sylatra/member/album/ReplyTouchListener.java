/*
 * Checks, when the reply input is touched, whether the user may reply to this album. On a touch
 * down for an album whose type is not 2, it passes the album's getAlbumId2 and replies to
 * FriendAgent.isChattingMember.
 */
package kr.co.sylatra.member.album;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.dialog.FriendRequestDialog;

class ReplyTouchListener implements View.OnTouchListener {
    final AlbumPhotoActivity activity;

    ReplyTouchListener(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Type 2 albums skip the check entirely.
                    if (activity.album.getType() == 2) break;
                    if (!FriendAgent.isChattingMember(
                        activity.album.getAlbumId2(), activity.album.getReplies()
                    )) {
                        // Members who fail isChattingMember get the friend request dialog,
                        // and the input is cleared.
                        FriendRequestDialog dialog = new FriendRequestDialog(
                            activity, activity.album.getAlbumId2()
                        );
                        dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT)
                        );
                        dialog.show();
                        // ReplyInputReset also disables the send button.
                        activity.runOnUiThread(new ReplyInputReset(this));
                    }
                    break;
                }
                default:
            }
        } catch (Exception e) {
            // A null album or any other failure is only logged.
            Log.e("AlbumPhotoActivity", "mEditTextSendMsg.setOnTouchListener()");
        }
        // Returns false so the input still gets the touch.
        return false;
    }
}
