/*
 * Turns off automatic transcript scrolling on the message list, undoing the always-scroll mode
 * that SetLastPositionOnListView enabled 300 ms earlier.
 */
package kr.co.sylatra.member.talk;

import android.widget.AbsListView;

class ResetTranscriptMode implements Runnable {

    final SetLastPositionOnListView task;

    ResetTranscriptMode( SetLastPositionOnListView task ) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.messageListView.setTranscriptMode( AbsListView.TRANSCRIPT_MODE_DISABLED );
    }

}
