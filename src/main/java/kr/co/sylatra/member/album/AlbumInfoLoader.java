/*
 * Builds the header of the album photo screen and must run on the UI thread, since it creates and
 * changes views. It inflates the header layout into activity.container and attaches it to the
 * list. It fills in the poster's face, name, time, comment, view and reply counts and the photo,
 * and wires each clickable area to a listener that keeps this loader as its owner. The face and
 * photo bitmaps are only requested here. PhotoImageUpdater applies them later by the 52L and 51L
 * tags passed below. The reply adapter is created last, so code reading activity.replyAdapter sees
 * null until this has run to the end.
 */
package kr.co.sylatra.member.album;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.adapter.AlbumReplyAdapter;
import kr.co.sylatra.member.album.data.AlbumPhoto;
import kr.co.sylatra.member.talk.general.TalkHelper;

class AlbumInfoLoader implements Runnable {
    /**
     * Package-visible so the listeners created below can reach the activity through
     * owner.activity.
     */
    final AlbumPhotoActivity activity;
    private final AlbumPhoto info;

    AlbumInfoLoader(AlbumPhotoActivity activity, AlbumPhoto info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // activity.container is shared state. MoreReplyButtonVisibilityUpdater,
            // PhotoImageUpdater, PhotoViewResizer, ReplyListAckHandler and ReplyWriteAckHandler
            // all look up header views through it, so they end in their own catch blocks if this
            // has not run.
            activity.container =
                (ViewGroup) inflater.inflate(R.layout.album_photo_header, null);
            // The header is set before setAdapter below, which wraps it with the list's own
            // header list.
            activity.listView.setHeaderView(activity.container);
            ImageView faceView =
                (ImageView) activity.container.findViewById(R.id.imageview_album_photo_header_face_photo);
            // A placeholder face shows until the requested bitmap is delivered.
            faceView.setImageResource(R.drawable.profile_pic_basic_chat);
            faceView.setOnClickListener(new FaceClickListener(this));
            // The 52L tag is the value PhotoImageUpdater matches to put the result into the face
            // view.
            MemberApp.getInstance().imageLoader.requestImage(
                MemberApp.getInstance().getMidKey(),
                30,
                52L,
                info.getFaceThumbPath(),
                0, 0, activity
            );
            TextView titleName =
                (TextView) activity.container.findViewById(R.id.textview_album_photo_header_content_title_name);
            titleName.setText(info.getName());
            String updateTimeStr = TalkHelper.formatDateTime(info.getCreatedTime());
            TextView updateTime =
                (TextView) activity.container.findViewById(R.id.textview_album_photo_header_content_update_time);
            updateTime.setText(updateTimeStr);
            // The comment is the photo's text (boardText, the title). A blank or whitespace-only one
            // hides the whole comment block. A null one throws, and the catch below skips the rest
            // of the setup, including the adapter.
            if (info.getTitle().trim().equals("")) {
                LinearLayout commentBg =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_content_comment_bg);
                commentBg.setVisibility(View.GONE);
            } else {
                TextView comment =
                    (TextView) activity.container.findViewById(R.id.textview_album_photo_header_content_comment);
                comment.setText(info.getTitle());
            }
            // getSortOrder is shown as the view count. Below 1 shows the Love label and above
            // 99999 is capped: 0 gives "조회 Love", 42 gives "조회 42" and 123456 gives "조회 99,999+".
            String viewCount = "조회 " + info.getSortOrder();
            if (info.getSortOrder() < 1) {
                viewCount = "조회 Love";
            } else if (info.getSortOrder() > 99999) {
                viewCount = "조회 99,999+";
            }
            TextView viewCountView =
                (TextView) activity.container.findViewById(R.id.textview_album_photo_header_view_count);
            viewCountView.setText(viewCount);
            // Same labelling for the reply count; ReplyWriteAckHandler repeats it after a written
            // reply is acknowledged.
            String replyCount = "댓글 " + info.getReplyCount();
            if (info.getReplyCount() < 1) {
                replyCount = "댓글 Love";
            } else if (info.getReplyCount() > 99999) {
                replyCount = "댓글 99,999+";
            }
            TextView replyCountView =
                (TextView) activity.container.findViewById(R.id.textview_album_photo_header_reply_count);
            replyCountView.setText(replyCount);
            ImageView photoView =
                (ImageView) activity.container.findViewById(R.id.imageview_album_photo_header_photo);
            photoView.setOnClickListener(new PhotoClickListener(this, info));
            // Tagged 51L, which PhotoImageUpdater matches to set the photo and size it to the
            // display width.
            MemberApp.getInstance().imageLoader.requestImage(
                MemberApp.getInstance().getMidKey(),
                31,
                51L,
                info.getPhotoImagePath(),
                0, 0, activity
            );
            LinearLayout prevReplyBg =
                (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_prev_reply_bg);
            // MoreReplyButtonVisibilityUpdater and ReplyListAckHandler later hide this area when
            // the smallest reply id is 0 or 1.
            prevReplyBg.setOnClickListener(new PrevReplyClickListener(this));
            LinearLayout reaction01 =
                (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_reaction_01);
            // The first three reaction areas post a canned reaction with index 1 to 3; the fourth
            // and fifth get the photo send listeners instead.
            reaction01.setOnClickListener(new ReactionClickListener01(this));
            LinearLayout reaction02 =
                (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_reaction_02);
            reaction02.setOnClickListener(new ReactionClickListener02(this));
            LinearLayout reaction03 =
                (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_reaction_03);
            reaction03.setOnClickListener(new ReactionClickListener03(this));
            LinearLayout reaction04 =
                (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_reaction_04);
            reaction04.setOnClickListener(new PhotoSendClickListener(this));
            LinearLayout reaction05 =
                (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_reaction_05);
            reaction05.setOnClickListener(new PhotoSendAltClickListener(this));
            // Created only after every view above is set up, so an exception anywhere earlier
            // leaves replyAdapter null, which ReplyAdapterRefresher and ReplyListAckHandler check
            // for.
            activity.replyAdapter = new AlbumReplyAdapter(activity);
            activity.listView.setAdapter(activity.replyAdapter);
        } catch (Exception e) {
            // A failure is only logged, leaving the header partly built.
            Log.e("AlbumPhotoActivity", "makeupAlbumInfo()");
        }
    }
}
