/*
 * Hides the phone view's keyboard when run, skipping that once the activity is finishing.
 */
package kr.co.sylatra.member.join;

class ShowIfAliveRunnable implements Runnable {
    final JoinPhoneView phoneView;

    ShowIfAliveRunnable(JoinPhoneView el) {
        this.phoneView = el;
    }

    public void run() {
        if (!this.phoneView.activity.isFinishing()) {
            this.phoneView.hideKeyboard();
        }

    }
}
