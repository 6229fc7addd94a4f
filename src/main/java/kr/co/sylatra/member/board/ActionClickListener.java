/*
 * Forwards any click on the view this listener is attached to straight into the compose activity's
 * submit method.
 */
package kr.co.sylatra.member.board;

class ActionClickListener implements android.view.View.OnClickListener {
   final BoardComposeActivity activity;

   ActionClickListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(android.view.View view) {
      this.activity.submit();
   }
}
