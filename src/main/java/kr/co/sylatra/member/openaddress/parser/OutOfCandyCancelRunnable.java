/*
 * Callback for the cancel button of the out-of-candy confirm dialog; its run is empty, so
 * cancelling triggers no extra work.
 */
package kr.co.sylatra.member.openaddress.parser;

class OutOfCandyCancelRunnable implements Runnable {
   final OutOfCandyDialogRunnable dialogRunnable;
   
   OutOfCandyCancelRunnable(final OutOfCandyDialogRunnable dialogRunnable) {
      this.dialogRunnable = dialogRunnable;
   }
   
   @Override
   public void run() {
   }
}
