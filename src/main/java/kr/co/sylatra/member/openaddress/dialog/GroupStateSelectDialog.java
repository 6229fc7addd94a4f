/*
 * Shows three tappable rows, each with a check mark, and keeps exactly one row checked, with its
 * value held in selectedOption. Row taps go through selectOption, which sets the value (2, 1 or 0
 * from top to bottom) and rechecks the rows. The OK and cancel buttons report to
 * GroupStateSelectListener and then dismiss. The middle row starts checked to match the initial
 * value 1, so OK without any tap reports 1. The listener must be an Activity because it is cast to
 * one for the owner.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import kr.co.sylatra.member.R;

/**
 * Three-way single choice. OK reports the chosen value and cancel reports onStateSelectCancel.
 */
public class GroupStateSelectDialog extends Dialog implements View.OnClickListener
{
    public static final String TAG = GroupStateSelectDialog.class.getSimpleName();

    private GroupStateSelectListener listener;

    private ViewGroup optionLayout1;
    private CheckedTextView optionCheck1;
    private ViewGroup optionLayout2;
    private CheckedTextView optionCheck2;
    private ViewGroup optionLayout3;
    private CheckedTextView optionCheck3;

    // 선택된 상태 값 (checkLayout1: 2, checkLayout2: 1, checkLayout3: 0)
    private int selectedOption = 1;

    public GroupStateSelectDialog(GroupStateSelectListener listener)
    {
        super((Activity) listener);

        this.listener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.oa_dialog_group_state_select);

        optionLayout1 = (ViewGroup) this.findViewById(R.id.checkLayout1);
        optionCheck1 = (CheckedTextView) this.findViewById(R.id.checkbox1);
        // These initial checks must agree with the starting value of selectedOption; changing one
        // without the other makes OK report a row that is not shown as checked.
        optionCheck1.setChecked(false);
        optionLayout1.setOnClickListener(this);

        optionLayout2 = (ViewGroup) this.findViewById(R.id.checkLayout2);
        optionCheck2 = (CheckedTextView) this.findViewById(R.id.checkbox2);
        optionCheck2.setChecked(true);
        optionLayout2.setOnClickListener(this);

        optionLayout3 = (ViewGroup) this.findViewById(R.id.checkLayout3);
        optionCheck3 = (CheckedTextView) this.findViewById(R.id.checkbox3);
        optionCheck3.setChecked(false);
        optionLayout3.setOnClickListener(this);

        TextView buttonOk = (TextView) this.findViewById(R.id.dialog_btn_ok);
        TextView buttonCancel = (TextView) this.findViewById(R.id.dialog_btn_cancel);

        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        // The rows and the buttons share this handler and are told apart by view id.
        switch (v.getId())
        {
            case R.id.checkLayout1:
            case R.id.checkLayout2:
            case R.id.checkLayout3:
                // Tapping the bottom row sets 0, and OK then calls onOk(0).
                selectOption(v.getId());
                break;

            case R.id.dialog_btn_ok:
                // Without a listener the choice is dropped and the dialog just closes.
                if (listener != null)
                    listener.onOk(selectedOption);

                this.dismiss();
                break;

            // The back key does not reach this branch; it closes the dialog through the default
            // cancel without onStateSelectCancel.
            case R.id.dialog_btn_cancel:
                if (listener != null)
                    listener.onStateSelectCancel();

                this.dismiss();
                break;
        }
    }

    /**
     * Each case sets the value and checks only its own row; any other id changes nothing.
     */
    private void selectOption(int selOptionId)
    {
        switch (selOptionId)
        {
            case R.id.checkLayout1:
                selectedOption = 2;
                optionCheck1.setChecked(true);
                optionCheck2.setChecked(false);
                optionCheck3.setChecked(false);
                break;

            case R.id.checkLayout2:
                selectedOption = 1;
                optionCheck1.setChecked(false);
                optionCheck2.setChecked(true);
                optionCheck3.setChecked(false);
                break;

            case R.id.checkLayout3:
                selectedOption = 0;
                optionCheck1.setChecked(false);
                optionCheck2.setChecked(false);
                optionCheck3.setChecked(true);
                break;

            default:
                break;
        }
    }
}
