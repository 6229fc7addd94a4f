package kr.co.sylatra.member;

/**
 * Welcome path of a returning member: shows the board tab.
 */
class OpenBoardTask implements Runnable {
    final MemberMainTabAct activity;

    OpenBoardTask(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.selectTab("board");
        }
    }
}
