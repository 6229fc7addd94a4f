/*
 * Runs the leave-service flow for the current member. The activity registers itself as a protocol
 * listener while alive. showQuitConfirm stops users who administer a group; everyone else gets a
 * confirmation dialog, and requestLeaveService sends a leave-user packet and shows the loading
 * bar. Replies reach request, which hides the loading bar and posts the matched packet to the UI
 * thread. onLeaveAck starts QuitServiceTask when the count is 1, and shows the group-admin notice
 * for count 578. clearUserData wipes local preferences, databases, files and push registration.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.LeaveUserAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.utils.BuildCompat;

import org.json.JSONObject;

public class SettingQuitServiceActivity extends Activity implements ProtocolListener {
	/**
	 * Used both as the log tag and as the caller value in the leave request.
	 */
	private final String logTag = SettingQuitServiceActivity.class.getSimpleName();
	private final int clickIntervalMs = 10000;

	public View loadingBar;	
	Runnable delayedRunnable;
	private Button quitButton;	
	private Button notQuitButton;
	/**
	 * Starts at 0, so the first request always passes the one-second throttle.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_quit_service);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Undoes the addListener in initViews; if it throws, the method returns before the
			// pending delayedRunnable is removed from the loading bar.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		
		if ( loadingBar != null ) {
			// delayedRunnable is the ReadFailureRunnable built in initRunnable; removing it drops
			// any pending run posted through the loading bar once the activity is gone.
			loadingBar.removeCallbacks(delayedRunnable);
		}
	}

	private void initViews() {
		loadingBar = findViewById(R.id.loadingBar);
		
		TextView titleTv = (TextView) findViewById(R.id.compose_title);
		titleTv.setText(R.string.quit_service);
				
		quitButton = (Button) findViewById(R.id.quit_service_btn);
		quitButton.setOnClickListener(new QuitServiceClickListener(this));
		
		notQuitButton = (Button) findViewById(R.id.not_quit_service_btn);		
		notQuitButton.setOnClickListener(new ThankYouClickListener(this));
		
		initRunnable();
		
		try {
			// Registration is what routes getStatus and request calls here; on failure the
			// activity finishes instead of staying open unregistered.
			MemberApp.getInstance().listenerRegistry.addListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	

	void showQuitConfirm() {				
		
		// The user counts as a group master when they are the admin of any group; a null list
		// means not a master.
		boolean isMaster = false;
		Vector<OpenAddressItem> groupItems = OpenDbAgent.getAllGroups();
		if ( groupItems != null ) {
			for ( OpenAddressItem item : groupItems ) {
				if ( item.getAdminId() == MemberApp.getInstance().getMidKey() ) {
					isMaster = true;					
					break;
				}
			}
		}
		
		// Admins get only a notice with an OK button; the confirm dialog carrying
		// QuitServiceRunnable is reached only by non-admins.
		if ( isMaster ) {
			showNoticeDialog(getString(R.string.notice), getString(R.string.oc_group_quit_service_dialog_body), 
					new EmptyRunnable(this));			
		} else {
			showConfirmDialog(getString(R.string.notice), getString(R.string.msg_quit_service_information), 
					getString(R.string.quit_service), new QuitServiceRunnable(this), 
					getString(R.string.cancel), null);		
		}		
	}


	public void showNoticeDialog(String title, String message, Runnable pRunnable) {
		// Non-cancelable, so the dialog closes only through OK, whose DismissAndRunListener
		// receives pRunnable.
		new SkinAlertDialog(this).setTitle(title).setMessage(message).setCancelableFlag(false).
				setPositiveButton(R.string.ok, new DismissAndRunListener(this, pRunnable)).show();		
	}

	public void showConfirmDialog(String title, String message, 
			String posButtonText, Runnable posRunnable,
			String negButtonText, Runnable negRunnable) {
		// The positive press goes through DismissAndRunIfSetListener with posRunnable; the
		// negative button always uses QuitServiceDismissListener.
		new SkinAlertDialog(this).setTitle(title).setMessage(message)
				.setPositiveButton(posButtonText, new DismissAndRunIfSetListener(this, posRunnable))
				.setNegativeButton(negButtonText, new QuitServiceDismissListener(this)).show();
	}

	private void initRunnable() {
		delayedRunnable = new ReadFailureRunnable(this);
	}

	void setLoading(boolean pLoading) {				
		// Goes through runOnUiThread so it may be called from any thread, including the protocol
		// callback path.
		runOnUiThread(new QuitServiceShowProgressRunnable(this, pLoading));
	}

	final void hideLoading() {
		runOnUiThread(new QuitServiceHideProgressRunnable(this));
	}
	
	final void clearUserData() {
		try {
			PreferenceUtils.clearAll(this);
			NoticeSettings.getInstance().clear(this);
			
			// Databases are removed by name; deleteDatabase returns false rather than throwing
			// when a name does not exist.
			deleteDatabase("pt");
			deleteDatabase("wp_member_openaddress.db");
			deleteDatabase("wp_member_talk.db");
			deleteDatabase("reactions.db");
			
			// The nested try lets unregisterPush run even if file deletion fails, while a failure
			// in the earlier steps skips everything after it.
			try {
				File rootDir = new File(StoragePaths.rootDir);
				FileUtils.deleteRecursively(rootDir);
				FileUtils.deleteFile(getFilesDir(), "MemberImageCache");
			} catch (Exception e) {
				e.printStackTrace();
			}

			MemberApp.getInstance().unregisterPush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final synchronized boolean requestLeaveService() {
		boolean isRequested = false;

		// requests within one second of the previous one are ignored
		if ( System.currentTimeMillis() - lastClickTime >= 1000 ) {
			// Throttle example: a call at 5000 ms sets lastClickTime; a second call at 5600 ms
			// sees 600 < 1000 and returns false. The time is stored before the connection check,
			// so a failed attempt also starts the window.
			lastClickTime = System.currentTimeMillis();
			isRequested = true;

			// The loading bar is shown and the packet sent only with a live connection; otherwise
			// a toast asks the user to retry and false is returned.
			if ( NetworkServiceManager.getInstance().refreshConnection() ) {
				setLoading(true);

				try {
					JSONObject decData = new JSONObject();
					JSONObject encData = new JSONObject();
					decData.put("caller", logTag);
					encData.put("midKey", MemberApp.getInstance().getMidKey());
					// The JSON carrying midKey is the first argument and the caller tag the
					// second; the third is an empty string.
					MemberApp.getInstance().protocol.sendLeaveUser(encData.toString(), 
							decData.toString(), "");
				} catch( Exception e) {
					e.printStackTrace();
					isRequested = false;
				}
			} else {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
				isRequested = false;
			}
		}
		return isRequested;
	}
	
	synchronized void onLeaveAck(LeaveUserAck pLeaveUserAck) {
		String resultMsg = pLeaveUserAck.first.getString();
		Log.e(logTag, "LeaveUserAck resultMsg:" + resultMsg);
		
		// Count 1 starts QuitServiceTask. Count 578 shows the same group-admin notice as
		// showQuitConfirm. Any other count only logs the result message.
		if ( 1 == pLeaveUserAck.count ) {

			QuitServiceTask leaveTask = new QuitServiceTask(this);

			if ( BuildCompat.hasHoneycomb() ) {
				// From Honeycomb on, plain execute runs tasks one at a time on a serial executor,
				// so THREAD_POOL_EXECUTOR lets this task run in parallel; older versions use
				// execute.
				leaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
			} else {
				leaveTask.execute((Void) null);
			}   			

		} else if ( pLeaveUserAck.count == 578 ) {
			showNoticeDialog(getString(R.string.notice), getString(R.string.oc_group_quit_service_dialog_body),
					new EmptyRunnable(this));
		} 
	}
	
	@Override
	public int getStatus(Header2 msg, int sessionId) {

		short type = msg.type;

		// Only a category 129 header of type 0x10 gets status 2; everything else returns 0.
		if (msg.category == 129) {
			switch(type) {
			case 0x10:
				return 2; 
			default:
				break;
			}
		}

		return 0;
	}
	
	@Override
	public void request(final Header2 msg, int sessionId, PacketHistory history) {
		// Replies that arrive after the activity started finishing are dropped without hiding the
		// loading bar.
		if ( isFinishing() ) {
			return;
		}
		
		hideLoading();
		
		// Looks up the full message for this header in the packet history, then hands it to
		// HandleProtocolRunnable on the UI thread.
		final ProtocolMessage pMsg = history.findPacket(msg);		

		runOnUiThread(new HandleProtocolRunnable(this, pMsg));
		
	}

}
