/*
 * Restores the phone view after loading by hiding the activity's loading bar, showing the keyboard
 * and redisplaying memberPhone and memberId, the fields CountryCodeSelectListener writes, in the
 * country labels.
 */
package kr.co.sylatra.member.join;

import android.view.View;

class ResetViewsRunnable implements Runnable {
    final JoinPhoneView phoneView;

    ResetViewsRunnable(JoinPhoneView el) {
        this.phoneView = el;
    }

    public void run() {
        this.phoneView.activity.loadingBar.setVisibility(View.GONE);
        this.phoneView.showKeyboard();
        this.phoneView.countryName.setText(this.phoneView.activity.memberPhone);
        this.phoneView.countryCode.setText(this.phoneView.activity.memberId);
    }
}
