/*
 * Confirmation dialog shown after a group is created. OK or back reports the stored group id
 * through GroupCreateCompleteListener.onConfirm and then dismisses. The listener is also the
 * owner, so it must be an Activity or the constructor's cast fails.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class GroupCreateCompleteDialog extends Dialog implements View.OnClickListener
{
    public static final String TAG = GroupCreateCompleteDialog.class.getSimpleName();

    private GroupCreateCompleteListener listener;

    private long groupId = 0;

    public GroupCreateCompleteDialog(GroupCreateCompleteListener listener, long groupId, String title, String textA, String textB)
    {
        super((Activity) listener);

        this.listener = listener;
        this.groupId = groupId;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A zero color is fully transparent, so only the layout's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.oa_dialog_group_create_complete);

        TextView textViewTitle = (TextView) findViewById(R.id.textview_title);
        TextView textViewComment = (TextView) findViewById(R.id.textview_group_crate_complete_dialog_comment1);

        // textA fills the title view and textB fills the comment view.
        textViewTitle.setText(textA);
        textViewComment.setText(textB);

        Button buttonOk = (Button) findViewById(R.id.dialog_button_ok);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_button_ok:
                if (listener != null)
                {
                    listener.onConfirm(groupId);
                    this.dismiss();
                }
                else
                {
                    // Without a listener, OK still closes the dialog and only logs.
                    Log.e(TAG, "Check!!");
                    this.dismiss();
                }
        }
    }

    @Override
    public void onBackPressed()
    {
        if (listener != null)
        {
            listener.onConfirm(groupId);
            this.dismiss();
        }
    }
}
