/*
 * Delayed step posted after switching to the address tab. It looks up the activity hosted under
 * "address" and, when it is an OpenAddressActivityGroup, selects the group with the stored id. It
 * does nothing if the main tab is finishing or no such activity exists.
 */
package kr.co.sylatra.member;

import android.app.Activity;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

class SelectAddressIdRunnable implements Runnable {
    final MemberMainTabAct activity;
    private final long addressId;

    SelectAddressIdRunnable(MemberMainTabAct memberMainTabAct, long addressId) {
        activity = memberMainTabAct;
        this.addressId = addressId;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        Activity localActivity = activity.getLocalActivityManager().getActivity("address");
        if (localActivity != null && localActivity instanceof OpenAddressActivityGroup) {
            ((OpenAddressActivityGroup)localActivity).selectGroup(addressId);
        }
    }
}
