/*
 * Lists guestbook entries for a friend's profile, one row per FriendMessageItem. setItems and
 * addItems load entries and empty the vector passed in; addItems skips messageIds already present.
 * getView fills text, date and sender photo, working out the date string and a default message on
 * first draw and caching both on the item. It also asks the app image loader for photos not yet
 * loaded, unless the activity is refreshing. Tapping a photo opens that sender's profile through
 * the activity.
 */
package kr.co.sylatra.member.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class GuestbookAdapter extends BaseAdapter implements View.OnClickListener {
    final FriendProfileActivity activity;
    private Vector items;
    /**
     * The pattern gives month, day, an AM/PM marker and 24-hour time, in the default locale.
     */
    private DateFormat dateFormat;
    /**
     * These view fields are scratch slots, overwritten on every getView call; they hold the views
     * of whichever row was drawn last.
     */
    private View divider;
    private TextView dateText;
    private TextView talkText;
    private ViewGroup photoLayout;
    private ImageView photoImage;

    public GuestbookAdapter(final FriendProfileActivity activity) {
        super();
        this.items = new Vector();
        this.dateFormat = new SimpleDateFormat("MM월 dd일 a HH:mm");
        this.activity = activity;
    }

    /**
     * The caller's vector is emptied after copying, so it cannot be reused to hold the data.
     */
    public void setItems(final Vector items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
        items.clear();
    }

    /**
     * Entries whose messageId already appears are skipped, including repeats within the incoming
     * vector, since each accepted entry joins the list at once.
     */
    public void addItems(final Vector vector) {
        for (final FriendMessageItem friendMessageItem : (Vector<FriendMessageItem>) vector) {
            final Iterator iterator = this.items.iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                if (friendMessageItem.messageId == ((FriendMessageItem) iterator.next()).messageId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.items.add(friendMessageItem);
            }
        }
        this.notifyDataSetChanged();
        vector.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Out-of-range positions, negatives included, give null; getView and onClick both check
        // for it.
        if (position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        View inflate;
        if (convertView == null) {
            inflate = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.school_mate_profile_listrow, viewGroup, false);
        } else {
            inflate = convertView;
        }
        final FriendMessageItem friendMessageItem = (FriendMessageItem) this.getItem(position);
        if (friendMessageItem != null) {
            this.talkText = (TextView) inflate.findViewById(R.id.talkTv);
            this.dateText = (TextView) inflate.findViewById(R.id.dateTv);
            this.divider = inflate.findViewById(R.id.dividerLine);
            // Formatted once and cached on the item, so later draws reuse dateText. timeSeconds is
            // multiplied by 1000 because Date takes milliseconds.
            if (friendMessageItem.date == null) {
                friendMessageItem.date = new Date(friendMessageItem.timeSeconds * 1000L);
                friendMessageItem.dateText = this.dateFormat.format(friendMessageItem.date);
            }
            // Only an empty message gets a default sentence built from the sender's name and the
            // entry type. type is compared with equals before its emptiness check, so it must be
            // non-null. An unknown non-empty type leaves the message empty.
            if (TextUtils.isEmpty(friendMessageItem.message)) {
                if (friendMessageItem.type.equals("ALIVE")) {
                    friendMessageItem.message = friendMessageItem.name + "님이 살아있네!를 외쳤습니다.";
                } else if (friendMessageItem.type.equals("LONG_TIME_NO_SEE")) {
                    friendMessageItem.message = friendMessageItem.name + "님이 너무 반가워합니다.";
                } else if (friendMessageItem.type.equals("NOT_CHANGED")) {
                    friendMessageItem.message = friendMessageItem.name + "님이 변치 않은 모습에 훈훈해 합니다.";
                } else if (friendMessageItem.type.equals("LOOK_GOOD")) {
                    friendMessageItem.message = friendMessageItem.name + "님이 잘 컷다며 흐뭇해 합니다.";
                } else if (friendMessageItem.type.equals("CHANGE_PHOTO")) {
                    friendMessageItem.message = friendMessageItem.name + "님이 의심의 눈초리를 보냈습니다.\n사진 변경하고 의심을 한방에 훅! 보내세요.";
                } else if (TextUtils.isEmpty(friendMessageItem.type)) {
                    friendMessageItem.message = friendMessageItem.name + "님이 초대하셨습니다.";
                }
            }
            this.talkText.setText(friendMessageItem.message);
            this.dateText.setText(friendMessageItem.dateText);
            // The last row hides its divider line; every other row shows it.
            if (position == this.getCount() - 1) {
                this.divider.setVisibility(4);
            } else {
                this.divider.setVisibility(0);
            }
            this.photoLayout = (ViewGroup) inflate.findViewById(R.id.photoLayout);
            (this.photoImage = (ImageView) inflate.findViewById(R.id.photoIv)).setOnClickListener((View.OnClickListener) this);
            // The row position in the tag lets onClick find the entry.
            this.photoImage.setTag((Object) position);
            if (friendMessageItem.photo != null) {
                this.photoImage.setImageBitmap(friendMessageItem.photo);
            } else {
                this.photoImage.setImageResource(R.drawable.profile_pic_basic_small);
                // While refreshing, no load starts and the placeholder stays. photoUrl is
                // preferred, and smallPhotoUrl is used only when it is empty. imageRequested
                // records that the loader accepted the request.
                if (!this.activity.refreshing.get()) {
                    String url;
                    if (!TextUtils.isEmpty(friendMessageItem.photoUrl)) {
                        url = friendMessageItem.photoUrl;
                    } else {
                        url = friendMessageItem.smallPhotoUrl;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        final long userId = MemberApp.getInstance().getMidKey();
                        if (MemberApp.getInstance().imageLoader.requestImage(userId, 0, this.photoImage.getId(), url, position, 1, this.activity)) {
                            friendMessageItem.imageRequested = true;
                        }
                    }
                }
            }
        }
        return inflate;
    }

    @Override
    public void onClick(final View v) {
        // Only photoIv taps act; that case falls through into an empty default. An exception
        // during the lookup is printed and goes no further.
        switch (v.getId()) {
            case R.id.photoIv: {
                try {
                    final Object tag = v.getTag();
                    if (tag != null && tag instanceof Integer) {
                        final FriendMessageItem friendMessageItem = (FriendMessageItem) this.getItem((int) tag);
                        // The profile opens only for a visible entry with a positive friendId that
                        // differs from the profile already on screen.
                        if (friendMessageItem != null && !friendMessageItem.hidden && friendMessageItem.friendId > 0L && friendMessageItem.friendId != this.activity.friendProfile.getMemberId()) {
                            this.activity.openFriendProfile(friendMessageItem.friendId);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            default: {
            }
        }
    }
}
