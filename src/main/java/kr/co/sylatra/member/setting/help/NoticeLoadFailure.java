/*
 * Runnable that reports a failed notice read: it hides the loading bar and, unless the app-wide
 * silent flag is set, shows a short toast.
 */
package kr.co.sylatra.member.setting.help;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class NoticeLoadFailure implements Runnable {
    NoticeLoadFailure(SettingNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing once the activity is finishing, so a closing screen gets no view change or
        // toast.
        if (!activity.isFinishing()) {
            activity.loadingBarView.setVisibility(View.GONE);
            if (!MemberApp.getInstance().silent)
                Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
        }
    }

    final SettingNoticeActivity activity;
}
