/*
 * Takes the chooser's selection and launches the matching image source for the activity. Choice 0
 * creates a new JPEG file and stores its URI on the activity before starting the camera with
 * request code 2, so the result handler can read the photo from that file. Choice 1 opens an image
 * pick with request code 3.
 */
package kr.co.sylatra.member.join.school;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.common.callback.ResultCallback;

class PhotoSourceListener implements ResultCallback {

    final JoinInputProfileAct activity;

    PhotoSourceListener(final JoinInputProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The result must be an Integer; any other type throws ClassCastException here, outside
        // the try below.
        handleChoice( (Integer) result );
    }

    public void handleChoice(Integer choice) {
        // A null choice or any value other than 0 or 1 does nothing; launch failures, such as no
        // app for the intent, are only logged.
        if( choice != null ) {
            try {
                switch(choice) {
                    case 0:
                        AppUtils.cleanupMemory( (Context) activity );
                        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                        activity.imageUri = Uri.fromFile( FileUtils.createImageFile( "jpg" ) );
                        intent.putExtra( MediaStore.EXTRA_OUTPUT, activity.imageUri );
                        intent.putExtra( "return-data", false );
                        activity.startActivityForResult( intent, 2 );
                        break;
                    case 1:
                        AppUtils.cleanupMemory( (Context) activity );
                        Intent photoPickerIntent = new Intent( Intent.ACTION_PICK );
                        photoPickerIntent.setType( "vnd.android.cursor.dir/image" );
                        activity.startActivityForResult( photoPickerIntent, 3 );
                        break;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
