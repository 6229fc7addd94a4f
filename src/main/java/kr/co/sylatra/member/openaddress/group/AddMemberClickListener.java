/*
 * Click listener for the add-member screen that calls the activity's inviteSelectedContacts on any
 * click, regardless of which view was clicked.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    final OpenAddressAddMemeberToAGroupActivity activity;

    AddMemberClickListener(OpenAddressAddMemeberToAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inviteSelectedContacts();
    }
}
