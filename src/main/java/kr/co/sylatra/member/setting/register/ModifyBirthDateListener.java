/*
 * Checks the year picked in a date dialog against the activity's bounds and stores it as
 * selectedYear when valid. It reports true or false to the given callback, which then updates the
 * screen.
 */
package kr.co.sylatra.member.setting.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.co.sylatra.member.common.callback.ResultCallback;

/**
 * 출생년도 선택 날짜 설정 리스너
 */
class ModifyBirthDateListener implements DatePickerDialog.OnDateSetListener {
    final SettingModifySchoolActivity1 activity;
    
    private final ResultCallback callback;

    /**
     * Constructs a new modification birth date listener.
     * @param paramResultCallback 년도 검증 결과 콜백
     */
    ModifyBirthDateListener(SettingModifySchoolActivity1 paramActivity, ResultCallback paramResultCallback) {
        activity = paramActivity;
        callback = paramResultCallback;
    }

    @Override
    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        // Only the year is checked: the lower bound is exclusive and the upper bound inclusive.
        // With minYear 1950 and maxYear 2010, 1950 is rejected and 2010 accepted; month and day
        // are ignored.
        if ((paramInt1 > activity.minYear) && (paramInt1 <= activity.maxYear)) {
            activity.selectedYear = paramInt1;
            this.callback.onResult(true);
        } else {
            // selectedYear is left unchanged here; the callback decides what to reset.
            this.callback.onResult(false);
        }
    }
}
