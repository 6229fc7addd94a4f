/*
 * Touch listener that asks the acquaintance page to show the soft keyboard as soon as a finger
 * goes down on the view.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.MotionEvent;
import android.view.View;

class AcquaintanceTouchListener implements View.OnTouchListener {
    AcquaintanceTouchListener(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    final AddAcquaintancePageAct activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // Masking keeps only the action code. Only ACTION_DOWN returns true and claims the
        // gesture; every other action returns false.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            activity.showKeyboard();
            result = true;
            break;
        }
        return result;
    }
}
