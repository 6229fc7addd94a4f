/*
 * Starts the refresh icon's animation when run on the UI thread.
 */
package kr.co.sylatra.member.board;

class ReplyAnimationStarter implements Runnable {
    final ReplyWriteClickListener clickListener;

    ReplyAnimationStarter(final ReplyWriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Either field may be null, and in that case nothing is animated.
        if (clickListener.activity.refreshAnimation != null && clickListener.activity.refreshIcon != null)
        {
            clickListener.activity.refreshAnimation.start();
            clickListener.activity.refreshIcon.startAnimation(clickListener.activity.refreshAnimation);
        }
    }
}
