/*
 * Handler bound to the looper of the thread that creates it. Messages with what == 0 carry a
 * String in obj, which is passed to the activity's handleReceivedList; other codes are ignored.
 */
package kr.co.sylatra.member.love.mypropose;

import android.os.Handler;
import android.os.Message;

class ReceivedProposeHandler extends Handler {
  final ReceivedProposeActivty activity;
  
  ReceivedProposeHandler(ReceivedProposeActivty activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0 : {
        activity.handleReceivedList((String) msg.obj);
        break;
      }
    }
  }
}
