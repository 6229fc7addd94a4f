/*
 * Runnable that hides the activity's progress view and drops any pending hideRunnable, so an
 * auto-hide queued by ShowProgressTask does not fire later.
 */
package kr.co.sylatra.member.notification;

class HideProgressTask implements Runnable {
    final NotificationAct activity;

    HideProgressTask(NotificationAct paramNotificationAct)
    {
      this.activity = paramNotificationAct;
    }

    public void run()
    {
      this.activity.progressView.removeCallbacks(this.activity.hideRunnable);
      // 8 is View.GONE, so the view also gives up its layout space.
      this.activity.progressView.setVisibility(8);
    }
  }
