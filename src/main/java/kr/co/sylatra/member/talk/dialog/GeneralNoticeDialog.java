/*
 * Untitled notice dialog that shows a caller-supplied title and body, with a single OK button that
 * dismisses it.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class GeneralNoticeDialog extends Dialog implements OnClickListener {
	public GeneralNoticeDialog(Context context, String noticeTitle, String noticeContent) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_general_notice);
        TextView titleText = (TextView) findViewById(R.id.textview_talk_dialog_general_notice_title);
        TextView contentText = (TextView) findViewById(R.id.textview_talk_dialog_general_notice_content);
        Button buttonOk = (Button) findViewById(R.id.button_talk_dialog_general_notice_ok);
        
        // Both texts are set once here; nothing in this class changes them after the dialog is
        // built.
        titleText.setText(noticeTitle);
        contentText.setText(noticeContent);
        
        buttonOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		// OK is the only button given this listener, so this is the only case that can match.
		case R.id.button_talk_dialog_general_notice_ok:
			dismiss();
			break;
		}
	}
}
