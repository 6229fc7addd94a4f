/*
 * Shows the loading bar and tags it with the operation code that UploadFailureRunnable reads
 * later. With autoHide, removing before posting leaves one pending timer, so a second call moves
 * the deadline to 5 s from that call.
 */
package kr.co.sylatra.member.join.school;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final JoinInputProfileAct activity;
    private final int tag;
    private final boolean autoHide;

    ShowLoadingRunnable(final JoinInputProfileAct activity, final int tag, final boolean autoHide) {
        this.activity = activity;
        this.tag = tag;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility( View.VISIBLE );
        activity.loadingBar.setTag( tag );
        if( autoHide ) {
            // 일정 시간 후 자동으로 로딩창 닫기
            activity.loadingBar.removeCallbacks( activity.hideLoadingRunnable );
            activity.loadingBar.postDelayed( activity.hideLoadingRunnable, 5000L );
        }
    }
}
