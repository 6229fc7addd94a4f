/*
 * Puts the acquaintance page back into its empty state: it hides the loading bar, refreshes the
 * icons, shows a fixed prompt in contactNameTv with its own background and shadow, and empties the
 * contact list.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

import kr.co.sylatra.member.R;

/**
 * 안내 문구를 표시하고 목록을 비우는 UI 처리.
 */
class AcquaintanceHintRunnable implements Runnable {
    AcquaintanceHintRunnable(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    final AddAcquaintancePageAct activity;

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.GONE);
        activity.refreshIcons();

        activity.contactNameTv.setText("아는 사람을 추가해 보세요");
        activity.contactNameTv.setBackgroundResource(R.drawable.add_f_school_bg_03);
        activity.contactNameTv.setShadowLayer(0.1F, 0, 2, activity.getResources().getColor(R.color.school_color));

        // contactAdapter may not exist yet, so the list is cleared only when it does.
        if (activity.contactAdapter != null) {
            activity.contactAdapter.clearItems();
        }
    }
}
