package kr.co.sylatra.member.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.WeakHashMap;

import kr.co.sylatra.member.R;

/**
 * This class wraps up completing some arbitrary long running work when loading a bitmap to an
 * ImageView. It runs the work in a background thread and sets a placeholder image.
 */
public abstract class ImageWorker {
    
    private boolean fadeIn = true;
    boolean exitTasksEarly = false;
    protected boolean pauseWork = false;
    final Object pauseWorkLock = new Object();

    protected Resources resources;
    
    private final WeakHashMap<ImageView, ProgressBar> progressBars = new WeakHashMap<ImageView, ProgressBar>();
    
    private Bitmap loadingBitmap;
    private ImageCache imageCache;

    protected ImageWorker(Context context) {
        resources = context.getResources();
    }

    /**           서버쪽 사진파일 경로만 받아옴
     * Load an image specified by the filePath parameter. The image is loaded
     * in a background thread so it will not block the UI.
     *
     * @param filePath : The server file path of the image.
     * @param progressBar : The ProgressBar hidden once the image is set.
     * @param imageView : The ImageView to bind the downloaded image to.
     */
    public void loadImage(Object filePath, ProgressBar progressBar, ImageView imageView) {
        if (filePath != null) {
        	Log.d("ImageWorkerNotUseCache", "loadImage - server filepath : " + filePath);
        	progressBars.put(imageView, progressBar);
        	if (String.valueOf(filePath).equals("")) {
        		imageView.setImageResource(R.drawable.profile_pic_basic_small);
        	} else if (imageCache != null && imageCache.get(String.valueOf(filePath)) != null) {
        		setImageWithTransition(imageView, new BitmapDrawable(resources, imageCache.get(String.valueOf(filePath))));
        	} else if (cancelPotentialWork(filePath, imageView)) {
	            final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
	            final AsyncDrawable asyncDrawable =
	                    new AsyncDrawable(resources, loadingBitmap, task);
	            imageView.setImageDrawable(asyncDrawable);

	            // 사진을 가져올 번들..
	            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{filePath});
        	}
        }
    }
    
    /**
     * Set placeholder bitmap that shows when the the background thread is running.
     */
    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Adds a memory cache to this worker; the FragmentManager is where a retained cache would live.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
        setImageCache(new ImageCache(cacheParams));
    }

    void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    void addBitmapToCache(String key, Bitmap bitmap) {
        if (imageCache != null) {
            imageCache.put(key, bitmap);
        }
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    /**
     * Pause any ongoing background work. This can be used as a temporary measure to improve
     * performance, e.g. while a list is flung.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (pauseWorkLock) {
            this.pauseWork = pauseWork;
            if (!this.pauseWork) {
                pauseWorkLock.notifyAll();
            }
        }
    }

    /** The cache lives in memory only: nothing to write out. */
    public void flushCache() {
    }

    public void closeCache() {
        if (imageCache != null) {
            imageCache.clear();
            imageCache = null;
        }
    }

    /**
     * If set to true, the image will fade-in once it has been loaded by the background thread.
     */
    public void setFadeIn(boolean fadeIn) {
    	this.fadeIn = fadeIn;
    }

    /**
     * Subclasses should override this to define any processing work that must happen to produce
     * the final bitmap. This will be executed in a background thread and be long running. For
     * example, you could resize a large bitmap here, or pull down an image from the network.
     *
     * @param data The data to identify which image to process, as provided by loadImage
     * @return The processed bitmap
     */
    protected abstract Bitmap processBitmap(Object data);

    /**
     * Returns true if the current download has been canceled or if there was no download in
     * progress on this image view.
     * Returns false if the download in progress deals with the same url. The download is not
     * stopped in that case.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView.
     * null if there is no such task.
     */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }
    
    /**
     * 사진 로딩이 완료되면 View에 사진을 세팅하고
     * dissolve transition 효과를 넣는다.
     */
    void setImageWithTransition(ImageView imageView, Drawable value) {
    	final ProgressBar progressBar = progressBars.get(imageView);
    	if (fadeIn) {
    		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(android.R.color.transparent),
                    value
            });
            // Set background to loading bitmap
            imageView.setBackgroundDrawable(
                    new BitmapDrawable(resources, loadingBitmap));
            
            // 프로필 이미지 프로그래스바 dismiss
            if (progressBar != null) {
            	progressBar.setVisibility(View.GONE);
            }
            
            imageView.setImageDrawable(td);
            td.startTransition(100);
    	} else {
    		// 프로필 이미지 프로그래스바 dismiss
    		if (progressBar != null) {
            	progressBar.setVisibility(View.GONE);
            }
    		
    		imageView.setImageDrawable(value);
    	}
    }

    /**
     * Returns a key for the given data; called before the background work starts.
     */
    abstract String getKey(Object data);
}
