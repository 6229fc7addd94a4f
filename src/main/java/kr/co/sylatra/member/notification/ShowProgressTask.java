/*
 * Runnable that shows the activity's progress view and, when autoHide is set, schedules
 * hideRunnable for 10 seconds later.
 */
package kr.co.sylatra.member.notification;

class ShowProgressTask implements Runnable {
    final NotificationAct activity;
    private final boolean autoHide;

    ShowProgressTask(NotificationAct paramNotificationAct, boolean paramBoolean)
    {
      this.activity = paramNotificationAct;
      this.autoHide = paramBoolean;
    }

    public void run()
    {
      this.activity.progressView.setVisibility(0);
      if (this.autoHide) {
        // Removing the pending hideRunnable first restarts the 10000 ms countdown rather than
        // adding a second one, so two calls 4 s apart hide the view at 14 s.
        this.activity.progressView.removeCallbacks(this.activity.hideRunnable);
        this.activity.progressView.postDelayed(this.activity.hideRunnable, 10000L);
      }
    }
  }
