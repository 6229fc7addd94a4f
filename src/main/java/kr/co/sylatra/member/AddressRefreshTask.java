package kr.co.sylatra.member;

import android.app.Activity;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

/**
 * Does nothing if the activity is finishing or the "address" tab activity is absent; otherwise
 * has the address tab reload the group.
 */
class AddressRefreshTask implements Runnable {
    final MemberMainTabAct activity;
    private final long groupId;

    AddressRefreshTask(MemberMainTabAct activity, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        Activity localActivity = activity.getLocalActivityManager().getActivity("address");
        if (localActivity instanceof OpenAddressActivityGroup) {
            ((OpenAddressActivityGroup) localActivity).updateGroup(groupId);
        }
    }
}
