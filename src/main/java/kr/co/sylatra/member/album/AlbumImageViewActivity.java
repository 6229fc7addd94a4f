/*
 * Shows one album photo full-screen and lets the user save it as a JPEG. onCreate reads the owner
 * name and image path from the intent extras, sets the title and asks the app's image loader for
 * that image, with this activity as the listener. The loader's callbacks (onSaved, onBitmapLoaded,
 * onFailed, onProgress) close the loading dialog where needed and post their UI work to the main
 * thread as small Runnable tasks. saveImageToFile writes whatever bitmap photoView currently
 * holds, so it can only produce a file once a bitmap has been shown.
 */
package kr.co.sylatra.member.album;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.custom.MultiTouchScaleImageView;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class AlbumImageViewActivity extends Activity implements ImageLoadListener {

	/**
	 * Defaults to empty so the title still builds when the extra is missing.
	 */
	private String ownerName = "";

	String imagePath = "";

	MultiTouchScaleImageView photoView = null;
	ProgressBar progressBar = null;
	TextView titleView = null;
	Button saveButton = null;

	boolean loading = false;
	
	private ProgressDialog2 loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.album_image_original_viewer);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("extra_photo_owner")) {
				ownerName = bundle.getString("extra_photo_owner");
			}
			if (bundle.containsKey("extra_photo_image_path")) {
				imagePath = bundle.getString("extra_photo_image_path");
			}
		}

		updateTitle();
		loadPhoto();
	}

	private void updateTitle() {
		// The owner name is followed by the Korean suffix for "'s photo", so owner "A" gives "A님의
		// 사진".
		String buffer = ownerName + "님의 사진";
		TextView textviewTitle = (TextView) findViewById(R.id.textview_album_image_original_viewer_title);
		textviewTitle.setText(buffer);
	}

	final void loadPhoto() {
		photoView = (MultiTouchScaleImageView) findViewById(R.id.imageview_album_image_original_viewer_main_photo);

		loading = false;

		saveButton = (Button) findViewById(R.id.button_album_image_original_viewer_save);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new AlbumImageClickListener(this));
		
		// The dialog is shown before the request and closes itself after 7000 ms even if no
		// callback arrives; showBitmap and onFailed close it earlier.
		loadingDialog = new ProgressDialog2(this);
		loadingDialog.dismissAfter(7000L);
		loadingDialog.show();

		long mid = MemberApp.getInstance().getMidKey();
		// Passing this activity as the listener makes the result come back through onSaved,
		// onBitmapLoaded, onFailed or onProgress below.
		MemberApp.getInstance().imageLoader.requestImage(mid, 31,
				0L, imagePath, 0, 0, this);
	}

	void saveImageToFile(String path) {
		try {
			// Any exception in this block, such as a null drawable or one that is not a
			// BitmapDrawable, reaches the catch at the end and is only logged, with no toast.
			Drawable drawable = photoView.getDrawable();
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A missing or recycled bitmap ends the save silently, before any file is created.
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			}

			String albumPath = TalkImageAgent.makeSavePath(path);
			FileOutputStream out = new FileOutputStream(albumPath);
			BufferedOutputStream bos = new BufferedOutputStream(out);

			// Quality 100 is the highest JPEG quality the API accepts; a false result takes the
			// failure toast branch.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			// Streams are flushed and closed before the result is checked, so the file is complete
			// before the media scanner is told about it.
			bos.flush();
			bos.close();
			out.close();

			if (saved) {
				Toast.makeText(this, "이미지를 성공적으로 저장하였습니다.", Toast.LENGTH_SHORT)
						.show();
				// The scan-file broadcast makes the media scanner pick up the new file (the
				// media-mounted broadcast is the system's own and refused to apps).
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(new java.io.File(albumPath)));
				sendBroadcast(intent);
				// The viewer closes only after a successful save; on failure it stays open so the
				// user can try again.
				finish();
			} else {
				Toast.makeText(this, "이미지 저장이 실패되었습니다.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("AlbumImageViewActivity",
					"saveImagePhotoOnLocal()");
		}
	}

	public void applyConfiguration(Configuration configuration) {
		AlbumImageViewRefreshTask refreshTask = // activity refresh task 실행
		new AlbumImageViewRefreshTask(this);

		// The configuration argument is not passed on; the refresh task receives only the
		// activity.
		this.runOnUiThread(refreshTask);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each focus change resets the window background to transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		try {
			applyConfiguration(configuration);
		} catch (Exception e) {
			Log.e("AlbumImageViewActivity",
					"onConfigurationChanged()");
		} // end of try
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showBitmap(long storageId, long messageId, Bitmap bitmap) {
		// Setting the dialog to null makes any later result callback skip the dismiss.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		AlbumImageViewBitmapTask bitmapTask = new AlbumImageViewBitmapTask(this,
				bitmap);

		this.runOnUiThread(bitmapTask);
	}

	@Override
	public void onSaved(final long storageId, final long messageId,
			final String imagePath, final String imageUrl,
			final int loadingType, final int viewType,
			final int larvaKey) {
		Bitmap bitmap = null;
		try {
			// If reading the local file throws, bitmap stays null and still goes to showBitmap,
			// which closes the dialog either way.
			bitmap = TalkImageAgent.getOriginalImageOnLocal(this, imagePath);
		} catch (Exception e) {
			Log.d("AlbumImageViewActivity",
					"imageLoadedComplete()");
		} // end of try
		showBitmap(storageId, messageId, bitmap);
	}

	@Override
	public void onBitmapLoaded(long storageId, long messageId, Bitmap bitmap,
			String imagePath, int loadingType, int viewType,
			int larvaKey) {
		showBitmap(storageId, messageId, bitmap);
	}

	@Override
	public void onFailed(long storageId, long messageId, String imagePath,
			int size, int type, int larvaKey, boolean vector) {
		
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		DownloadFailHandler failHandler = new DownloadFailHandler(this);

		this.runOnUiThread(failHandler);
	}

	@Override
	public void onProgress(long storageId, long messageId, String imagePath,
			int loadingType, int viewType, int loadingSize,
			int larvaKey, int state) {
		// A new updater is posted for every progress event; only viewType and loadingType reach
		// it.
		DownloadProgressUpdater progressUpdater = new DownloadProgressUpdater(
				this, viewType, loadingType);

		this.runOnUiThread(progressUpdater);
	}
}
