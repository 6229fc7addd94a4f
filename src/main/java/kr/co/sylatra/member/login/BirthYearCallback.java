/*
 * Applies the result of a birth-year pick to the page, reached through the touch listener. On
 * success it saves the year to preferences under user_birthyear, shows it with the year suffix,
 * and enables next if the name check passes. On failure it clears the year and its text, disables
 * next and shows an invalid-value toast.
 */
package kr.co.sylatra.member.login;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.talk.general.TalkUtils;

class BirthYearCallback implements ResultCallback
{
    final BirthTouchListener touchListener;

    BirthYearCallback(BirthTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    @Override
    public void onResult(Object o)
    {
        // The result must be a Boolean; a value of any other type throws ClassCastException here.
        onBirthYearSelected((Boolean)o);
    }

    public void onBirthYearSelected(Boolean success)
    {
        if (success != null && success)
        {
            PreferenceUtils.setInt(touchListener.page.activity, "user_birthyear", touchListener.page.birthYear);
            touchListener.page.birthYearTextView.setText(touchListener.page.birthYear + "" + touchListener.page.activity.getString(R.string.year_birth));
            touchListener.page.birthYearTextView.setSelected(true);
            // validateName also shows the name-required dialog when the name is empty, so picking
            // a year before typing a name brings up that dialog.
            if (touchListener.page.validateName())
                touchListener.page.setNextButtonEnabled(true);
        }
        else
        {
            touchListener.page.birthYear = 0;
            touchListener.page.birthYearTextView.setText("");
            touchListener.page.birthYearTextView.setSelected(false);
            touchListener.page.birthYearTextView.requestFocus();
            touchListener.page.setNextButtonEnabled(false);
            TalkUtils.showShortToast(touchListener.page.activity.getString(R.string.msg_invalid_value));
        }
    }
}
