/*
 * Simulates a click on the school section view, which re-runs whatever click handler the activity
 * set on it.
 */
package kr.co.sylatra.member.recfriend;

class SelectClickRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    SelectClickRunnable(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void run() {
        activity.schoolSectionText.performClick();
    }
}
