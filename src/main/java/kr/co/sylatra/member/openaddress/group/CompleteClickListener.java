/*
 * Click listener for the new-group complete button; each click calls submitGroup, which does its
 * own name check and request throttling.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class CompleteClickListener implements View.OnClickListener {
    final OpenAddressNewGroupActivity activity;

    CompleteClickListener(OpenAddressNewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitGroup();
    }
}
