/*
 * Runnable that hides the tutorial image of the activity behind the source listener, using GONE so
 * it also gives up its layout space.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

class TutorialHideRunnable implements Runnable {
    final LoveTutorialDismissListener source;

    TutorialHideRunnable(LoveTutorialDismissListener source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.activity.tutorialImage.setVisibility(View.GONE);
    }
}
