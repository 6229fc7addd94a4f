/*
 * Lets a short tap focus the body editor and raise the soft keyboard, while drags and scrolls do
 * nothing extra.
 */
package kr.co.sylatra.member.board;

class FocusTouchListener implements android.view.View.OnTouchListener {
   final BoardComposeActivity activity;

   FocusTouchListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
      // Action 1 is ACTION_UP and 0 is ACTION_DOWN. Example: down at (100, 200) and up at (105,
      // 195) give differences of 5 and 5, so the body gets focus; up at (100, 215) gives 15 on y,
      // so nothing happens.
      if (event.getAction() == 1) {
         int diffX = (int)Math.abs(event.getX() - this.activity.bodyPoint.x);
         int diffY = (int)Math.abs(event.getY() - this.activity.bodyPoint.y);
         // treat a release close to the press point as a tap
         if (diffX < 10 && diffY < 10) {
            this.activity.bodyEdit.requestFocus();
            android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) this.activity.getSystemService("input_method");
            manager.showSoftInput(this.activity.bodyEdit, 1);
         }
      } else if (event.getAction() == 0) {
         this.activity.titlePoint.set(event.getX(), event.getY());
         this.activity.bodyPoint.set(this.activity.titlePoint);
      }
      // Returning false leaves the event unconsumed, so the view still handles it normally.
      return false;
   }
}
