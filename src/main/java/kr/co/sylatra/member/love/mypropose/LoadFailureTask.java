/*
 * Serves as the verify screen's loading timeout. If nothing has hidden the loading bar within the
 * delay, it hides the bar and shows a read-failure toast, unless the app-wide silent flag is set.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * 읽기요청 결과 실패를 처리 (리스트 성공인경우 리스트가 없거나 인터넷 끊겨있는경우에도 나옴)
 */
class LoadFailureTask implements Runnable {
    final VerifyProposeActivity activity;
    LoadFailureTask(VerifyProposeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // The task does nothing once the activity is finishing, so no toast appears over a closing
        // screen.
        if (!activity.isFinishing()) {
			activity.loadingBar.setVisibility(View.GONE);
            MemberApp.getInstance();
            if (!MemberApp.silent) {
                Toast.makeText(activity,
                        activity.getString(R.string.msg_failed_read_data_fromserver),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
