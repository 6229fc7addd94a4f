package kr.co.sylatra.member.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.valtalia.common.manager.ImageUrlManager;
import kr.co.valtalia.common.utils.BitmapUtils;

/**
 * Loads pictures into ImageViews: a local file path is decoded directly, any other name is
 * fetched from the member image server first. Pictures are sampled down to the image size.
 */
public class ImageLoader extends ImageWorker {

    private static final String TAG = "ImageLoader";

    private final Context context;
    private final int imageSize;

    public ImageLoader(Context context, int imageSize) {
        super(context);
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setDefaultImage(int resId) {
        setLoadingImage(resId);
    }

    public void attachCache(FragmentManager fragmentManager, ImageCache cache) {
        setImageCache(cache);
    }

    public void setActive(boolean active) {
        setExitTasksEarly(!active);
    }

    public void setPaused(boolean paused) {
        setPauseWork(paused);
    }

    public void flush() {
        flushCache();
    }

    public void release() {
        closeCache();
    }

    public void loadImage(String path, ImageView imageView) {
        loadImage(path, null, imageView);
    }

    public void displayImage(String path, ProgressBar progressBar, ImageView imageView) {
        loadImage(path, progressBar, imageView);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        String path = String.valueOf(data);
        File file = new File(path);
        if (!file.isFile()) {
            file = download(path);
            if (file == null) {
                return null;
            }
        }
        return BitmapUtils.decodeSampledBitmap(context, file.getAbsolutePath(), imageSize);
    }

    private File download(String name) {
        HttpURLConnection connection = null;
        try {
            File out = new File(context.getCacheDir(), "img_" + Integer.toHexString(name.hashCode()));
            if (out.isFile()) {
                return out;
            }
            connection = (HttpURLConnection) new URL(ImageUrlManager.getInstance().getMemberUrl(name)).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            File tmp = new File(out.getPath() + ".part");
            OutputStream os = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            os.close();
            in.close();
            if (!tmp.renameTo(out)) {
                tmp.delete();
                return null;
            }
            return out;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + name, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    String getKey(Object data) {
        return String.valueOf(data);
    }
}
