/*
 * Timeout action posted by ShowLoadingRunnable on the new-group screen. Unless the activity is
 * finishing, it hides the loading bar. When the app is not in silent mode, it also shows a short
 * toast saying that reading server data failed.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * 로딩을 보여주고 10초 후에도 아무 응답도 없으면 에러 메시지 보여주고 로딩 숨기는 작업 수행
 */
class LoadFailedRunnable implements Runnable {
    final OpenAddressNewGroupActivity activity;

    LoadFailedRunnable(OpenAddressNewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.loadingBar.setVisibility(View.GONE);

            MemberApp.getInstance();
            if (!MemberApp.silent) {
                Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
