/*
 * Acts on the row chosen in the photo source dialog. Choice 0 starts a camera capture into a new
 * jpg file under request code 2, and choice 1 opens the image picker under request code 3. Null or
 * any other value does nothing.
 */
package kr.co.valtalia.common.skin;

import android.content.Intent;
import android.net.Uri;

import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.common.callback.ResultCallback;

class PhotoChoiceCallback implements ResultCallback {
    final SkinReportDialogAct activity;
    PhotoChoiceCallback(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void onResult(Object choice) {
    	// The choice must be an Integer or null; ChoiceClickListener supplies the boxed row index.
    	handleChoice((Integer)choice);
    }

    public void handleChoice(Integer choice){
        if (choice == null) {
            // 취소
        }
        else if (choice == 0) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The Uri is stored on the activity before launch, because with return-data false
                // the camera writes the image to this Uri instead of returning it.
                this.activity.imageUri = Uri.fromFile(FileUtils.createImageFile("jpg"));
                intent.putExtra("output", this.activity.imageUri);
                intent.putExtra("return-data", false);
                this.activity.startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (choice == 1) {
            try {
                Intent pickIntent = new Intent("android.intent.action.PICK");
                pickIntent.setType("vnd.android.cursor.dir/image");
                this.activity.startActivityForResult(pickIntent, 3);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
