/*
 * Save click handler for the original image viewer. On the first click it reads the "image" name
 * from the message JSON and, if that name is not blank, saves the photo through the activity's
 * static helper.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ImageOriginalLoadClickListener implements View.OnClickListener {

    final ImageOriginalViewActivity activity;

    ImageOriginalLoadClickListener(ImageOriginalViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.saved) {
            // The flag is set before parsing, so a JSON error or a blank name still blocks later
            // clicks; only one press is ever acted on.
            activity.saved = true;
            String photoname;
            try {
                JSONObject json = new JSONObject(activity.messageText);
                photoname = json.getString("image");
            } catch (JSONException ex) {
                Log.e("ImageOriginalViewActivity", "showPhotoOther()");
                return;
            }
            if (!photoname.trim().equals(""))
                ImageOriginalViewActivity.saveLoadedPhoto(activity, photoname);
        }
    }
}
