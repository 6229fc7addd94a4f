/*
 * Stops the photo screen's pending loading timeout and hides its loading bar.
 */
package kr.co.sylatra.member.join.school.ui;

class HidePhotoLoadingTask implements Runnable {
   final JoinPhotoRegisterAct activity;

   HidePhotoLoadingTask(JoinPhotoRegisterAct activity) {
      this.activity = activity;
   }

   public void run() {
      // Removing the posted callback first keeps the timeout from firing after loading is over.
      this.activity.loadingBar.removeCallbacks(this.activity.loadingRunnable);
      this.activity.loadingBar.setVisibility(8);
   }
}
