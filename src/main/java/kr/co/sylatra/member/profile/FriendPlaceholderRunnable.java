/*
 * Runnable that holds a FriendProfileActivity reference but does nothing when run.
 */
package kr.co.sylatra.member.profile;

class FriendPlaceholderRunnable implements Runnable {
    final FriendProfileActivity activity;

    FriendPlaceholderRunnable(FriendProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
