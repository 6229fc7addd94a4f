/*
 * Opens an AlbumDeleteDialog for the activity's lineId on click.
 */
package kr.co.sylatra.member.album;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kr.co.sylatra.member.album.dialog.AlbumDeleteDialog;

/**
 * A callback about the selected event.
 */
class GuestBookOpenDialogListener implements View.OnClickListener {

    final GuestBookActivity activity;


    GuestBookOpenDialogListener(GuestBookActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        AlbumDeleteDialog dialog = new AlbumDeleteDialog(activity, activity.lineId);
        // ColorDrawable(0) is a fully transparent color, so the dialog window draws no default
        // background behind its own layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
