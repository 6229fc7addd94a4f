/*
 * Posted task that schedules message 4 on the given handler 200 ms later.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.os.Handler;
import android.os.Message;

class DelayedMessageRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final Handler handler;
   
   DelayedMessageRunnable(final OpenAddressResponseParser parser, final Handler handler) {
      this.parser = parser;
      this.handler = handler;
   }
   
   @Override
   public void run() {
      final Message message = new Message();
      message.what = 4;
      // Pending 4s are removed first, so repeated runs inside the window collapse into one
      // delivery and the delay restarts each time.
      this.handler.removeMessages(4);
      this.handler.sendMessageDelayed(message, 200L);
   }
}
