/*
 * Puts a decoded bitmap into the activity's ImageView, found by id, on the UI thread.
 */
package kr.co.sylatra.member.love;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetImageRunnable
  implements Runnable
{
  final SecretConfessOnesLoveActivity activity;
  private final long viewId;
  private final Bitmap bitmap;
  private final String path;

  SetImageRunnable(SecretConfessOnesLoveActivity paramSecretConfessOnesLoveActivity, long paramLong, Bitmap paramBitmap, String paramString)
  {
    this.activity = paramSecretConfessOnesLoveActivity;
    this.viewId = paramLong;
    this.bitmap = paramBitmap;
    this.path = paramString;
  }

  @Override
  public void run()
  {
    // The long id is cast to int for findViewById. A view that cannot be found is skipped instead
    // of failing.
    ImageView localImageView = (ImageView)this.activity.findViewById((int)this.viewId);
    if (localImageView != null)
    {
      localImageView.setImageBitmap(this.bitmap);
      // The tag records the file path the bitmap came from.
      localImageView.setTag(this.path);
    }
  }
}
