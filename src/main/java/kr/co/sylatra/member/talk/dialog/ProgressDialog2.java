/*
 * Borderless progress dialog with two layouts: a plain indicator when the message is blank, and an
 * indicator with text otherwise. dismissAfter closes it later by posting a ProgressDialogDismisser
 * to a Handler.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class ProgressDialog2 extends Dialog {
	private long autoDismissDelay = 2000L;
	
    public ProgressDialog2(Context context) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.talk_dialog_progress);
        
        ColorDrawable cd = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(cd);
    }
    
    public void setMessage(String message) {
        try {
            // The message is trimmed before comparing, so "   " counts as blank and shows
            // layout_progressbar_bg_1; a null message throws inside the try, is logged, and leaves
            // both layouts unchanged.
            if(message.trim().equals("")) {
            	((LinearLayout) findViewById(R.id.layout_progressbar_bg_1)).setVisibility(View.VISIBLE);
            	((LinearLayout) findViewById(R.id.layout_progressbar_bg_2)).setVisibility(View.GONE);
            } else {
            	((LinearLayout) findViewById(R.id.layout_progressbar_bg_1)).setVisibility(View.GONE);
            	((LinearLayout) findViewById(R.id.layout_progressbar_bg_2)).setVisibility(View.VISIBLE);
            	((TextView) findViewById(R.id.textview_progressbar_text)).setText(message);
            }
        } catch(Exception e) {
            Log.d("ImDialogProgressSimple", "setMsgText");
        }
    }
    
    public void dismissAfter(long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread; delay is in milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new ProgressDialogDismisser(this), delay);
    }	
    
    @Override
	public void onBackPressed() {
    	// dismiss runs first, so Back closes the dialog even when it is not cancelable;
    	// super.onBackPressed then cancels it only if it is cancelable.
    	dismiss();
		super.onBackPressed();
	}
}
