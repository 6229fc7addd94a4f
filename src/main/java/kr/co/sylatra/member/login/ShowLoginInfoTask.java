package kr.co.sylatra.member.login;

import android.view.View;

/** Hides the loading bar, shows the phone number and focuses the code input. */
class ShowLoginInfoTask implements Runnable {
   final CertifyPage owner;
   ShowLoginInfoTask(CertifyPage owner) { this.owner = owner; }
   @Override public void run() {
      owner.activity.loadingBar.setVisibility(View.GONE);
      // Shown as the nation code and phone number joined by a single space.
      owner.showPhoneNumber(owner.activity.nationCode + " " + owner.activity.phoneNumber);
      owner.codeInput.requestFocus();
      // Called last, after the bar is hidden and focus is set.
      owner.onCodeRequested();
   }
}
