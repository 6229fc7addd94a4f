package kr.co.sylatra.member.login;

import android.view.View;

/** Hides the loading bar, shows the phone number and focuses the code input. */
class ShowLoginInfoTask implements Runnable {
   final CertifyPage owner;
   ShowLoginInfoTask(CertifyPage owner) { this.owner = owner; }
   @Override public void run() {
      owner.activity.loadingBar.setVisibility(View.GONE);
      // Shown as the nation code and phone number joined by a single space.
      owner.showSmsExpiry(owner.activity.nationCode + " " + owner.activity.phoneNumber);
      owner.inputEdit.requestFocus();
      // Called last, after the bar is hidden and focus is set.
      owner.showKeyboard();
   }
}
