/*
 * Same action as NotifyNoticeListChanged: tells the notice adapter its data changed, so the list
 * rebuilds its rows.
 */
package kr.co.sylatra.member.setting.help;

class NotifyNoticeListChangedLater implements Runnable {
    NotifyNoticeListChangedLater(SettingNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }

    final SettingNoticeActivity activity;
}
