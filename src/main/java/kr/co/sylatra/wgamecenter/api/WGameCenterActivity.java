/*
 * Full-screen activity that hosts a WebView and picks the page to post into it from intent extras
 * and ServerConfig.fallbackMode. onCreate builds the layout, configures the WebView with a
 * JavaScript bridge and its clients, then calls one of the post methods. Each post method turns
 * SessionStore values into a form body for webView.postUrl. The WebView and the current activity
 * sit in static fields, so they outlive the instance and can be reached without it. Photo picking
 * uses request codes 1 (album) and 2 (camera), and onActivityResult hands the resolved file path
 * to ApiRequests for upload, or asks the page to reload its photo when the picker is cancelled.
 */
package kr.co.sylatra.wgamecenter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class WGameCenterActivity extends Activity {
	
	public static final String TAG = WGameCenterActivity.class.getSimpleName();
	/**
	 * Set only at the end of onCreate's built-in layout path; nothing in this class resets it.
	 */
	public static Activity currentActivity = null;

	/**
	 * Static, so each new instance's setupWebView replaces it, and reloadWebView can reach it
	 * without an instance.
	 */
	static WebView webView = null;
	private LinearLayout rootLayout = null;

	private ValueCallback filePathCallback = null;
	/**
	 * Where the camera writes its photo; kept here between launching the camera and handling its
	 * result.
	 */
	private Uri cameraImageUri = null;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, an activity recreated while the camera app runs would come back with a
		// null URI, and the camera branch of onActivityResult would resolve a null path.
		outState.putParcelable("camera_image_uri", cameraImageUri);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera URI before any result can be delivered to this instance.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A positive layout resource id replaces the whole built-in UI: no WebView is created
		// here, no page is posted and currentActivity is not set.
		int extraExternalLayout = getIntent().getIntExtra("extra_external_layout", 0);
		if (extraExternalLayout > 0) {
			setContentView(extraExternalLayout);
		} else {
			LinearLayout.LayoutParams childLayoutParams = 
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
			);
			
			rootLayout = new LinearLayout(this);
			rootLayout.setGravity(Gravity.CENTER);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			// Modes 1 and 2 get opaque white; otherwise 0xffffff is read as an ARGB int whose
			// alpha byte is zero, so the background is transparent.
			if (ServerConfig.fallbackMode == 1 || 
				ServerConfig.fallbackMode == 2) {
				rootLayout.setBackgroundColor(Color.WHITE);
			} else {
				rootLayout.setBackgroundColor(0xffffff);
			}
			setContentView(rootLayout, childLayoutParams);

			// Must run after rootLayout exists, because both helpers add children to it.
			setupViews();
			
			// handling layout by page type
			Bundle localBundle = getIntent().getExtras();
			final int pageType;
			String userSetProfilePicCoordWebUrl = "";
			// With no extras, or no page-type key, page type 1 (the first auth URL) is used, and
			// the popup URL defaults to empty.
			if (localBundle != null) {
				if (localBundle.containsKey("extra_page_type")) {
					pageType = localBundle.getInt("extra_page_type");
				} else {
					pageType = 1;
				}
				
				if (localBundle.containsKey("extra_event_popup_url")) {
					userSetProfilePicCoordWebUrl = localBundle.getString("extra_event_popup_url");
				} else {
					userSetProfilePicCoordWebUrl = "";
				}
			} else {
				pageType = 1;
			}

			// In fallback modes 1 and 2 the page type is overridden.
			int calcPageType = pageType;
			// In modes 1 and 2 the requested page type is ignored: with a session the first auth
			// URL is posted, without one the main page. For example, extra_page_type 4 with no
			// session in mode 2 becomes 3 and calls postMainPage.
			if (ServerConfig.fallbackMode == 1 ||
				ServerConfig.fallbackMode == 2) {
				// session 체크 후 접속할 페이지를 결정한다.
			    if (SessionStore.getInstance().hasSession()) {
                    calcPageType = 1;
                } else {
                    calcPageType = 3;
                }
			}
			
			// Types with no case, such as 0 or 6, post nothing and leave the new WebView empty.
			switch (calcPageType) {
			case 1:
				postAuthToFirstUrl();
				break;
				
			case 2:
				postAuthToSecondUrl();
				break;
				
			case 3:
				postMainPage();
				break;
				
			case 4:
				postSummaryPopup();
				break;
				
			case 5:
				postSchoolAnchorPage();
				break;
				
			case 7:
				// Type 7 posts to the URL from extra_event_popup_url; if that extra was missing,
				// the empty string makes openUrl only log an error.
				openUrl(userSetProfilePicCoordWebUrl);
				break;
				
			default:
				break;
			}
			
			// Recorded only after a page has been requested; the external-layout branch never gets
			// here.
			currentActivity = this;
		}
	}
	
	private void setupViews() {
		setupWebView();
		addRunButton();
	}
	
	/**
	 * Adds a hidden run button.
	 */
	public void addRunButton() {
		Button button = new Button(this);
		button.setText("실행");
		button.setOnClickListener(new CloseClickListener(this));
		// GONE takes no layout space, so the weighted WebView fills the screen; the button only
		// shows if something makes it visible.
		button.setVisibility(View.GONE);
		rootLayout.addView(button);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// The activity handler is always told first, with what 1 and arg1 101; any exception from
		// sending is swallowed so back handling goes on.
		if (WGameCenterApi.activityHandler != null) {
			try {
				WGameCenterApi.activityHandler.sendMessage(Message.obtain(WGameCenterApi.activityHandler, 1, 101, 0, ""));
			} catch (Exception localException) {}
		}
		
		// In modes 1 and 2 the activity does not close itself: the callback handler gets the same
		// message and super.onBackPressed is skipped. In other modes the default back behavior
		// finishes the activity.
		if (ServerConfig.fallbackMode == 1 || 
				ServerConfig.fallbackMode == 2) {
			if (WGameCenterApi.callbackHandler != null) {
				try {
					WGameCenterApi.callbackHandler.sendMessage(Message.obtain(WGameCenterApi.callbackHandler, 1, 101, 0, ""));
				} catch (Exception localException2) {}
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Sends what 1 with arg1 102 before the framework teardown; send errors are ignored so
		// destruction always completes.
		if (WGameCenterApi.activityHandler != null) {
			try {
				WGameCenterApi.activityHandler.sendMessage(Message.obtain(WGameCenterApi.activityHandler, 1, 102, 0, ""));
			} catch (Exception localException) {}
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets WebView settings / Initializes
	 */
	private void setupWebView() {
		webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(false);

		// Points WebView database storage at the app-private "databases" directory, which getDir
		// creates if it is missing.
		String databasePath = webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDatabaseEnabled(true); 
		webView.getSettings().setDomStorageEnabled(true);
		// Every load bypasses the HTTP cache, so each post fetches the page fresh from the server.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Exposes an ActivityMessageRelay to page scripts as the global MemberResponseInterface;
		// together with JavaScript being enabled, this is how the page calls back into the app.
		webView.addJavascriptInterface(new ActivityMessageRelay(this), "MemberResponseInterface");
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.setWebChromeClient(new AlertChromeClient(this));

		LinearLayout.LayoutParams wvlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the WebView take all the space left in the vertical layout.
		wvlp.weight = 1.0f;
		webView.setLayoutParams(wvlp);

		rootLayout.addView(webView);
	}

	/**
	 * Reloads the WebView in fallback modes 1 and 2.
	 */
	public static void reloadWebView() {
	    // Does nothing in other modes, or before any instance has created a WebView.
	    if ((ServerConfig.fallbackMode == 1 ||
	         ServerConfig.fallbackMode == 2) &&
	         webView != null) {
	        webView.reload();
	    }
	}

	/**
	 * Posts the authentication data to the first auth URL.
	 */
	public void postAuthToFirstUrl() {
		// The body is name/value pairs read at call time from the device id provider, SessionStore
		// and the account email, joined by HttpUtils.toQueryString.
		String wudid = DeviceIdProvider.getWudid(this);
		
		ArrayList params = new ArrayList();
		params.add(HttpUtils.newNameValuePair("wudid", wudid));
		params.add(HttpUtils.newNameValuePair("appId", SessionStore.getInstance().getAppId()));
		params.add(HttpUtils.newNameValuePair("appSecret", SessionStore.getInstance().getAppSecret()));
		params.add(HttpUtils.newNameValuePair("countryCode", SessionStore.getInstance().getDeviceId()));
		params.add(HttpUtils.newNameValuePair("phoneNumber", SessionStore.getInstance().getClientInfo()));
		params.add(HttpUtils.newNameValuePair("accessToken", SessionStore.getInstance().getAccessToken()));
		params.add(HttpUtils.newNameValuePair("refreshToken", SessionStore.getInstance().getRefreshToken()));
		params.add(HttpUtils.newNameValuePair("email", DeviceUtils.getAccountEmailString(WGameCenterApi.appContext)));
		
		String encodedParams = HttpUtils.toQueryString(params);
		byte[] postData = null;
		// An empty query string leaves postData null, and that null is passed to postUrl
		// unchanged.
		if (!TextUtils.isEmpty(encodedParams)) {
			postData = EncodingUtils.getBytes(encodedParams, "BASE64");
		}
		
		// postUrl loads the target as a POST with postData as its body, replacing whatever the
		// WebView showed.
		webView.postUrl(ServerConfig.getAuthUrl(), postData);
	}

	/**
	 * Posts the authentication data to the fallback auth URL.
	 */
	public void postAuthToSecondUrl() {
		// Same fields as postAuthToFirstUrl; only the target URL differs, so any change to the
		// parameters has to be made in both.
		String wudid = DeviceIdProvider.getWudid(this);
		
		ArrayList params = new ArrayList();
		params.add(HttpUtils.newNameValuePair("wudid", wudid));
		params.add(HttpUtils.newNameValuePair("appId", SessionStore.getInstance().getAppId()));
		params.add(HttpUtils.newNameValuePair("appSecret", SessionStore.getInstance().getAppSecret()));
		params.add(HttpUtils.newNameValuePair("countryCode", SessionStore.getInstance().getDeviceId()));
		params.add(HttpUtils.newNameValuePair("phoneNumber", SessionStore.getInstance().getClientInfo()));
		params.add(HttpUtils.newNameValuePair("accessToken", SessionStore.getInstance().getAccessToken()));
		params.add(HttpUtils.newNameValuePair("refreshToken", SessionStore.getInstance().getRefreshToken()));
		params.add(HttpUtils.newNameValuePair("email", DeviceUtils.getAccountEmailString(WGameCenterApi.appContext)));
		
		String encodedParams = HttpUtils.toQueryString(params);
		byte[] postData = null;
		if (!TextUtils.isEmpty(encodedParams)) {
			postData = EncodingUtils.getBytes(encodedParams, "BASE64");
		}
		
		webView.postUrl(ServerConfig.getAuthUrlFallback(), postData);
	}

	/**
	 * Posts the member main page to the gate URL.
	 */
	public void postMainPage() {
		ArrayList params = new ArrayList();
		params.add(HttpUtils.newNameValuePair("page", "main"));
		params.add(HttpUtils.newNameValuePair("wId", SessionStore.getInstance().getWId()));
		params.add(HttpUtils.newNameValuePair("appId", SessionStore.getInstance().getAppId()));
		// Button flags by mode: modes 0 and 2 send backBtn Y and closeBtn Y, mode 1 sends closeBtn
		// N, and any other mode value sends neither key.
		if (ServerConfig.fallbackMode == 0) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
		} else if (ServerConfig.fallbackMode == 1) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "N"));
		} else if (ServerConfig.fallbackMode == 2) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
		}
		
		String encodedParams = HttpUtils.toQueryString(params);
		byte[] postData = null;
		if (!TextUtils.isEmpty(encodedParams)) {
			postData = EncodingUtils.getBytes(encodedParams, "BASE64");
		}
		
		webView.postUrl(ServerConfig.getGateUrl(), postData);
	}

	/**
	 * Posts the summary popup page to the gate URL.
	 */
	public void postSummaryPopup() {
		ArrayList params = new ArrayList();
		params.add(HttpUtils.newNameValuePair("page", "sumPop"));
		params.add(HttpUtils.newNameValuePair("wId", SessionStore.getInstance().getWId()));
		params.add(HttpUtils.newNameValuePair("appId", SessionStore.getInstance().getAppId()));
		// Same button-flag table as postMainPage, with page set to sumPop.
		if (ServerConfig.fallbackMode == 0) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
		} else if (ServerConfig.fallbackMode == 1) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "N"));
		} else if (ServerConfig.fallbackMode == 2) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
		}
		
		String encodedParams = HttpUtils.toQueryString(params);
		byte[] postData = null;
		if (!TextUtils.isEmpty(encodedParams)) {
			postData = EncodingUtils.getBytes(encodedParams, "BASE64");
		}
	
		// Same background rule as onCreate: white in modes 1 and 2, otherwise an ARGB value with
		// zero alpha.
		if (ServerConfig.fallbackMode == 1 || 
			ServerConfig.fallbackMode == 2) {
			webView.setBackgroundColor(Color.WHITE);
		} else {
			webView.setBackgroundColor(0xffffff);
		}
		webView.postUrl(ServerConfig.getGateUrl(), postData);
	}

	/**
	 * opens inputted URL on webview(wonder profile web url)
	 * @param urlString the URL to post to; an empty string only logs an error.
	 */
	public void openUrl(String urlString) {
		// urlString must not be null; onCreate passes an empty string when the extra is absent.
		if (urlString.equals("")) {
			Log.e(TAG, "Check url - urlString is not valuse !");
		} else {
			ArrayList params = new ArrayList();
			params.add(HttpUtils.newNameValuePair("page", "main"));
			params.add(HttpUtils.newNameValuePair("wId", SessionStore.getInstance().getWId()));
			params.add(HttpUtils.newNameValuePair("appId", SessionStore.getInstance().getAppId()));
			// Unlike the gate-URL posts, both button flags are Y whatever the fallback mode.
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
			
			String encodedParams = HttpUtils.toQueryString(params);
			byte[] postData = null;
			if (!TextUtils.isEmpty(encodedParams)) {
				postData = EncodingUtils.getBytes(encodedParams, "BASE64");
			}
			
			webView.postUrl(urlString, postData);
		}
	}

	/**
	 * Posts the school info page (page 5) to the gate URL.
	 */
	public void postSchoolAnchorPage() {
		ArrayList params = new ArrayList();
		params.add(HttpUtils.newNameValuePair("page", "main"));
		params.add(HttpUtils.newNameValuePair("wId", SessionStore.getInstance().getWId()));
		params.add(HttpUtils.newNameValuePair("appId", SessionStore.getInstance().getAppId()));
		// Differs from postMainPage only by the target=info and returnType=schoolAnchor pairs.
		params.add(HttpUtils.newNameValuePair("target", "info"));
		params.add(HttpUtils.newNameValuePair("returnType", "schoolAnchor"));
		if (ServerConfig.fallbackMode == 0) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
		} else if (ServerConfig.fallbackMode == 1) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "N"));
		} else if (ServerConfig.fallbackMode == 2) {
			params.add(HttpUtils.newNameValuePair("backBtn", "Y"));
			params.add(HttpUtils.newNameValuePair("closeBtn", "Y"));
		}
		
		String encodedParams = HttpUtils.toQueryString(params);
		byte[] postData = null;
		if (!TextUtils.isEmpty(encodedParams)) {
			postData = EncodingUtils.getBytes(encodedParams, "BASE64");
		}
		
		webView.postUrl(ServerConfig.getGateUrl(), postData);
	}

	/**
	 * Passes the authentication data to the web page as a JSON string.
	 */
	public void sendAuthTokenToWeb() {
		// Same fields as the auth posts, but handed as JSON to the page already loaded instead of
		// loading a new one.
		JSONObject postData = new JSONObject();
		// If a put throws, the later keys are skipped and the partial object is still sent.
		try {
			postData.put("wudid", DeviceIdProvider.getWudid(this));
			postData.put("appId", SessionStore.getInstance().getAppId());
			postData.put("appSecret", SessionStore.getInstance().getAppSecret());
			postData.put("countryCode", SessionStore.getInstance().getDeviceId());
			postData.put("phoneNumber", SessionStore.getInstance().getClientInfo());
			postData.put("accessToken", SessionStore.getInstance().getAccessToken());
			postData.put("refreshToken", SessionStore.getInstance().getRefreshToken());
			postData.put("email", DeviceUtils.getAccountEmailString(WGameCenterApi.appContext));
		} catch (Exception e) {
			System.out.println("sendAuthOnWebCall()");
		}
		
		// quoted as a JavaScript string literal
		String buffString = JSONObject.quote(postData.toString());
		// A javascript: URL runs in the current page, so that page must define
		// forAndroid.setAuthToken for the call to take effect.
		String strUrl = "javascript:forAndroid.setAuthToken(" + buffString + ")" ;
		webView.loadUrl(strUrl);
	}

	public void reloadPhotoInWeb() {
		// Called from onActivityResult when either picker returns without RESULT_OK.
		String strUrl = "javascript:forAndroid.reloadPhoto()" ;
		webView.loadUrl(strUrl);
	}
	
	public boolean runGameApp(String wPackage) {
		try {
			// Returns true after a non-blank package is found installed and launched; a blank name
			// or an app that is not found gives false.
			if (!TextUtils.isEmpty(wPackage)) {
				ApplicationInfo info = DeviceUtils.findApplicationInfo(this, wPackage);
				if (info != null) {
					DeviceUtils.launchApp(this, wPackage);
					
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			System.out.println("runGameApp()");
		}
		
		return true;
	}
	
	/**
	 * Reset global server session
	 */
	final void resetSession(final String ssoId) {
		// A blank ssoId does nothing; beyond this check its value is not used.
		if (!TextUtils.isEmpty(ssoId)) {
			try {
				// Clears tokens, wudid and wId before re-posting, so postAuthToFirstUrl builds its
				// body from the cleared SessionStore values.
				SessionStore.getInstance().saveTokens("", "");
				SessionStore.getInstance().setAccessToken("");
				SessionStore.getInstance().setRefreshToken("");
				SessionStore.getInstance().setWudid("");
				SessionStore.getInstance().setWId("");
				
				postAuthToFirstUrl();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * 앨범에서 사진첨부
	 */
	final void selectImageOnAlbum() {
		try {
			// Request code 1 routes the result to the album branch of onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(Intent.createChooser(intent, "사진을 선택하세요"), 1);
		} catch (Exception e) {
			Log.d(TAG, "selectImageOnAlbum()");
		}
	}

	/**
	 * 카메라로 사진첨부
	 */
	final void selectImageOnCamera() {
		try {
			makeDirectory(Environment.getExternalStorageDirectory() + "/temp");
			// Builds a per-call file name under external storage's temp directory; EXTRA_OUTPUT
			// makes the camera write the full photo there.
			long tempKey = System.identityHashCode(System.currentTimeMillis());
			String path = Environment.getExternalStorageDirectory() + "/temp/image_data_" + tempKey + ".tmp";
			// Stored in the field before launching, so onActivityResult and the saved state know
			// where the photo went.
			cameraImageUri = Uri.fromFile(new File(path));
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			intent.putExtra("return-data", false);
			// Request code 2 routes the result to the camera branch of onActivityResult.
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			Log.d(TAG, "selectImageOnCamera()");
		}
	}

	/**
	 * Creates the directory if needed.
	 * @return false if the directory cannot be created or written, otherwise true
	 */
	private boolean makeDirectory(final String dirPath) {
		try {
			File file = new File(dirPath);
			// && binds tighter than ||, so this gives false when the directory is missing and
			// mkdir fails, or when it exists but is not writable. mkdir creates only the last
			// level, so the parent must already exist.
			if (!file.exists() && !file.mkdir() || !file.canWrite()) {
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, "makeDirectory()");
		}
		return true;
	}
	
	/**
	 * Uploads the image picked from the album (1) or taken by the camera (2).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Album result: anything but RESULT_OK reloads the page photo, and RESULT_OK with a null
		// intent does nothing.
		if (requestCode == 1) {
			if (resultCode != RESULT_OK) {
				reloadPhotoInWeb();
			} else if (intent != null) {
				Uri localUri = intent.getData();
				String filePath = getRealPathFromUri(localUri);

				// The picked URI goes to the pending callback once, and the field is cleared so a
				// later result does not call it again.
				if (filePathCallback != null) {
				    filePathCallback.onReceiveValue(localUri);
				    filePathCallback = null;
				}

				// Album uploads pass false and camera uploads pass true as the last argument; each
				// upload gets a new ExitActivityHandler bound to this activity.
				ApiRequests.startImageUpload(new ExitActivityHandler(this), filePath, false);
			}
		} else if (requestCode == 2 && resultCode != RESULT_OK) {
			reloadPhotoInWeb();
		} else if (requestCode == 2) {
			try {
				String filePath = getRealPathFromUri(cameraImageUri);
				ApiRequests.startImageUpload(new ExitActivityHandler(this), filePath, true);
			} catch (Exception e) {
				Log.e(TAG, "N_ACTIVITY_FOR_RESULT_SELECT_CAMERA");
			}
		}
	}
	
	private String getRealPathFromUri(Uri _Uri) {
		Cursor cursor = null;
		int column_index = 0;
		try {
			// 로컬 이미지
			if (_Uri.toString().startsWith("file://")) {
				return (new File(_Uri.getPath())).getAbsolutePath(); 
			}
			
			String[] column = {MediaStore.Images.Media.DATA};
			// managedQuery leaves the cursor to the activity's management, so it is not closed
			// here.
			cursor = managedQuery(_Uri, column, null, null, null);
			column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty result gives null. So does any exception, including a null Uri, whose
			// toString call throws inside the try.
			if (!cursor.moveToFirst()) {
				return null;
			}
		} catch (Exception e) {
			Log.e(TAG, "getRealPathFromURI()");
			return null;
		}
		
		// The first row's DATA column is taken as the file path.
		return cursor.getString(column_index);
	}
}
