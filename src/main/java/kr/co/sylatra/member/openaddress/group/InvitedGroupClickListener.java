/*
 * Click listener that calls the activity's updateEditMode with the activity's own current editMode
 * value; whatever changes is decided inside that method.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class InvitedGroupClickListener implements View.OnClickListener {
    final OpenAddressInvitedGroupActivity activity;

    InvitedGroupClickListener(OpenAddressInvitedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateEditMode(activity.editMode);
    }
}
