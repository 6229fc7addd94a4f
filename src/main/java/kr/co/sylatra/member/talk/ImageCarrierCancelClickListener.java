/*
 * Cancel button for the image carrier screen: it returns RESULT_CANCELED to the caller and closes
 * the screen.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.view.View;

class ImageCarrierCancelClickListener implements View.OnClickListener {

    final ImageCarrierViewActivity activity;

    ImageCarrierCancelClickListener(ImageCarrierViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish() so the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
