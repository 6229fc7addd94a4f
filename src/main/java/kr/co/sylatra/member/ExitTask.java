package kr.co.sylatra.member;

import kr.co.valtalia.common.utils.AppUtils;

/**
 * Confirmed exit from the main tab: goes home and shuts the app down.
 */
class ExitTask implements Runnable {
    final MemberMainTabAct activity;

    ExitTask(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.exitApp(activity);
    }
}
