/*
 * Scrolls the message list to its last entry when isHideKeyboard is set, either at once or by a
 * repeating smooth scroll.
 */
package kr.co.sylatra.member.talk;

import android.os.Build;

import java.util.ArrayList;
import java.util.Timer;

import kr.co.sylatra.member.talk.model.ChatMessage;

class ScrollToBottomTask implements Runnable {

    final RoomEntryActivity activity;
    private final boolean isHideKeyboard;
    private final ArrayList<ChatMessage> msgList;

    ScrollToBottomTask( RoomEntryActivity activity, boolean isHideKeyboard, ArrayList<ChatMessage> msgList ) {
        this.activity = activity;
        this.isHideKeyboard = isHideKeyboard;
        this.msgList = msgList;
    }

    @Override
    public void run() {
        if ( this.isHideKeyboard ) {
            // size is the index of the last entry, so an empty list gives -1.
            int size = this.msgList.size() - 1;

            // Scroll smoothly only for short distances on devices that support it; otherwise jump
            if ( size - activity.getFirstVisiblePosition() <= 35 ) {
                if ( Build.VERSION.SDK_INT < 8 ) {
                    activity.scrollToPosition( size );
                } else {
                    Timer timer = new Timer();
                    // Example: a last index of 50 and a first visible position of 20 differ by 30,
                    // which is within 35. On API level 8 or later, a timer then ticks every 100
                    // ms, starting after 100 ms, until the last entry is visible.
                    timer.schedule( new ScrollTimerTask( this, size, timer ), 100, 100 );
                }
            } else {
                activity.scrollToPosition( size );
            }
        }
    }

}
