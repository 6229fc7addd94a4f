/*
 * Click listener that runs the add-group activity's performSearch on any click, whichever view was
 * clicked.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class AddGroupClickListener implements View.OnClickListener {
    final OpenAddressAddGroupActivity activity;

    AddGroupClickListener(OpenAddressAddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performSearch();
    }
}
