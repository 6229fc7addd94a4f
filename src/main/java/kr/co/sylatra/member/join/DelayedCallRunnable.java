/*
 * Forwards execution to the stored JoinStateListener's onError, so an error report can be queued
 * as a Runnable; run touches only the listener.
 */
package kr.co.sylatra.member.join;

class DelayedCallRunnable implements Runnable {
    final JoinMemberActivity activity;
    private final JoinStateListener task;

    DelayedCallRunnable(JoinMemberActivity activity, JoinStateListener listener) {
        this.activity = activity;
        this.task = listener;
    }

    public void run() {
        this.task.onError();
    }
}
