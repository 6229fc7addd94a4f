/*
 * Forwards a click to the image carrier activity's finishWithResult method and does nothing else
 * itself.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class ImageCarrierTertiaryClickListener implements View.OnClickListener {

    final ImageCarrierViewActivity activity;

    ImageCarrierTertiaryClickListener(ImageCarrierViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
