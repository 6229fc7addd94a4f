/*
 * Opens the add-group screen when the attached view is clicked, using the manager activity as the
 * Intent context.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.openaddress.group.OpenAddressAddGroupActivity;

class GroupManagerAddClickListener implements View.OnClickListener {
    final GroupManagerActivity activity;

    GroupManagerAddClickListener(GroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OpenAddressAddGroupActivity.class);
        // Started without a request code, so the manager activity gets no result back from this
        // screen.
        activity.startActivity(intent);
    }
}
