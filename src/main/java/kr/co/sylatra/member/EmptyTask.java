package kr.co.sylatra.member;

/**
 * Cancelled exit: nothing to do.
 */
class EmptyTask implements Runnable {
    final MemberMainTabAct activity;

    EmptyTask(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
