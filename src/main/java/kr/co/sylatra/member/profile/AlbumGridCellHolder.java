/*
 * Caches the child views of one three-slot album row so a reused row can be refilled without
 * looking its views up again. Fields ending in 1, 2 and 3 belong to the first, second and third
 * slot. AlbumGridAdapter stores the holder as the row view's tag.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class AlbumGridCellHolder {
    ViewGroup layout1;
    ImageView image1;
    ImageView viewCountIcon1;
    View frame1;
    ViewGroup layout2;
    ImageView image2;
    ImageView viewCountIcon2;
    TextView viewCountText2;
    ImageView newMarkIcon2;
    ProgressBar progressCircle2;
    View frame2;
    ViewGroup layout3;
    ImageView image3;
    TextView viewCountText1;
    ImageView newMarkIcon1;
    ProgressBar progressCircle1;
    ImageView newMarkIcon3;
    ProgressBar progressCircle3;
    View frame3;
    ImageView viewCountIcon3;
    TextView viewCountText3;
    final MyProfileActivity activity;

    AlbumGridCellHolder(MyProfileActivity activity) {
        this.activity = activity;
    }

}
