/*
 * Caches the views of one three-cell album row, stored as the row's tag, so AlbumAdapter can fill
 * recycled rows without looking the views up again.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class AlbumCellHolder {
    /**
     * Fields with suffix 1, 2 and 3 serve slots 0, 1 and 2 of the loop in AlbumAdapter.getView;
     * each slot has the same seven views.
     */
    ViewGroup cellLayout1;
    ImageView cellImage1;
    ImageView viewCountIcon1;
    TextView viewCountText1;
    ImageView newMarkIcon1;
    ProgressBar progressCircle1;
    View cellFrame1;
    ViewGroup cellLayout2;
    ImageView cellImage2;
    ImageView viewCountIcon2;
    TextView viewCountText2;
    ImageView newMarkIcon2;
    ProgressBar progressCircle2;
    View cellFrame2;
    ViewGroup cellLayout3;
    ImageView cellImage3;
    ImageView viewCountIcon3;
    TextView viewCountText3;
    ImageView newMarkIcon3;
    ProgressBar progressCircle3;
    View cellFrame3;
    final FriendProfileActivity activity;

    AlbumCellHolder(final FriendProfileActivity activity) {
        this.activity = activity;
    }
}
