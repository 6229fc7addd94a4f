/*
 * Clears the activity's hasMore flag, then reloads the received list starting from the activity's
 * stored lastLineId.
 */
package kr.co.sylatra.member.love.mypropose;

class ReceivedProposeRefreshRunnable implements Runnable {
  final ReceivedProposeActivty activity;
  
  ReceivedProposeRefreshRunnable(ReceivedProposeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.hasMore = false;
    activity.loadReceivedList(activity.lastLineId);
  }
  
}
