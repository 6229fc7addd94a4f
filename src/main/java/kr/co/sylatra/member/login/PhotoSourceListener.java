/*
 * Turns a photo source choice into an activity launch. Index 0 opens the camera, writing to a new
 * file whose URI is kept on the activity, with request code 2. Index 1 opens the image picker with
 * request code 3. Any other value, or null, starts nothing.
 */
package kr.co.sylatra.member.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.common.callback.ResultCallback;

/** Receives the Selected Source Type. Presents either the camera or image picker. */
class PhotoSourceListener implements ResultCallback {
   final LoginPhotoRegisterAct activity;
   PhotoSourceListener(LoginPhotoRegisterAct activity) { this.activity = activity; }
   @Override public void onResult(Object o) {
      // The callback delivers the dialog index as an Object, so anything that is not an Integer
      // throws ClassCastException here, outside the try.
      Integer intValue = (Integer)o;
      selectSource(intValue);
   }
   public void selectSource(Integer intValue) {
      if ( intValue != null ) {
         try {
            switch ( intValue ) {
               case 0: {
                  // Memory is cleaned up before the camera or gallery is launched, on both paths.
                  AppUtils.cleanupMemory((Context)activity);
                  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  File imageFile = FileUtils.createImageFile("jpg");
                  // Stored before launch so that the later result handling and PhotoUploadFailTask
                  // can find the captured file through photoUri.
                  activity.photoUri = Uri.fromFile(imageFile);
                  cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, activity.photoUri );
                  // Together with EXTRA_OUTPUT, this asks the camera to write to the file rather
                  // than return a thumbnail.
                  cameraIntent.putExtra("return-data", false);
                  // Request code 2 marks a camera result.
                  activity.startActivityForResult(cameraIntent, 2);
               }
               break;
               case 1: {
                  AppUtils.cleanupMemory((Context)activity);
                  Intent pickIntent = new Intent(Intent.ACTION_PICK);
                  pickIntent.setType("vnd.android.cursor.dir/image");
                  // Request code 3 marks a gallery result.
                  activity.startActivityForResult(pickIntent, 3);
               }
               break;
            }
         } catch ( Exception e ) { e.printStackTrace(); }
      }
   }
};
