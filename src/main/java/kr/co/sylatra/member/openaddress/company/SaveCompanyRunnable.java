/*
 * Removes the current group from the local open-address database and flags a pending action for
 * the friend list. It then hands control to the UI thread to open the new-company screen.
 */
package kr.co.sylatra.member.openaddress.company;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;

class SaveCompanyRunnable implements Runnable {
    final OpenAddressCompanyEmailComfirm activity;

     SaveCompanyRunnable(OpenAddressCompanyEmailComfirm activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        OpenDbAgent.deleteGroup(this.activity.groupId);
        OpenDbAgent.deleteExtraEntry(MemberApp.getInstance().getMidKey(), this.activity.groupId);
        OpenAddressFriendFragment.setPendingAction(3);
        this.activity.runOnUiThread(new StartNewCompanyRunnable(this));
    }
}
