/*
 * Each timer tick posts a SmoothScrollTask to the message list view's UI thread. It hands over the
 * target position and the timer so that task can stop the repetition.
 */
package kr.co.sylatra.member.talk;

import java.util.Timer;
import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {

    final ScrollToBottomTask task;
    private final int lastPos;
    private final Timer timer;

    ScrollTimerTask( ScrollToBottomTask task, int lastPos, Timer timer ) {
        this.task = task;
        this.lastPos = lastPos;
        this.timer = timer;
    }

    @Override
    public void run() {
        final SmoothScrollTask smoothScrollTask = new SmoothScrollTask( this, this.lastPos, this.timer );
        this.task.activity.messageListView.post( smoothScrollTask );
    }

}
