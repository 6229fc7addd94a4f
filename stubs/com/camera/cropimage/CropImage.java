package com.camera.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the third-party crop screen: it shows the picture at extra "image-path" and, on
 * "Crop", cuts the largest centred area of the ratio aspectX:aspectY (whole picture when either is
 * 0 or missing), saves it as a JPEG in the cache directory and returns its file URI as the result
 * intent's action (and its path as extra "image-path"). "Cancel" returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

	private Bitmap source;
	private Button cropButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(source);
		layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		cropButton = new Button(this);
		cropButton.setText("Crop");
		cropButton.setOnClickListener(this);
		layout.addView(cropButton);
		Button cancelButton = new Button(this);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(this);
		layout.addView(cancelButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v != cropButton) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		try {
			File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream os = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			// Callers read the path from the action and also expect extras on the result.
			Intent result = new Intent(Uri.fromFile(out).toString());
			result.putExtra("image-path", out.getPath());
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
