/*
 * Same action as NotifyHelpListChanged: tells the help list adapter its data changed, so the rows
 * are rebuilt.
 */
package kr.co.sylatra.member.setting.help;

class NotifyHelpListChangedLater implements Runnable {
    NotifyHelpListChangedLater(SettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listAdapter.notifyDataSetChanged();
    }

    final SettingHelpActivity activity;
}
