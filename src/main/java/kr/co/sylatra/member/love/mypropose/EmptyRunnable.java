/*
 * No-op Runnable for places where a callback is required but nothing should happen.
 */
package kr.co.sylatra.member.love.mypropose;

class EmptyRunnable implements Runnable {
  final MatchedProposeActivty  activity;
  
  EmptyRunnable(MatchedProposeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    
  }
  
}
