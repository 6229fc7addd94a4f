/*
 * Forwards a click to the image carrier activity's rotateLeft method; all of the rotation work
 * happens there.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class ImageCarrierPrimaryClickListener implements View.OnClickListener {

    final ImageCarrierViewActivity activity;

    ImageCarrierPrimaryClickListener(ImageCarrierViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotateLeft();
    }
}
