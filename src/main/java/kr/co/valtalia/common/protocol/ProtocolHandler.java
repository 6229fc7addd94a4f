package kr.co.valtalia.common.protocol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Timer;

import kr.co.valtalia.common.ui.dialog.ProgressDialog2;

/**
 * Turns numbered messages into callbacks and drives a progress dialog. Once the dialog is
 * cancelled, every later message except 4 is dropped, including success and timeout callbacks.
 */
public class ProtocolHandler extends Handler implements DialogInterface.OnCancelListener {	
	private Activity activity;
	private ProgressDialog progressDialog;
	private ProgressDialog2 dialog;
	private String message;
	public boolean dialogShowing;
	public boolean cancelable;
	public boolean cancelled;
	private long requestId;
	private int requestType;
	private Timer timer;
	private Object[] args;
	

	@Override
	public final void handleMessage(Message msg) {
		// once cancelled, only the dismiss message is still handled
		if(cancelled && msg.what != 4) return;
		switch (msg.what) {
			case 0:
				onStart();
				// onStart runs before the dialog is shown, so an override sees the request start
				// even when showDialog skips the dialog.
				showDialog();
				break;
			case 1:
				onSucceed((ByteBuffer)msg.obj, msg.arg1, msg.arg2);
				break;
			case 3:
				dismissDialogs();
				break;
			// Besides dismissing, this stops the timer, which also drops the 9 or 7 message it
			// would still send.
			case 4:
				dismissDialogs();
				if(timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			case 7:
				// Timeout ends the timer after the callback; a later 8 starts a new one.
				onTimeout(requestId, requestType, args);
				if(timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			case 8:
				onStart();
				// Starts the timer unless one runs; a HeartbeatTask carrying 8 sends 9 after 5000 ms.
				if(timer == null) {
					timer = new Timer(true);
				}
				timer.schedule(new HeartbeatTask(this, 8), 1000 * 5);
				break;
			case 9:
				onRealTimeout(requestId, requestType, args);
				if(timer != null) {
					// A HeartbeatTask carrying 9 sends 7 after 30000 ms more, unless 4 stops the
					// timer first.
					timer.schedule(new HeartbeatTask(this, 9), 1000 * 30);
				}
				break;
		}
	}
	
	private void showDialog() { 
		// The null check keeps one dialog at a time. A finishing activity gets no dialog, because
		// showing one on a closing window fails.
		if(dialog == null && !activity.isFinishing()) {
			dialog = new ProgressDialog2(activity);
			dialog.setMessage(message);
			dialog.setCancelable(this.cancelable);
			dialog.setOnCancelListener(this);
			dialogShowing = true;
			dialog.show();
		}
	}
	
	public void dismissDialogs() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(dialog != null) {
			dialog.dismiss();
			// Clearing the field lets the next showDialog create a fresh dialog.
			dialog = null;
		}
		dialogShowing = false;
	}
	
	public void onStart() {
		Log.d("ProtocolHandler", "didStart");
	}
	
	public void onSucceed(ByteBuffer buffer, int orignalLength, int bufferLength) {
		Log.d("ProtocolHandler", "didSucceed" + "[type] : " + orignalLength + "    " + "didSucceed" + "[length] : " + bufferLength);
	}
	
	public void onTimeout(long id, int packetType, Object... args) {
		Log.d("ProtocolHandler", "didTimeout : ");
	}
	
	public void onRealTimeout(long id, int packetType, Object... args) {
        Log.d("ProtocolHandler", "didRealTimeout : ");
	}

	/**
	 * Dismisses both dialogs and sets cancelled, after which handleMessage only reacts to 4.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(this.dialog != null) {
			this.dialog.dismiss();
		}
		this.progressDialog = null;
		this.dialog = null;
		cancelled = true;
		dialogShowing = false;
	}
	
	
}
