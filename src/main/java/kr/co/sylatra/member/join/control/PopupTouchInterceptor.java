/*
 * Dismisses the owning popup on a touch outside it and consumes that event; every other touch
 * returns false so that normal handling continues.
 */
package kr.co.sylatra.member.join.control;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {
    final BasePopup owner;

    PopupTouchInterceptor(BasePopup owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.owner.popup.dismiss();
            return true;
        }
        else {
            return false;
        }
    }
}
