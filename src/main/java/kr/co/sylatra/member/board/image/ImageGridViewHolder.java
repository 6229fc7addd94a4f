package kr.co.sylatra.member.board.image;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Child views of one grid cell, found once when the cell is inflated.
 */
class ImageGridViewHolder {
    public RelativeLayout thumbnailLayout;
    public ImageView imageView;
    public ImageView checkBox;
}
