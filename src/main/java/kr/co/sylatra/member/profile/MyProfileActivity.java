/*
 * Shows the signed-in member's own profile header above a paged album grid, or, when started with
 * an album line id, forwards at once to an album or guest book screen and finishes. onCreate lays
 * out the screen, registers with the app listener registry and asks for the profile by mid key.
 * request posts each matching packet to the UI thread. handleProfileResponse builds memberProfile
 * and the header, which requests the first album page and then the newmark list. Album pages
 * advance the shared lastLineId cursor, and newmark results toggle the love marks. The registered
 * flag, checked under this object's lock, keeps addListener and removeListener paired across
 * onResume, onPause and the album openers. Picked or captured photos are copied to a temp file,
 * optionally cropped through request code 6, and then handed to the album add screen.
 */
package kr.co.sylatra.member.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;

import java.io.File;
import java.util.Vector;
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
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.common.AlbumRefreshListview;
import kr.co.sylatra.member.common.ImagePreViewerActivity;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.NameIdPair;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.setting.SettingModifyProfileActivity;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, touches, protocol status and request callbacks, upload
 * packets and image-loader callbacks, so one object receives both UI and network events.
 */
public class MyProfileActivity extends Activity implements View.OnClickListener, View.OnTouchListener, ProtocolListener, DataListener, ImageLoadListener {

	private final String tag = "MyProfileActivity";
	private final String className = "MyProfileActivity";

	/**
	 * MODE_ONE is the value uploadPhoto passes to setLoading; showLoading passes -1 instead.
	 */
	private final int MODE_ONE = 1;
	private final int MODE_TWO = 2;
	private final int requestTimeoutMs = 10 * 1000;

	/**
	 * Holds the upload returned by the last sendRequest; a newer upload or onDestroy sets its
	 * cancelled flag before it is replaced or the screen goes away.
	 */
	private ImageUploadWork uploadTask;

	/**
	 * Read from intent extras in onCreate; any value above 0 makes onCreate forward to an album
	 * screen and finish before any layout is built.
	 */
	private long albumLineId;
	private long replyId;
	private boolean callAlbum;

	LayoutInflater inflater;
	/**
	 * onSaved sends message 0 to this handler after a 200 ms delay, removing any pending one
	 * first.
	 */
	MyProfileHandler imageHandler;

	/* Runnable */
	Runnable hideLoadingTask;

	View loadingBar;

	/* UI */
	private AlbumRefreshListview profileList; 
	/**
	 * Created in bindProfileHeader, so it stays null until the first profile response has been
	 * handled; album and image code checks for null.
	 */
	AlbumGridAdapter adapter;

	ImageView photoImage;
	private TextView nameText, visitorCountText, talkText;
	private TextView editButton;

	ImageView tutorialImage;	// 튜토리얼 이미지
	private ImageView loveNewImage;	// 사랑인증 new 이미지

	int pageIndex = 0;

	/* Member data */
	Uri photoUri;
	/**
	 * Null until handleProfileResponse builds it; refresh, handleAlbumResponse and the request
	 * code 1, 151 and 152 results all read it.
	 */
	private Candidate memberProfile;

	/* Logic */
	boolean loaded = false;
	/**
	 * Set in the finally block of handleProfileResponse, so a response that passes the count check
	 * enables clicks even if parsing fails; onClick ignores every click until then.
	 */
	private AtomicBoolean dataLoaded = new AtomicBoolean(false);
	AtomicBoolean refreshing = new AtomicBoolean(false);

	/**
	 * Reported back as the "changed" extra by finishWithResult; onClick sets it when the edit
	 * screen is opened.
	 */
	public AtomicBoolean changed = new AtomicBoolean(false);
	private AtomicBoolean registered = new AtomicBoolean(false);
	/**
	 * Start time of the last album request attempt; requestAlbumPage skips calls made within 2000
	 * ms of it.
	 */
	private long lastRequestTime = 0;

	/**
	 * When true, the back key opens an exit dialog and finishWithResult does nothing.
	 */
	private boolean fromTabContent = false;	// 탭컨텐츠에서 실행되었다면

	// 페이징 값
	private long lastLineId = 0;
	/**
	 * Sent unchanged with every album request; requestAlbumPage lowers its own copy of resultCount
	 * by one when the adapter is empty.
	 */
	private int listOrder = 1;
	private int resultCount = 9;

	//=============================================================
	//		사랑인증 관련
	//=============================================================
	private String proposeText = "";
	/**
	 * Reset by uploadPhoto and filled by onPacket from the upload acknowledgement.
	 */
	private String secondText = "";
	private boolean proposeDone = false; 
	boolean proposeLoading = false;

	final private int pageSize = 1;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, so that request code 4 can still find its
		// photo file after the activity is recreated.
		outState.putParcelable("photo_uri", photoUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before the early-finish checks so the value survives even if this instance
			// finishes at once.
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}

