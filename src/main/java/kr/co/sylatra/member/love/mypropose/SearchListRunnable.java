/*
 * Applies a search term to the recharge list: it stores the term as searchKeyword, rebuilds the
 * adapter entries and refreshes the list. Any exception is logged and swallowed.
 */
package kr.co.sylatra.member.love.mypropose;

import android.util.Log;

class SearchListRunnable implements Runnable {
  final RechargeActivty activity;
  private final String     text;
  
  SearchListRunnable(RechargeActivty activity, String text) {
    this.activity = activity;
    this.text      = text;
  }
  
  @Override
  public void run() {
    try {
      activity.searchKeyword = text;
      
      // A blank term such as "  " rebuilds with ""; other terms are passed untrimmed.
      if (text.trim().equals("")) {
        activity.adapter.buildFriendEntries("");
      } else {
        activity.adapter.buildFriendEntries(text);
      }
      activity.adapter.notifyDataSetChanged();
    } catch (Exception e) {
      Log.e(RechargeActivty.TAG, "searchSchoolOnListview()");
    }
  }
}
