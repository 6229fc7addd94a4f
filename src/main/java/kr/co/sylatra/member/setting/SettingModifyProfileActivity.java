/*
 * Lets the signed-in member edit their own profile: name, short talk, birth year with an
 * early-entrance digit, and photo. onCreate binds the views, registers the screen as a protocol
 * listener and asks the server for the member's own detail record. handleDetailResponse fills the
 * fields from that record and starts the photo download, which reports back through onSaved. A
 * chosen photo goes through onActivityResult, is optionally cropped, and is sent by uploadPicture.
 * Upload acks reach onPacket, which sets photoName and clears the uploading flags. The Next button
 * checks those flags, validates the input and sends the update, and handleUpdateResponse copies
 * the result into shared user state and finishes with RESULT_OK.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadAck;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;

import org.json.JSONObject;

public class SettingModifyProfileActivity extends Activity implements
		View.OnClickListener, ProtocolListener, DataListener, ImageLoadListener {

	final String logTag = "SettingModifyProfileActivity";
	/**
	 * Sent as "caller" in every request token. Both response handlers drop packets whose token
	 * names a different caller, so replies meant for other screens are ignored.
	 */
	final String callerName = "SettingModifyProfileActivity";
	
	/**
	 * 1000*20 = 20000 ms. This is the delay before photoTimeoutRunnable runs after an image
	 * download is requested.
	 */
	private final int requestTimeoutMs = 1000*20;
	/**
	 * These three codes are passed as rawFlags to showProgress to tell the upload, update and
	 * detail-load progress states apart.
	 */
	private final int uploadPictureType=1;
	private final int updateProfileType=2;
	private final int loadDetailType=3;
	/**
	 * Time of the last update request that passed the one-second guard. It starts at 0, so the
	 * first request always passes.
	 */
	private long lastRequestTime;
	private CustomerDatePickerDialog datePickerDialog;

	private TextView titleView, nextButton;
	private ViewGroup photoLayout,earlyEntranceLayout;
	ImageView photoView;
	private CheckedTextView earlyEntranceCheck;
	TextView startDateView;
	EditText nameEdit;
	private EditText shortTalkEdit;
	TextView shortTalkCountView;
	View loadingBar;

	/**
	 * Written by validateInput from the edit fields and by handleDetailResponse from the server
	 * record.
	 */
	private String memberName, memberTalk;

	/**
	 * A value of 0 means the year is unknown, and validateInput then fails.
	 */
	int startYear;
	private boolean earlyEntrance;

	/**
	 * This is the only field kept across recreation. The camera branch of onActivityResult reads
	 * it after another activity has been in front.
	 */
	Uri photoUri;

	/**
	 * Full image URL taken from the detail record. It stays empty when imageName holds no JSON
	 * "image" entry.
	 */
	String photoUrl = "";
	/**
	 * photoName is sent as imageName in the update. It is loaded from the detail record and
	 * replaced by the PictureUploadExAck extra. photoFileName holds the ack's ref string.
	 */
	private String photoName = "", photoFileName = "";

	ModifyProfileHandler handler;
	Runnable hideLoadingRunnable;// timeout
	Runnable photoTimeoutRunnable;
	private ImageUploadWork uploadTask;

	/**
	 * Together with uploading, this gates Next. The "uploading" toast appears only while uploading
	 * is true and uploadDone is false.
	 */
	private boolean uploadDone;
	boolean uploading;
	/**
	 * Set by onSaved. onSaved posts its UI work through runOnUiThread, so it may run off the main
	 * thread.
	 */
	AtomicBoolean imageLoaded = new AtomicBoolean(false);

	/**
	 * Reset each time the birth-year picker opens.
	 */
	int minYear, maxYear;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only photoUri is saved. The rest of the screen is reloaded from the server on
		// recreation.
		outState.putParcelable("photo_uri", photoUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}
		setContentView(R.layout.setting_modify_profile);

		// When the app is shutting down, the screen closes before binding views or registering.
		// onDestroy's try/catch covers the fields this early return leaves null.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown())
    	{
    		finish();
    		return;
    	}
		
		bindViews();
		initRunnables();

		// 핸들러
		handler = new ModifyProfileHandler(this);

		// Registration and the detail request happen only when restartAppIfNeeded returns true.
		// Otherwise the fields stay empty.
		boolean liveServer = true;

		if (AppUtils.restartAppIfNeeded(this, liveServer)) {

			// Removed again in onDestroy so that no callbacks reach a destroyed screen.
			MemberApp.getInstance().listenerRegistry.addListener(this);

			// 자신의 정보
			requestDetailProfile("detailProfile", MemberApp.getInstance()
					.getMidKey());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cleanup steps: unregister the listener, drop pending handler message 10, cancel both
			// runnables on the same views they were posted to, and flag the upload task as
			// cancelled.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			handler.removeMessages(10);
			if (loadingBar != null) {
				loadingBar.removeCallbacks(hideLoadingRunnable);
			}
			if (photoView != null) {
				photoView.removeCallbacks(photoTimeoutRunnable);
			}
			if (uploadTask != null) {
				uploadTask.cancelled = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up the inflated layout.
	 */
	private void bindViews() {

		// 텍스트들
		titleView = (TextView) this.findViewById(R.id.titleTv);
		nextButton = (TextView) this.findViewById(R.id.nextBtn);

		photoLayout = (ViewGroup) this.findViewById(R.id.photoLayout);
		photoView = (ImageView) this.findViewById(R.id.photoIv);

		startDateView = (TextView) this.findViewById(R.id.birthYearTv);

		earlyEntranceLayout = (ViewGroup) this
				.findViewById(R.id.earlyEntranceChkLayout);

		earlyEntranceCheck = (CheckedTextView) this
				.findViewById(R.id.earlyEntranceChk);

		nameEdit = (EditText) this.findViewById(R.id.nameEd);
		shortTalkEdit = (EditText) this.findViewById(R.id.shortTalkEd);
		shortTalkCountView = (TextView) this.findViewById(R.id.shortTalkCntTv);

		loadingBar = this.findViewById(R.id.loadingBar);

		// 초기설정 //////////////////////////////////////////////////////

		titleView.setText(R.string.edit_profile);

		// 클릭리스너
		photoLayout.setOnClickListener(this);
		// The whole row is clickable. onClick toggles the check mark when this row is tapped.
		earlyEntranceLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		startDateView.setOnClickListener(this);

		// 텍스트 리스너들
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		shortTalkEdit
				.addTextChangedListener(new DelayedSearchWatcher(this));

	}

	private void initRunnables() {

		// Each runnable is created once and reused, so removeCallbacks with the same instance
		// cancels an earlier post.
		hideLoadingRunnable = new UploadStateRunnable(this);

		photoTimeoutRunnable = new ProfileRefreshRunnable(this);
	}

	/*
	 * 네트웍 진행바 보여주기
	 */
	private void showProgress(boolean indeterminate, int rawFlags) {
		// Goes through runOnUiThread, so both network callback threads and the main thread can
		// call it.
		runOnUiThread(new ShowProgressTagRunnable(this, rawFlags, indeterminate));
	}

	/*
	 * 네트웍 진행바 가리기
	 */
	final void hideProgress() {
		// Called from onPacket and from the failed-thumbnail path of uploadPicture.
		runOnUiThread(new HideProgressTagRunnable(this));
	}

	private void hideKeyboard() {
		InputMethodManager immhide = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is shared by every view in the window, so this hides the keyboard
		// whichever field has focus.
		immhide.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
	}

	/**
	 * Also copies the name, talk and early-entrance state into fields that onClick reads next. It
	 * returns true only when a birth year is set and the trimmed name is non-empty. The talk may
	 * be empty. For example, a name of "  " trims to "" and fails.
	 */
	final boolean validateInput() {

		// 필수 정보 체크 : 이름 ,빠른입학처리, 출생년도
		memberName = nameEdit.getText().toString().trim();
		memberTalk = shortTalkEdit.getText().toString().trim();
		earlyEntrance = earlyEntranceCheck.isChecked();

		return (startYear > 0 && memberName.length() > 0);
	}

	void setNextEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
			nextButton.setClickable(false);
		}
	}

	/*
	 * 출생년도 입력하는곳 출생년도는 적어도 5년전에만 받을 수 있도록 한다.
	 */
	private void showBirthYearPicker(final ResultCallback callback) {

		// The latest selectable year is the current year minus five. The earliest is fixed at
		// 1899.
		Calendar now = Calendar.getInstance(Locale.KOREA);

		minYear = 1899;
		maxYear = now.get(Calendar.YEAR) - 5;

		// 수정된 다이얼로그를 적용한다. CustomerDatePickerDialog
		datePickerDialog = CustomerDatePickerDialog.createDialog(this, startYear,
				minYear, maxYear, new BirthDateSetListener(this, callback));

		// The dialog is shown first so that its window's view tree exists to be searched.
		datePickerDialog.show();

		// 월과 일에 해당되는 리스트를 감춘다.
		DatePicker dpk = findDatePicker((ViewGroup) datePickerDialog
				.getWindow().getDecorView());
		try {

			if (dpk != null) {
				// Hides the month and day spinners by matching private field names, with two
				// variants each. If no name matches, nothing is hidden. Reflection errors are
				// caught, and the dialog stays usable with all three columns.
				Field[] datePickerFields = dpk.getClass().getDeclaredFields();

				// 여기에서 DatePicker Dialog에 일치하는 이름을 표기해야 한다.
				for (Field datePickerField : datePickerFields) {
					if (datePickerField.getName().equals("mMonthPicker")
							|| datePickerField.getName().equals("mMonthSpinner")) {
						datePickerField.setAccessible(true);
						Object dayPicker = new Object();
						View monthView = ((View) datePickerField.get(dpk));
						monthView.setVisibility(View.GONE);

					} else if (datePickerField.getName().equals("mDayPicker")
							|| datePickerField.getName().equals("mDaySpinner")) {
						datePickerField.setAccessible(true);
						Object dayPicker = new Object();
						View dayView = ((View) datePickerField.get(dpk));
						dayView.setVisibility(View.GONE);
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Depth-first search in child order. It returns the first DatePicker found, or null when there
	 * is none or group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		DatePicker datePicker = null;
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					datePicker = (DatePicker) child;
					break;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) {
						datePicker = result;
						break;
					}
				}

			}
		}
		return datePicker;
	}

	public void showAlert(String title, String msg, Runnable handlerAction) {
		// handlerAction may be null, as in the Hangul-name alert in onClick.
		SkinAlertDialog dlg = new SkinAlertDialog(this);
		dlg.setTitleText(title).setMessage(msg)
				.setPositiveButton(R.string.ok, new ConfirmRunnableListener(this,handlerAction)).show();
	}

	public void showConfirm(String title, String msg, Runnable handlerAction, Runnable handlerCancel) {

		SkinAlertDialog dlg = new SkinAlertDialog(this);

		dlg.setTitleText(title).setMessage(msg).setPositiveButton(R.string.ok, new OkRunnableListener(this,handlerAction))
				.setNegativeButton(R.string.cancel, new RunnableClickListener(this,handlerCancel))
				.show();
	}

	/*
	 * 사진고르는 창을 출력한다.
	 */
	private void showPhotoSourceDialog(String title, 
			String[] choiceItems, final ResultCallback callback) {

		// Items keep the order built in onClick: index 0 is take picture, index 1 is album. The
		// callback receives the choice.
		SkinSelectDialog selectDialog = new SkinSelectDialog(this);

		selectDialog.setDialogTitle(title).setCancelableFlag(true)
				.setItems(choiceItems, new ChoiceDialogListener(this,callback))
				.setCancelButton(R.string.cancel,new ProfileDismissListener(this)).show();
	}

	// helper to getting real path of uri;
	private String getRealPath(Uri uri) {
		String path = "";
		if (uri.toString().startsWith("file://")) {
			File file = new File(uri.getPath());
			path = file.getAbsolutePath();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			try {
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					path = cursor.getString(column_index);
				}
				cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return path;

	}

	// helper to cropping image
	private boolean startCropImage() {
		// Starts the crop screen with request code 4, which onActivityResult handles. It returns
		// false when launching throws, and the caller then uploads the uncropped copy.
		boolean success = false;
		try {

			Intent intent = new Intent(SettingModifyProfileActivity.this,
					CropImage.class);
			intent.setDataAndType(photoUri, "image/*");
			intent.putExtra("image-path", photoUri.getPath());

			intent.putExtra("crop", "true");
			startActivityForResult(intent, 4);
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return success;
	}

	/**
	 * Marks an upload as in progress before anything is sent. Next is refused until a batch-0 sync
	 * or typing packet in onPacket clears the flag, or until no thumbnail can be made.
	 */
	void uploadPicture(Bitmap bitmap, String path) {

		// Per-upload state is reset before any work, so that Next is blocked from this point on.
		photoFileName = "";
		uploadDone = false;
		uploading = true;
		String thumbImagePath = "";

		// Shown before the thumbnail decode. It is hidden either in the failure branch below or by
		// onPacket when an ack arrives.
		showProgress(true, uploadPictureType);
		ProtocolStringBuffer updStringBulk = new ProtocolStringBuffer();
		updStringBulk.writeString(("").getBytes());

		Header2 header = new Header2();
		// The header values are passed to sendRequest along with the member's midKey and both file
		// paths.
		header.category = 3;
		header.type = 13;
		try {
			// The thumbnail is decoded at size 100 and saved beside the source. For example,
			// /x/pp.dat becomes /x/pp.dat.thumb. OutOfMemoryError is an Error rather than an
			// Exception, so it needs its own catch.
			Bitmap thumbImage = BitmapUtils.decodeRotatedBitmap(
					MemberApp.getInstance(), path, 100);
			if (thumbImage != null) {
				thumbImagePath = path + "." + "thumb";
				BitmapUtils.saveBitmap(thumbImage, new File(thumbImagePath));
				thumbImage.recycle();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e2) {
			e2.printStackTrace();
		}

		// 썸네일을 만들지 못하면 실패처리
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(thumbImagePath)) {

			// An earlier upload still in flight is flagged as cancelled before its reference is
			// replaced.
			if (uploadTask != null) {
				uploadTask.cancelled = true;
			}

			uploadTask = NetworkServiceManager.getInstance().sendRequest(this,
					header, MemberApp.getInstance().getMidKey(), 0
					, path, thumbImagePath
					, (byte) 1
					, updStringBulk, 0);

			// 업로드 이미지 세팅
			photoView.setImageBitmap(bitmap);
		} else {
			uploading = false;
			hideProgress();
		}
	}

	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {

		// Runs on every click, before the view is dispatched.
		hideKeyboard();

		if (nextButton == v) {

			if (!uploadDone && uploading) {

				Toast.makeText(this, getString(R.string.msg_uploading_picture),
						Toast.LENGTH_SHORT).show();

			} else {
				// 입력한 데이터를 체크해서 프로필 수정을 요청한다.
				if (validateInput()) {

					String fileName = photoName;
					// The request encodes year plus one flag digit. For example, 1995 with early
					// entrance gives "19951", parsed as 19951; without it gives 19950.
					// handleDetailResponse reverses this.
					String strDate = String.valueOf(startYear);

					if (earlyEntrance == true) {
						strDate += "1";
					} else {
						strDate += "0";
					}

					boolean permit = true;
					char ch;

					// Each character must be a Hangul syllable (AC00–D7A3) or a compatibility jamo
					// (3130–318E). Inner spaces therefore fail, since trim only removes the ends.
					// The first failing character shows the alert and stops the loop.
					for (int i = 0; i < memberName.length(); i++) {
						ch = memberName.charAt(i);

						if ((0xAC00 <= ch && ch <= 0xD7A3)
								|| (0x3130 <= ch && ch <= 0x318E)) {
							permit = true;
						} else {
							permit = false;
						}

						if (!permit) {

							// 한글만 가능합니다.
							showAlert(getString(R.string.notice),getString(R.string.msg_permit_only_korean_profilename),null);

							break;
						}

					}

					if (permit) {

						requestUpdateProfile(memberName, memberTalk,
								Integer.parseInt(strDate), fileName);

					}
				} else {
					// A failed validation also greys out Next.
					setNextEnabled(false);
				}
			}
		} else if (earlyEntranceLayout == v) {

			// 이 부분을 체크여부로 구별한다.
			earlyEntranceCheck.setChecked(!earlyEntranceCheck.isChecked());

		} else if (photoLayout == v) {

			// 사진선택창
			// 2가지의 케이스 있다 .,( 파일, 카메라로 부터 선택하는 방법)

			String title = getString(R.string.input_profile_photo);
			String[] choiceItems = new String[] { getString(R.string.take_picture), getString(R.string.select_photo_album) };

			showPhotoSourceDialog(title, choiceItems,
					new PhotoPickerCallback(this));

		} else if (startDateView == v) {

			// 출생년도를 출력해준다.
			showBirthYearPicker(new BirthYearCallback(this));
		}
	}

	// /////////////////////////////////////////////////////////
	// 촬영, 앨범 선택, 자르기 결과를 받아 사진을 업로드한다.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than OK are ignored, but super is still called at the end.
		if (resultCode == RESULT_OK) {
			File cachedPhoto;
			Bitmap bitmap;
			switch (requestCode) {
			case 2:
				try {
					// Camera result: decodes the image at photoUri with size 800.
					bitmap = BitmapUtils.decodeRotatedBitmap(this,
							photoUri.getEncodedPath(), 800);
					
					cachedPhoto = FileUtils.createImageFile("jpg");

					boolean photoResult = false;

					if(BitmapUtils.saveBitmap(bitmap, cachedPhoto))
					{
						// photoUri is repointed to the JPEG copy, because startCropImage reads
						// photoUri.
						photoUri = Uri
								.fromFile(cachedPhoto);
						
						// Cropping is attempted only when more than 50 MB of memory is available.
						boolean checkMem = AppUtils.getAvailableMemoryMb((Context) this)>50;
						
						if(checkMem)
						{
							photoResult = startCropImage();	
						}
					}
					else
					{
						Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
					}

					// Reached when cropping did not start: the save failed, memory was low, or the
					// launch threw. The bitmap is saved as a timestamped .dat file and uploaded
					// uncropped.
					if (!photoResult) {
						cachedPhoto = FileUtils.createTimestampedFile(
								"pp", "dat");

						if (BitmapUtils.saveBitmap(bitmap, cachedPhoto)) {

							uploadPicture(bitmap,
									cachedPhoto.getAbsolutePath());

						}
					}
				}

				catch (OutOfMemoryError e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
					System.gc();
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

				break;

			case 3:

				try {

					// Album result: a content URI is resolved to a file path first.
					String pickedImagePath = getRealPath(data.getData());

					if (TextUtils.isEmpty(pickedImagePath)) {

						Toast.makeText(
								this,
								getString(R.string.msg_fail_read_photo_select_other_photo),
								Toast.LENGTH_SHORT).show();

						// Returns without uploading. This also skips the super call at the end.
						return;
					}

					// Points at the picked file at first, and is replaced by the JPEG copy if that
					// copy saves.
					photoUri = Uri.fromFile(new File(pickedImagePath));

					bitmap = BitmapUtils.decodeRotatedBitmap(this,
									pickedImagePath, 800);

					cachedPhoto = FileUtils.createImageFile("jpg");

					boolean photoResult = false;

					if(BitmapUtils.saveBitmap(bitmap, cachedPhoto))
					{
						photoUri = Uri
								.fromFile(cachedPhoto);
						
						boolean checkMem = AppUtils.getAvailableMemoryMb((Context) this)>50;
						
						if(checkMem)
						{
							photoResult = startCropImage();	
						}
					}
					else
					{
						Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
					}

					if (!photoResult) {
						cachedPhoto = FileUtils.createTimestampedFile(
								"pp", "dat");

						if (BitmapUtils.saveBitmap(bitmap, cachedPhoto)) {

							uploadPicture(bitmap,
									cachedPhoto.getAbsolutePath());
						}
					}

				} catch (OutOfMemoryError e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
					System.gc();
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

				break;
			case 4:

				// The crop screen returns its output file path in the intent action, which is
				// parsed as a URI here.
				String action = data.getAction();

				if (!TextUtils.isEmpty(action)) {

					Uri getFileUri = Uri.parse(action);

					File pickFile = new File(getFileUri.getPath());

					if (pickFile.exists()) {

						bitmap = BitmapUtils
								.decodeRotatedBitmap(
										this,
										pickFile.getAbsolutePath(),
										800);

						if (bitmap != null) {

							try {
								cachedPhoto = FileUtils.createTimestampedFile(
										"pp", "dat");

								if (BitmapUtils.saveBitmap(bitmap, cachedPhoto)) {

									uploadPicture(bitmap,
											cachedPhoto.getAbsolutePath());
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						try {
							// The crop output is deleted whether or not the upload started. The
							// upload uses the .dat copy.
							pickFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// 서버와의 데이타 교환을 담당함
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	/*
	 * 상세 프로파일 요청
	 */
	protected boolean requestDetailProfile(String type, long midKey) {

		boolean result = false;

		if (0L != midKey) {

			if (NetworkServiceManager.getInstance().refreshConnection()) {

				// 진행바를 보여주도록 한다.
				showProgress(true, loadDetailType);

				JSONObject jsbToken = null;

				try {

					jsbToken = new JSONObject();
					jsbToken.put("caller", callerName);

					long targetMid = midKey;

					MemberApp.getInstance().protocol
							.sendUserProfile(type, targetMid, jsbToken.toString());
					result = true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {

				// 재시도 요청하는 안내메세지 나오도록 한다.
				if (!MemberApp.silent) {
					Toast.makeText(
							this,
							this.getString(R.string.retry_after_connecting),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		return result;
	}

	/**
	 * Requests less than 1000 ms after the last accepted one return false. lastRequestTime is
	 * updated even if the connection then fails, so a burst of taps sends at most one request per
	 * second.
	 */
	private synchronized boolean requestUpdateProfile(String memberName,
			String memberTalk, int strDate, String photo) {

		long diff = System.currentTimeMillis() - lastRequestTime;

		if (diff < 1000) {
			return false;
		}

		lastRequestTime = System.currentTimeMillis();

		boolean result = false;

		if (NetworkServiceManager.getInstance().refreshConnection()) {

			// 진행바를 보여주도록 한다.
			showProgress(true, updateProfileType);

			JSONObject jsbToken = null;
			JSONObject jsbDetail = null;

			try {
				// 전송할 데이타를 만든다.
				jsbToken = new JSONObject();
				jsbDetail = new JSONObject();

				// Errors while building the JSON are caught here, and the send below still goes
				// ahead with whatever was filled in.
				try {

					jsbToken.put("caller", callerName);
					jsbDetail.put("midKey", MemberApp.getInstance().getMidKey());

					JSONObject jsbMemberDetail = new JSONObject();

					jsbMemberDetail.put("memberName", memberName);
					jsbMemberDetail.put("memberTalk", memberTalk);
					// Holds the year-plus-flag integer built in onClick, not a full date.
					jsbMemberDetail.put("birthday", strDate);
					jsbMemberDetail.put("imageName", photo);

					jsbDetail.put("memberDetail", jsbMemberDetail);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				MemberApp.getInstance().protocol.sendUpdateMyInfo(jsbDetail.toString(),
						jsbToken.toString());
				result = true;

			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {

			// 재시도 요청하는 안내메세지 나오도록 한다.
			if (!MemberApp.silent) {
				Toast.makeText(this,
						this.getString(R.string.retry_after_connecting),
						Toast.LENGTH_SHORT).show();
			}
		}

		return result;

	}

	// ////////////////////////////////////////////////////////////////////////
	/*
	 * 응답처리
	 */
	void handleDetailResponse(IntTripleRecordResultPacket dataResult) {

		try {
			JSONObject json;
			JSONObject jsbToken;

			MemberApp pal = 
							MemberApp.getInstance();

			try {

				json = new JSONObject(dataResult.first.getString());

				SafeJsonObject jsbBulk = new SafeJsonObject(json);

				jsbToken = new JSONObject(dataResult.second.getString());

				SafeJsonObject jsbDetail = new SafeJsonObject(jsbToken);

				String tag = jsbDetail.getStringOr("caller", "");

				if (tag.equals(callerName)) {

					long midKey  = jsbBulk.getLongOr("midKey", 0);

					if (midKey == MemberApp.getInstance().getMidKey()) {

						// 등록된 디테일 정보 가져오기
						String type  = jsbBulk.getStringOr("type", "");
						String memberName  = jsbBulk.getStringOr("memberName",
								"");
						String phoneNumber = jsbBulk.getStringOr("phoneNumber",
								"");
						String memberTalk = jsbBulk.getStringOr("memberTalk",
								"");

						photoUrl = "";
						// imageName may be a JSON object string with "image" and "thImage"
						// entries. Only "image" feeds photoUrl. A non-JSON name leaves photoUrl
						// empty.
						photoName = jsbBulk.getStringOr("imageName",
								"");

						// 이미지를 파싱한다.

						if (!TextUtils.isEmpty(photoName)) {

							try {
								// 얘를 분해해서 저장을 한다.
								JSONObject imageOb = 
										new JSONObject(photoName);

								if (imageOb != null) {

									if (!imageOb.isNull("image")) {

										photoUrl = imageOb
												.getString("image");

									}
									String thimUrl = "";

									if (!imageOb.isNull("thImage")) {

										thimUrl = imageOb.getString("thImage");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						int open = jsbBulk.getIntOr("phoneOpenFlag", 0);
						int viewCnt = jsbBulk.getIntOr("viewCount", 0);
						int regFlag = jsbBulk.getIntOr("memberFlag", 0);
						int startDate = jsbBulk.getIntOr("birthday", 0);

						String strDate = String.valueOf(startDate);

						// Birthday decoding. More than four digits means the last digit is the
						// flag and the rest is the year: 19951 gives 1995 with early entrance,
						// 19950 gives 1995 without. Exactly four digits is a plain year. Anything
						// else counts as unknown.
						if (strDate.length() > 4) {

							// 생년년도 플래그 추출

							startYear = Integer.parseInt(strDate.substring(0,
									strDate.length() - 1));

							// 빠른입학일 경우
							if (strDate.charAt(strDate.length() - 1) == '1') {
								earlyEntrance = true;

							}

							else {
								earlyEntrance = false;

							}

						} else if (strDate.length() == 4) {

							startYear = startDate;
							earlyEntrance = false;

						} else { // 날짜 형식이 아닌경우

							startYear = 0;
							earlyEntrance = false;
						}

						// An unknown year falls back to the stored "user_birthyear" preference,
						// which defaults to 0.
						if (startYear == 0) {
							startYear = 
									PreferenceUtils
											.getIntWithDefault(this, "user_birthyear", 0);
						}
						
						if (startYear > 0) {

							startDateView.setText(startYear
									+ getString(R.string.year_birth));
						}

						startDateView.setSelected(true);

						// 이곳의 텍스트 정보를 세팅한다.
						this.memberName = memberName;
						this.memberTalk = memberTalk;
						earlyEntranceCheck.setChecked(earlyEntrance);
						nameEdit.setText(memberName);
						shortTalkEdit.setText(memberTalk);

						// 글자수 추가
						String textForm = String.format(
							getString(R.string.shorttalk_input_cnt
										), memberTalk.length(),
								30);
						shortTalkCountView.setText(textForm);

						earlyEntrance = earlyEntranceCheck.isChecked();

						if (photoUrl.length() > 0) {

							long myMidKey = pal.getMidKey();

							// The view id is passed as the request key. onSaved later finds the
							// view with findViewById on that key.
							boolean imageRequested = pal.imageLoader.requestImage(
									myMidKey, 1, photoView.getId(), // 엑티비티의 키전달
									photoUrl,
									0, 0, this);

							// IMAGE DOWNLOAD SERVICE

							if (imageRequested) {

								// The timeout is restarted only when the request was accepted. The
								// earlier post is removed first so only one is pending.
								photoView.removeCallbacks(photoTimeoutRunnable);
								photoView.postDelayed(photoTimeoutRunnable,
										requestTimeoutMs);
							}
						}

						// Next is enabled here only when the loaded data passes validation. A
						// failure leaves it as it was.
						boolean valid = validateInput();

						if (valid) {
							setNextEnabled(true);

						}
					}

					MemberApp.getInstance().userState.parseJson(json);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/*
	 * 수정요청시에 처리
	 */
	synchronized void handleUpdateResponse(
			UpdateMyInfoAck dataResult) {

		if (1 == dataResult.count) {
			JSONObject json;
			JSONObject jsbToken;

			String data = dataResult.first.getString();

			try {

				json = new JSONObject(data);
				SafeJsonObject jsbToken2 = new SafeJsonObject(json);

				jsbToken = new JSONObject(dataResult.second.getString());

				SafeJsonObject jsbDetail = new SafeJsonObject(jsbToken);

				String tag = jsbDetail.getStringOr("caller", "");

				if (tag.equals(this.callerName)) {

					JSONObject objMemberDetail = json
							.getJSONObject("memberDetail");

					if (objMemberDetail.has("memberName")) {
						String memberName = objMemberDetail
								.getString("memberName");
						MemberApp.getInstance().userState.setName(memberName);

					}

					if (objMemberDetail.has("memberTalk")) {
						String memberTalk = objMemberDetail
								.getString("memberTalk");
						MemberApp.getInstance().userState.setTalk(memberTalk);
					}

					if (objMemberDetail.has("imageName")) {
						String strImageName = objMemberDetail
								.getString("imageName");
						// If imageName is not a JSON object with an "image" entry, the raw string
						// is stored as the image path. The thumbnail path then stays "".
						String image = strImageName;
						String thimUrl = "";

						if (!TextUtils.isEmpty(strImageName)) {

							try {

								JSONObject imageUrl  = new JSONObject(
										strImageName);

								if (imageUrl != null) {
									if (!imageUrl.isNull("image")) {
										image = imageUrl.getString("image");
									}

									if (!imageUrl.isNull("thImage")) {
										thimUrl = imageUrl.getString("thImage");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						MemberApp.getInstance().userState.setImagePath(image);
						MemberApp.getInstance().userState.setThumbPath(thimUrl);

					}

					if (objMemberDetail.has("birthday")) {

						int birthday = objMemberDetail.getInt("birthday");
						MemberApp.getInstance().userState.setBirthday(birthday);
					}

					// The raw response JSON goes back to the caller under
					// "intent_modified_myprofile" before the screen closes.
					Intent data2 = new Intent();
					data2.putExtra("intent_modified_myprofile",
							data);

					setResult(
							RESULT_OK,
							data2);

					finish();	
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public int getStatus(Header2 header, int arg) {

		int status = 0;

		short type = header.type;
		int category = header.category;

		if (category == 129) {
			switch (type) {

			case 8:
			case 10:

				status = 2;
				break;

			}
		}

		return status;
	}

	// 서버 프로토콜 핸들러
	@Override
	public void request(Header2 head, int what, PacketHistory history) {

		// Packets arriving while the screen is finishing are dropped. Otherwise the matching
		// message from history is handled on the UI thread.
		if (!isFinishing()) {

			ProtocolMessage msg = history.findPacket(head);
			this.runOnUiThread(new ProfileResponseRunnable(this, msg));
		}
	}

	/**
	 * Display is done in onSaved instead, from the saved file.
	 */
	@Override
	public void onBitmapLoaded(long sessionKey, long keyId, Bitmap image,
			String savedPhotoPath, int photoCount, final int totalCount,
			final int batchId) {

	}

	@Override
	public void onSaved(long sessionKey, long keyId, String imageName,
			final String savedPhotoPath, int photoCount, final int totalCount,
			final int batchId) {

		// 로그출력
		Log.d(logTag, "[imageLoadedComplete] "
				+ savedPhotoPath + "");

		// 엑티비티를 완전히 빠져나가기 전인가?
		if (!isFinishing()) {
			imageLoaded.set(true);

			// keyId is the view id passed to requestImage in handleDetailResponse.
			ImageView imageView = (ImageView) findViewById((int) keyId);

			// 프로필 그림을 보여준다.

			if (imageView != null) {

				// The file is decoded at size 200 off the UI thread, and only setting the bitmap
				// is posted to the UI thread.
				Bitmap image = BitmapUtils.decodeRotatedBitmap(this,
						savedPhotoPath, 200);

				if (image != null) {

					runOnUiThread(new SetImageRunnable(this, imageView, image));
				}
			}

		}

	}

	/**
	 * This and the remaining loader and packet callbacks are required by the interfaces and do
	 * nothing here.
	 */
	@Override
	public void onFailed(long sessionKey, long keyId, String imageName,
			int photoCount, int totalCount, int batchId, boolean next) {

	}

	@Override
	public void onProgress(long sessionKey, long keyId, String name, int size,
			int total, int op, int key, int batchId) {

	}

	@Override
	public void onFileInfo(String totalCount, int photoCount, int batchId,
			long sessionID) {

	}

	@Override
	public void onProgress(long arg0, int arg1, int arg2) {

	}

	@Override
	public void onPacketAck(long sessionKey) {

	}

	@Override
	public void onPacketFailed(long sessionKey) {

	}

	@Override
	public void onPacket(final ProtocolMessage pk) {

		if (pk != null) {

			// The progress bar is hidden for any upload ack, but only batch 0 marks the upload as
			// complete.
			if ((pk instanceof PictureUploadAck || pk instanceof PictureUploadExAck)
					&& !isFinishing()) {

				// 진행바 숨겨
				hideProgress();

				// 1. 싱크메세지 (이미지 업로드 완료)
				if (pk instanceof PictureUploadAck) {
					PictureUploadAck sse = (PictureUploadAck) pk;

					if (sse.batch == 0) {

						photoFileName = sse.ref.readString();
						uploadDone = true;
						uploading = false;

						this.runOnUiThread(new FinishCheckRunnable(this));
					}
				}
				else if (pk instanceof PictureUploadExAck)
				{
					PictureUploadExAck typ = (PictureUploadExAck) pk;

					if (typ.batch == 0) {

						photoFileName = typ.ref.readString();
						// Only the Ex variant replaces photoName, which Next sends as imageName.
						// The plain ack leaves the previous name in place.
						photoName = typ.extra.readString();
						
						uploadDone = true;
						uploading = false;

						this.runOnUiThread(new FinishCheckFallbackRunnable(this));
					}
				}
			}
		}

	}
}