		// Both checks run before setContentView; every later step dereferences the app instance
		// and its listener registry.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
			return;
		}

		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null) {
			finish();
			return;
		}

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras give 0 ids, callAlbum true and fromTabContent false.
			albumLineId = intent.getLongExtra("intent_album_line_id", 0); 
			replyId = intent.getLongExtra("intent_reply_id", 0); 
			callAlbum = intent.getBooleanExtra("intent_call_album", true);
			fromTabContent = intent.getBooleanExtra("intent_is_tabcontent", false);
		}

		//=============================================================
		//		앨범 라인이 지정된 경우 바로 앨범 화면으로 이동
		//=============================================================
		if (albumLineId > 0) {
			// Arguments are passed by position: albumLineId fills each opener's first parameter,
			// replyId the second and the member's mid key the third; the guest book path gets the
			// constant 2144440000 first instead.
			if (callAlbum)
				openAlbumLines(albumLineId, replyId, MemberApp.getInstance().getMidKey());
			else
				openAlbumBoard(2144440000, replyId, MemberApp.getInstance().getMidKey());
			// Finishing here means the profile screen is not shown and no listener is registered
			// for this path.
			finish();
			return;
		}
		//=============================================================
		//		XML Layout
		//=============================================================
		setContentView(R.layout.new_school_my_profile2);

		// These must run after setContentView, since bindViews looks up views; the inflater and
		// handler are also needed before any response reaches bindProfileHeader or onSaved.
		initHideTask();
		bindViews();
		initHandlerAndInflater();

		// The flag is set before adding so the onResume that follows onCreate does not add the
		// listener a second time.
		registered.set(true);
		MemberApp.getInstance().listenerRegistry.addListener(this);

		//=============================================================
		//		프로필 조회 요청
		//=============================================================
		requestByKey("detailProfile", MemberApp.getInstance().getMidKey());
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null) {
			finish();
			return;
		}

		// Locking this makes the flag check and addListener one step against onPause and the album
		// openers, which remove under the same lock.
		synchronized (this) {
			if (false == registered.get()) {
				registered.set(true);
				MemberApp.getInstance().listenerRegistry.addListener(this);
			}
		}

		// requestProfile sends at most one newmark request per second, so this call and the one at
		// the end of handleProfileResponse can cancel each other out when close together.
		requestProfile();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The null checks let onPause run after the app instance or registry is gone; the registry
		// is then left untouched.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().listenerRegistry != null) {
			synchronized (this) {
				if (registered.get()) {
					registered.set(false);
					MemberApp.getInstance().listenerRegistry.removeListener(this);
				}
			}
		}
	}

	//==============================================================
	//		Google Analytics (GA)
	//==============================================================
	@Override
	public void onStart() {
		// super.onStart sits inside the try, so any exception here, including from the analytics
		// tracker used only when MemberApp.silent is true, finishes the activity.
		try {
			super.onStart();
			if (MemberApp.silent == true) {
				com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
			}
		} catch (Exception e) { 
			e.printStackTrace();
			finish();
		}
	}

	@Override 
	public void onStop() {
		super.onStop();
		try { 
			if (MemberApp.silent == true) {
				com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	private void initHandlerAndInflater() {
		// The handler gets this activity; onSaved schedules its message 0.
		imageHandler = new MyProfileHandler(this);

		String inflaterString = Context.LAYOUT_INFLATER_SERVICE;
		inflater = (LayoutInflater)getSystemService(inflaterString);
	}

	private void bindViews() {
		loadingBar = findViewById(R.id.loadingBar);

		profileList = (AlbumRefreshListview) findViewById(R.id.profileList);
		MyProfileActivity thisRef = this;

		editButton = (TextView) findViewById(R.id.editBtn);
		// Clicks reach onClick, which drops them until dataLoaded is true.
		editButton.setOnClickListener(thisRef);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate's early-finish paths skip initHideTask and bindViews, so loadingBar can be null
		// here; the catch absorbs that along with a missing app instance.
		try {
			loadingBar.removeCallbacks(hideLoadingTask);

			// Removes the listener whatever the registered flag says, covering a destroy without a
			// prior onPause removal.
			MemberApp.getInstance().listenerRegistry.removeListener(this);

			if (uploadTask != null) {
				uploadTask.cancelled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		//=============================================================
		//		셋팅변경값 전달
		//=============================================================
		finishWithResult();
	}

	public void finishWithResult() {
		// With fromTabContent set, neither a result nor a finish happens, so a back press alone
		// cannot close a tab-hosted screen.
		if (fromTabContent == false) {
			Intent result = new Intent();
			result.putExtra("changed", changed.get());
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so onBackPressed is not reached while the confirm
		// dialog is shown instead.
		if (fromTabContent && keyCode == KeyEvent.KEYCODE_BACK) {
			//=============================================================
			//		탭컨텐츠에서 페이지가 실행되었다면 종료 여부 팝업 표시
			//=============================================================
			showConfirmDialog(MyProfileActivity.this, getString(R.string.notice), getString(R.string.doyouexit));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showConfirmDialog(Activity activity, String title, String msg) {
		// The positive button goes to ExitConfirmListener and the negative to
		// MyProfileDismissListener, each holding this activity.
		new SkinAlertDialog(activity)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(R.string.ok, new ExitConfirmListener(this))
		.setNegativeButton(R.string.cancel, new MyProfileDismissListener(this))
		.show();
	}

	/**
	 * Reads memberProfile throughout, so it must run only after handleProfileResponse sets it;
	 * each call adds another header, spacer and footer to the list and ends by requesting the
	 * album page at the current lastLineId (0 on the first load).
	 */
	private void bindProfileHeader() {
		// Inflated with no parent; the list receives them as header and footer views.
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.new_school_my_profile_header, null);
		ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.new_school_my_profile_foot, null);

		// Order matters: the profile header is added first, then the spacer view, then the footer.
		profileList.addHeader(header);

		// 헤더 높이값 계산
		float densityDPI = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 9, getResources().getDisplayMetrics());
		// Converts 9dp to pixels and adds 0.5 before truncation, which rounds to the nearest
		// pixel; at density 2.0 it gives 18.0 + 0.5 = 18.5, then 18, and at 1.5 it gives 13.5 +
		// 0.5 = 14.0, then 14. The times 10 divided by 10 keeps the float value as it is.
		float headerHeightF = (densityDPI + 0.5f) * 10 / 10;
		int headerHeight = (int)headerHeightF;

		View parent = new View(this);
		parent.setBackgroundResource(R.drawable.profile_view_bg_bottom_list);
		parent.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

		profileList.addHeader(parent);
		profileList.addFooter(footer);

		// Creating the adapter here is what lets album responses fill the grid; before this point
		// they skip adding items.
		adapter = new AlbumGridAdapter(this, true);
		profileList.setAdapter(adapter);

		photoImage = (ImageView)header.findViewById(R.id.photoIv);
		nameText = (TextView)header.findViewById(R.id.nameTv);
		visitorCountText = (TextView)header.findViewById(R.id.visitorCntTv);
		talkText = (TextView)header.findViewById(R.id.talkTv);

		MyProfileActivity thisRef = this;

		//=============================================================
		//		사랑인증 관련 처리
		//=============================================================
		tutorialImage = (ImageView) header.findViewById(R.id.ivTutorialMyProfile);
		// The tutorial image shows unless this preference reads true.
		boolean isTutorialClosed = PreferenceUtils.getBoolean(this, "pref_love_tutorial_my_profile");
		if(!isTutorialClosed)
			tutorialImage.setVisibility(View.VISIBLE);
		else
			tutorialImage.setVisibility(View.GONE);
		// Taps on the tutorial image go to LoveTutorialDismissListener with this activity.
		tutorialImage.setOnClickListener(new LoveTutorialDismissListener(this));

		loveNewImage = (ImageView) header.findViewById(R.id.ivLoveNew);	// new 이미지

		LinearLayout loveLayout = (LinearLayout) header.findViewById(R.id.loveLayout);
		loveLayout.setOnClickListener(new VerifyProposeClickListener(this));

		// Only a non-empty profile image is requested; the loader reports back through this
		// activity's onSaved.
		if (!TextUtils.isEmpty(memberProfile.getProfileImage())) {
			long requestId = MemberApp.getInstance().getMidKey();
			MemberApp.getInstance().imageLoader.requestImage(requestId, 1, photoImage.getId(), memberProfile.getProfileImage(), 0, 0, this);
		}

		profileList.setOnScrollListener(new AlbumScrollListener(this));

		nameText.setText(memberProfile.getMemberName());
		// The visitor count is formatted into the visitor_cnt_display string resource.
		visitorCountText.setText(String.format(getString(R.string.visitor_cnt_display), memberProfile.getViewCount()));
		talkText.setText(memberProfile.getMemberTalk());

		//==========================================================
		//		list
		//==========================================================
		requestAlbumPage(MemberApp.getInstance().getMidKey(), memberProfile.getMidKey(), lastLineId, listOrder, resultCount);
	}

	/**
	 * Both marks are toggled together, and nothing happens before the header is bound; showing
	 * them can bring back a tutorial image the preference had hidden.
	 */
	private void setNewMarkVisible(boolean visible) {
		if(visible) {
			if(tutorialImage != null && loveNewImage != null) {
				tutorialImage.setVisibility(View.VISIBLE);
				loveNewImage.setVisibility(View.VISIBLE);
			}
		} else {
			if(tutorialImage != null && loveNewImage != null) {
				tutorialImage.setVisibility(View.GONE);
				loveNewImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The runnable is handed to ConfirmRunnableDialogListener for the OK button.
	 */
	public void showOkDialog(String title, String msg, Runnable r) {
		new SkinAlertDialog(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(R.string.ok, new ConfirmRunnableDialogListener(this, r))
		.show();
	}

	/**
	 * r1 goes to the OK button's listener and r2 to the cancel button's listener.
	 */
	public void showOkCancelDialog(String title, String msg, Runnable r1, Runnable r2) {
		new SkinAlertDialog(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(R.string.ok, new ConfirmRunnableDialogListener(this, r1))
		.setNegativeButton(R.string.cancel, new RunnableConfirmListener(this, r2))
		.show();
	}

	/**
	 * The dialog can be cancelled; the chosen item is passed to rcb through ChoiceDialogListener.
	 */
	private void showListDialog(String title, String[] items, ResultCallback rcb) {
		new SkinSelectDialog(this)
		.setDialogTitle(title)
		.setCancelableFlag(true)
		.setItems(items, new ChoiceDialogListener(this, rcb))
		.setCancelButton(R.string.cancel, new CloseDialogListener(this))
		.show();
	}

	private void showLoading(boolean b) {
		// Passes -1 as the value, unlike uploads, which pass MODE_ONE.
		setLoading(b, -1);
	}

	private void setLoading(boolean b, int value) {
		MyProfileActivity activity = this;
		// Posted through runOnUiThread so network threads can call this as well.
		Runnable r = new DelayedTagRunnable(activity, value, b);
		runOnUiThread(r);
	}

	final void hideLoading() {
		// Posting is skipped once the activity is finishing.
		if (false == isFinishing()) {
			MyProfileActivity activity = this;
			Runnable r = new HideLoadingRunnable(activity);
			runOnUiThread(r);
		}
	}

	private void initHideTask() {
		MyProfileActivity activity = this;
		// onDestroy removes any pending posts of this runnable from loadingBar.
		hideLoadingTask = new UploadFailureRunnable(activity);
	}

	/**
	 * Resets the propose state, shows loading, and sends a category 3, type 0x0d request with an
	 * empty body string plus the photo file and a thumbnail; if the path is empty or no thumbnail
	 * was written, no request is sent.
	 */
	void uploadPhoto(Bitmap bitmap, final String path) {
		// 업로드시의 바디는 공백
		proposeText = "";
		proposeDone = false;
		proposeLoading = true;

		setLoading(true, MODE_ONE);

		ProtocolStringBuffer body = new ProtocolStringBuffer();
		body.writeString("".getBytes());

		Header2 header = new Header2();
		header.category = 3;
		header.type = 0x0d;

		String thumbnail = "";

		try {
			// The thumbnail is decoded at size 100 and saved next to the source with ".thumb"
			// appended, so "/x/a.jpg" gives "/x/a.jpg.thumb"; it is recycled once written.
			Bitmap thumbnailBitmap = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), path, 100);

			// 썸네일은 100 픽셀로 생성
			if(thumbnailBitmap != null) {
				thumbnail = path + "." + "thumb";
				BitmapUtils.saveBitmap(thumbnailBitmap, new File(thumbnail));
				thumbnailBitmap.recycle();
			}

		} catch (Exception e) {
			// Both exceptions and OutOfMemoryError are caught, so a failed thumbnail leaves
			// thumbnail empty and stops the upload at the check below.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(thumbnail)) {
			return;
		}

		// Any earlier upload is flagged cancelled before the new one replaces it.
		if (uploadTask != null) {
			uploadTask.cancelled = true;
		}

		// The returned work object is kept so a later upload or onDestroy can flag it cancelled.
		uploadTask = NetworkServiceManager.getInstance().sendRequest(this, header, MemberApp.getInstance().getMidKey(), 0, path, thumbnail, (byte) 1, body, 0);
	}

	private String getRealPath(Uri uri) {
		String result = "";
		if (uri.toString().startsWith("file://")) {
			File intentPhotoFile = new File(uri.getPath());
			result = intentPhotoFile.getAbsolutePath();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };

			try {
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				String picPath = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
				result = picPath;
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Launches the crop screen on photoUri with request code 6 and returns true only if starting
	 * it did not throw; callers fall back to openAlbum on false.
	 */
	private boolean startCropImage() {
		boolean result = false;
		try {
			Intent intent = new Intent(this, CropImage.class);
			intent.setDataAndType(photoUri, "image/*");
			intent.putExtra("image-path", photoUri.getPath());
			intent.putExtra("crop", "true");
			startActivityForResult(intent, 6);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The two choices, take picture or select from album, are passed to PhotoSourceCallback with
	 * this activity.
	 */
	final void showPhotoChooser() {
		showListDialog(getString(R.string.register_photo_title), new String[]{getString(R.string.take_picture), getString(R.string.select_photo_album)},
				new PhotoSourceCallback(this));
	}

	/**
	 * Each opener unregisters first, under the same lock as onPause, so this activity stops
	 * receiving protocol callbacks while the next screen is on top; onResume adds it back.
	 */
	private void openAlbum(String intentPhotoPath) {
		synchronized (this) {
			if (registered.get()) {
				registered.set(false);
				MemberApp.getInstance().listenerRegistry.removeListener(this);
			}
		}

		AlbumAgent albumAgent = new AlbumAgent();
		albumAgent.startPhotoAddActivity(MyProfileActivity.this, intentPhotoPath);
	}

	/**
	 * Unregisters under the lock, then opens the photo screen for the given keys.
	 */
	void openAlbumList(long memberKey, long boardKey) {
		synchronized (this) {
			if (registered.get()) {
				registered.set(false);
				MemberApp.getInstance().listenerRegistry.removeListener(this);
			}
		}

		AlbumAgent albumAgent = new AlbumAgent();
		albumAgent.startPhotoActivity(MyProfileActivity.this, memberKey, boardKey);
	}

	/**
	 * Same as openAlbumList, but it also passes a line id so the photo screen receives that line.
	 */
	private void openAlbumLines(long memberKey, long lineId, long boardKey) {
		synchronized (this) {
			if (registered.get()) {
				registered.set(false);
				MemberApp.getInstance().listenerRegistry.removeListener(this);
			}
		}

		AlbumAgent albumAgent = new AlbumAgent();
		albumAgent.startPhotoActivity(MyProfileActivity.this, memberKey, boardKey, lineId);
	}

	/**
	 * Unregisters under the lock, then opens the guest book screen with the given reply id.
	 */
	final void openAlbumBoard(long memberKey, long replyId, long boardKey) {
		synchronized (this) {
			if (registered.get()) {
				registered.set(false);
				MemberApp.getInstance().listenerRegistry.removeListener(this);
			}
		}

		AlbumAgent albumAgent = new AlbumAgent();
		albumAgent.startGuestBookActivity(MyProfileActivity.this, memberKey, boardKey, replyId);
	}

	public void refresh() {
		// Skips while the loading bar is visible; otherwise it loads the page after lastLineId,
		// still subject to the 2000 ms throttle in requestAlbumPage.
		if (loadingBar == null || loadingBar.getVisibility() != View.VISIBLE) {
			requestAlbumPage(MemberApp.getInstance().getMidKey(), memberProfile.getMidKey(), lastLineId, listOrder, resultCount);
		}
	}

	private long lastRefreshTime = 0;

	/**
	 * Sends the newmark list request for the member's mid key, not a profile request, at most once
	 * per 1000 ms; the window restarts even when the connection check fails, and true is returned
	 * only when the send did not throw.
	 */
	private synchronized boolean requestProfile() {
		boolean requested = false;

		if (1000 <= (System.currentTimeMillis() - lastRefreshTime)) {
			lastRefreshTime = System.currentTimeMillis();

			if (NetworkServiceManager.getInstance().refreshConnection()) {
				showLoading(true);

				try {

					JSONObject requestCallData = new JSONObject();

					JSONObject requestData = new JSONObject();

					requestCallData.put("caller", className);

					requestData.put("midKey", MemberApp.getInstance().getMidKey());

					MemberApp.getInstance().protocol.sendNewmarkList(requestData.toString(), requestCallData.toString(), "");
					requested = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				if (MemberApp.silent == false) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return requested;
	}

	/**
	 * Asks for the user profile under the given key with no throttle; a midKey of 0 sends nothing
	 * and returns false.
	 */
	private synchronized boolean requestByKey(String key, long midKey) {
		boolean requested = false;

		if (0 != midKey) {
			if (NetworkServiceManager.getInstance().refreshConnection()) {
				showLoading(true);

				try {

					JSONObject requestCallData = new JSONObject();

					// The caller tag travels with the request so handleProfileResponse can drop
					// answers meant for other screens.
					requestCallData.put("caller", className);

					MemberApp.getInstance().protocol.sendUserProfile(key, midKey, requestCallData.toString());
					requested = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				if (MemberApp.silent == false) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}

		return requested;
	}

	/**
	 * The parameters shadow the fields of the same names, so changing resultCount here never
	 * alters the field.
	 */
	private synchronized boolean requestAlbumPage(long requestMemberKey, long targetMemberKey, long lastLineId, int listOrder, int resultCount) {
		boolean requested = false;

		// The timestamp is taken before the connection check, so a failed attempt also blocks
		// retries for 2000 ms.
		if (2000 <= (System.currentTimeMillis() - lastRequestTime)) {
			lastRequestTime = System.currentTimeMillis();

			if (NetworkServiceManager.getInstance().refreshConnection()) {
				showLoading(true);
				try {

					JSONObject requestCallData = new JSONObject();
					JSONObject requestData = new JSONObject();

					// With an empty adapter, the default 9 becomes 8 sent; handleAlbumResponse
					// then prepends two button items, giving 8 + 2 = 10 cells. A reload with
					// lastLineId 0 over a non-empty adapter still sends 9.
					if (adapter != null && adapter.getCount() == 0) {
						resultCount = (resultCount - 1);
					}

					requestCallData.put("caller", className);

					requestData.put("reqMid", requestMemberKey);
					requestData.put("tgtMid", targetMemberKey);
					requestData.put("lastLineId", lastLineId);
					requestData.put("listOrder", listOrder);
					requestData.put("resultCount", resultCount);

					ProtocolStringBuffer params = new ProtocolStringBuffer(requestData.toString().getBytes());
					ProtocolStringBuffer options = new ProtocolStringBuffer(requestCallData.toString().getBytes());
					// The third buffer is an empty string.
					ProtocolStringBuffer tempParams = new ProtocolStringBuffer("".getBytes());

					MemberApp.getInstance().protocol.sendAlbumList(params, options, tempParams);
					requested = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (MemberApp.silent == false) {
					Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return requested;
	}

	/**
	 * Accepts only a one-record response whose caller tag is this class and whose midKey equals
	 * the member's own; it builds memberProfile, binds the header, and then asks for the newmark
	 * list. A count other than 1 returns before the try, so dataLoaded stays unset in that case
	 * alone.
	 */
	synchronized void handleProfileResponse(IntTripleRecordResultPacket response) {
		if (1 != response.count) {
			return;
		}

		String responseRecord = response.first.getString();

		try {
			JSONObject responseRecordData = new JSONObject(responseRecord);

			SafeJsonObject responseRecordParams = new SafeJsonObject(responseRecordData);

			JSONObject requestCallData = new JSONObject(response.second.getString());

			SafeJsonObject requestCallParams = new SafeJsonObject(requestCallData);

			String caller = requestCallParams.getStringOr("caller", "");
			if (caller.equals(className) == false) {
				return;
			}

			long midKey = responseRecordParams.getLongOr("midKey", 0);
			if (MemberApp.getInstance().getMidKey() != midKey) {
				return;
			}

			responseRecordParams.getStringOr("type", "");

			String memberName = responseRecordParams.getStringOr("memberName", "");
			String phoneNumber = responseRecordParams.getStringOr("phoneNumber", "");
			String memberTalk = responseRecordParams.getStringOr("memberTalk", "");
			String imageName = responseRecordParams.getStringOr("imageName", "");

			int phoneOpenFlag = responseRecordParams.getIntOr("phoneOpenFlag", 0);
			int viewCount = responseRecordParams.getIntOr("viewCount", 0);
			int memberFlag = responseRecordParams.getIntOr("memberFlag", 0);
			int birthday = responseRecordParams.getIntOr("birthday", 0);
			int albumImage = responseRecordParams.getIntOr("albumImage", 0);
			int friendType = responseRecordParams.getIntOr("friendType", 0);

			String trimmedTalk = memberTalk;

			// When the talk text equals this one fixed string, the other fixed string is stored
			// instead; any other text is stored unchanged.
			if(memberTalk.equals("\uce5c\uad6c\uc640 \uc9c0\uae08 \uc5f0\ub77d\ud574\ubcf4\uc138\uc694.")) {
				trimmedTalk = "\uce5c\uad6c\uc5d0\uac8c \uba3c\uc800 \uc5f0\ub77d\ud574\ubcf4\uc138\uc694.";
			}

			memberProfile = new Candidate();
			memberProfile.setBirthday(birthday);
			memberProfile.setAlbumImage(albumImage);
			memberProfile.setFriendType(friendType);
			memberProfile.setImageName(imageName);
			memberProfile.setMemberFlag(memberFlag);
			memberProfile.setMemberName(memberName);
			memberProfile.setMemberTalk(trimmedTalk);
			memberProfile.setMidKey(midKey);
			memberProfile.setPhoneNumber(phoneNumber);
			memberProfile.setPhoneOpenFlag(phoneOpenFlag);
			memberProfile.setViewCount(viewCount);

			//=============================================================
			//		프로필 이미지 정보
			//=============================================================
			if (!TextUtils.isEmpty(memberProfile.getProfileImage())) {
				// Only non-empty values are written to userState, so an empty profile or
				// background image keeps the stored one.
				MemberApp.getInstance().userState.setImagePath(memberProfile.getProfileImage());
			}

			//=============================================================
			//		백그라운드 이미지 정보
			//=============================================================
			if (!TextUtils.isEmpty(memberProfile.getBackgroundImage())) {
				MemberApp.getInstance().userState.setBackgroundImage(memberProfile.getBackgroundImage());
			}

			//=============================================================
			//		헤더 구성
			//=============================================================
			if(albumImage > 0) {
				bindProfileHeader();
			} else {
				bindProfileHeader();
			}

			// The newmark request goes out after the header exists because setNewMarkVisible does
			// nothing without its views; a call within one second of onResume's is dropped by the
			// throttle.
			requestProfile();	

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataLoaded.set(true);
		}
	}

	/**
	 * Keeps only a one-record, non-empty response tagged with this class's caller and aimed at
	 * memberProfile's mid key, turns each album entry into an AlbumItem, and either replaces or
	 * extends the adapter depending on whether this was the first page.
	 */
	void handleAlbumResponse(AlbumListAck response) {
		synchronized(this) {
			if (1 != response.count) {
				return;
			}

			final String responseRecord = response.first.getString();
			if (responseRecord == null || responseRecord.length() <= 0) {
				return;
			}

			// Snapshot of the cursor used to compute the next one; the field is written only at
			// the end.
			long lastLineId = MyProfileActivity.this.lastLineId;

			try {
				JSONObject responseRecordData = new JSONObject(responseRecord);
				SafeJsonObject responseRecordParams = new SafeJsonObject(responseRecordData);

				long targetMemberKey = responseRecordParams.getLongOr("tgtMid", 0);

				JSONObject requestCallData = new JSONObject(response.second.getString());
				SafeJsonObject requestCallParams = new SafeJsonObject(requestCallData);

				String caller = requestCallParams.getStringOr("caller", "");
				if (caller.equals(className) == false) {
					return;
				}

				// A response for another member is dropped; a null memberProfile throws here and
				// is absorbed by the outer catch.
				if (targetMemberKey != this.memberProfile.getMidKey()) {
					return;
				}

				synchronized (this) {
					JSONArray array = responseRecordParams.getJsonArrayOrNull("albumList");
					Vector<AlbumItem> newList = new Vector<AlbumItem>();
					long newLastLineId = lastLineId;

					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							SafeJsonObject record = new SafeJsonObject(jsonObject);

							String boardJson = record.getStringOr("boardJson", "");
							String boardText = record.getStringOr("boardText", "");
							String dgtImage = record.getStringOr("dgtImage", "");
							String image = "";
							String thImage = "";

							int imageCount = record.getIntOr("imageCount", 0);
							long insertTime = record.getLongOr("insertTime", 0);
							long updateTime = record.getLongOr("updateTime", 0);
							int lineId = record.getIntOr("lineId", 0);
							int viewCount = record.getIntOr("viewCount", 0);
							int rplCount = record.getIntOr("rplCount", 0);


							// dgtImage is itself JSON with optional "image" and "thImage"; if it
							// fails to parse, both stay empty and the item is still added.
							if(!TextUtils.isEmpty(dgtImage)) {

								try {

									JSONObject jsonObjectImage = new JSONObject(dgtImage);

									if (jsonObjectImage != null) {

										if (!jsonObjectImage.isNull("image")) {

											image = jsonObjectImage.getString("image");
										}

										if (!jsonObjectImage.isNull("thImage")) {

											thImage = jsonObjectImage.getString("thImage");
										}

									} 

								} catch (Exception e) {

									e.printStackTrace();
								}

							}


							newList.add(new AlbumItem(this, boardJson, boardText, dgtImage, image, thImage, imageCount, insertTime, lineId, viewCount, rplCount, updateTime, false, null));

							if (lastLineId == 0 && i == 0) {
								newLastLineId = lineId;
							} else {
								newLastLineId = Math.min(newLastLineId, lineId);
							}
						}
					}

					// 첫 페이지면 업로드버튼과 게시판버튼을 넣는다
					if (adapter != null) {
						// Uses the field, still unchanged, so a first-page response puts the
						// upload button at position 0 and the board button at position 1 before
						// the records and replaces the list; later pages append.
						if (this.lastLineId == 0) {
							Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.album_btn_pic_upload);
							newList.insertElementAt(new AlbumItem(this, original), 0);

							Bitmap board = BitmapFactory.decodeResource(getResources(), R.drawable.album_btn_board);
							newList.insertElementAt(new AlbumItem(this, board), 1);
							adapter.setItems(newList);
						} else {
							adapter.addItems(newList);
						}
					}

					// The cursor advances even when the adapter is null and nothing was shown.
					this.lastLineId = newLastLineId;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 새 표시 목록을 받아 사랑인증 new 이미지 표시 여부를 정한다.
	 */
	synchronized void handleNewMarkResponse(NewmarkListAck intRefPacketEight) {

		if (1 != intRefPacketEight.count) {
			return;
		}

		String responseRecord = intRefPacketEight.first.getString();

		if (responseRecord == null || responseRecord.length() <= 0) {
			return;
		}

		// A parse failure part way leaves the entries read so far, and the loop below still
		// evaluates them.
		Vector<NameIdPair> newMarkList = new Vector<NameIdPair>();

		try {

			JSONObject responseRecordData = new JSONObject(responseRecord);

			SafeJsonObject responseRecordParams = new SafeJsonObject(responseRecordData);

			JSONArray jsonArray = responseRecordParams.getJsonArrayOrNull("newmarkList");

			if(jsonArray != null) {

				for(int k = 0; k < jsonArray.length(); k++) {

					JSONObject jsonObjectNewMark = jsonArray.getJSONObject(k);

					SafeJsonObject jsonNewMarkObj = new SafeJsonObject(jsonObjectNewMark);

					String newMarkKey = jsonNewMarkObj.getStringOr("newmarkKey", "");

					long newMarkValue = jsonNewMarkObj.getLongOr("newmarkValue", 0);

					NameIdPair naid = new NameIdPair(newMarkKey, newMarkValue);

					newMarkList.add(naid);
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Any known key with a newer timestamp shows the mark, and a following key that is not
		// newer does not hide it again. Unknown keys are skipped.
		boolean shown = false;
		// An empty list, or one with only unknown keys, leaves the marks' visibility as it was;
		// with a stored value of 100, a received 120 shows the marks, while 100 hides them unless
		// an earlier key already showed them.
		for(NameIdPair naid : newMarkList) {
			if("LAST_RECEIVED_PROPOSE_TIMESTAMP".equals(naid.label)) {
				long lastReceived = PreferenceUtils.getLong(this, "LAST_RECEIVED_PROPOSE_TIMESTAMP");
				if(naid.id > lastReceived) {
					setNewMarkVisible(true);
					shown = true;
				} else if(!shown) {
					setNewMarkVisible(false);
				}

			} else if("LAST_MATCHED_PROPOSE_TIMESTAMP".equals(naid.label)) {
				long lastMatched = PreferenceUtils.getLong(this, "LAST_MATCHED_PROPOSE_TIMESTAMP");
				if(naid.id > lastMatched) {
					setNewMarkVisible(true);
					shown = true;
				} else if(!shown) {
					setNewMarkVisible(false);
				}

			} else {
				continue;
			}
		}

		return;
	}

	@Override
	public int getStatus(Header2 header, int flags) {
		// flags is ignored; only the header category and type decide the status.
		short type = header.type;
		// Only three header pairs return 2: category 129 with type 8, category 131 with type 6, and
		// category 130 with type 32. Every other header gets 0.
		if (header.category == 129) {
			switch (type) {
			case 8: 
				return 2;
			default:
				break;
			}
		} else if (header.category == 131) {
			switch (type) {
			case 6: 
				return 2;
			default:
				break;
			}
		} else if (header.category == 130) {
			switch (type) {
			case 32: 
				return 2;
			default:
				break;
			}
		}
		return 0;
	}

	@Override
	public void request(Header2 header, int flags, PacketHistory history) {
		if (false == isFinishing()) {
			// The packet matching this header is taken from the history and handled on the UI
			// thread by ProtocolResponseHandler; nothing happens once the activity is finishing.
			ProtocolMessage packet = history.findPacket(header);
			MyProfileActivity activity = MyProfileActivity.this;
			activity.runOnUiThread(new ProtocolResponseHandler(activity, packet));
		}
	}

	@Override 
	public boolean onTouch(View v, MotionEvent event) {
		// Image views dim to alpha 150 while pressed and return to 255 on release, cancel or
		// outside; returning false lets click handling still run.
		if (v instanceof ImageView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((ImageView)v).setAlpha(150);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				((ImageView)v).setAlpha(255);
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Every click is ignored until the profile response has been handled.
		if (dataLoaded.get()) {
			if (editButton == v) {
				// Request code 1 matches the profile-edit branch of onActivityResult; changed and
				// OpenAddressActivityGroup.sLoaded are set as soon as the edit screen opens,
				// whether or not anything is edited.
				Intent intent = new Intent(this, SettingModifyProfileActivity.class);
				startActivityForResult(intent, 1);
				changed.set(true);
				OpenAddressActivityGroup.sLoaded.set(true);

			} else if (photoImage == v) {
				// The photo opens in the previewer only when its tag is a non-empty String path;
				// otherwise the tap does nothing.
				Object object = v.getTag();
				if (object != null) { 
					if (object instanceof String) {
						String path = (String)object;
						if (!TextUtils.isEmpty(path)) {
							Intent intent = new Intent(this, ImagePreViewerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("imagepath", path);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}

				//=============================================================
				//		사진선택(첨부) 처리
				//=============================================================
			} else if (R.id.photoUploadIv == v.getId()) {
				// Matched by view id rather than by reference, unlike the two cases above.
				showPhotoChooser();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only RESULT_OK results are handled; the outer catch absorbs failures such as a null
			// data intent.
			if (resultCode == RESULT_OK) {
				//==========================================================
				//		프로필 설정값 변경에 따른 현재 값 변경
				//==========================================================
				if (requestCode == 1) {
					// The edit screen returns JSON with a memberDetail object whose name, talk and
					// image replace those in memberProfile and in the header texts.
					String response = data.getStringExtra("intent_modified_myprofile");
					if (TextUtils.isEmpty(response) == false) {
						try {
							JSONObject responseRecordData = new JSONObject(response);

							SafeJsonObject responseRecordParams = new SafeJsonObject(responseRecordData);

							JSONObject memberDetailObject = responseRecordParams.getJsonObjectOrNull("memberDetail");

							SafeJsonObject memberDetailRecordParams = new SafeJsonObject(memberDetailObject);

							String memberTalk = memberDetailRecordParams.getStringOr("memberTalk", "");
							String imagePath = memberDetailRecordParams.getStringOr("imageName", "");
							int birthday = memberDetailRecordParams.getIntOr("birthday", 0);
							String name = memberDetailRecordParams.getStringOr("memberName", "");

							// When the top-level imageName is non-empty, the memberDetail
							// imageName is parsed as JSON and its "image" value replaces
							// imagePath; otherwise, or if parsing fails, the raw string is kept.
							if (TextUtils.isEmpty(responseRecordParams.getStringOr("imageName", "")) == false) {
								try {
									JSONObject jsonObjectImage = new JSONObject(imagePath);

									if (jsonObjectImage != null) {

										if (!jsonObjectImage.isNull("image")) {
											imagePath = jsonObjectImage.getString("image");
										}

										if (!jsonObjectImage.isNull("thImage")) {
											String thImage = jsonObjectImage.getString("thImage");
										}
									} 

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							memberProfile.setMemberName(name);
							memberProfile.setMemberTalk(memberTalk);
							memberProfile.setImageName(imagePath);

							nameText.setText(memberProfile.getMemberName());
							talkText.setText(memberProfile.getMemberTalk());

							if (!TextUtils.isEmpty(memberProfile.getProfileImage())) {
								long requestId = MemberApp.getInstance().getMidKey();
								MemberApp.getInstance().imageLoader.requestImage(requestId, 1, photoImage.getId(), memberProfile.getProfileImage(), 0, 0, MyProfileActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else if (requestCode == 2) { 
					// 처리 없음
				} else if (requestCode == 152) { 
					// Codes 152 and 151 both reset the cursor and reload the first page, which
					// replaces the grid items; if the last album request was under 2000 ms ago,
					// nothing is sent but the cursor is still 0.
					lastLineId = 0;
					requestAlbumPage(MemberApp.getInstance().getMidKey(), memberProfile.getMidKey(), lastLineId, listOrder, resultCount);
				} else if (requestCode == 151) {
					lastLineId = 0;
					requestAlbumPage(MemberApp.getInstance().getMidKey(), memberProfile.getMidKey(), lastLineId, listOrder, resultCount);
				} else if (requestCode == 5) {
					try { 
						// For a picked image, the original is loaded, saved to a temp path and
						// cropped when possible; otherwise the temp file goes straight to the
						// album add screen.
						String intentPhotoPath = getRealPath(data.getData());
						if (TextUtils.isEmpty(intentPhotoPath)) {
							Toast.makeText(this, getString(R.string.msg_fail_read_photo_select_other_photo), Toast.LENGTH_SHORT).show();
						} else { 
							photoUri = Uri.fromFile(new File(intentPhotoPath));

							boolean hasToOpenCrop = false;

							Bitmap bitmap = TalkImageAgent.getOriginalImageOnLocal(this, intentPhotoPath);
							// The temp path comes from saveTempImageOnLocal, and saveBitmap writes
							// the bitmap to it; only a successful save points photoUri at the temp
							// file.
							String tempPhotoPath = TalkImageAgent.saveTempImageOnLocal(bitmap);
							File temp = new File(tempPhotoPath);

							boolean result = BitmapUtils.saveBitmap(bitmap, temp);
							if (result == true) {
								photoUri = Uri.fromFile(temp);
								// With 50 or less reported by getAvailableMemoryMb, or if the crop
								// screen cannot start, crop is skipped and openAlbum receives the
								// temp file if it exists.
								if (AppUtils.getAvailableMemoryMb((Context) this) > 50) { 
									boolean cropResult = startCropImage();
									if (cropResult == true) {
										hasToOpenCrop = true;
									}
								}
							} else {
								Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
							}

							if (hasToOpenCrop == false) {
								if (temp.exists()) {
									openAlbum(temp.getAbsolutePath());
								} else {
									Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
								}
							}

							if (bitmap != null) {
								bitmap.recycle();
							}
						}
					} catch (OutOfMemoryError e) {
						// Out of memory shows the error message, prints the trace and asks for
						// garbage collection; the bitmap is not recycled on this path.
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						System.gc();
					} catch (Exception e) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (requestCode == 4) {
					try { 
						boolean hasToOpenCrop = false;

						// Same flow as code 5, but the source is photoUri's encoded path, which
						// onSaveInstanceState keeps across recreation.
						Bitmap bitmap = TalkImageAgent.getOriginalImageOnLocal(this, photoUri.getEncodedPath());
						String tempPhotoPath = TalkImageAgent.saveTempImageOnLocal(bitmap);
						File temp = new File(tempPhotoPath);

						boolean result = BitmapUtils.saveBitmap(bitmap, temp);
						if (result == true) {

							photoUri = Uri.fromFile(temp);
							if (AppUtils.getAvailableMemoryMb((Context) this) > 50) { 
								boolean cropResult = startCropImage();
								if (cropResult == true) {
									hasToOpenCrop = true;
								}
							}
						} else {
							Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
						}

						if (hasToOpenCrop == false) {
							if (temp.exists()) {
								openAlbum(temp.getAbsolutePath());
							} else {
								Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
							}
						}

						if (bitmap != null) {
							bitmap.recycle();
						}
					} catch (OutOfMemoryError e) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						System.gc();
					} catch (Exception e) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (requestCode == 6) {
					// The crop screen returns the result path as the intent action; it is parsed
					// as a uri, and its file must exist to be handed to openAlbum. An empty action
					// does nothing.
					String path = data.getAction();
					if (!TextUtils.isEmpty(path)) {
						Uri uri = Uri.parse(path);
						File temp = new File(uri.getPath());
						if (temp.exists()) {
							openAlbum(temp.getAbsolutePath());
						} else {
							Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results from the image loader are used only in onSaved; this and the other empty callbacks
	 * below ignore theirs.
	 */
	@Override
	public void onBitmapLoaded(long requestKey, long longValue, Bitmap bitmap, String filePath, int status, int field, int type) {
	}

	@Override
	public void onSaved(final long finalKey, final long taskKey, final String filePath, String fileName, int status, int field, int type) {
		// Type 0 decodes at 500 on the calling thread and updates the view through
		// ImageViewUpdater on the UI thread; type 2 treats field as an adapter position. Other
		// types are ignored.
		if (type == 0) {
			Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(this, filePath, 500);
			runOnUiThread(new ImageViewUpdater(this, taskKey, bitmap, filePath)); 
		} else if (type == 2) {
			if(adapter != null) {
				AlbumItem item = (AlbumItem)adapter.getItem(field);
				if (item != null) {
					// An item is decoded at 200 only once; the handler message is delayed 200 ms
					// and restarted on each new bitmap, so several decodes in a burst lead to one
					// message.
					if (item.bitmap == null) {
						item.bitmap = BitmapUtils.decodeRotatedBitmap(this, filePath, 200);
						if (item.bitmap != null) {
							imageHandler.removeMessages(0);
							imageHandler.sendEmptyMessageDelayed(0, 200);
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailed(long key, long longValue, String message, int status, int field, int type, boolean isInternalError) {
	}

	@Override
	public void onProgress(long key, long longValue, String message, int status, int field, int type, int progress, int current) {
	}

	@Override
	public void onFileInfo(String message, int field, int type, long currentTime) {
	}

	@Override
	public void onProgress(long key, int status, int type) {
	}

	@Override
	public void onPacketAck(long key) {
	}

	@Override
	public void onPacketFailed(long key) {
	}

	@Override
	public void onPacket(final ProtocolMessage message) {
		if (message != null) {
			if (message instanceof PictureUploadAck || message instanceof PictureUploadExAck) {

				if (false == isFinishing()) {
					// hideLoading posts its work to the UI thread, so this is safe to call from
					// the packet thread.
					hideLoading();

					if (message instanceof PictureUploadAck) {
						PictureUploadAck myGroupResponse = (PictureUploadAck)message;

						if (myGroupResponse.batch == 0) {
							proposeText = myGroupResponse.ref.getString();
							proposeDone = true;
							proposeLoading = false;

							runOnUiThread(new ActivityFinishProbe(this));
						}
					} else {
						PictureUploadExAck myGroupResponse = (PictureUploadExAck)message;

						if (myGroupResponse.batch == 0) {
							proposeText = myGroupResponse.ref.getString();
							secondText = myGroupResponse.extra.getString();
							proposeDone = true;
							proposeLoading = false;

							runOnUiThread(new ActivityFinishProbeAlt(this));
						}
					} 
				} 
			}
		} 
	}
}
