/*
 * When a dialog is cancelled, closes the school-selection activity and switches the app's main tab
 * to the address tab.
 */
package kr.co.sylatra.member.recfriend;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final RecFriendSelectSchoolAct activity;
    CancelFinishListener(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        // Exceptions are printed, not rethrown, so a failure here does not propagate out of the
        // dialog's cancel callback.
        try {
            activity.finish();
            MemberApp.getInstance().getMainTab().showAddressTab(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
