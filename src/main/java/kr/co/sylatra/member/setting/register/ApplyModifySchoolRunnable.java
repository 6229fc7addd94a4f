/*
 * Sends a school modification request for SettingModifySchoolActivity2. It starts from the loaded
 * school detail and overrides the school and department ids with any new selections. The entrance
 * year is taken from startYear as is, and the line id comes from the preference that matches the
 * school type.
 */
package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.PreferenceUtils;

/**
 * 새로운 학교정보 변경 요청 태스크
 */
class ApplyModifySchoolRunnable implements Runnable {
    final SettingModifySchoolActivity2 activity;


    /**
     * Constructs a new school info modification request runnable task.
     * @param activity
     */
    ApplyModifySchoolRunnable(SettingModifySchoolActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long lineid = 0L;

        // Used directly, with no offset, unlike the birth-year-based derivation on the first
        // modify screen.
        int year = activity.startYear;
        long schoolId = activity.schoolDetail.getSchoolId();
        long departmentId = activity.schoolDetail.getDeptId();
        // A type outside 1 to 4 sends lineid 0.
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

        // The two overrides are independent, so the user can change only the school, only the
        // department, or both.
        if (activity.selectedSchool != null) {
            schoolId = activity.selectedSchool.schoolId;
        }

        if (activity.selectedDepartment != null) {
            departmentId = activity.selectedDepartment.departmentId;
        }

        // The map id always comes from the existing detail, even when a different school was
        // picked.
        activity.requestModifySchool(schoolId, activity.schoolDetail.getMapId(), activity.schoolType, year, departmentId, lineid, false);
    }
}
