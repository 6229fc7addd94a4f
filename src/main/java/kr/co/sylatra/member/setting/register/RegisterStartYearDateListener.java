package kr.co.sylatra.member.setting.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.co.sylatra.member.common.callback.ResultCallback;

/**
 * 입학년도 선택 날짜 설정 리스너
 */
class RegisterStartYearDateListener implements DatePickerDialog.OnDateSetListener {
    final SettingRegisterSchoolActivity2 activity;
    
    private final ResultCallback callback;

    /**
     * Constructs a new registration start year date listener.
     * @param resultCallback 년도 검증 결과 콜백
     */
    RegisterStartYearDateListener(SettingRegisterSchoolActivity2 paramActivity, ResultCallback resultCallback) {
        activity = paramActivity;
        callback = resultCallback;
    }

    /**
     * Only the year is checked; month and day are ignored. minYear is excluded and maxYear
     * included: with 1990 and 2020, 1990 fails and 2020 passes.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (year > activity.minYear && year <= activity.maxYear)
        {
            // startYear is written only on success, so a rejected pick leaves the old value for
            // the callback to clear.
            activity.startYear = year;
            this.callback.onResult(true);
        } else {
            this.callback.onResult(false);
        }
    }
}
