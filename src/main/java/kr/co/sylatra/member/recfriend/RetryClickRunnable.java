/*
 * Simulates a click on the school section view, which re-runs whatever click handler the activity
 * set on it.
 */
package kr.co.sylatra.member.recfriend;

class RetryClickRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    RetryClickRunnable(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }
    public void run() {
        activity.schoolSectionText.performClick();
    }
}
