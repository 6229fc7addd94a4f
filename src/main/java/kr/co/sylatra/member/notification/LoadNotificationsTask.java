/*
 * AsyncTask that hands a prepared list of notification items to the activity's adapter once
 * onPostExecute runs. An offset of 0 replaces the adapter's items and any other offset appends to
 * them. The empty view then follows the adapter's count, and message 0 is posted to the activity's
 * handler. The finished flag is set once the result is applied or once cancelLoad cancels the
 * task, so the result is never applied twice.
 */
package kr.co.sylatra.member.notification;

import android.os.AsyncTask;

import java.util.Vector;

class LoadNotificationsTask extends AsyncTask<Void, Void, Void>
{
  final NotificationAct activity;
  private boolean finished = false;
  private long offset;
  private Vector items;

  public LoadNotificationsTask(NotificationAct paramNotificationAct, long paramLong, Vector paramVector)
  {
    this.activity = paramNotificationAct;
    this.offset = paramLong;
    this.items = paramVector;
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
  }

  protected void onProgressUpdate(Void[] paramArrayOfVoid)
  {
    super.onProgressUpdate(paramArrayOfVoid);
  }

  protected Void doInBackground(Void[] paramArrayOfVoid)
  {
    if ((this.finished) || (!isCancelled()));
    return null;
  }

  protected void onPostExecute(Void paramVoid)
  {
    try {
      // If cancelLoad already ran, the items are dropped and the adapter and views stay unchanged.
      if ((!this.finished) && (!isCancelled())) {
        if (this.offset == 0L)
          this.activity.adapter.setItems(this.items);
        else
          this.activity.adapter.addItems(this.items);

        if (this.activity.adapter.getCount() > 0)
          this.activity.emptyView.setVisibility(8);
        else
          this.activity.emptyView.setVisibility(0);

        // Removing any queued message 0 before posting a new one leaves one pending message, due
        // 200 ms after the latest load.
        this.activity.handler.removeMessages(0);
        this.activity.handler.sendEmptyMessageDelayed(0, 200L);

         finished = true;
      } } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public void cancelLoad()
  {
    if (!this.finished) {
      // cancel(false) lets a running doInBackground finish without interruption; AsyncTask then
      // calls onCancelled instead of onPostExecute.
      cancel(false);
       finished = true;
    }
  }
}
