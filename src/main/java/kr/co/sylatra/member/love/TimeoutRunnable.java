/*
 * Runs 10 seconds after LoadingRunnable posts it, unless HideLoadingRunnable cancels it first. It
 * hides the loading view and shows a failure toast unless the app is silent.
 */
package kr.co.sylatra.member.love;

import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class TimeoutRunnable
  implements Runnable
{
  final SecretConfessOnesLoveActivity activity;

  TimeoutRunnable(SecretConfessOnesLoveActivity paramSecretConfessOnesLoveActivity)
  {
    this.activity = paramSecretConfessOnesLoveActivity;
  }

  @Override
  public void run()
  {
    // Does nothing once the activity is finishing, so no toast appears after the screen closes.
    if (!this.activity.isFinishing())
    {
      this.activity.loadingView.setVisibility(8);
      MemberApp.getInstance();
      if (!MemberApp.silent)
        Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), 0).show();
    }
  }
}
