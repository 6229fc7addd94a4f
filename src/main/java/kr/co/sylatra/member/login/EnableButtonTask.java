package kr.co.sylatra.member.login;

/** Cancels the pending task and enables the request button. */
class EnableButtonTask implements Runnable {
   final CertifyPage owner;
   EnableButtonTask(CertifyPage owner) { this.owner = owner; }
   @Override public void run() {
      // Removes the pending task so it cannot run after the button is re-enabled.
      owner.nextButton.removeCallbacks(owner.postClickTask);
      owner.nextButton.setEnabled(true);
   }
}
