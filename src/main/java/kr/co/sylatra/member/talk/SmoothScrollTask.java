/*
 * One step of the smooth scroll to the bottom, run on the UI thread. While the target position is
 * past the last visible row, it scrolls 300 pixels over 100 ms. Once the target is visible, it
 * cancels the TimerTask and the timer, which ends the repetition.
 */
package kr.co.sylatra.member.talk;

import java.util.Timer;

class SmoothScrollTask implements Runnable {

    final ScrollTimerTask task;
    private final int lastPos;
    private final Timer timer;

    SmoothScrollTask( ScrollTimerTask task, int lastPos, Timer timer ) {
        this.task = task;
        this.lastPos = lastPos;
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            if ( this.lastPos > this.task.task.activity.messageListView.getLastVisiblePosition() ) {
                this.task.task.activity.messageListView.smoothScrollBy( 300, 100 );
                return;
            }
            this.task.cancel();
            timer.cancel();
            timer.purge();
        } catch ( Exception e ) {
        }
    }

}
