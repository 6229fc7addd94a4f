/*
 * Mirrors finger down and up onto the pressed look of attentionCheckBg, but only while
 * attentionAvailable is false. Returning false lets the normal click handling still run.
 */
package kr.co.sylatra.member.board;

class PressTouchListener implements android.view.View.OnTouchListener {
   final BoardComposeActivity activity;

   PressTouchListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
      if (event.getAction() == 0) {
         if (!this.activity.attentionAvailable) {
            this.activity.attentionCheckBg.setPressed(true);
         }
      } else if (event.getAction() == 1 && !this.activity.attentionAvailable) {
         this.activity.attentionCheckBg.setPressed(false);
      }
      return false;
   }
}
