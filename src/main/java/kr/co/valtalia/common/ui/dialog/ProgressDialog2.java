/*
 * Shows a title-less loading dialog over a transparent window, with a settable message below the
 * loading bar.
 */
package kr.co.valtalia.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class ProgressDialog2 extends Dialog {
	private TextView mMsgTxt;

	public ProgressDialog2(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.valtalia_progress_dialog_layout);
		// Color 0 is fully transparent, so only the layout's own views are drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout layout = ((LinearLayout) findViewById(R.id.loadingBar));
		layout.setVisibility(View.VISIBLE);
		mMsgTxt = (TextView) findViewById(R.id.common_loadingbar_txt_loading);
	}

	public void setMessage(String message) {
		mMsgTxt.setText(message);
	}
	
	@Override
	public void onBackPressed() {
		// Dismisses before the default handling, so Back closes the dialog even when it is not
		// cancelable.
		dismiss();
		super.onBackPressed();
	}
}
