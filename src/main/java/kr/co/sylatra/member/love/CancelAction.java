/*
 * Closes the confess activity when the out-of-candy dialog is cancelled.
 */
package kr.co.sylatra.member.love;

class CancelAction
  implements Runnable
{
  final OutOfCandyRunnable outOfCandyRunnable;

  CancelAction(OutOfCandyRunnable paramOutOfCandyRunnable)
  {
    this.outOfCandyRunnable = paramOutOfCandyRunnable;
  }

  @Override
  public void run()
  {
    this.outOfCandyRunnable.activity.finish();
  }
}
