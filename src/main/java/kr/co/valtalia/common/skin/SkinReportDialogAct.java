/*
 * Runs a report screen. After checking the intent extras, it gathers the names of the member's
 * school lines whose mid matches a school of the given map id, then opens a school picker that
 * cannot be cancelled. If any step finds nothing, the screen finishes early. The reason dialog
 * lists report_code_send_messages, and the OK button sends only once a reason index is set; a
 * photo can be attached through the results in onActivityResult. A photo is thumbnailed and
 * uploaded through NetworkServiceManager, and a PictureUploadExAck stores the name that sendReport
 * attaches. The report goes out as JSON through sendReportMember, and handleReportResponse closes
 * the screen on a matching ReportMemberAck.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.ReportMemberAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

import org.json.JSONObject;

public class SkinReportDialogAct extends Activity implements View.OnClickListener, ProtocolListener, DataListener, ImageLoadListener
{
	/**
	 * Also sent as the caller value in sendReport and compared in handleReportResponse; only a
	 * response whose caller equals this string closes the screen.
	 */
	private final String TAG = "SkinReportDialogAct";

	private final int TIMEOUT = 10000;

	private ImageView titleIcon;
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;

	private ViewGroup reasonLayout;
	TextView reasonTextView;
	private TextView attachPhotoButton;
	private ViewGroup photoLayout;
	private ImageView photoImageView;
	EditText reasonEdit;

	private String titleText;
	private String okButtonText;
	private String cancelButtonText;
	private int schoolType;

    /**
     * Optional extra that is 0 when absent. It is used for the school lookup and sent with every
     * report.
     */
    public long schoolMapId;
    private long midKey;

    /**
     * Filled from two resource arrays that are read side by side. The last entry of reportCodes
     * marks the one reason that needs typed text.
     */
    String[] reportMessages;
    int[] reportCodes;

    /**
     * Set only after a batch-0 upload ack has stored the uploaded name in customReasonText.
     * uploadPhoto clears both before each new upload, so an older name is not sent with a newer
     * photo.
     */
    private boolean hasReasonText;
    private String customReasonText = "";

    /**
     * 0 means no reason has been chosen yet, and the OK button refuses to send while it stays 0.
     */
    int selectedReasonIndex;
    String reasonText;


    View loadingBar;						// 로딩바

    String[] schoolNames;
	Vector<OpenAddressDetail> schoolList;

    /**
     * imageUri names the file that a later onActivityResult reads. Saving it here, and restoring
     * it in onCreate, keeps it if the activity is recreated while another activity is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

        setContentView( R.layout.skin_report_dlg );

        // Setup stops at once if the app reports it is shutting down. A false result from
        // restartAppIfNeeded also ends setup here.
        if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
    		finish();
    		return;
        }

		if (!AppUtils.restartAppIfNeeded(this, true)) return;

        Intent intent = getIntent();

		// The school type, both button texts and the target mid are required; only the map id may
		// be missing.
		if (intent == null || !intent.hasExtra("intent_school_type") ||
                                             !intent.hasExtra("intent_ok_button") ||
                                             !intent.hasExtra("intent_cancel_button") ||
                                             !intent.hasExtra("intent_midkey"))
		{
			finish();
			return;
        }

        try
        {
            schoolType = intent.getIntExtra("intent_school_type", 0);
			okButtonText = intent.getStringExtra("intent_ok_button");
			cancelButtonText = intent.getStringExtra("intent_cancel_button");
            midKey = intent.getLongExtra( "intent_midkey" , 0 );
            schoolMapId = intent.getLongExtra( "intent_schmapid" , 0 );

            reportMessages = getResources().getStringArray( R.array.report_code_send_messages );
            String[] tmpReportCode = getResources().getStringArray( R.array.report_code_values );
            // Each code string is parsed to an int. A non-numeric entry throws, and the catch
            // below finishes the activity.
            reportCodes = new int[ tmpReportCode.length ];
            for ( int i = 0; i < tmpReportCode.length; i++ )
            {
            	reportCodes[i] = Integer.parseInt( tmpReportCode[i] );
            }
            
            selectedReasonIndex = 0;
            reasonText = "";
            
            initViews();
            createTimeoutRunnable();
    		// The listener registered here is removed in onDestroy, which also runs after the
    		// early finish calls below.
    		MemberApp.getInstance().listenerRegistry.addListener(this);

        	ArrayList schoolIds = OpenDbAgent.getSchoolsByMapId( schoolMapId );
        	if ( schoolIds == null )
        	{
        		finish();
        		return;
        	}

    		ArrayList schoolNameData = new ArrayList();
        	// School lines are read and scanned under MemberInfo.lock. For each school id, every
        	// line is checked, and each line with the same mid and a non-empty name adds that
        	// name. For example, two ids that each match one line give two names, and repeated
        	// matches give repeated names.
        	synchronized( MemberInfo.lock )
        	{
        		schoolList = MemberApp.getInstance().userState.getSchoolLines();
        		for ( int i = 0; i < schoolIds.size(); i++ )
        		{
        			long schoolMid = ((OpenAddressDetail)schoolIds.get(i)).getMid();
        			Iterator iter = schoolList.iterator();
        			while (iter.hasNext())
        			{
        				OpenAddressDetail schoolDetail = (OpenAddressDetail)iter.next();
        				if  ( schoolDetail.getMid() == schoolMid && !TextUtils.isEmpty(schoolDetail.getSchoolName()))
        				{
        					schoolNameData.add( schoolDetail.getSchoolName() );
        				}

        			}
        		}	
        	}
        	// With no school name there is nothing to report against, so the screen closes without
        	// showing any dialog.
        	if ( schoolNameData.size() == 0 )
        	{
        		finish();
        		return;
        	}
        	schoolNames = new String[ schoolNameData.size() ];
        	schoolNameData.toArray( schoolNames );
        	showSchoolDialog();
        } 
        catch (Exception e)
        {
        	e.printStackTrace();
            finish();
        }
    }

    /**
     * Uses the button texts already read from the intent, so it must run after they are set. The
     * photo preview and the free-text field start hidden.
     */
    private void initViews()
    {
		titleText = getString(R.string.report);

		rightButton = (TextView)findViewById(R.id.popup_rightBtn);
		rightButton.setText(cancelButtonText);
		rightButton.setOnClickListener(this);
		
		titleIcon = (ImageView)findViewById(R.id.popup_titleIcon);
		titleView = (TextView)findViewById(R.id.popup_title);
		leftButton = (TextView)findViewById(R.id.popup_leftBtn);

		titleView.setText(titleText);
		titleView.setSelected(true);

        leftButton.setText(okButtonText);
		leftButton.setOnClickListener(this);

		reasonLayout = (ViewGroup)findViewById(R.id.reportReasonLayout);
        reasonTextView = (TextView)findViewById(R.id.reportReasonTv);
		
		attachPhotoButton = (TextView)findViewById(R.id.attachPhotoBtn);
		photoLayout = (ViewGroup)findViewById(R.id.photoLayout);
		photoImageView = (ImageView)findViewById(R.id.attachPhotoIv);

        reasonEdit = (EditText)findViewById(R.id.reportReasonEdit);
		photoImageView.setVisibility(View.GONE);

        reasonEdit.setVisibility(View.GONE);

        reasonLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);

        loadingBar = findViewById(R.id.loadingBar);

		titleView.setTextColor(Color.parseColor("#ffa51e"));
        titleIcon.setImageResource(R.drawable.ico_warning_03);

		reasonTextView.setTextColor(Color.parseColor("#969696"));
	}



	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try
		{
	        MemberApp.getInstance().listenerRegistry.removeListener(this);
	        if (loadingBar != null)
	        	loadingBar.removeCallbacks(timeoutRunnable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	@Override
    public void onPacketFailed( long virtualNum )
    {
    }

    @Override
    public void onPacket( ProtocolMessage packetObj )
    {
    	if (packetObj == null)
    		return;

    	// A PictureUploadExAck with batch 0 carries the server-side name of the uploaded photo. It
    	// is kept as imageName for the next report.
    	if (packetObj instanceof PictureUploadExAck)
        {
    		// Once the activity is finishing, the ack is dropped before any view is touched.
    		if (isFinishing())
    			return;
    		
    		hideLoading();
    		PictureUploadExAck typingNotice = (PictureUploadExAck)packetObj;

    		if (typingNotice.batch == 0)
    		{
    			customReasonText = typingNotice.ref.readString();
    			hasReasonText = true;

    			// runOnUiThread runs the task at once when called on the UI thread, and otherwise
    			// posts it there.
    			Runnable resultCheckTask = new UploadCompleteRunnable(this);

    			runOnUiThread(resultCheckTask);
    		}
        }
    }
    
	
	private void resetState()
	{
	}

	/**
	 * Created once in onCreate; onDestroy removes it from loadingBar's pending callbacks.
	 */
	Runnable timeoutRunnable;

	private void createTimeoutRunnable()
	{
		timeoutRunnable = new ReadFailureRunnable(this);
	}

	/**
	 * Both loading helpers go through runOnUiThread, so network callbacks can call them as well as
	 * click handlers.
	 */
	private void showLoading(boolean showProgress)
    {
		Runnable r;
		r = new ShowProgressRunnable(this, showProgress);
		runOnUiThread(r);
    }

    final void hideLoading()
    {
    	Runnable hideLoadingTask = new HideProgressRunnable(this);
    	runOnUiThread(hideLoadingTask);
    }


    @Override
    public void onClick( View v )
    {
		if(leftButton == v) /*yes*/
		{
			// A visible loading bar means an upload or a send is in progress, so further OK taps
			// are ignored instead of sending twice.
			if (loadingBar.getVisibility() != View.VISIBLE)
			{
				if (selectedReasonIndex == 0)
				{
                    Toast.makeText(this, "신고사유를 선택해주세요.", Toast.LENGTH_SHORT).show();
                }
				else
				{
                    resetState();
                    
                    int rptReason = selectedReasonIndex;
                    String imageName = "";
                    // The photo name is attached only after its ack has arrived; otherwise
                    // imageName stays empty and the report goes without a photo.
                    if ( hasReasonText && !TextUtils.isEmpty( customReasonText ) )
                        imageName = customReasonText;

                    // Only the reason whose index equals the last report code needs typed text of
                    // at least five characters. For example, if the codes end in 9, index 9 with
                    // the text "spam" (4 characters) is rejected with a toast. Other reasons send
                    // reasonText unchanged.
                    if ( rptReason == reportCodes[ reportCodes.length - 1 ] )
                    {
                        reasonText = reasonEdit.getText().toString();
                        if ( reasonText.length() < 5 )
                        {
                            Toast.makeText(this, "신고사유를 5자 이상 입력해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    sendReport( midKey , schoolMapId , imageName , rptReason ,
                                                          reasonText, 0 );
                }
			}
		}
		else if(rightButton == v) /*cancel*/
		{
			resetState();
			// Cancel returns RESULT_CANCELED and sends nothing.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		else if(photoLayout == v)
		{
			String[] itemsPhoto = {getString(R.string.take_picture), getString(R.string.select_photo_album)};

			showPhotoChoiceDialog(getString(R.string.input_photo), itemsPhoto, new PhotoChoiceCallback(this));
		}
        else if ( reasonLayout == v )
        {
        	showReasonDialog();
        }
	}

	private void showPhotoChoiceDialog(String title, String[] items, ResultCallback callback)
	{
		 new SkinSelectDialog(this)
		.setDialogTitle(title)
		.setCancelableFlag(true)
		.setItems(items, new ChoiceClickListener(this, callback))
		.setCancelButton(R.string.cancel, new DismissClickListener(this))
		.show();
	}


    public void showReasonDialog()
    {
         (new SkinSelectDialog( this ))
        .setDialogTitle( "신고 사유")
        .setCancelableFlag( true )
        .setItems( reportMessages , new ItemSelectListener(this) )
        .setCancelButton( R.string.cancel , new CloseClickListener(this) )
        .show();
    }

	/**
	 * The picker cannot be closed by back or an outside touch, so the user either picks a school
	 * or uses the cancel button and its FinishOnClickListener.
	 */
	public void showSchoolDialog()
	{
		String title = getString(R.string.msg_select_school_for_report);

		 new SkinSelectDialog(this)
		.setDialogTitle(title)
		.setCancelableFlag( false )
        .setItems( schoolNames , new AddressSelectListener(this) )
        .setCancelButton( R.string.cancel , new FinishOnClickListener(this) )
        .show();
	}



    private String resolvePhotoPath(Uri imageUri)
	{
		String path = "";

		if (imageUri.toString().startsWith("file://"))
		{
			File imageFile = new File(imageUri.getPath());
			path = imageFile.getAbsolutePath();
		}
		else
		{
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			try
			{
				ContentResolver resolver = getContentResolver();

				Cursor cursor = resolver.query(imageUri, filePathColumn, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);

				if (cursor.moveToFirst())
					path = cursor.getString(columnIndex);

				cursor.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return path;
	}

	Uri imageUri;

	/**
	 * Starts CropImage with request code 4 and a 1:1 aspect ratio on imageUri. It returns false if
	 * starting throws, and the caller then uploads the uncropped image.
	 */
	private boolean startCropImage()
	{
		boolean isSuccessed = true;

		try
		{
			Intent intent = new Intent(this, CropImage.class);

			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("image-path", imageUri.getPath());
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			startActivityForResult(intent, 4);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isSuccessed = false;
		}

		return isSuccessed;
	}

	private ImageUploadWork pendingUpload;

	@Override
	public int getStatus(Header2 header, int param)
	{
		int status = 0;

		short type = header.type;

		// Only header category 130 with type 40 reports status 2. Every other header gives 0.
		if (header.category == 130)
		{
			switch (type)
			{
			case 40:

				status = 2;

				break;

			default:

				break;
			}
        }

		return status;
    }


    /**
     * Finds the packet for this header in the history and passes it to a ResponseRunnable on the
     * UI thread. Nothing happens once the activity is finishing.
     */
    @Override
    public void request(Header2 packetHeader, int status, PacketHistory history)
    {
		if (isFinishing())
			return;

		ProtocolMessage packet = history.findPacket(packetHeader);

        runOnUiThread(new ResponseRunnable(this, packet));
    }
    
    @Override
    public void onFileInfo(String filePath, int startPos, int result, long staticSize)
    {
    }

	@Override
	public void onProgress(long fvn, int startPos, int totalSize)
	{
	}

    @Override
    public void onPacketAck( long virtualNum )
    {
    }
    
    
    /**
     * A null bitmap is ignored. The upload needs a thumbnail: the source file is decoded at size
     * 100 and saved beside it with a .thumb suffix, so /dir/pp1.dat gives /dir/pp1.dat.thumb. If
     * the decode returns null or throws, photoPath stays empty, no request is sent and no preview
     * is shown.
     */
    private void uploadPhoto(Bitmap bitmap, String originalPhotoPath)
	{
		if (bitmap != null)
		{
			String photoPath = "";
			// Clearing these first means a report sent before the new ack arrives carries no photo
			// name.
			customReasonText = "";
			hasReasonText = false;
			showLoading( true );
			
			String sourcePath = originalPhotoPath;

			ProtocolStringBuffer body = new ProtocolStringBuffer();

            body.writeString("".getBytes());

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			byte[] photoByte = out.toByteArray();

			final String PROFILE_THUMB_EXT = "thumb";
			final int PROFILE_THUMB_SIZE = 100;

			Header2 header = new Header2();

			header.category = 3;
			header.type = 13;

			try
			{
				Bitmap thumb = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), sourcePath, PROFILE_THUMB_SIZE);
				
				if (thumb != null)
				{
					String thumbPath = sourcePath + "." + PROFILE_THUMB_EXT;
					photoPath = thumbPath;
					
                    BitmapUtils.saveBitmap(thumb, new File(thumbPath));
					
                    thumb.recycle();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			
			if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(photoPath))
			{
				{
					// The returned work is kept in pendingUpload. Both the source file and the
					// thumbnail path go into the request.
					pendingUpload = NetworkServiceManager.getInstance().sendRequest(this, header,
					MemberApp.getInstance().getMidKey(), 0, sourcePath,
					photoPath, (byte) 1, body, 0);
				}
				
				attachPhotoButton.setVisibility(View.GONE);
				photoImageView.setVisibility(View.VISIBLE);
				photoImageView.setImageBitmap(bitmap);
			}
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Any result other than RESULT_OK, such as a cancelled picker or crop, is ignored.
    	if (resultCode == RESULT_OK)
    	{
			Bitmap photo;
			
			switch (requestCode)
			{
			// Request code 2 reads from imageUri, which was set before that request started. The
			// image is decoded at size 800 and saved to a new jpg file, which becomes imageUri for
			// cropping.
			case 2:

				try
				{
					photo = BitmapUtils.decodeRotatedBitmap(this, imageUri.getEncodedPath(), 800);

					File saveFile = FileUtils.createImageFile("jpg");

					boolean isAbleCrop = false;

					if (BitmapUtils.saveBitmap(photo, saveFile))
					{
						imageUri = Uri.fromFile(saveFile); // original uri

						// Cropping is tried only with more than 50 MB of available memory. If
						// memory is short, the crop cannot start, or the first save failed, the
						// same bitmap is saved to a timestamped pp .dat file and uploaded
						// uncropped.
						if (AppUtils.getAvailableMemoryMb(this) > 50)
	                        isAbleCrop = startCropImage();
	                }
	                else
						Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show(); //  사진이 존재하지 않습니다.
					
	                if (!isAbleCrop)
					{
						saveFile = FileUtils.createTimestampedFile("pp", "dat");
						if (BitmapUtils.saveBitmap(photo, saveFile))
	                        uploadPhoto(photo, saveFile.getAbsolutePath());
					}
				}
				catch (OutOfMemoryError e)
				{
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					System.gc();
				}
				catch (Exception e)
				{
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
				
			// Request code 3 takes a picked content URI. An unresolvable path shows a toast and
			// returns early, which skips super.onActivityResult. Otherwise it follows the same
			// save, then crop-or-upload, path as code 2.
			case 3:

				try
				{
					String originalPhotoPath = resolvePhotoPath(data.getData());
					if (TextUtils.isEmpty(originalPhotoPath))
					{
						Toast.makeText(this, getString(R.string.msg_fail_read_photo_select_other_photo), Toast.LENGTH_SHORT).show(); //  사진을 불러오지 못하였습니다.\n다른 사진을 선택하세요.
						return;
					}
					imageUri = Uri.fromFile(new File(originalPhotoPath));
					
					photo = BitmapUtils.decodeRotatedBitmap(this, originalPhotoPath, 800);

					File saveFile = FileUtils.createImageFile("jpg");

					boolean isAbleCrop = false;

					if (BitmapUtils.saveBitmap(photo, saveFile))
					{
						imageUri = Uri.fromFile(saveFile); // original uri

						if (AppUtils.getAvailableMemoryMb(this) > 50)
	                        isAbleCrop = startCropImage(); // call crop
	                }
	                else
						Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show(); //  사진이 존재하지 않습니다.
					
	                if (!isAbleCrop)
					{
						saveFile = FileUtils.createTimestampedFile("pp", "dat");
						if (BitmapUtils.saveBitmap(photo, saveFile))
	                        uploadPhoto(photo, saveFile.getAbsolutePath());
					}
				}
				catch (OutOfMemoryError e)
				{
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					System.gc();
				}
				catch (Exception e)
				{
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
				
			case 4:

				// CropImage returns the cropped file's URI in the intent's action string. The crop
				// is decoded, saved to a new pp .dat file and uploaded. The crop file is then
				// deleted, even if decoding gave null.
				String cropImagePathUri = data.getAction();
				
				if (!TextUtils.isEmpty(cropImagePathUri))
				{
					Uri cropImageUri = Uri.parse(cropImagePathUri);
					File cropImageFile = new File(cropImageUri.getPath());

					if (cropImageFile.exists())
					{
						photo = BitmapUtils.decodeRotatedBitmap(this, cropImageFile.getAbsolutePath(), 800);

                    if (photo != null)
                    {
                        try
                        {
								File saveFile = FileUtils.createTimestampedFile("pp", "dat");
								if (BitmapUtils.saveBitmap(photo, saveFile))
                                uploadPhoto(photo, saveFile.getAbsolutePath());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

							try
							{
								cropImageFile.delete();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
					}
                }
                }

                break;
            }
		}
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Synchronized on this activity, like handleReportResponse. If refreshConnection fails, it
     * returns false without showing loading, and the toast is skipped when MemberApp.silent is
     * set. Otherwise it shows loading and returns true once sendReportMember has returned without
     * throwing, whatever the server later answers.
     */
    private synchronized boolean sendReport( long tgtMid , long schoolMapId , String imageName , int rptReason , String rptReasonTxt, int webAdminId )
    {
    	boolean isSuccess = false;

    	boolean result = NetworkServiceManager.getInstance().refreshConnection();

    	if (result == false)
    	{
    		if (!MemberApp.silent)
            {
                Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show(); //  연결 후에 재시도 하세요.
            }
            return false;
        }
        showLoading( true );

    	try
    	{
			JSONObject packetData = new JSONObject();
			JSONObject tagData = new JSONObject();

			// packetData carries only the caller tag, while tagData holds the report fields.
			// onClick always passes 0 as webAdminId.
			packetData.put( "caller", TAG );

			tagData.put("reqMid", MemberApp.getInstance().getMidKey());
            tagData.put("tgtMid", tgtMid);
            tagData.put("schMapId", schoolMapId);
            tagData.put("imageName", imageName);
            tagData.put("reportReason", rptReason);
            tagData.put("reportReasonTxt", rptReasonTxt);
            tagData.put("webAdminId", webAdminId);

            MemberApp.getInstance().protocol.sendReportMember(tagData.toString(), packetData.toString(), "");

    		isSuccess = true;
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();
    	}

    	return isSuccess;
    }

    /**
     * Only an ack with count 1 is examined. Its first part is parsed as a JSON header and its
     * second as JSON holding the caller. The screen closes only when that caller equals TAG; a
     * parse failure is printed and the screen stays open.
     */
    synchronized void handleReportResponse(ReportMemberAck parsed)
    {
    	if (1 == parsed.count)
    	{
    		String jsonStr = parsed.first.readString();
    		try
    		{
    			JSONObject headerJSON = new JSONObject(jsonStr);
				SafeJsonObject headerJSONObj = new SafeJsonObject(headerJSON);

				JSONObject tagDataJSON = new JSONObject(parsed.second.getString());
				SafeJsonObject tagDataJSONObj = new SafeJsonObject(tagDataJSON);

                String caller = tagDataJSONObj.getStringOr("caller", "");
				if (caller.equals(TAG))
				{
					this.finish();
				}

			}
			catch (Exception e)
            {
				e.printStackTrace();
            }
        }
    }

    @Override
    public void onBitmapLoaded( long id, long folder, Bitmap bmp, String filepath , int dw, int dh, int imageType )
	{
	}	

    @Override
    public void onSaved( long id, long folder, String thumbpath, String filepath , int dw, int dh, int imageType )
	{
	}

    @Override
    public void onFailed( long id, long folder, String thumbpath , int dw , int dh, int imageType , boolean isPropic )
	{
	}

    @Override
    public void onProgress( long id, long folder, String thumbpath , int dw , int dh, int imageType , int incPos , int stdSize )
	{
	}
}
