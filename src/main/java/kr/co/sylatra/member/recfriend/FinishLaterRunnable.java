/*
 * Closes the school-selection activity when run, for use as a deferred action.
 */
package kr.co.sylatra.member.recfriend;

class FinishLaterRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    FinishLaterRunnable(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
