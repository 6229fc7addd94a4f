/*
 * Runnable that tells the notice activity's adapter its data changed, so the list rebuilds its
 * rows.
 */
package kr.co.sylatra.member.setting.help;

class NotifyNoticeListChanged implements Runnable {
    NotifyNoticeListChanged(SettingNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }

    final SettingNoticeActivity activity;
}
