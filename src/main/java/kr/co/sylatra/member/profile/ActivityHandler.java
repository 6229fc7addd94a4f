/*
 * Routes main-thread messages to a friend profile screen, held only through a weak reference so
 * pending messages do not keep a closed screen in memory. Messages that arrive after the screen is
 * collected, or while it is finishing, are dropped.
 */
package kr.co.sylatra.member.profile;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {
    WeakReference activityRef;

    ActivityHandler(final FriendProfileActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(final Message message) {
        final FriendProfileActivity friendProfileActivity = (FriendProfileActivity) this.activityRef.get();
        if (friendProfileActivity != null) {
            if (!friendProfileActivity.isFinishing()) {
                // what 0 refreshes the guestbook list if it exists and otherwise the album grid.
                // what 1 calls reloadProfile, but only once an album adapter exists. Any other
                // code is ignored.
                switch (message.what) {
                    case 0: {
                        if (friendProfileActivity.guestbookAdapter != null) {
                            friendProfileActivity.guestbookAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (friendProfileActivity.albumAdapter != null) {
                            friendProfileActivity.albumAdapter.notifyDataSetChanged();
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (friendProfileActivity.albumAdapter != null) {
                            friendProfileActivity.reloadProfile();
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }
}
