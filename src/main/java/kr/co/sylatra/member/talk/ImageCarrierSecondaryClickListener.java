/*
 * Forwards a click to the image carrier activity's rotateRight method; all of the rotation work
 * happens in that activity.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class ImageCarrierSecondaryClickListener implements View.OnClickListener {

    final ImageCarrierViewActivity activity;

    ImageCarrierSecondaryClickListener(ImageCarrierViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotateRight();
    }
}
