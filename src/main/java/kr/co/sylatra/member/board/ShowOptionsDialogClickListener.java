/*
 * Shows BoardDeleteDialog for the current channel code and line id when tapped.
 */
package kr.co.sylatra.member.board;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kr.co.sylatra.member.board.dialog.BoardDeleteDialog;

class ShowOptionsDialogClickListener implements View.OnClickListener {
    final BoardDetailsActivity activity;

    ShowOptionsDialogClickListener(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final BoardDeleteDialog dialog = new BoardDeleteDialog(activity, activity.channelCode, activity.lineId);
        // ColorDrawable(0) is fully transparent, so only the dialog's own layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
