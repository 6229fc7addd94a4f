/*
 * Shows one attached image thumbnail with a cancel button on the compose screen and forwards taps
 * to a callback. Each constructor inflates the layout into this view, then wires the image to
 * DetailImageClickListener and the button to CancelClickListener. Those listeners read the
 * package-visible listener and imageUrl fields. loadImage decodes a bitmap but leaves display to
 * showImage, while loadLocalImage decodes and displays in one call; recycleBitmap releases the
 * decoded bitmap.
 */
package kr.co.sylatra.member.board.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.sylatra.member.R;

/**
 * 글쓰기 화면에서 첨부되는 이미지 아이콘<br/>
 */

public class AttachedImageIconView extends RelativeLayout {

	final static String logTag = AttachedImageIconView.class.getSimpleName();
	/**
	 * Starts as the no-op callback so the click listeners can call it without a null check.
	 */
	AttachedImageCallback listener = EmptyAttachedImageCallback.EMPTY;
	String imageUrl;
	private Context context;
	private ImageView attachedImage;
	private ImageButton cancelButton;
	/**
	 * Size hint passed to BitmapUtils.decodeRotatedBitmap on every decode.
	 */
	private int imageSize = 52;
	private Bitmap bitmap = null;
	private String filePath;

	public AttachedImageIconView(Context context) {
		super(context);
		initView(context);
	}

	public AttachedImageIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AttachedImageIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setListener(AttachedImageCallback listener) {

		// A null argument restores the no-op callback instead of storing null.
		this.listener = listener == null ? EmptyAttachedImageCallback.EMPTY : listener;

	}

	public void recycleBitmap() {

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	private void initView(Context context) {

		this.context = context;

		LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.board_compose_attached_imageview_layout, this, true);

		attachedImage = (ImageView) view.findViewById(R.id.attached_image);
		attachedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cancelButton = (ImageButton) view.findViewById(R.id.btn_cancel);

		attachedImage.setOnClickListener(new DetailImageClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

	}

	public void loadImage(String url, String filepath) {

		// A missing file is only logged; the fields are still set and decoding still runs.
		if (!new File(filepath).exists()) {
			Log.e(logTag, "Not exist file : " + filepath);
		}

		this.filePath = filepath;
		this.imageUrl = url;
		// Only stores the bitmap; call showImage afterwards to put it on screen.
		bitmap = BitmapUtils.decodeRotatedBitmap(getContext(), filepath, imageSize);
	}

	public void showImage() {
		attachedImage.setImageBitmap(bitmap);
	}

	public void loadLocalImage(String filepath) {
		
		if (!new File(filepath).exists()) {
			Log.e(logTag, "Not exist file : " + filepath);
		}

		this.filePath = filepath;
		// Local images have no URL, so a later tap passes an empty string to onImageClick.
		this.imageUrl = "";
		bitmap = BitmapUtils.decodeRotatedBitmap(context, filepath, imageSize);
		attachedImage.setImageBitmap(bitmap);
	}

	public String getFilePath() {

		return filePath;
	}
	
	public String getImageUrl() {

		return imageUrl;
	}

}
