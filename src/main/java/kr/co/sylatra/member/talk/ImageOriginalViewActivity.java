/*
 * Shows the full-size image attached to a chat message in a pinch-zoom view, and lets the user
 * save it as a JPEG. onCreate reads the message number, text and sender id from the launching
 * intent. It then sets a title from the sender's name and asks TalkImageAgent for the original
 * image, with this activity as the ImageLoadListener. onBitmapLoaded, onSaved and onFailed each
 * dismiss the loading dialog and post a task object to the UI thread, while onProgress posts
 * progress updates. The save button's listener reaches savePhotoLocal through the static
 * saveLoadedPhoto bridge.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.UserAgent;
import kr.co.sylatra.member.talk.custom.MultiTouchScaleImageView;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

public class ImageOriginalViewActivity extends Activity implements ImageLoadListener {
	/**
	 * Each of these three keeps its default of 0 or empty when the intent lacks the matching
	 * extra, and all three are passed to requestImageOriginal4Msg.
	 */
	private long messageNo = 0;
	String messageText = "";
	private long senderId = 0;

	MultiTouchScaleImageView photoView = null;
	ProgressBar progressBar = null;

	TextView titleView = null;
	Button saveButton = null;
	boolean saved = false;

	private ProgressDialog2 loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talk_image_original_viewer);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {	
			if (extras.containsKey("extra_msg_id")) {
				messageNo = extras.getLong("extra_msg_id");
			}
			if (extras.containsKey("extra_msg_text")) {
				messageText = extras.getString("extra_msg_text");
			}
			if (extras.containsKey("extra_msg_sender_id")) {
				senderId = extras.getLong("extra_msg_sender_id");
			}
		}

		loadTitle();
		loadPhoto();
	}

	private void loadTitle() {
		MemberEntry user = UserAgent.getInstance().findOrFetchUser(senderId);
		String sender_name = user.getName() + "님의 사진";
		TextView title_view = (TextView)findViewById(R.id.textview_talk_image_original_viewer_title);
		title_view.setText(sender_name);
	}

	final void loadPhoto() {
		photoView = (MultiTouchScaleImageView) findViewById(R.id.imageview_talk_image_original_viewer_main_photo);
		photoView.setOnTouchListener(new ImageOriginalTouchListener(this));

		// 버튼이 보여질지 말지 결정
		saved = false;
		saveButton = (Button) findViewById(R.id.button_talk_image_original_viewer_save);
		// Starts disabled while the image is still being fetched.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new ImageOriginalLoadClickListener(this));

		loadingDialog = new ProgressDialog2(this);
		// The existing comment gives seven seconds, so the argument is in milliseconds: 7 * 1000 =
		// 7000.
		loadingDialog.dismissAfter(7 * 1000);// 7초간
		loadingDialog.show();

		TalkImageAgent agent = new TalkImageAgent();
		// The result comes back later through the listener callbacks below, not as a return value.
		agent.requestImageOriginal4Msg(senderId, messageText, messageNo, this);
	}

	// Lets the save button listener reach the private save routine.
	static void saveLoadedPhoto(ImageOriginalViewActivity activity, String message_text) {
		activity.savePhotoLocal(message_text);
	}

	private void savePhotoLocal(String message_text) {
		// 현재 Bitmap이 로드되지 않은 상태인가?
		try {
			// If the view holds no drawable or a non-bitmap drawable, the cast or the next call
			// throws, and the catch below only logs it.
			BitmapDrawable a_bmap_drawable = (BitmapDrawable) photoView.getDrawable();

			Bitmap a_bmap = a_bmap_drawable.getBitmap();
			// A missing or recycled bitmap ends the save silently, with no file written and no
			// toast.
			if (a_bmap == null || a_bmap.isRecycled() == true) { return; }

			String save_path = TalkImageAgent.makeSavePath(message_text);

			FileOutputStream a_output_stream = new FileOutputStream(save_path);
			BufferedOutputStream a_buffered_stream = new BufferedOutputStream(a_output_stream);

			// Quality 100 is the highest JPEG setting, and compress reports failure through its
			// boolean rather than by throwing.
			boolean b_is_saved = a_bmap.compress(Bitmap.CompressFormat.JPEG, 100, a_buffered_stream);

			// Flushing before close makes sure the buffered bytes reach the file before the
			// success check shows its toast.
			a_buffered_stream.flush();
			a_buffered_stream.close();
			a_output_stream.close();

			if (b_is_saved) {
				Toast.makeText(ImageOriginalViewActivity.this, "이미지를 성공적으로 저장하였습니다.",
						Toast.LENGTH_SHORT).show();

				// Broadcasting to the media scanner
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));

				// A successful save also closes the viewer.
				finish();
			} else {
				Toast.makeText(ImageOriginalViewActivity.this, "이미지 저장이 실패되었습니다.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			// Failures to open or write the save path end up here, so the user sees no failure
			// toast in that case.
			Log.e("ImageOriginalViewActivity", "saveImagePhotoOnLocal()");
		}
	}

	public void refreshLayout(Configuration a_config) {
		// The configuration argument is not used, and the layout refresh is left to
		// ImageOriginalRefreshTask on the UI thread.
		runOnUiThread(new ImageOriginalRefreshTask(this));
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
         super.onWindowFocusChanged(hasFocus);
         // 투명하게 설정
         getWindow().setBackgroundDrawable(new ColorDrawable(0));         
    }

	@Override
	public void onConfigurationChanged(Configuration a_config) {
		super.onConfigurationChanged(a_config);

		try {
			// Exceptions from the refresh are logged so that a configuration change cannot crash
			// the viewer.
			refreshLayout(a_config);
		} catch (Exception ex) {
			Log.e("ImageOriginalViewActivity", "onConfigurationChanged()");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}

	/**
	 * This can be called from the loader's thread, so only the dialog dismissal happens directly.
	 * Bitmap display is posted to the UI thread, and loaded_bitmap may be null when onSaved could
	 * not read the file.
	 */
	public void showLoadedPhoto(final long ref_id, final long sender_id, final Bitmap loaded_bitmap) {
		if (loadingDialog != null) {loadingDialog.dismiss();}
		runOnUiThread(new ImageOriginalBitmapTask(this, loaded_bitmap));
	}

	@Override
	public void onSaved(long ref_id, long sender_id, String image_path, String file_path, 
			int tunnel_id, int tunnel_total_count, int priority) {
		Bitmap loaded_bitmap =null;

		try {
			// If reading the saved file throws, loaded_bitmap stays null and is still passed to
			// showLoadedPhoto.
			loaded_bitmap = TalkImageAgent.getOriginalImageOnLocal(this, image_path);
		} catch (Exception e) {
			Log.d("ImageOriginalViewActivity", "imageLoadedComplete()");
		}

		showLoadedPhoto(ref_id, sender_id, loaded_bitmap);
	}

	@Override
	public void onBitmapLoaded(final long ref_id, final long sender_id, final Bitmap loaded_bitmap, 
			final String image_file, final int tunnel_id, final int tunnel_total_count, final int priority) {
		showLoadedPhoto(ref_id, sender_id, loaded_bitmap);
	}

	@Override
	public void onFailed(long ref_id, long sender_id, String image_id, 
			int tunnel_id, int tunnel_total_count, int priority, boolean answer_contain) {
		if (loadingDialog != null) { loadingDialog.dismiss();}
		runOnUiThread(new ImageOriginalDownloadFailedTask(this));
	}

	@Override
	public void onProgress(long ref_id, long sender_id, String image_id, final int downloaded_bytes, 
			final int total_bytes, int tunnel_id, int tunnel_total_count, int priority) {
		// Progress is forwarded only when ref_id equals senderId, and every other progress event
		// is ignored.
		if (ref_id == senderId) {
			// Note the constructor order: total bytes first, then downloaded bytes.
			runOnUiThread(new DownloadProgressUpdater(this, total_bytes, downloaded_bytes));
		}
	}
}
