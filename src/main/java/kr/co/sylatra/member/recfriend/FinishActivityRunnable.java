/*
 * Closes the school-selection activity when run, for example when posted or passed as a dialog
 * action.
 */
package kr.co.sylatra.member.recfriend;

class FinishActivityRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    FinishActivityRunnable(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
