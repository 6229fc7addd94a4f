/*
 * Delayed step that opens the restriction dialog on the main tab with the start date, end date,
 * reason and school map id of the given RestrictInfo, read when it runs.
 */
package kr.co.sylatra.member;

import kr.co.valtalia.data.RestrictInfo;

class RestrictDialogRunnable implements Runnable {
    final MemberMainTabAct activity;
    private final RestrictInfo restrictInfo;

    RestrictDialogRunnable(MemberMainTabAct memberMainTabAct, RestrictInfo eventState) {
        activity = memberMainTabAct;
        restrictInfo = eventState;
    }

    @Override
    public void run() {
        activity.showRestrictDialog(
                this.restrictInfo.startDate,
                this.restrictInfo.endDate,
                this.restrictInfo.reason,
                this.restrictInfo.schoolMapId);
    }
}
