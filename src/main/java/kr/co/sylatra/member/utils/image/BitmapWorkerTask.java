package kr.co.sylatra.member.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import kr.co.sylatra.member.utils.BuildCompat;

/**
 * Loads the image for an ImageView in the background.
 */
class BitmapWorkerTask extends AsyncTask<Object, Void, BitmapDrawable> {
    private final WeakReference imageViewReference;
    Object data;
    final ImageWorker imageWorker;

    public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView) {
    	this.imageWorker = imageWorker;
    	imageViewReference = new WeakReference(imageView);
    }

    /**
     * Background processing.
     */
    @Override
    protected BitmapDrawable doInBackground(Object... params) {
        Log.d("ImageWorkerNotUseCache", "doInBackground - starting work");

        data = params[0];
        imageWorker.getKey(data);
        Bitmap bitmap = null;
        BitmapDrawable drawable = null;

        // Wait here if work is paused and the task is not cancelled
        synchronized (imageWorker.pauseWorkLock) {
            while (imageWorker.pauseWork && !isCancelled()) {
                try {
                	imageWorker.pauseWorkLock.wait();
                } catch (InterruptedException e) {}
            }
        }
        Log.d("ImageWorkerNotUseCache", "mExitTasksEarly :" + imageWorker.exitTasksEarly);
        if (isCancelled() || getAttachedImageView() == null) {
            bitmap = null;
        } else {
            bitmap = imageWorker.processBitmap(params[0]);
        }
        
        if (bitmap != null) {
        	imageWorker.addBitmapToCache(String.valueOf(data), bitmap);
        	if (BuildCompat.hasHoneycomb()) {
        		drawable = new BitmapDrawable(imageWorker.resources, bitmap);
        	} else {
        		drawable = new RecyclableDrawable(imageWorker.resources, bitmap);
        	}
        }

        Log.d("ImageWorkerNotUseCache", "doInBackground - finished work");

        return drawable;
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    @Override
    protected void onPostExecute(BitmapDrawable value) {
        // if cancel was called on this task then we're done
        if (isCancelled()) {
        	value = null;
        	data = null;
        }
        
        final ImageView imageView = getAttachedImageView();
        if (value != null && imageView != null) {
        	Log.d("ImageWorkerNotUseCache", "onPostExecute - setting bitmap");
        	imageWorker.setImageWithTransition(imageView, value);
        }
    }

    @Override
    protected void onCancelled(BitmapDrawable value) {
    	super.onCancelled(value);
    	synchronized (imageWorker.pauseWorkLock) {
    		imageWorker.pauseWorkLock.notifyAll();
        }
    }
    
    /**
     * Returns the ImageView associated with this task as long as the ImageView's task still
     * points to this task as well. Returns null otherwise.
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = (ImageView) imageViewReference.get();
        final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);

        if (this == bitmapWorkerTask) {
            return imageView;
        }

        return null;
    }
}
