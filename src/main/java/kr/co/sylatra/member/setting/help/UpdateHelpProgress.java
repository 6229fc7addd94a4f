/*
 * Applies one progress update to the help screen's progress bar, percent caption and their
 * container, on whichever thread runs it.
 */
package kr.co.sylatra.member.setting.help;

import android.view.View;

class UpdateHelpProgress implements Runnable {
    UpdateHelpProgress(SettingHelpActivity activity, boolean buffering, int percent, String caption) {
        this.activity = activity;
        this.buffering = buffering;
        progress = percent;
        text = caption;
    }

    @Override
    public void run() {
        // When not buffering, the given percent and caption are ignored. The bar drops to 0 and
        // the text clears, so a later show starts from zero rather than the last value.
        if (buffering) {
            activity.progressBar.setProgress(progress);
            activity.percentText.setText(text);
            activity.progressBarContainer.setVisibility(View.VISIBLE);
        }
        else {
            activity.progressBar.setProgress(0);
            activity.percentText.setText("");
            activity.progressBarContainer.setVisibility(View.GONE);
        }
    }

    final SettingHelpActivity activity;
    private final boolean buffering;
    private final int progress;
    private final String text;
}
