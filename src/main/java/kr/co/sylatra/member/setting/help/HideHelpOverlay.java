/*
 * Hides the help loading bar and cancels the pending refreshTask that ShowHelpOverlay may have
 * posted on that same view.
 */
package kr.co.sylatra.member.setting.help;

import android.view.View;

class HideHelpOverlay implements Runnable {
    HideHelpOverlay(SettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBarView.removeCallbacks(activity.refreshTask);
        activity.loadingBarView.setVisibility(View.GONE);
    }

    final SettingHelpActivity activity;
}
