/*
 * Builds and sends a school change request for SettingModifySchoolActivity1. It caches the
 * early-entrance checkbox state on the activity and derives an entrance year from the selected
 * birth year and the school type. It then reads the line id stored for that type and calls
 * requestChangeSchool with either the newly picked school or the member's current one.
 */
package kr.co.sylatra.member.setting.register;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;

/**
 * 새로운 학교정보 변경 요청 태스크
 */
class ApplyModifyRunnable implements Runnable {
    final SettingModifySchoolActivity1 activity;
    
    /**
     * Constructs a new school info modification request runnable task.
     */
    ApplyModifyRunnable(SettingModifySchoolActivity1 paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void run() {
        // The checkbox is read when the task runs and stored on the activity, so the year
        // adjustment below uses its state at that moment.
        activity.earlyEntranceChecked = activity.earlyEntranceCheck.isChecked();

        // 출생년도로부터 입학년도 계산
        int year = 0;
        // Type 4 skips the derivation and keeps year at 0. Types outside 1 to 4 keep the raw birth
        // year.
        if (activity.schoolType != 4) {
            year = activity.selectedYear;
            switch (activity.schoolType) {
                case 1 :
                    year = activity.selectedYear + 7;
                    break;
                // Case 3 has no break and falls into case 2, adding 3+6+7. For a birth year of
                // 2005, type 1 gives 2012, type 2 gives 2018 and type 3 gives 2021.
                case 3 :
                    year = year + 3;
                case 2 :
                    year = year + 6;
                    year = year + 7;
                    break;
            }
        }

        // Early entrance moves the year back by one, for example from 2012 to 2011. For type 4
        // this turns 0 into -1.
        if (activity.earlyEntranceChecked) {
            year--;
        }

        // Stays 0 when the type matches none of the four preference keys.
        long lineid = 0L;
        switch (activity.schoolType) {
            case 1 :
                lineid = PreferenceUtils.getLong(activity, "pref_elementary_lineid");
                break;
            case 2 :
                lineid = PreferenceUtils.getLong(activity, "pref_middle_lineid");
                break;
            case 3 :
                lineid = PreferenceUtils.getLong(activity, "pref_high_lineid");
                break;
            case 4 :
                lineid = PreferenceUtils.getLong(activity, "pref_university_lineid");
        }

        // Execution continues after the toast, so the request below is still sent with the
        // unchanged year.
        if (activity.schoolInfo.getEntranceYear() == year) {
            Toast.makeText(activity, activity.getString(R.string.msg_no_modify_birthyear_with_same_entrance_year), Toast.LENGTH_SHORT).show();
        }

        // A newly picked school takes priority; otherwise the member's current school id is sent
        // again.
        if (activity.selectedSchool != null) {
            activity.requestChangeSchool(activity.selectedSchool.schoolId, activity.schoolInfo.getMemberId(), activity.schoolType, year, 0L, lineid, false);
        } else {
            activity.requestChangeSchool(activity.schoolInfo.getSchoolId(), activity.schoolInfo.getMemberId(), activity.schoolType, year, 0L, lineid, false);
        }
    }
}
