/*
 * Starts a reply to one entry: it stores the entry as the input's tag, fills the input with a
 * colored "To." prefix and moves the cursor after it.
 */
package kr.co.sylatra.member.album;

import android.text.SpannableStringBuilder;
import android.util.Log;

import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.album.data.ReplyEntry;

class GuestBookTargetUserTask implements Runnable {

    private final ReplyEntry target;
    final GuestBookActivity activity;


    GuestBookTargetUserTask(GuestBookActivity activity, ReplyEntry target) {
        this.activity = activity;
        this.target = target;
    }


    @Override
    public void run() {
        try {
            // The tag is set before setText because the text watcher reads it during the change to
            // compute the prefix length.
            this.activity.inputEdit.setTag(this.target);
            SpannableStringBuilder spanBuilder = AlbumEmoticon.colorText("To." + this.target.getWriterName() + " ");
            this.activity.inputEdit.setText(spanBuilder);
            this.activity.inputEdit.setSelection(spanBuilder.length());
        } catch (Exception e) {
            Log.e("GuestBookActivity", "setVisibleTargetUser()");
        }
    }

}
