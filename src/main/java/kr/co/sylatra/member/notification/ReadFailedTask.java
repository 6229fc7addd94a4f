/*
 * Runnable for a failed read of notification data: it hides the progress view and, unless
 * MemberApp.silent is set, shows a short toast with the read-failure message. If the activity is
 * finishing, it does nothing.
 */
package kr.co.sylatra.member.notification;

import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadFailedTask implements Runnable {
    final NotificationAct activity;

    ReadFailedTask(NotificationAct paramNotificationAct)
    {
      this.activity = paramNotificationAct;
    }

    public void run()
    {
      if (!this.activity.isFinishing()) {
        this.activity.progressView.setVisibility(8);
        MemberApp.getInstance();
        if (MemberApp.silent)
          return;

        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), 0).show();
      }
    }
  }
