/*
 * Caches the child widgets of a chat-room list row. Each getter looks its view up by id on the row
 * root once, stores it in a field and returns that stored reference on later calls, so repeated
 * calls avoid searching the view tree again.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class RoomItemViewHolder {
    /**
     * Row view that every getter searches; only the constructor assigns it, so each cached widget
     * belongs to this one row.
     */
    private View rootView = null;
    private LinearLayout baseLayout = null;
    private RelativeLayout photoBgLayout = null;
    private ImageView facePhoto = null;
    private LinearLayout schoolPhotoBgLayout = null;
    private ImageView schoolPhoto = null;
    private TextView titleName = null;
    private TextView lastMessage = null;
    private LinearLayout newCountBg = null;
    private TextView newCount = null;
    private TextView lastMsgTime = null;
    private TextView memberCount = null;
    private LinearLayout memberCountBg = null;
    private ImageView pushIcon = null;
    private ImageView badgeIcon = null;
    private ImageView statusIcon = null;
    private ImageView lockIcon = null;
    private ImageView extraIcon = null;

    /**
     * Performs no lookups; a widget is located only the first time its getter runs, so views a
     * caller never asks for are never searched.
     */
    public RoomItemViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getBaseLayout() {
        // A null field means the lookup has not succeeded yet; if the id is missing from this
        // row's layout, findViewById returns null and the search repeats on each call.
        if (this.baseLayout == null) {
            // The cast throws ClassCastException when the view with this id is not a LinearLayout,
            // for example after the layout switches to another container type.
            this.baseLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_talk_room_item_mine_base);
        }
        return this.baseLayout;
    }

    public LinearLayout getNewCountBg() {
        if (this.newCountBg == null) {
            this.newCountBg = (LinearLayout) this.rootView.findViewById(R.id.layout_talk_room_item_mine_content_new_count_bg);
        }
        return this.newCountBg;
    }

    public TextView getNewCount() {
        if (this.newCount == null) {
            this.newCount = (TextView) this.rootView.findViewById(R.id.textview_talk_room_item_mine_content_new_count);
        }
        return this.newCount;
    }

    public TextView getLastMsgTime() {
        if (this.lastMsgTime == null) {
            this.lastMsgTime = (TextView) this.rootView.findViewById(R.id.textview_talk_room_item_mine_content_last_msg_time);
        }
        return this.lastMsgTime;
    }

    public TextView getMemberCount() {
        if (this.memberCount == null) {
            this.memberCount = (TextView) this.rootView.findViewById(R.id.textview_talk_room_item_mine_content_member_count);
        }
        return this.memberCount;
    }

    public LinearLayout getMemberCountBg() {
        // Written as null == field, but the check works the same as in the other getters.
        if (null == this.memberCountBg) {
            this.memberCountBg = (LinearLayout) this.rootView.findViewById(R.id.layout_talk_room_item_mine_content_member_count_bg);
        }
        return this.memberCountBg;
    }

    public TextView getTitleName() {
        if (this.titleName == null) {
            this.titleName = (TextView) this.rootView.findViewById(R.id.textview_talk_room_item_mine_content_title_name);
        }
        return this.titleName;
    }

    /**
     * Backed by photoBgLayout and cast to RelativeLayout, while getSchoolPhotoBg casts to
     * LinearLayout; changing either container type in the layout breaks the matching cast.
     */
    public RelativeLayout getPhotoBg() {
        if (this.photoBgLayout == null) {
            this.photoBgLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_talk_room_item_mine_photo_bg);
        }
        return this.photoBgLayout;
    }

    public ImageView getFacePhoto() {
        if (this.facePhoto == null) {
            this.facePhoto = (ImageView) this.rootView.findViewById(R.id.imageview_talk_room_item_mine_face_photo);
        }
        return this.facePhoto;
    }

    public LinearLayout getSchoolPhotoBg() {
        if (this.schoolPhotoBgLayout == null) {
            this.schoolPhotoBgLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_talk_room_item_mine_school_photo_bg);
        }
        return this.schoolPhotoBgLayout;
    }

    public ImageView getSchoolPhoto() {
        if (this.schoolPhoto == null) {
            this.schoolPhoto = (ImageView) this.rootView.findViewById(R.id.imageview_talk_room_item_mine_school_photo);
        }
        return this.schoolPhoto;
    }

    public TextView getLastMessage() {
        if (this.lastMessage == null) {
            this.lastMessage = (TextView) this.rootView.findViewById(R.id.textview_talk_room_item_mine_content_last_msg);
        }
        return this.lastMessage;
    }

    /**
     * Caches the push icon in pushIcon even though the getter is named getPush.
     */
    public ImageView getPush() {
        if (this.pushIcon == null) {
            this.pushIcon = (ImageView) this.rootView.findViewById(R.id.imageview_talk_room_item_mine_content_push);
        }
        return this.pushIcon;
    }
}
