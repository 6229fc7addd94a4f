/*
 * Starts a direct call by firing an ACTION_CALL intent from the activity. The stored number is
 * appended to the "tel:" scheme exactly as given, with no trimming or reformatting.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.Intent;
import android.net.Uri;

class CallPhoneRunnable implements Runnable {
  final MatchedProposeActivty  activity;
  
  private final String phoneNumber;
  
  CallPhoneRunnable(MatchedProposeActivty activity, String phoneNumber) {
    this.activity    = activity;
    this.phoneNumber = phoneNumber;
  }
  
  @Override
  public void run() {
    Intent callIntent = new Intent(Intent.ACTION_CALL,
                                   Uri.parse("tel:"
                              + phoneNumber));
    activity.startActivity(callIntent);
  }
}
