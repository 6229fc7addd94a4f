/*
 * Clears the owning adapter's checked flag when run, ending the one-second tap lock that
 * FriendSelectItemClickListener sets after a click.
 */
package kr.co.sylatra.member.talk.adapter;

class ClickDelayResetRunnable implements Runnable {
    final FriendSelectItemClickListener listener;

    ClickDelayResetRunnable(FriendSelectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.adapter.checked = false;
    }
}
