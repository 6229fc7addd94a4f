package kr.co.sylatra.member.setting.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.co.sylatra.member.common.callback.ResultCallback;

/**
 * 입학년도 선택 날짜 설정 리스너
 */
class ModifyStartYearDateListener implements DatePickerDialog.OnDateSetListener {
    final SettingModifySchoolActivity2 activity;
    
    private final ResultCallback callback;

    /**
     * Constructs a new modification start year date listener.
     * @param activity
     * @param paramResultCallback 년도 검증 결과 콜백
     */
    ModifyStartYearDateListener(SettingModifySchoolActivity2 activity, ResultCallback paramResultCallback) {
        this.activity = activity;
        this.callback = paramResultCallback;
    }

    /**
     * Only the year is checked; month and day are ignored. minYear is excluded and maxYear
     * included: with 1990 and 2020, 1990 fails and 2020 passes.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if ((year > activity.minYear) && (year <= activity.maxYear)) {
            // startYear changes only on success, so a rejected pick leaves the old value for the
            // callback to reset.
            activity.startYear = year;
            this.callback.onResult(true);
        } else {
            this.callback.onResult(false);
        }
    }
}
