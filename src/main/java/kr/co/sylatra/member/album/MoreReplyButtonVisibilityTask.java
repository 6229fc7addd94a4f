/*
 * Delayed step that MoreReplyButtonVisibilityUpdater posts 300 ms after showing the reply progress
 * row; it calls toggleProgress(true).
 */
package kr.co.sylatra.member.album;

class MoreReplyButtonVisibilityTask implements Runnable {
    final MoreReplyButtonVisibilityUpdater owner;

    MoreReplyButtonVisibilityTask(MoreReplyButtonVisibilityUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toggleProgress(true);
    }
}
