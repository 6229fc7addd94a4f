/*
 * Touch listener that moves focus to the school friends page's search input when the first finger
 * of a gesture goes down.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.MotionEvent;
import android.view.View;

class SchoolTouchListener implements View.OnTouchListener {
    SchoolTouchListener(AddSchoolFriendsPageAct activity) {
        super();
        this.activity = activity;
    }

    final AddSchoolFriendsPageAct activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // After masking off the pointer index, only ACTION_DOWN returns true and claims the
        // gesture; every other action returns false and does nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            activity.focusSearchInput();
            result = true;
            break;
        }
        return result;
    }
}
