package kr.co.sylatra.member.login;

/** Programmatically clicks the request button on the UI thread. */
class ClickButtonTask implements Runnable {
   final PostClickTask owner;
   ClickButtonTask(PostClickTask task) { this.owner = task; }
   @Override public void run() {
      // Checked again because the page may finish or be cancelled between posting and running.
      if ( !owner.owner.activity.isFinishing() && !owner.owner.verified ) owner.owner.nextButton.performClick();
   }
}
