/*
 * Runs the screen for adding one captioned photo to an album. The starting image comes from the
 * "extra_photo_image_path" intent extra; camera (request 11) and gallery (request 12) picks are
 * copied to a temp image and sent to the crop screen (request 13), whose output replaces the
 * preview bitmap and the path kept in the preview's tag. Posting has two stages: uploadAlbumPhoto
 * sends the image and a thumbnail with batch 30, and onPacket reads a path back from that upload
 * ack and calls writePhoto, which sends the album write with the caption. The category 131 type 2
 * reply carries JSON whose lineId and midKey are returned to the caller before the screen
 * finishes. cameraImageUri is saved and restored through the instance state, so a recreated
 * instance can still read the camera's output file.
 */
package kr.co.sylatra.member.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.camera.cropimage.CropImage;

import java.io.File;

import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadAck;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.AlbumDetailAck;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumAck;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.album.agent.AlbumRequest;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONObject;

public class AlbumPhotoAddActivity extends Activity implements DataListener , ResponseListener {
	/**
	 * File Uri given to the camera as EXTRA_OUTPUT in openCamera and read back in the request 11
	 * result; it is stored under "camera_image_uri" across recreation.
	 */
	private Uri cameraImageUri = null;
	public boolean uploading = false;
	ImageView previewImage= null;
	EditText contentInput =null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photo_add);	
		// The Bundle is null on a first launch, so the Uri is restored only when the activity is
		// being recreated.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
		}
		initViews(); 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_image_uri", cameraImageUri);
	}
	
	/**
	* ComponentInit
	*/
	private void initViews()
	{
		
		Bitmap previewBitmap = null;
		String imagePath="";
		
		Bundle extras = getIntent().getExtras();		
		if( extras != null) 
		{
			if (extras.containsKey("extra_photo_image_path"))
			{
				imagePath = extras.getString("extra_photo_image_path");			
			}
		}
		// An empty path skips decoding, so previewBitmap stays null and the ImageView is left
		// blank; a missing file or a decode error has the same effect.
		if (!imagePath.equals("")){
			try
			{
				File tempFile = new File(imagePath);
				if (tempFile.exists())
				{
					// Decodes the image with its rotation applied, limited by
					// TalkImageAgent.originalMaxSize.
					previewBitmap = BitmapUtils.decodeRotatedBitmap(this, tempFile.getAbsolutePath(), TalkImageAgent.originalMaxSize );
				}
			
			}catch(Exception e){
				Log.e("AlbumPhotoAddActivity", "onCreate()");
			}
		}
		
		
		
		previewImage = (ImageView) findViewById(R.id.imageview_album_photo_add_photo);
		previewImage.setImageBitmap(previewBitmap);
		// The tag holds the path of the image now shown; the crop result in onActivityResult
		// overwrites it with the cropped file's path.
		previewImage.setTag(imagePath);
		previewImage.setOnClickListener(new	ShowPhotoDialogClickListener(this));

		
		ImageView callphoto =(ImageView) findViewById(R.id.imageview_album_photo_add_photo_select);
		callphoto.setOnClickListener(new	ShowPhotoDialogAltClickListener(this));
		

		Button buttonOk = (Button) findViewById(R.id.button_album_photo_add_title_right_ok);
		buttonOk.setOnClickListener(new	PhotoAddOkClickListener(this));
		
		contentInput   = (EditText) findViewById(R.id.edittext_album_photo_add_content);
		contentInput .addTextChangedListener(new	PhotoAddTextWatcher(this));
		
	
	}	
	/**
	 * Second stage of a post, fed by onPacket with the path read from the upload ack. A null or
	 * blank path returns without sending anything. The dispatcher listener is set to this activity
	 * before the write request so that the write ack reaches onResponse.
	 */
	private void writePhoto(String imagePath)
	{
		
		if ( imagePath == null  || imagePath.trim().equals("") )	{
			return ;
		}
		
		String content = contentInput.getText().toString();
		AlbumPacketDispatcher.getInstance().setListener(this); 
		new AlbumRequest().requestAlbumWrite(1, imagePath ,content );
	
	}
	
	/**
	 * First stage of a post: sends the image and its thumbnail to the network service with batch
	 * 30, the value onPacket checks before it reads a path from the ack. A null or blank path
	 * sends nothing.
	 */
	void uploadAlbumPhoto(String imagePath )	{
		if ( imagePath == null  || imagePath.trim().equals("") )	{
			return ;
		}
		
		String localPhotoThumbPath = "";
		
		

		// The extra buffer holds a single empty string and is passed with the request.
		ProtocolStringBuffer signaleExtra =new ProtocolStringBuffer();
		signaleExtra.writeString("" .getBytes() );
				
		try { 
			// The thumbnail is decoded at chatThumbSize and saved next to the image with a
			// ".thumb" suffix, e.g. /x/a.jpg gives /x/a.jpg.thumb. If decoding returns null or
			// throws, localPhotoThumbPath stays empty and the upload is still sent.
			Bitmap thumb = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), imagePath, TalkImageAgent.chatThumbSize);
			
			if (thumb != null) {
				localPhotoThumbPath = imagePath + "." + "thumb";
				BitmapUtils.saveBitmap(thumb, new File(localPhotoThumbPath));								
				thumb.recycle();						
				}						
		} catch (Exception e) {
			Log.e("AlbumPhotoAddActivity", "AlbumPhotoAddActivityuploadAlbumPhoto()");
		}

		  
		// Category 3 and type 13 go in the header; the other arguments are the member key, batch
		// 30, both paths, a byte flag of 1, the extra buffer and 0.
		Header2 header = new Header2();
		header.category = 3;

		header.type = 13;
		NetworkServiceManager.getInstance().sendRequest(this, 
														header, 
														MemberApp.getInstance().getMidKey(), 
														30, 
														imagePath, 
														localPhotoThumbPath, 
														(byte) 1, 
														signaleExtra , 
														0  );

		
	}
	/**
	 * 카메라 촬영해서 이미지 처리 요청 
	 */
	public final void openCamera() {

		try 
		{
 			// When under 70 MB is free, a restart is requested first; the camera opens only if
 			// more than 70 MB is free afterwards, so at exactly 70 nothing is launched.
 			if (AppUtils.getAvailableMemoryMb(this) < 70)
			{
				AppUtils.restartAppIfNeeded(this, true);
			}
			if (AppUtils.getAvailableMemoryMb(this) > 70) 
			{
				String tempImagePath = TalkImageAgent.makeTempImagePath();
				// Each call makes a new temp path and replaces cameraImageUri, so only the latest
				// capture is read back.
				cameraImageUri = Uri.fromFile(new File(tempImagePath));

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				intent.putExtra("return-data", false);
				// Request code 11 selects the camera branch in onActivityResult.
				startActivityForResult(intent, 11);
			}
		}
		catch (Exception e)
		{
			Log.d("AlbumPhotoAddActivity", "openCameraActivity()");
		}
	}

	/**
	 * 앨범선택에서 이미지 처리 요청 
	 */ 
	public final void openGallery() 
	{
		try
		{
			if (AppUtils.getAvailableMemoryMb(this) < 70)
			{
				AppUtils.restartAppIfNeeded(this, true);
			}
		
			// The gallery opens when more than 50 MB is free, a lower bar than the 70 MB the
			// camera needs.
			if (AppUtils.getAvailableMemoryMb(this) > 50) 
			{
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 12);
			}
		}
		catch (Exception e) {
			Log.d("AlbumPhotoAddActivity","openGalleryActivity()");
		}
	}
	
	/**
	 * 이미지 자르기
	 */
	private final void cropImage(Uri originalImage)
	{
		// Opens CropImage on the temp copy with request code 13. The file path also goes in the
		// "image-path" extra, and both aspect extras are 0.
		Intent intent = new Intent(AlbumPhotoAddActivity.this, CropImage.class);
		intent.setDataAndType(originalImage, "image/*");		
		intent.putExtra("image-path", originalImage.getPath());	
		intent.putExtra("crop", "true");
				
		intent.putExtra("aspectX", 0);												
		intent.putExtra("aspectY", 0 );
		
		startActivityForResult(intent, 13);
	}
	
	@Override
	public void onBackPressed() {	
		try {	
				// Asks for confirmation instead of closing at once; listeners built with this
				// activity are attached to the positive and negative buttons.
				GeneralYesNoDialog dlg = new GeneralYesNoDialog(this, "\uc54c\ub9bc",
						"\uc0ac\uc9c4 \ub4f1\ub85d\uc744 \ucde8\uc18c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?");
				// Colour 0 makes the dialog's window background transparent.
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dlg.setPositiveListener(new FinishOnOkDialogListener(this));
				dlg.setNegativeListener(new DismissDialogListener(this));
				dlg.show();						
				
		} catch (Exception e) {
			Log.e("AlbumPhotoAddActivity", "onBackPressed()");
		}	
	}
	
	/**
	 * Posts HideSoftKeyboardRunnable to the UI thread, so it can also be called from the network
	 * response callback.
	 */
	private void dismissLoading()	{
		runOnUiThread(new HideSoftKeyboardRunnable(this));
	}

	@Override
	protected void onDestroy() {
		// Clears TalkImageAgent's temporary images when the screen is destroyed.
		TalkImageAgent.deleteTempImages();
		dismissLoading();
		super.onDestroy();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		String tempImagePath = "";
		
		// Results that are not RESULT_OK, such as a cancelled camera, gallery or crop, are ignored
		// and the preview stays as it was.
		if (resultCode == RESULT_OK )
		{		
			try
			{
			switch(requestCode)
			{
				case 11:
				{
					try
					{	
						// Camera case: the file the camera wrote is copied into a new temp image,
						// and that copy is cropped. An empty path from saveTempImageOnLocal means
						// no crop starts.
						Bitmap original = TalkImageAgent.getOriginalImageOnLocal(this, cameraImageUri.getEncodedPath());
						tempImagePath = TalkImageAgent.saveTempImageOnLocal(original);
						
						if (!tempImagePath.equals(""))
						{
							Uri tempImageUri = Uri.fromFile(new File(tempImagePath));						
							cropImage(tempImageUri);
						}						
					}
					catch (Exception e)
					{
						Log.e("AlbumPhotoAddActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_CAMERA");
					}												

					break;
				}
				case 12:
				{
					try
					{						
						// Gallery case: the picked Uri is turned into a file path first, then
						// handled the same way as the camera image.
						String albumImagePath = getRealPathFromUri(data.getData());
						Bitmap original = TalkImageAgent.getOriginalImageOnLocal(this, albumImagePath);
						tempImagePath = TalkImageAgent.saveTempImageOnLocal(original);
						
						if (!tempImagePath.equals(""))
						{
							Uri tempImageUri = Uri.fromFile(new File(tempImagePath));						
							cropImage(tempImageUri);
						}						
					}
					catch (Exception e)
					{
						Log.e("AlbumPhotoAddActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_ALBUM");
					}												
					break;
				}
				case 13: //이미지 잘려진후 이미지 처리
				{
					Bitmap bmp = null;
					Bundle b = data.getExtras();
					if (b != null) {
						try
						{
							
						String filePath2 = "";
						
						// The crop screen returns its output as a Uri string in the intent's
						// action; this is read only when the result has an extras bundle.
						String temp = data.getAction();
						
						if (!TextUtils.isEmpty(temp)) {
							Uri u = Uri.parse(temp);
							filePath2 = u.getPath();
							
							File tempFile = new File(filePath2);
														
							if (tempFile.exists())
							{								
								 bmp = BitmapUtils.decodeRotatedBitmap(this, tempFile.getAbsolutePath(), TalkImageAgent.originalMaxSize ); 
							}
						
						}	
						
						// A missing or undecodable crop file shows a toast and returns, leaving
						// the earlier preview and tag unchanged.
						if (bmp == null)
						{
							TalkUtils.showToastShort(this, "\uc120\ud0dd\ub41c \uc774\ubbf8\uc9c0\uac00 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
							return;
						}	
						
						previewImage.setImageBitmap(bmp);
						previewImage.setTag(filePath2);
						}
						catch (Exception e)
						{
							Log.e("AlbumPhotoAddActivity", "N_FOR_RESULT_SELECT_PREVIEW");
						}
					}
					
					break;
				}
			}
			}
			catch (Exception e)
			{
				Log.e("AlbumPhotoAddActivity", "onActivityResult()");
			}
		}
	}
	
	public String getRealPathFromUri(Uri url) {	    
	    String[] proj = { MediaStore.Images.Media.DATA };
	    int column_index=0;
	    Cursor cursor =null;
	    try
	    {
			 if (url.toString().startsWith("file://"))
			{
				File f = new  File(url.getPath());
				return f.getAbsolutePath();
			}
			else
			{
			
				cursor = managedQuery(url, proj, null, null, null);			
				column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();	
			}
		 
	    }
	    catch (Exception e){
	    	Log.e("AlbumPhotoAddActivity", "getRealPathFromURI()");
	    }
	    
		return cursor.getString(column_index);
	}

	/**
	 * The transfer callbacks from DataListener do nothing here; only onPacket acts on upload
	 * results.
	 */
	@Override
	public  void onFileInfo(String sourceFile, 
			int length, 
			int code,
			long packetId) {

	}

	@Override
	public  void onProgress(long packetId, int currentSize, int totalSize) {

		
	}

	@Override
	public  void onPacketAck(long packetId)	{
	}

	@Override
	public  void onPacketFailed(long packetId)	{
	}

	@Override
	public void onPacket(ProtocolMessage protocolMessage) {
		if(isFinishing() || protocolMessage == null){
			return;
		}
	    // Both upload ack kinds are handled the same way. Only batch 30 yields a path from the
	    // extra; any other batch gives an empty path, and writePhoto then sends nothing.
	    if (protocolMessage instanceof PictureUploadAck || protocolMessage instanceof PictureUploadExAck)
	    {
		String filePath;
		if (protocolMessage instanceof PictureUploadExAck) {
			PictureUploadExAck message = (PictureUploadExAck) protocolMessage;
			filePath =   message.batch == 30 ? message.extra.readString() : "";
		} else {
			PictureUploadAck message = (PictureUploadAck) protocolMessage;
			filePath =   message.batch == 30 ? message.extra.readString() : "";
		}
		writePhoto(filePath);
		
	}	    

	}

	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage message) {
		long lineId = 0;
		long midKey = 0;
		if(isFinishing()){
			return;
		}
		try {

			if (header.category == 131) {
				switch (header.type) {
					case 2: // write album ack
	
						WriteAlbumAck eta = (WriteAlbumAck) message;
						if (eta == null  || eta.count != 1) {
	
						} else {
							String messageInfo = eta.first.getString();
	
							try {
								JSONObject json = new JSONObject(messageInfo);
								// A missing key leaves 0, so the result can carry 0 for lineId or
								// midKey.
								lineId = json.has("lineId") ? json.getLong("lineId") : 0L;
								midKey = json.has("midKey") ? json.getLong("midKey") : 0L;
							} catch (Exception e) {
								Log.e("AlbumPhotoAddActivity", "PROTOCOL_TYPE_WRITE_ALBUM_ACK");
							}
						
							Intent intentResult2 = new Intent();
							intentResult2.putExtra("extra_line_id", lineId);
							intentResult2.putExtra("extra_midkey", midKey);
							// The caller receives RESULT_OK with "extra_line_id" and
							// "extra_midkey", then the keyboard is hidden and the screen closes.
							setResult(Activity.RESULT_OK, intentResult2 );
							dismissLoading();
							finish();
						}
	
						break;
					case 4:
						DeleteAlbumAck epsilon = (DeleteAlbumAck) message;
						if (epsilon == null || epsilon.count != 1) {
	
						} else {
						}
						break;
					case 6:
						AlbumListAck photoList = (AlbumListAck) message;
						if (photoList == null || photoList.count != 1) {
	
						} else {
							
						}
						break;
					case 8:
						AlbumDetailAck likePostAck = (AlbumDetailAck) message;
						if (likePostAck == null || likePostAck.count != 1) {
	
						} else {
	
	
						}
						break;
					case 10:
						WriteAlbumReplyAck theta = (WriteAlbumReplyAck) message;
						if (theta == null || theta.count != 1) {
	
						} else {
	
	
						}
						break;
					case 12:
	
						DeleteAlbumReplyAck registerPoster = (DeleteAlbumReplyAck) message;
						if (registerPoster == null || registerPoster.count != 1) {
	
						} else {
	
						}
						break;
					case 14:
						AlbumReplyListAck updatePoster = (AlbumReplyListAck) message;
						if (updatePoster == null || updatePoster.count != 1) {
	
						} else {
	
						}
						break;
				}
	
			} else {
				Log.d("AlbumPhotoAddActivity", "no protocol type");
			}
		} catch (Exception e) {
			Log.e("AlbumPhotoAddActivity", "AlbumPhotoAddActivity : notifyPacketReceive");
		}
	}
		

}
