/*
 * Builds the guest book list header from one AlbumPhoto. It inflates the header layout into
 * activity.rootView, then fills the face image, name, description and two count labels. It wires
 * the face, previous-reply and five reaction listeners to itself, and finally installs a fresh
 * reply adapter. Later tasks such as GuestBookFacePhotoTask and GuestBookMoreReplyVisibilityTask
 * look up their views through rootView, so this must run before them. Any exception stops the
 * build at that step and is only logged.
 */
package kr.co.sylatra.member.album;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.adapter.AlbumReplyAdapter;
import kr.co.sylatra.member.album.data.AlbumPhoto;

class GuestBookHeaderBuildTask implements Runnable {

    private final AlbumPhoto info;
    final GuestBookActivity activity;


    GuestBookHeaderBuildTask(GuestBookActivity activity, AlbumPhoto info) {
        this.activity = activity;
        this.info = info;
    }


    @Override
    public void run() {
        try {
            LayoutInflater inflaterHeader = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params of the layout's root are not applied
            // at this point.
            this.activity.rootView = (ViewGroup)inflaterHeader.inflate(R.layout.guest_book_header, null);

            this.activity.replyList.setHeaderView(this.activity.rootView);

            // 얼굴 사진
            ImageView imageFace = (ImageView)this.activity.rootView.findViewById(R.id.imageview_guest_book_header_face_photo);
            // The default picture shows until the loader delivers the thumbnail; the 52 passed
            // below is the type GuestBookFacePhotoTask checks before it replaces this image.
            imageFace.setImageResource(R.drawable.profile_pic_basic_chat);
            imageFace.setOnClickListener(new GuestBookFacePhotoClickListener(this));
            MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 31, 52,
                    this.info.getFaceThumbPath(), 0, 0, this.activity);

            // 이름
            TextView textName = (TextView)this.activity.rootView.findViewById(R.id.textview_guest_book_header_content_title_name);
            textName.setText(this.info.getName());

            // 업데이트 시간
            TextView textUpdate = (TextView)this.activity.rootView.findViewById(R.id.textview_guest_book_header_content_update_time);
            textUpdate.setText(this.info.getDescription());

            // 조회수
            String viewCount = "조회 " + this.info.getSortOrder();
            // The label is built from getSortOrder: 0 gives "조회 Love", 123 gives "조회 123", and
            // 100000 gives "조회 99,999+".
            if (this.info.getSortOrder() < 1) {
                viewCount = "조회 Love";
            } else if (this.info.getSortOrder() > 99999) {
                viewCount = "조회 99,999+";
            }

            TextView textViewCount = (TextView)this.activity.rootView.findViewById(R.id.textview_guest_book_header_view_count);
            textViewCount.setText(viewCount);

            // 댓글수
            String replyCount = "댓글 " + this.info.getReplyCount();
            // The reply count uses the same banding as the label above; GuestBookReplyWriteAckTask
            // applies it again after a reply is posted.
            if (this.info.getReplyCount() < 1) {
                replyCount = "댓글 Love";
            } else if (this.info.getReplyCount() > 99999) {
                replyCount = "댓글 99,999+";
            }

            TextView textReplyCount = (TextView)this.activity.rootView.findViewById(R.id.textview_guest_book_header_reply_count);
            textReplyCount.setText(replyCount);

            // 더 확인할 답글
            LinearLayout bgMoreReply = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_prev_reply_bg);
            // Each listener gets this task, not the activity, and reaches the activity through the
            // task's activity field.
            bgMoreReply.setOnClickListener(new GuestBookPrevReplyClickListener(this));

            // 이모지
            LinearLayout reacton01 = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_reaction_01);
            reacton01.setOnClickListener(new GuestBookReaction01ClickListener(this));

            LinearLayout reacton02 = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_reaction_02);
            reacton02.setOnClickListener(new GuestBookReaction02ClickListener(this));

            LinearLayout reacton03 = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_reaction_03);
            reacton03.setOnClickListener(new GuestBookReaction03ClickListener(this));

            LinearLayout reacton04 = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_reaction_04);
            reacton04.setOnClickListener(new GuestBookReaction04ClickListener(this));

            LinearLayout reacton05 = (LinearLayout)this.activity.rootView.findViewById(R.id.layout_guest_book_header_reaction_05);
            reacton05.setOnClickListener(new GuestBookReaction05ClickListener(this));

            // 답글 어댑터 장착
            this.activity.replyAdapter = new AlbumReplyAdapter(this.activity);
            // The adapter is assigned last, after the header view is set on replyList;
            // GuestBookReplyListSetupTask makes the same assignment on its own, and other tasks
            // test replyAdapter for null.
            this.activity.replyList.setAdapter(this.activity.replyAdapter);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "makeupAlbumInfo()");
        }
    }

}
