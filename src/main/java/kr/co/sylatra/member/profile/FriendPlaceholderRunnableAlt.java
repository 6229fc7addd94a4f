/*
 * Runnable whose run method is empty; the stored activity is never used.
 */
package kr.co.sylatra.member.profile;

class FriendPlaceholderRunnableAlt implements Runnable {
    final FriendProfileActivity activity;

    FriendPlaceholderRunnableAlt(FriendProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
