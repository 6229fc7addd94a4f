/*
 * Clears hasMorePages on the activity, then requests the propose list again from its stored
 * lastItemKey.
 */
package kr.co.sylatra.member.love.mypropose;

class ResetFlagRunnable implements Runnable {
  final MatchedProposeActivty activity;
  
  ResetFlagRunnable(MatchedProposeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.hasMorePages = false;
    activity.requestProposeList(activity.lastItemKey);
  }
}
