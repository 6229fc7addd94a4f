package kr.co.sylatra.member.login;

/** Clicks the request button on the UI thread unless the page is finishing or cancelled. */
class PostClickTask implements Runnable {
   final CertifyPage owner;
   PostClickTask(CertifyPage owner) { this.owner = owner; }
   @Override public void run() {
      try {
         // The click is moved onto the UI thread, where the state is checked again before
         // clicking.
         if ( !owner.activity.isFinishing() && !owner.verified ) owner.activity.runOnUiThread( new ClickButtonTask(this) );
      } catch ( Exception e ) { e.printStackTrace(); }
   }
}
