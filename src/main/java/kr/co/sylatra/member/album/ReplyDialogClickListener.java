/*
 * Opens the album delete dialog for the activity's lineId when clicked.
 */
package kr.co.sylatra.member.album;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kr.co.sylatra.member.album.dialog.AlbumDeleteDialog;

class ReplyDialogClickListener implements View.OnClickListener {
    final AlbumPhotoActivity activity;

    ReplyDialogClickListener(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlbumDeleteDialog dialog = new AlbumDeleteDialog(activity, activity.lineId);
        // Replaces the dialog window's default background with a transparent one, so only the
        // dialog's own layout shows.
        dialog.getWindow()
            .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
