/*
 * Caches the child widgets of one friend-invite list row. Each getter calls findViewById on the
 * row root the first time it is asked, stores the result in its field and returns that stored
 * reference afterwards, so repeated binding of the same row avoids searching the view tree again.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class FriendInviteItemViewHolder {
    /**
     * Row view that every getter searches; it is assigned only by the constructor, so all cached
     * widgets belong to this one row.
     */
    private View rootView = null;
    private ViewGroup photoBg = null;
    private ImageView photo = null;
    private TextView name = null;
    private ImageView authIcon = null;
    private TextView message = null;
    private LinearLayout selectBg = null;
    private CheckBox select = null;
    private LinearLayout attendanceBg = null;
    private ImageView badgeIcon = null;
    private ImageView statusIcon = null;
    private ImageView lockIcon = null;
    private ImageView extraIcon = null;

    /**
     * Performs no lookups; a widget is found only when its getter first runs.
     */
    public FriendInviteItemViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public ViewGroup getPhotoBg() {
        // A null field means not found yet; if the id is absent from the layout, findViewById
        // returns null and the search repeats on every call.
        if (this.photoBg == null) {
            // The cast throws ClassCastException if the view with this id is not a ViewGroup.
            this.photoBg = (ViewGroup) this.rootView.findViewById(R.id.layout_talk_friend_invite_item_photo_bg);
        }
        return this.photoBg;
    }

    public ImageView getPhoto() {
        if (this.photo == null) {
            this.photo = (ImageView) this.rootView.findViewById(R.id.imageview_talk_friend_invite_item_photo);
        }
        return this.photo;
    }

    public TextView getName() {
        if (this.name == null) {
            this.name = (TextView) this.rootView.findViewById(R.id.textview_talk_friend_invite_item_name);
        }
        return this.name;
    }

    public ImageView getAuthIcon() {
        if (this.authIcon == null) {
            this.authIcon = (ImageView) this.rootView.findViewById(R.id.imageview_talk_friend_invite_item_auth);
        }
        return this.authIcon;
    }

    public TextView getMessage() {
        if (this.message == null) {
            this.message = (TextView) this.rootView.findViewById(R.id.textview_talk_friend_invite_item_message);
        }
        return this.message;
    }

    public LinearLayout getSelectBg() {
        if (this.selectBg == null) {
            this.selectBg = (LinearLayout) this.rootView.findViewById(R.id.layout_talk_friend_invite_item_select_bg);
        }
        return this.selectBg;
    }

    public CheckBox getSelect() {
        // Cast to CheckBox, so the layout must use a CheckBox or a subclass for this id.
        if (this.select == null) {
            this.select = (CheckBox) this.rootView.findViewById(R.id.checkbox_talk_friend_invite_item_select);
        }
        return this.select;
    }

    public LinearLayout getAttendanceBg() {
        if (this.attendanceBg == null) {
            this.attendanceBg = (LinearLayout) this.rootView.findViewById(R.id.layout_talk_friend_invite_item_attendance_bg);
        }
        return this.attendanceBg;
    }
}
