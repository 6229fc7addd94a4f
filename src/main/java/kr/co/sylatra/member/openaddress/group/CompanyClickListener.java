/*
 * Click listener for the add-group screen's create button. In company mode it opens the
 * new-company screen for a result with request code 0. Otherwise it asks the activity to show its
 * add-group dialog.
 */
package kr.co.sylatra.member.openaddress.group;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.openaddress.company.OpenAddressNewCompanyActivity;

class CompanyClickListener implements View.OnClickListener {
    final OpenAddressAddGroupActivity activity;

    CompanyClickListener(OpenAddressAddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.companyMode) {
            final Intent intent = new Intent(activity, OpenAddressNewCompanyActivity.class);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.showAddGroupDialog();
        }
    }
}
