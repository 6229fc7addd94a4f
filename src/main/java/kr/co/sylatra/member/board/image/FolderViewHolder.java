package kr.co.sylatra.member.board.image;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a folder row's child views so getView looks them up once.
 */
class FolderViewHolder {
    ImageView thumbnailView;
    TextView titleView;
    TextView countView;
}
