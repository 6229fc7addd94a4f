/*
 * Reports a failed server exchange on MyProfileActivity, but only while the activity is not
 * finishing. It hides the loading bar and reads the tag DelayedTagRunnable left on it; tag 1 is
 * handled as a failed profile photo upload. A short toast follows unless MemberApp.silent is set.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class UploadFailureRunnable implements Runnable {
    final MyProfileActivity activity;

    UploadFailureRunnable(final MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            final Object tag = this.activity.loadingBar.getTag();
            boolean showMsg = true;
            // Any tag other than 1, or no tag, skips straight to the toast.
            if (tag != null && tag instanceof Integer) {
                switch ((int) tag) {
                    case 1: {
                        this.activity.proposeLoading = false;
                        // If the picked photo file still exists, an OK/Cancel dialog offers to
                        // upload it again through ProfilePhotoLoader. Otherwise the photo resets
                        // to the default picture and an OK dialog asks for a new one.
                        if (this.activity.photoUri != null) {
                            final File file = new File(this.activity.photoUri.getPath());
                            if (file.exists()) {
                                showMsg = false;
                                this.activity.showOkCancelDialog(this.activity.getString(R.string.notice), this.activity.getString(R.string.msg_failed_upload_picture_reupload), new ProfilePhotoLoader(this, file), null);
                            }
                        }
                        if (showMsg) {
                            this.activity.photoImage.setImageResource(R.drawable.profile_pic_basic);
                            this.activity.showOkDialog(this.activity.getString(R.string.notice), this.activity.getString(R.string.msg_failed_upload_picture_reselect), null);
                            break;
                        }
                        break;
                    }
                }
            }
            MemberApp.getInstance();
            // The toast also appears after either dialog, whenever MemberApp.silent is false.
            if (!MemberApp.silent) {
                Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
