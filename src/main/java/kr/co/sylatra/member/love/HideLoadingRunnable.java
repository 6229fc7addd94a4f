/*
 * Stops the pending loading timeout and hides the loading view, on the UI thread.
 */
package kr.co.sylatra.member.love;

class HideLoadingRunnable
  implements Runnable
{
  final SecretConfessOnesLoveActivity activity;

  HideLoadingRunnable(SecretConfessOnesLoveActivity paramSecretConfessOnesLoveActivity)
  {
    this.activity = paramSecretConfessOnesLoveActivity;
  }

  @Override
  public void run()
  {
    // The same hideLoadingTask instance must be removed, or the timeout toast would still show
    // later.
    this.activity.loadingView.removeCallbacks(this.activity.hideLoadingTask);
    this.activity.loadingView.setVisibility(8);
  }
}
