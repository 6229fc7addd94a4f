/*
 * Runs on the UI thread to put the decoded picture into its view and reveal the picture area with
 * a fade-in.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class SetPicRunnable implements Runnable {
    final FriendMyPicDialog dialog;
    private final ImageView picView;
    private final Bitmap bitmap;
    SetPicRunnable(FriendMyPicDialog dialog, ImageView picView, Bitmap bitmap) {
        this.dialog = dialog;
        this.picView = picView;
        this.bitmap = bitmap;
    }

    public void run() {
        // The checks repeat those in onSaved, because the dialog can be dismissed or the activity
        // can finish between posting and running.
        if (!dialog.dismissed) {
            if (dialog.activityRef.get() == null) return;
            if (((Activity) dialog.activityRef.get()).isFinishing()) return;
        } else {
            return;
        }
        picView.setImageBitmap(bitmap);
        // Visibility must be set before animating, because the area starts INVISIBLE; fadeIn keeps
        // its end state through fill-after.
        dialog.myPicLayout.setVisibility(View.VISIBLE);
        dialog.myPicLayout.startAnimation(dialog.fadeIn);
    }
}
