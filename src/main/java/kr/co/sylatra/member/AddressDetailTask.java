package kr.co.sylatra.member;

import android.app.Activity;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

/**
 * Does nothing if the activity is finishing or the "address" tab activity is absent; otherwise
 * hands the three values on to the address tab's updateTimes.
 */
class AddressDetailTask implements Runnable {
    final MemberMainTabAct activity;
    private final long first;
    private final long second;
    private final long third;

    AddressDetailTask(MemberMainTabAct activity, long first, long second, long third) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        Activity localActivity = activity.getLocalActivityManager().getActivity("address");
        if (localActivity instanceof OpenAddressActivityGroup) {
            ((OpenAddressActivityGroup) localActivity).updateTimes(first, second, third);
        }
    }
}
