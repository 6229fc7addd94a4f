/*
 * Builds a two-button confirm dialog in the common skin theme. The constructor defaults are an
 * empty title and message, the platform OK label on the left, an empty right label and cancelable
 * set to true. These stay in fields until onCreate inflates the layout, and bindViews then copies
 * them to the views and routes every click back to this dialog.
 */
package kr.co.valtalia.common.skin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

/**
 * Confirm dialog with two buttons and a "don't show again" check row. Setter values live in fields
 * and are copied to the views in onCreate; setTitle also updates a title already shown.
 */
public class SkinOkCancelDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout checkLayout;     // 메세지 스킨 체크 시 필요한 부분(다시는 보지 않기 클릭시)
    private CheckedTextView checkBox;     // 메세지 스킨 체크박스 (다시는 보지 않기 클릭시)

    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;
    private Drawable iconDrawable;
    private ImageView titleIcon;
    private Context context;
    private String titleText;
    private String messageText;
    private String leftText;
    private String rightText;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable;
    private int flags;

	public SkinOkCancelDialog(Context context) {
        super(context, R.style.Theme_DialogCommonSkin);

        this.context = context;
        this.titleText = "";
        this.messageText = "";

        this.cancelListener = null;
        // The left button starts with the platform OK text and the right button starts with an
        // empty label.
        this.leftText = this.context.getString(android.R.string.ok);
        this.rightText = "";
        this.cancelable = true;

        this.flags = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.skin_alertdialog_chk_okcancel);

        bindViews();
    }

    private void bindViews() {
        titleIcon = (ImageView)findViewById(R.id.popup_titleIcon);

        titleView = (TextView)findViewById(R.id.popup_title);
        messageView = (TextView)findViewById(R.id.popup_message);

        leftButton = (Button)findViewById(R.id.popup_leftBtn);

        // With no icon supplied, the icon_36 drawable is loaded and kept in iconDrawable.
        if (this.iconDrawable == null){
            this.iconDrawable = context.getResources().getDrawable(R.drawable.icon_36);
        }

        titleIcon.setImageDrawable(iconDrawable);
        titleView.setText(titleText);
        messageView.setText(messageText);
        leftButton.setText(leftText);

        // Reapplies the stored flag; the cancel listener is registered only when cancelable is
        // true, so a non-cancelable dialog does not route through onCancel.
        setCancelable(cancelable);
        if (cancelable) {
            setOnCancelListener(this);
        }
        leftButton.setOnClickListener(this);

        rightButton = (Button)findViewById(R.id.popup_rightBtn);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(this);

        checkBox = (CheckedTextView) findViewById(R.id.nomore_see_chk);
        checkLayout = (LinearLayout)findViewById(R.id.nomore_see_layout);
       // The whole row is made clickable, so a tap anywhere on it toggles the checkbox through
       // onClick.
       checkLayout.setClickable(true);
       checkLayout.setOnClickListener(this);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The title is stored as well as applied, so a call before onCreate is picked up by
        // bindViews and a call after it updates the visible view.
        this.titleText = context.getString(titleId);
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }
    
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Stored so that bindViews, which runs when the dialog is created, reapplies the latest
        // value.
        this.cancelable = flag;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. The left button's listener gets BUTTON_POSITIVE and the
        // right button's gets BUTTON_NEGATIVE, and in both cases the dialog is dismissed after the
        // listener returns or when no listener is set.
        if (leftButton == v) {
            if (leftListener != null) {
                leftListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            } else {
                dismiss();
            }

        }
        else if (rightButton == v){
            if (rightListener != null){
                rightListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }else{
                dismiss();
            }
        }
        else if (checkLayout == v){
        	// The check row does not dismiss; it only inverts the checked state.
        	boolean checkValue = checkBox.isChecked();
        	checkBox.setChecked(!checkValue);
        }
    }

    public void onCancel(DialogInterface dialog) {
        // Forwards a back-press or outside-touch cancel to cancelListener when one is set.
        if (cancelListener != null){
            cancelListener.onCancel(dialog);
        }
    }

}
