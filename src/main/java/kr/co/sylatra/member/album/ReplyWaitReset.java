/*
 * Ends the reply wait window by clearing isLoaded; ReplyWaitTimer posts it 3000 ms after setting
 * the flag.
 */
package kr.co.sylatra.member.album;

class ReplyWaitReset implements Runnable {
    final ReplyWaitTimer owner;

    ReplyWaitReset(ReplyWaitTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.isLoaded = false;
    }
}
