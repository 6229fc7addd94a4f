package kr.co.sylatra.member;

/**
 * Shows the game center tab.
 */
class OpenGameCenterTask implements Runnable {
    final MemberMainTabAct activity;

    OpenGameCenterTask(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.selectTab("gamecenter");
        }
    }
}
