/*
 * Runnable that calls isFinishing on the held activity and ignores the result, printing the stack
 * trace of any exception instead of propagating it.
 */
package kr.co.sylatra.member.profile;

class ActivityFinishProbe implements Runnable {
    final MyProfileActivity activity;

    ActivityFinishProbe(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.isFinishing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
