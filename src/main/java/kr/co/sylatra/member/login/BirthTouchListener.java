/*
 * Opens the birth-year picker when the birth-year field is pressed, and ignores presses that come
 * within two seconds of the last one that opened it.
 */
package kr.co.sylatra.member.login;

import android.view.MotionEvent;
import android.view.View;

class BirthTouchListener implements View.OnTouchListener
{
    final LoginNameBirthPage page;

    BirthTouchListener(LoginNameBirthPage page)
    {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                long currentClickTime = System.currentTimeMillis();
                long clickDiff = currentClickTime - page.lastClickTime; //클릭시간이  2초이내면 한번만 클릭허용

                // A press less than 2000 ms after the page's lastClickTime is consumed and opens
                // nothing; for example, a second tap at 1500 ms is dropped.
                if (clickDiff < 2000)
                    return true;

                page.lastClickTime = System.currentTimeMillis();
                page.showBirthYearPicker(new BirthYearCallback(this));
        }

        // After the picker opens, this returns false, so the down event is not consumed.
        return handled;
    }
}
