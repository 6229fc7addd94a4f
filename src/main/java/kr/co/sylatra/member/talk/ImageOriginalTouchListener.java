/*
 * Touch listener for the original image viewer that always returns false, so no touch event is
 * consumed and each one passes on to other handling.
 */
package kr.co.sylatra.member.talk;

import android.view.MotionEvent;
import android.view.View;

class ImageOriginalTouchListener
  implements View.OnTouchListener
{
  final ImageOriginalViewActivity activity;

  ImageOriginalTouchListener(ImageOriginalViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return false;
  }
}
