/*
 * Handler bound to the creating thread's looper that dispatches RechargeActivty results by
 * msg.what. Code 0 passes the String payload to handleCandyList, 1 to handleRecharge and 4 to
 * showSearchResult. Codes 2 and 3 only show short toasts and read no payload, and unknown codes
 * are ignored.
 */
package kr.co.sylatra.member.love.mypropose;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import kr.co.sylatra.member.R;

class RechargeHandler extends Handler {
  final RechargeActivty activity;
  
  RechargeHandler(RechargeActivty activity) {
    super();
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Cases 0, 1 and 4 cast msg.obj to String, so senders must put a String (or null) there.
      case 0 : {
        activity.handleCandyList((String) msg.obj);
        break;
      }
      
      case 1 : {
        activity.handleRecharge((String) msg.obj);
        break;
      }
      
      case 2 : {
        Toast.makeText(activity,
                       activity.getString(R.string.love_success_already_recharge),
                       Toast.LENGTH_SHORT)
             .show();
        break;
      }
      case 3 : {
        Toast.makeText(activity,
                       activity.getString(R.string.msg_failed_read_data_fromserver),
                       Toast.LENGTH_SHORT)
             .show();
        break;
      }
      
      case 4 : {
        activity.showSearchResult((String) msg.obj);
        break;
      }
    }
  }
}
