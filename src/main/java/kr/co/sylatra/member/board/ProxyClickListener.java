/*
 * Forwards a click to attentionButton through performClick, so whatever click listener that button
 * has runs as if the button itself were tapped.
 */
package kr.co.sylatra.member.board;

class ProxyClickListener implements android.view.View.OnClickListener {
   final BoardComposeActivity activity;

   ProxyClickListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(android.view.View view) {
      this.activity.attentionButton.performClick();
   }
}
