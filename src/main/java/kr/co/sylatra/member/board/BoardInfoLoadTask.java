/*
 * Fills the board detail screen's list header from one BoardEntry and stores what it derives in
 * fields of the owning BoardDetailsActivity, which the other tasks and listeners in this package
 * read later. It inflates the header and attaches it, with the reply adapter, to the list. It then
 * sets the writer photo, the title, the content and an optional YouTube player, builds the line of
 * writer, time, views and replies, and shows up to five photo slots. Last, the entry status
 * decides whether the post is blinded, which controls the reaction bar, the bottom bar and the
 * reply input.
 */
package kr.co.sylatra.member.board;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.request.BlindProfileChecker;

/**
 * Runs once per loaded entry; the listeners it creates keep this task only so they can reach the
 * activity.
 */
class BoardInfoLoadTask implements Runnable {
    /**
     * Package-visible so the photo, profile, reaction and load-more listeners built here can reach
     * the activity through this task.
     */
    final BoardDetailsActivity activity;
    private final BoardEntry info;

    BoardInfoLoadTask(final BoardDetailsActivity activity, final BoardEntry info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            // targetMid takes the entry's getExpireTime() value. ReplyWriteClickListener and
            // ReportClickListener later send this same field.
            activity.targetMid = info.getExpireTime();
            activity.updateRightButtons(info.getExpireTime());
            LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
            // The header is inflated with no parent and kept in youtubeContainer; every later
            // findViewById for header views searches this tree, not the activity layout.
            activity.youtubeContainer = (ViewGroup)layoutinflater.inflate(R.layout.board_detail_header, null);
            // The header is added before setAdapter, because older Android ListView versions
            // reject addHeaderView once an adapter is set.
            activity.listView.addHeaderView(activity.youtubeContainer);
            activity.listView.setAdapter(activity.replyAdapter);
            ((ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_face_photo)).setImageResource(R.drawable.profile_pic_basic_chat);
            ((ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_face_photo)).setOnClickListener(new ProfileClickListener(this, info));
            // Requests the writer's face thumbnail as type 52, the value PhotoLoadedTask puts into
            // the face photo view, and the activity gets the result.
            MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 0, 52L, info.getFaceThumbPath(), 0, 0, activity);
            TextView titletxt = (TextView)activity.youtubeContainer.findViewById(R.id.tvContentTitle);
            titletxt.setText(info.getName());
            TextView contentwebview = (TextView)activity.youtubeContainer.findViewById(R.id.textview_board_detail_header_content_comment);
            LinearLayout photoview = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_content_comment_bg);
            String emojiImgPath;
            int photoCount;
            // A blank or whitespace-only title such as "  " trims to "", so the content background
            // and the YouTube player are both hidden and no player is initialized.
            if (info.getTitle().trim().equals(""))
            {
                photoview.setVisibility(8);
                activity.youtubePlayerView = (YouTubePlayerView)activity.youtubeContainer.findViewById(R.id.youtube_view);
                activity.youtubePlayerView.setVisibility(8);
            } else {
                activity.youtubePlayerView = (YouTubePlayerView)activity.youtubeContainer.findViewById(R.id.youtube_view);
                boolean initFailed;
                try {
                    // The activity is passed as the initialization listener. Any exception thrown
                    // here is caught and only marks initFailed, so the rest of the header is still
                    // built.
                    activity.youtubePlayerView.initialize("YOUR_YOUTUBE_DEVELOPER_KEY", activity);
                    initFailed = false;
                } 
                catch (Exception exception) {
                    exception.printStackTrace();
                    initFailed = true;
                }
                activity.playlist = new ArrayList<>();
                // The playlist holds the video ids that BlindProfileChecker extracts from the
                // title text.
                activity.playlist = BlindProfileChecker.extractYoutubeIds(info.getTitle());
                // Playback is enabled only when initialization did not throw and at least one id
                // was found. Otherwise the player is hidden and the playlist is emptied, so a
                // failed player never keeps stale ids.
                if (!initFailed && activity.playlist.size() != 0) {
                    activity.replyEnabled = true;
                } else {
                    activity.youtubePlayerView.setVisibility(8);
                    activity.replyEnabled = false;
                    activity.playlist.clear();
                }
                // The title text is shown as the content body; status 251 below may replace it.
                contentwebview.setText(info.getTitle());
            }

            // Builds the view label from getDepth(). For example, 12 gives "조회 12", 0 gives "조회
            // Love", and 15000 gives "조회 9,999+".
            emojiImgPath = (new StringBuilder("조회 ")).append(info.getDepth()).toString();
            if (info.getDepth() < 1) {
                emojiImgPath = "조회 Love";
            } else if (info.getDepth() > 9999) {
                emojiImgPath = "조회 9,999+";
            }
            // replyCount is getLikeCount() minus getHitCount(); 10 and 3 give 7, shown as "댓글 7".
            // It stays on the activity so IncrementReplyCountTask and DecrementReplyCountTask can
            // adjust it by one.
            activity.replyCount = info.getLikeCount() - info.getHitCount();
            String replyText = (new StringBuilder("댓글 ")).append(activity.replyCount).toString();
            // Counts below 1 show "Love" and counts above 999 show "999+", for example 1200
            // becomes "댓글 999+". The increment and decrement tasks repeat these same limits.
            if (activity.replyCount < 1) {
                replyText = "댓글 Love";
            } else if (activity.replyCount > 999) {
                replyText = "댓글 999+";
            }
            TextView textview = (TextView)activity.youtubeContainer.findViewById(R.id.tvName);
            String writerName = info.getSubject();
            // Status 251 shows the content background, replaces the writer name with a string
            // resource, and overwrites the title and content set above with formatted resource
            // strings.
            if (info.getStatus() == 251)
            {
                photoview.setVisibility(0);
                writerName = activity.getString(R.string.member_eng);
                titletxt.setText(String.format(activity.getString(R.string.board_list_subtitle_find), info.getName()));
                contentwebview.setText(String.format(activity.getString(R.string.board_detail_find_content), info.getSubject(), info.getName()));
            }
            String photo3 = BlindProfileChecker.formatWrittenTime(info.getWrittenTime());
            // pendingComment keeps the "writer | time | views | " prefix, so the reply-count tasks
            // can rebuild the tvName line by appending only a new reply label.
            activity.pendingComment = (new StringBuilder(String.valueOf(writerName))).append(" | ").append(photo3).append(" | ").append(emojiImgPath).append(" | ").toString();
            textview.setText((new StringBuilder(String.valueOf(activity.pendingComment))).append(replyText).toString());
            // getReplyCount() is used here as the number of attached photos. With 0, the whole
            // photo area is hidden and no image requests are made.
            photoCount = info.getReplyCount();
            if (photoCount == 0)
            {
                LinearLayout commentview = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo_bg);
                commentview.setVisibility(8);
            } else {
                // Each of the five slots has a layout and an image view. The tag 0 to 4 matches
                // the slot index, and each click listener gets the total photo count.
                activity.titleRightLayout = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo1_layout);
                activity.firstThumbnail = (ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_photo1);
                activity.firstThumbnail.setTag(Integer.valueOf(0));
                activity.firstThumbnail.setOnClickListener(new Photo1ClickListener(this, photoCount));
                activity.thumbnailLayout1 = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo2_layout);
                activity.secondThumbnail = (ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_photo2);
                activity.secondThumbnail.setTag(Integer.valueOf(1));
                activity.secondThumbnail.setOnClickListener(new Photo2ClickListener(this, photoCount));
                activity.thumbnailLayout2 = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo3_layout);
                activity.thirdThumbnail = (ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_photo3);
                activity.thirdThumbnail.setTag(Integer.valueOf(2));
                activity.thirdThumbnail.setOnClickListener(new Photo3ClickListener(this, photoCount));
                activity.thumbnailLayout3 = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo4_layout);
                activity.fourthThumbnail = (ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_photo4);
                activity.fourthThumbnail.setTag(Integer.valueOf(3));
                activity.fourthThumbnail.setOnClickListener(new Photo4ClickListener(this, photoCount));
                activity.thumbnailLayout4 = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo5_layout);
                activity.fifthThumbnail = (ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_photo5);
                activity.fifthThumbnail.setTag(Integer.valueOf(4));
                activity.fifthThumbnail.setOnClickListener(new Photo5ClickListener(this, photoCount));
                // Only i from 0 to 4 does anything, so a count above 5 still shows five slots. A
                // count of 3 makes slots 0, 1 and 2 visible and requests type 51 images with index
                // 0, 1 and 2, the index PhotoLoadedTask uses to pick the thumbnail view.
                for (int i = 0; i < info.getReplyCount(); i++)
                {
                    if (i == 0)
                    {
                        activity.titleRightLayout.setVisibility(0);
                        MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 41, 51L, info.getImage1(), 0, 0, activity);
                    } else
                    if (i == 1)
                    {
                        activity.thumbnailLayout1.setVisibility(0);
                        MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 41, 51L, info.getImage2(), 1, 0, activity);
                    } else
                    if (i == 2)
                    {
                        activity.thumbnailLayout2.setVisibility(0);
                        MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 41, 51L, info.getImage3(), 2, 0, activity);
                    } else
                    if (i == 3)
                    {
                        activity.thumbnailLayout3.setVisibility(0);
                        MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 41, 51L, info.getImage4(), 3, 0, activity);
                    } else
                    if (i == 4)
                    {
                        activity.thumbnailLayout4.setVisibility(0);
                        MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 41, 51L, info.getImage5(), 4, 0, activity);
                    }
                }

            }
            // isBlinded is written only when the status is 220 or isBlindBoard accepts it. It
            // becomes true for the listed codes, so 220 gives true, and false for any other code.
            // For any other status it keeps its earlier value.
            if (info.getStatus() == 220 || BlindProfileChecker.isBlindBoard(info.getStatus())) {

                switch (info.getStatus()) {
                    default:
                        activity.isBlinded = false;
                        break;

                    case 110:
                    case 210:
                    case 220:
                    case 230:
                    case 240:
                    case 440:
                        activity.isBlinded = true;
                        break;
                }
            }
            activity.titleCenterLayout = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_prev_reply_progress_bg);
            activity.titleLeftLayout = (LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_prev_reply_bg);
            // The "previous replies" row loads more replies through BoardDetailsLoadMoreListener.
            activity.titleLeftLayout.setOnClickListener(new BoardDetailsLoadMoreListener(this));
            // The top button, reaction bar and bottom bar show only when the right buttons are
            // hidden and the post is not blinded. topButton may be null, so it is checked before
            // each use.
            if (!activity.isRightButtonVisible && !activity.isBlinded) {
                if (activity.topButton != null)
                    activity.topButton.setVisibility(0);
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_bg)).setVisibility(0);
                ((LinearLayout)activity.findViewById(R.id.buttomLayout)).setVisibility(0);
            }
            else
            {
                if (activity.topButton != null)
                    activity.topButton.setVisibility(8);
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_bg)).setVisibility(8);
                ((LinearLayout)activity.findViewById(R.id.buttomLayout)).setVisibility(8);
            }
            // Reaction clicks are wired only for posts that are not blinded. A blinded post
            // instead gets a reply input that cannot be clicked or edited.
            if (!activity.isBlinded)
            {
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_01)).setOnClickListener(new BoardOptionOneClickListener(this));
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_02)).setOnClickListener(new BoardOptionTwoClickListener(this));
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_03)).setOnClickListener(new ReactionThreeClickListener(this));
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_04)).setOnClickListener(new ReactionFourClickListener(this));
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_reaction_05)).setOnClickListener(new ReactionFiveClickListener(this));
            } else
            {
                activity.inputEditText.setClickable(false);
                activity.inputEditText.setEnabled(false);
            }
        }
        catch (Exception exception2) {
            // Any exception stops the remaining setup and is only logged. Views already set up
            // before the failure stay as they are.
            Log.e("BoardDetailsActivity", "makeupBoardInfo()");
        }
    }
}
