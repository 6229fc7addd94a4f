/*
 * One guestbook entry drawn by GuestbookAdapter. The constructor sets only names, photo URLs, ids,
 * type, time and the hidden flag; the adapter fills in the rest while drawing.
 */
package kr.co.sylatra.member.profile;

import android.graphics.Bitmap;

import java.util.Date;

class FriendMessageItem {
    public String name;
    public String smallPhotoUrl;
    public String photoUrl;
    public long friendId;
    public long messageId;
    public String type;
    /**
     * date and dateText stay null until GuestbookAdapter.getView derives them from timeSeconds,
     * which is in epoch seconds. message is likewise filled from type there when empty.
     */
    public Date date;
    public String dateText;
    public String message;
    public long timeSeconds;
    public Bitmap photo;
    public boolean imageRequested;
    /**
     * A hidden entry's photo does not open the sender's profile when tapped.
     */
    public boolean hidden;
    final FriendProfileActivity activity;

    public FriendMessageItem(final FriendProfileActivity activity, final String name, final String smallPhotoUrl, final String photoUrl, final long friendId, final long messageId, final String type, final long timeSeconds, final boolean hidden) {
        this.activity = activity;
        this.name = name;
        this.smallPhotoUrl = smallPhotoUrl;
        this.photoUrl = photoUrl;
        this.friendId = friendId;
        this.messageId = messageId;
        this.type = type;
        this.timeSeconds = timeSeconds;
        this.hidden = hidden;
    }
}
