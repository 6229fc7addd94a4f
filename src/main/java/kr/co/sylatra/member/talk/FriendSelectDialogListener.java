/*
 * Opens the school registration flow through a new SchoolAgent, passing the activity and the mode
 * fixed when the listener was made.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

import kr.co.sylatra.member.talk.agent.SchoolAgent;

class FriendSelectDialogListener implements View.OnClickListener {

    final FriendSelectActivity activity;
    /**
     * Set once in the constructor, so each different mode needs its own listener instance.
     */
    private final int mode;

    FriendSelectDialogListener(FriendSelectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        new SchoolAgent().openSchoolRegister(activity, mode);
    }
}
