/*
 * Delayed step posted after switching to the address tab. It looks up the activity hosted under
 * "address" and, when it is an OpenAddressActivityGroup, passes the stored value to
 * setFragmentMode. It does nothing if the main tab is finishing or no such activity exists.
 */
package kr.co.sylatra.member;

import android.app.Activity;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

class SelectAddressTabRunnable implements Runnable {
    final MemberMainTabAct activity;
    private final int tabIndex;

    SelectAddressTabRunnable(MemberMainTabAct memberMainTabAct, int tabIndex) {
        activity = memberMainTabAct;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        Activity localActivity = activity.getLocalActivityManager().getActivity("address");
        if (localActivity != null && localActivity instanceof OpenAddressActivityGroup) {
            ((OpenAddressActivityGroup)localActivity).setFragmentMode(tabIndex);
        }
    }
}
