/*
 * Shows the loading view and can start a 10-second timeout that hides it again.
 */
package kr.co.sylatra.member.love;

class LoadingRunnable
  implements Runnable
{
  final SecretConfessOnesLoveActivity activity;
  private final boolean startTimeout;

  LoadingRunnable(SecretConfessOnesLoveActivity paramSecretConfessOnesLoveActivity, boolean paramBoolean)
  {
    this.activity = paramSecretConfessOnesLoveActivity;
    this.startTimeout = paramBoolean;
  }

  @Override
  public void run()
  {
    // 0 is View.VISIBLE.
    this.activity.loadingView.setVisibility(0);
    if (this.startTimeout)
    {
      // Removing first makes repeated calls restart a single 10000 ms window rather than queue
      // several timeouts.
      this.activity.loadingView.removeCallbacks(this.activity.hideLoadingTask);
      this.activity.loadingView.postDelayed(this.activity.hideLoadingTask, 10000L);
    }
  }
}
