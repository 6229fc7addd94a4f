/*
 * Runs sent proposal replies on this handler's looper and dispatches them by code. Code 0 carries
 * the list JSON, 1 carries the cancel result JSON, and 2 reports a cancel the server did not
 * confirm, which is shown as a failure toast.
 */
package kr.co.sylatra.member.love.mypropose;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import kr.co.sylatra.member.R;

class SentProposeHandler extends Handler {
    final SentProposeActivty activity;
    SentProposeHandler(SentProposeActivty activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        
        // The codes come from SentProposeActivty.onResponse. Any other code is ignored.
        switch (msg.what) {
        // 보낸고백리스트 처리
        case 0:
            activity.handleProposeListResult((String) msg.obj);
            break;
        case 1:
            activity.handleCancelResult((String) msg.obj);
            break;
        case 2:
            
            Toast.makeText(
                    activity,
                    activity.getString(R.string.love_cancel_fail_already_match),
                    Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
