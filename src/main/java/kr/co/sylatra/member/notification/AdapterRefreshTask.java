/*
 * Runnable that tells the activity's adapter its data changed, so the notification list redraws
 * when the task runs.
 */
package kr.co.sylatra.member.notification;

class AdapterRefreshTask implements Runnable {
    final NotificationAct activity;

    AdapterRefreshTask(NotificationAct paramNotificationAct)
    {
      this.activity = paramNotificationAct;
    }

    public void run()
    {
      this.activity.adapter.notifyDataSetChanged();
    }
  }
