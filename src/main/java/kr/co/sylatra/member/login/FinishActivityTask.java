/*
 * Closes the photo registration activity and then asks AppUtils to exit the app, using that
 * activity as the context.
 */
package kr.co.sylatra.member.login;

import kr.co.valtalia.common.utils.AppUtils;

/** Finishes the activity and exits the application. */
class FinishActivityTask implements Runnable {
   final LoginPhotoRegisterAct activity;
   FinishActivityTask(LoginPhotoRegisterAct activity) { this.activity = activity; }
   @Override public void run() {
      activity.finish();
      AppUtils.exitApp(activity);
   }
}
