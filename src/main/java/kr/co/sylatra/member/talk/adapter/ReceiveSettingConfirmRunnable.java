/*
 * Confirm action for LinkSettingListener's dialog: when run, asks the adapter to send an invite
 * alarm for the stored LinkInfo.
 */
package kr.co.sylatra.member.talk.adapter;

class ReceiveSettingConfirmRunnable implements Runnable {
    final LinkSettingListener listener;
    private final LinkInfo info;

    ReceiveSettingConfirmRunnable(LinkSettingListener listener, LinkInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        this.listener.adapter.sendInviteAlarm(this.info);
    }
}
