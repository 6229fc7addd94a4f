/*
 * Handles a failed or timed-out load on SettingRegisterSchoolActivity2. It hides the loading bar
 * and, unless the app is in silent mode, shows a toast saying data could not be read from the
 * server.
 */
package kr.co.sylatra.member.setting.register;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * 로딩실패 시 처리 태스크
 */
class RegisterLoadFailedRunnable implements Runnable {
    final SettingRegisterSchoolActivity2 activity;

    /**
     * Constructs a new registration failure runnable task.
     */
    RegisterLoadFailedRunnable(SettingRegisterSchoolActivity2 paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing, so no view or toast is touched during teardown.
        if (!activity.isFinishing()) {
            activity.loadingBar.setVisibility(View.GONE);
            MemberApp.getInstance();
            // silent is read as a static field on MemberApp; when it is true the failure passes
            // without a message.
            if (!MemberApp.silent) Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
        }
    }
}
