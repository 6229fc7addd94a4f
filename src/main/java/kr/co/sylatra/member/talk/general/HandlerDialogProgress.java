package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

/**
 * Progress-dialog handler driven by message codes: 0 shows the dialog, 3 alerts and dismisses, 4
 * dismisses, other codes only log.
 */
public class HandlerDialogProgress extends Handler implements DialogInterface.OnCancelListener {
	private Activity activity = null;
	private ProgressDialog2 progressDialog = null;
	public boolean cancelled = false;
	public boolean cancelable = true;
	public boolean showing = false;
	
	public HandlerDialogProgress(Activity activity, String message) {
		this.activity = activity;
	}

	private void showDialog() {
		// At most one dialog exists at a time, and none is opened for an activity that is already
		// finishing.
		if(progressDialog == null && activity.isFinishing() == false) {
			progressDialog = new ProgressDialog2(activity);
			progressDialog.setMessage("");
			progressDialog.dismissAfter(3*1000L);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
			
			showing = true;
		}
	}
	
	public void dismissDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		showing = false;
	}
	
	/**
	 * Sets cancelled, which nothing in this class resets, so from then on only code 4 gets
	 * through.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
		this.cancelled = true;
		
		showing = false;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 취소된 뒤에는 4번 메시지만 처리
		if(cancelled == true && msg.what != 4) {
			// Cancelled state drops the message silently, including a later code 0, so the dialog
			// cannot reappear.
			return;
		}

		try {
			switch(msg.what) {
			case 0: {
				Log.d("HandlerDialogProgress", "didStart");
				showDialog();
			}
			break;
			case 1: {
				int didSucceed[] = {msg.arg1, msg.arg2};
				Log.d("HandlerDialogProgress", "didSucceed[type] : " + didSucceed[0] + "    didSucceed[length] : " + didSucceed[1]);
			}
			break;  
			case 3: {
				TalkUtils.showAlert(activity, String.valueOf(msg.obj));
				dismissDialog();
			}
			break;
			case 4: {
				dismissDialog();
			}
			break;
			case 5: {
				Log.d("HandlerDialogProgress", "친구요청이 왔습니다.");
			}
			break;
			case 6: {
				Log.d("HandlerDialogProgress", "친구수락이 왔습니다.");
			}
			break;
			} 
		}catch(Exception e) {  
            // Any exception is logged and swallowed so one bad message does not break later
            // handling.
            Log.e("HandlerDialogProgress", "handleMessage()");
		}
	}
}
