/*
 * Asks SettingModifySchoolActivity1 to delete the member's registration for the current school
 * type. It passes the member id, the type and the line id stored in preferences for that type.
 */
package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.PreferenceUtils;

/**
 * 학교 정보 조회 요청 태스크
 */
class LoadModifyRequestRunnable implements Runnable {
    final SettingModifySchoolActivity1 activity;

    /**
     * Constructs a new school info load request runnable task.
     */
    LoadModifyRequestRunnable(SettingModifySchoolActivity1 paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void run() {
        long lineid = 0L;

        // Each school type has its own preference key; a type outside 1 to 4 sends lineid 0.
        switch (activity.schoolType) {
            case 1:
                lineid = PreferenceUtils.getLong(activity, "pref_elementary_lineid");
                break;
            case 2:
                lineid = PreferenceUtils.getLong(activity, "pref_middle_lineid");
                break;
            case 3:
                lineid = PreferenceUtils.getLong(activity, "pref_high_lineid");
                break;
            case 4:
                lineid = PreferenceUtils.getLong(activity, "pref_university_lineid");
                break;
        }
        // The record is identified by the member id from schoolInfo, not by a map id.
        activity.requestDeleteSchool(activity.schoolInfo.getMemberId(), activity.schoolType, lineid);
    }
}
