/*
 * Handles a failed photo upload while the activity is still open. It hides the loading bar and,
 * when the bar's tag is 1, clears the uploading flag. It then either offers a retry that rescales
 * and resends the existing photo through ScaledPhotoSaveTask, or resets the picture and asks the
 * user to choose again. A server-read failure toast follows unless the app is silent.
 */
package kr.co.sylatra.member.join.school.ui;

import android.widget.Toast;

import java.io.File;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class PhotoUploadFailedTask implements Runnable {
   final JoinPhotoRegisterAct activity;

   PhotoUploadFailedTask(JoinPhotoRegisterAct activity) {
      this.activity = activity;
   }

   public void run() {
      if(!this.activity.isFinishing()) {
         this.activity.loadingBar.setVisibility(8);
         Object tag = this.activity.loadingBar.getTag();
         // The tag holds the request id stored by ShowPhotoLoadingTask, and only id 1 gets the
         // upload-specific handling.
         if(tag != null && tag instanceof Integer) {
            switch(((Integer)tag).intValue()) {
            case 1:
               this.activity.uploading = false;
               boolean retryOffered = false;
               if(this.activity.photoUri != null) {
                  File photoFile = new File(this.activity.photoUri.getPath());
                  // The retry is offered only when photoUri is set and its file still exists;
                  // otherwise the default picture is restored and the user is asked to reselect.
                  if(photoFile.exists()) {
                     retryOffered = true;
                     // Passing this task lets ScaledPhotoSaveTask reach the activity through
                     // parentTask.
                     this.activity.showConfirmDialog(this.activity.getString(R.string.notice), this.activity.getString(R.string.msg_failed_upload_picture_reupload), new ScaledPhotoSaveTask(this, photoFile), (Runnable)null);
                  }
               }

               if(!retryOffered) {
                  this.activity.profileImageView.setImageResource(R.drawable.profile_pic_basic);
                  this.activity.showAlertDialog(this.activity.getString(R.string.notice), this.activity.getString(R.string.msg_failed_upload_picture_reselect), (Runnable)null);
               }
               break;
            default:
               break;
            }
         }

         // The toast is shown for every tag, in addition to any dialog above.
         MemberApp.getInstance();
         if(!MemberApp.silent) {
            Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), 0).show();
         }

      }
   }
}
