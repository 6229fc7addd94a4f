/*
 * Runnable that tells the help activity's list adapter its data changed, so the list rebuilds its
 * rows.
 */
package kr.co.sylatra.member.setting.help;

class NotifyHelpListChanged implements Runnable {
    NotifyHelpListChanged(SettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listAdapter.notifyDataSetChanged();
    }

    final SettingHelpActivity activity;
}
