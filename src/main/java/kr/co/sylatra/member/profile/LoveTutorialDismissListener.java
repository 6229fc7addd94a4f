/*
 * On click, records in preferences that the profile love tutorial was seen, then hides the
 * tutorial image on the UI thread through TutorialHideRunnable.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

import kr.co.valtalia.common.PreferenceUtils;

class LoveTutorialDismissListener implements View.OnClickListener {
    final MyProfileActivity activity;

    LoveTutorialDismissListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferenceUtils.setBoolean(activity, "pref_love_tutorial_my_profile", true);
        activity.runOnUiThread(new TutorialHideRunnable(this));
    }
}
