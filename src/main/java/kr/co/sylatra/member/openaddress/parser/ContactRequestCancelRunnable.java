/*
 * Callback for the contact-request dialog's button; its run is empty, so pressing the button
 * triggers no extra work.
 */
package kr.co.sylatra.member.openaddress.parser;

class ContactRequestCancelRunnable implements Runnable {
   final ContactRequestDialogRunnable dialogRunnable;
   
   ContactRequestCancelRunnable(final ContactRequestDialogRunnable dialogRunnable) {
      this.dialogRunnable = dialogRunnable;
   }
   
   @Override
   public void run() {
   }
}
