/*
 * Receives the index picked in a photo source chooser and starts the matching activity for a
 * result: 0 launches the camera writing to a new jpg file, 1 opens the image picker, and null or
 * other values do nothing. Request codes 4 and 5 let the activity tell camera and gallery results
 * apart. Exceptions raised while preparing or launching are printed and swallowed.
 */
package kr.co.sylatra.member.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.common.callback.ResultCallback;

class PhotoSourceCallback implements ResultCallback {
    final MyProfileActivity activity;

    PhotoSourceCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The result must be an Integer; any other type throws ClassCastException here, outside
        // the try.
        chooseSource((Integer) result);
    }

    public void chooseSource(Integer position) {
        if (position != null) {
            try {
                switch (position) {
                    case 0: {
                        AppUtils.cleanupMemory((Context) activity);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The Uri is kept on the activity because the camera is told to write the
                        // picture there through EXTRA_OUTPUT rather than return it.
                        activity.photoUri = Uri.fromFile(FileUtils.createImageFile("jpg"));
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
                        cameraIntent.putExtra("return-data", false);
                        activity.startActivityForResult(cameraIntent, 4);
                        break;
                    }
                    case 1: {
                        AppUtils.cleanupMemory((Context) activity);
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                        galleryIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                        activity.startActivityForResult(galleryIntent, 5);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
