/*
 * Turns numeric message codes into upload steps and screen outcomes for the compose activity.
 * Codes 0 and 1 each take one item off the pendingUploads queue and start a PhotoUploadTask for
 * it, so stepping through several items needs one message per item; once the queue is empty they
 * start an ImageUploadTask instead. Every other code except 3 shows a failure toast. Codes 3, 4
 * and 6 also set the activity result from the Intent in msg.obj and finish the screen.
 */
package kr.co.sylatra.member.board;

class ComposeHandler extends android.os.Handler {
   final BoardComposeActivity activity;

   ComposeHandler(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
         // Code 0 also drives loadingBar: visible (0) while a photo remains, and gone (8) once the
         // queue is empty.
         case 0:
            if (!this.activity.pendingUploads.isEmpty()) {
               this.activity.loadingBar.setVisibility(0);
               new PhotoUploadTask(this.activity).execute(new Object[]{this.activity.pendingUploads.poll()});
            } else {
               this.activity.loadingBar.setVisibility(8);
               new ImageUploadTask(this.activity).execute();
            }
            break;
         // Same queue step as code 0, but loadingBar is left as it is.
         case 1:
            if (!this.activity.pendingUploads.isEmpty()) {
               new PhotoUploadTask(this.activity).execute(new Object[]{this.activity.pendingUploads.poll()});
            } else {
               new ImageUploadTask(this.activity).execute();
            }
            break;
         case 2:
            this.activity.loadingBar.setVisibility(8);
            kr.co.sylatra.member.talk.general.TalkUtils.showShortToast(this.activity.getResources().getString(kr.co.sylatra.member.R.string.board_upload_fail));
            break;
         case 3:
            android.content.Intent resultIntent2 = (android.content.Intent) msg.obj;
            // -1 is RESULT_OK. msg.obj must be an Intent or null, otherwise the cast throws
            // ClassCastException.
            this.activity.setResult(-1, resultIntent2);
            this.activity.finish();
            break;
         case 4:
            kr.co.sylatra.member.talk.general.TalkUtils.showShortToast(this.activity.getResources().getString(kr.co.sylatra.member.R.string.board_upload_fail));
            android.content.Intent resultIntent = (android.content.Intent) msg.obj;
            // 0 is RESULT_CANCELED.
            this.activity.setResult(0, resultIntent);
            this.activity.finish();
            break;
         case 5:
            kr.co.sylatra.member.talk.general.TalkUtils.showShortToast(this.activity.getResources().getString(kr.co.sylatra.member.R.string.board_upload_fail));
            break;
         case 6:
            kr.co.sylatra.member.talk.general.TalkUtils.showShortToast(this.activity.getResources().getString(kr.co.sylatra.member.R.string.board_write_fail_blind_warning));
            android.content.Intent result = (android.content.Intent) msg.obj;
            // Also RESULT_CANCELED, after the blind warning toast.
            this.activity.setResult(0, result);
            this.activity.finish();
            break;
      }
   }
}
