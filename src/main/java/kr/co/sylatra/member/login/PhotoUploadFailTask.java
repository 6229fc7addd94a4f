/*
 * Handles a timed-out or failed reply on the photo screen. It hides the loading bar and reads the
 * tag that ShowProgressTask stored on it. For tag 1, a failed upload, it offers a retry from the
 * captured file if it still exists, or otherwise resets the picture and asks for a new one. A
 * toast then follows unless the app is silent.
 */
package kr.co.sylatra.member.login;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/** Handles failed photo upload or query responses. */
class PhotoUploadFailTask implements Runnable {
   final LoginPhotoRegisterAct activity;
   PhotoUploadFailTask(LoginPhotoRegisterAct activity) { this.activity = activity; }
   @Override public void run() {
      // Does nothing once the activity is finishing, so no dialogs are opened on a closing window.
      if ( activity.isFinishing() ) return;
      activity.loadingBar.setVisibility(View.GONE);

      // The tag identifies the request that was pending; any value other than 1 gets only the
      // toast below.
      Object tag = activity.loadingBar.getTag();
      if ( tag != null && tag instanceof Integer ) {
         switch ((Integer)tag) {
            case 1: {
               // Clearing this flag lets another upload start, whichever dialog is shown.
               activity.uploading = false;
               File tempFile = null;
               boolean canReselect = false;
               if ( activity.photoUri != null &&
                    (tempFile = new File(activity.photoUri.getPath())).exists() ) {
                  canReselect = true;
                  // Confirming runs PhotoDecodeTask on that same file.
                  activity.showConfirmDialog( activity.getString(R.string.notice),
                     activity.getString(R.string.msg_failed_upload_picture_reupload),
                     new PhotoDecodeTask(this, tempFile), null );
               }
               if ( !canReselect ) {
                  activity.profileImage.setImageResource(R.drawable.profile_pic_basic);
                  activity.showAlertDialog(activity.getString(R.string.notice),
                     activity.getString(R.string.msg_failed_upload_picture_reselect), null);
               }
            }
               break;
            default:
               break;
         }
      }
      // Shown after every failure, including tag 1, unless the app is in silent mode.
      if ( !MemberApp.getInstance().silent ) {
         Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
      }
   }
}
