/*
 * Second half of GuestBookReplyListScrollTask: it turns transcript mode off, so later data changes
 * no longer force the list to scroll to the bottom.
 */
package kr.co.sylatra.member.album;

import android.widget.ListView;

class GuestBookReplyListTranscriptResetTask implements Runnable {

    final GuestBookReplyListScrollTask task;


    GuestBookReplyListTranscriptResetTask(GuestBookReplyListScrollTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        this.task.activity.replyList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }
}
