/*
 * Asks the user for a text answer when requesting authorization for a group. OK passes the group
 * id, auth type and trimmed input to GroupRequestAuthListener.onRequestAuth, and cancel calls
 * onCancel; both then dismiss. The listener must be an Activity, since it is cast to one for the
 * dialog's owner and context.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class GroupRequestAuthDialog extends Dialog implements View.OnClickListener
{
    private GroupRequestAuthListener listener;

    private long groupId;
    private int authType;
    private EditText inputEdit;

    public GroupRequestAuthDialog(GroupRequestAuthListener listener, long groupId, int authType, String title)
    {
        super((Activity) listener);

        // The application context is used only to build the title string, with title passed as its
        // format argument.
        Context context = ((Activity) listener).getApplicationContext();

        this.listener = listener;
        this.groupId = groupId;
        this.authType = authType;

        // 주의: requestWindowFeature 는 setConentView 이전에 놓여야 함.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.oa_dialog_group_request_auth);
        // Clearing these flags lets the window take focus and work with the input method, so the
        // edit field can receive typing. The next line asks for the keyboard to show as soon as
        // the dialog opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView textView = (TextView) this.findViewById(R.id.dialog_title_textview);
        textView.setText(context.getString(R.string.oc_dialog_group_request_auth_title, title));

        inputEdit = (EditText) this.findViewById(R.id.dialog_edittext);

        TextView buttonOk = (TextView) this.findViewById(R.id.dialog_btn_ok);
        TextView buttonCancel = (TextView) this.findViewById(R.id.dialog_btn_cancel);

        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    /**
     * Back is not handled here; the default Dialog behavior cancels the dialog without calling
     * onCancel.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_btn_ok:
                if (listener != null)
                {
                    // Only surrounding whitespace is trimmed, so empty input is still passed on as
                    // an empty string.
                    String inputText = inputEdit.getText().toString().trim();
                    listener.onRequestAuth(groupId, authType, inputText);
                }

                this.dismiss();
                break;

            case R.id.dialog_btn_cancel:
                if (listener != null)
                {
                    listener.onCancel();
                }

                this.dismiss();
                break;
        }
    }
}
