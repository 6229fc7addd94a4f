/*
 * Turns a photo source choice into an activity launch. Choice 0 opens the camera, with its output
 * sent to a newly created jpg file whose Uri is kept in the activity, and choice 1 opens the
 * gallery picker. Any other value, or null, does nothing.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.common.callback.ResultCallback;

class PhotoSourceListener implements ResultCallback {
   final JoinPhotoRegisterAct activity;

   PhotoSourceListener(JoinPhotoRegisterAct activity) {
      this.activity = activity;
   }

   public void onResult(Object result) {
      // A null result passes the cast and is ignored by openPhotoSource.
      this.openPhotoSource((Integer)result);
   }

   public void openPhotoSource(Integer source) {
      if(source != null) {
         try {
            switch(source.intValue()) {
            case 0: {
               // take a new picture with the camera
               AppUtils.cleanupMemory((Context)this.activity);
               Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
               // The Uri is stored in the activity before launching, so the location of the
               // captured image is known when the camera returns.
               this.activity.photoUri = Uri.fromFile(FileUtils.createImageFile("jpg"));
               intent.putExtra("output", this.activity.photoUri);
               // The camera writes the picture to the file named in output, and return-data false
               // asks it not to return the image data itself.
               intent.putExtra("return-data", false);
               // Request code 2 tags the camera result and 3 tags the gallery result.
               this.activity.startActivityForResult(intent, 2);
               break;
            }
            case 1: {
               // pick an existing picture from the gallery
               AppUtils.cleanupMemory((Context)this.activity);
               Intent intent = new Intent("android.intent.action.PICK");
               intent.setType("vnd.android.cursor.dir/image");
               this.activity.startActivityForResult(intent, 3);
               break;
            }
            default:
               break;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
