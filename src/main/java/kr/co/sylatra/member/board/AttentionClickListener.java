/*
 * Handles clicks on the compose screen's attention control: it either warns with a toast or closes
 * the popup and toggles the checked state.
 */
package kr.co.sylatra.member.board;

class AttentionClickListener implements android.view.View.OnClickListener {
   final BoardComposeActivity activity;

   AttentionClickListener(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void onClick(android.view.View view) {
      // When attentionAvailable is already true, only the warning toast appears and the checked
      // state is left alone.
      if (this.activity.attentionAvailable) {
         kr.co.sylatra.member.talk.general.TalkUtils.showShortToast(this.activity.getResources().getString(kr.co.sylatra.member.R.string.board_warning_already_attention));
      } else {
         this.activity.hideAttentionPopup();
         // Flips the current flag through setAttentionChecked, so true becomes false and false
         // becomes true.
         if (this.activity.attentionChecked) {
            this.activity.setAttentionChecked(false);
         } else {
            this.activity.setAttentionChecked(true);
         }
      }
   }
}
