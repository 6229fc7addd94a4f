/*
 * One-button notice dialog showing a title and a description. When a listener is set, both OK and
 * back report BUTTON_POSITIVE to it and leave dismissal to it. Without a listener, OK dismisses
 * the dialog and back is ignored.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class GeneralNoticeDialog extends Dialog implements View.OnClickListener
{
    private DialogInterface.OnClickListener listener = null;

    public GeneralNoticeDialog(Context context, String title, String desc)
    {
        super(context);

        // Must come before setContentView, since a window feature can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_general_notice);

        ((TextView)findViewById(R.id.textview_talk_dialog_general_notice_title)).setText(title);
        ((TextView)findViewById(R.id.textview_talk_dialog_general_notice_content)).setText(desc);

        ((Button)findViewById(R.id.button_talk_dialog_general_notice_ok)).setOnClickListener(this);
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener l)
    {
        listener = l;
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back never closes the dialog by itself.
        if (listener != null)
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_talk_dialog_general_notice_ok:
                if (listener != null)
                    listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                else
                    dismiss();
                break;
        }
    }
}
