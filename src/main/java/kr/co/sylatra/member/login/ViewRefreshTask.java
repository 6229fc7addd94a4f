/*
 * Re-enables the next button and invalidates the root layout, but only while the activity is not
 * finishing.
 */
package kr.co.sylatra.member.login;

/** Refreshes the layout. */
class ViewRefreshTask implements Runnable {
   final LoginPhotoRegisterAct activity;
   ViewRefreshTask(LoginPhotoRegisterAct activity) { this.activity = activity; }
   @Override public void run() {
      try {
         if ( !activity.isFinishing() ) {
            activity.setNextButtonEnabled(true);
            activity.rootLayout.invalidate();
         }
      } catch ( Exception e ) { e.printStackTrace(); }
   }
}
