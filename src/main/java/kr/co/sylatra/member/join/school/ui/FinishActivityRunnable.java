/*
 * Wraps finish() on the school friends page in a Runnable, so it can be posted or passed to code
 * that takes one.
 */
package kr.co.sylatra.member.join.school.ui;

class FinishActivityRunnable implements Runnable {
    FinishActivityRunnable(AddSchoolFriendsPageAct activity) {
        super();
        this.activity = activity;
    }

    final AddSchoolFriendsPageAct activity;

    @Override
    public void run() {
        activity.finish();
    }
}
