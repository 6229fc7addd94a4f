package kr.co.sylatra.member.openaddress.group;

import android.view.View;

/**
 * 로딩을 보여주고 10초 후에도 아무 응답도 없으면 에러 메시지 보여주고 로딩 숨기는 작업 수행
 */
class AddMemberShowLoadingRunnable implements Runnable {
    final OpenAddressAddMemeberToAGroupActivity activity;
    private final boolean showLoading;

    AddMemberShowLoadingRunnable(OpenAddressAddMemeberToAGroupActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    /**
     * loadingView is shown either way; the flag only arms refreshRunnable for 10000 ms. It is
     * removed first, so only one is ever pending.
     */
    @Override
    public void run() {
        activity.loadingView.setVisibility(View.VISIBLE);
        if (showLoading) {
            activity.loadingView.removeCallbacks(activity.refreshRunnable);
            activity.loadingView.postDelayed(activity.refreshRunnable, 10000L);
        }
    }
}
