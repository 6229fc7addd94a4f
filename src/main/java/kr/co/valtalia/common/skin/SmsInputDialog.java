/*
 * Shows a message input dialog with an approve button and, when both button labels are set, a
 * close button. Labels, listeners and the left-aligned flag are read when onCreate builds the
 * layout, so setters must run before the first show. Either button, a cancel or a stop clears the
 * pending text and hides the keyboard, and every dismiss empties the input field.
 */
package kr.co.valtalia.common.skin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.sylatra.member.R;

public class SmsInputDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView titleView;
    private EditText messageInput;    // 쪽지 입력 영역
    private TextView expiryView;
    private TextView leftButton;     // 승인 [적용]버튼
    private TextView rightButton;    // 거절 [닫기]버튼

    private ImageView titleIcon;     // 타이틀 아이콘
    private ImageView dotOne;        // 점 아이콘 1
    private ImageView dotTwo;        // 점 아이콘 2

    /**
     * Placed into the input when the views are bound and reset to null on each close path.
     */
    private CharSequence pendingText;
    private int inputType;
    
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    
    private Context context;
    private String defaultTitle;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable;

    private int state;
    private boolean leftAligned;

    public SmsInputDialog(Context context) {
        super(context, R.style.Theme_DialogCommonSkin);

        this.context = context;
        // The title view always shows this default, because setTitle only passes through to
        // Dialog.
        this.defaultTitle = "무료 문자 보내기";

        this.cancelListener = null;
        this.positiveText = this.context.getString(android.R.string.ok);
        this.negativeText = ""; 
        this.cancelable = true;

        this.state = 0;
        this.leftAligned = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // An empty label on either side, including the empty default negative label, selects the
        // layout without a close button and leaves rightButton null.
        if ( TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText))
        {
            showWithoutButton();
        }
        else
        {
            showWithButton();
        }
    }

    /**
     * @brief 입력 가능한 알림메세지 다이얼로그, 적용버튼과 닫기 버튼 표시 있는 경우
     */
    private void showWithButton() {
        setContentView(R.layout.skin_req_attend_message);
        bindViews();

        // The close button is bound only here, after bindViews, so it exists only in the
        // two-button case.
        rightButton = (TextView)findViewById(R.id.popup_rightBtn);
        rightButton.setText(negativeText);
        rightButton.setOnClickListener(this);
    }

    /**
     * @brief 입력 가능한 알림메세지 다이얼로그, 닫기 버튼 표시 없는 경우
     */
    private void showWithoutButton() {
    	setContentView(R.layout.skin_req_attend_message);
    	bindViews();
    }

    private void bindViews() {
        titleIcon = (ImageView)findViewById(R.id.popup_titleIcon);

        titleView = (TextView)findViewById(R.id.popup_title);
        if (titleView != null) {
            titleView.setText(defaultTitle);
            titleView.setSelected(true);
        }

        messageInput = (EditText)findViewById(R.id.popup_message);

        expiryView = (TextView)findViewById(R.id.popup_expTv);
        leftButton = (TextView)findViewById(R.id.popup_leftBtn);

        dotOne = (ImageView)findViewById(R.id.dotIv1);
        dotTwo = (ImageView)findViewById(R.id.dotIv2);

        messageInput.setText(pendingText);
        messageInput.setHint(context.getString(R.string.msg_req_attend_sms_hint));
        expiryView.setText(context.getString(R.string.msg_req_attend_sms_from_member));

        // Left gravity is applied only when leftAligned is set; otherwise the layout's own gravity
        // stays.
        if (leftAligned) {
            messageInput.setGravity(Gravity.LEFT);
        }
        leftButton.setText(positiveText);

        setCancelable(cancelable);
        if (cancelable) {
            setOnCancelListener(this);
        }

        leftButton.setOnClickListener(this);
        // 키보드 노출 처리 강제 호출
        messageInput.postDelayed(new ShowKeyboardRunnable(this), 200);
    }

    /**
     * @brief 키보드 노출
     */
    final void showKeyboard() {
    	messageInput.requestFocus();
        // 키보드 노출 처리
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard does
        // on the button and cancel paths.
        imm.showSoftInput(messageInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * @brief 키보드 감추기
     */
    private void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so messageInput must already be bound when this is
        // called.
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    public SmsInputDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        this.positiveText = context.getString(resId);
        this.positiveListener = listener;
        return this;
    }

    public SmsInputDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        this.negativeText = context.getString(resId);
        this.negativeListener = listener;
        return this;
    }

    public SmsInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    public String getInputText(){
    	// Reads the live field, so listeners must read it inside their onClick call, because the
    	// dismiss that follows empties the field.
    	return this.messageInput.getText().toString();
    }
    
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }


    @Override
    public void onClick(View v) {
        if (leftButton == v){
            // An empty message shows a toast and leaves the dialog open without calling any
            // listener.
            if (TextUtils.isEmpty(getInputText())) {
                Toast.makeText(context, context.getString(R.string.msg_please_input_sms_message), Toast.LENGTH_SHORT).show();
            }
            else {
                hideKeyboard();
                pendingText = null;
                if (positiveListener != null) {
                    positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        }
        else if (rightButton == v){
        	hideKeyboard();
            pendingText = null;
            if (negativeListener != null){
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }else{
                dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog is treated as a cancel, so cleanup and the cancel listener also run
        // after a button has dismissed it.
        onCancel(this);
    }

    public void onCancel(DialogInterface dialog) {
        pendingText = null;
        if (cancelListener != null){
            cancelListener.onCancel(dialog);
        }
        //키보드 감추기
        hideKeyboard();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing happens after super.dismiss so the next show starts empty; it needs bound
        // views, so dismiss must not be called before onCreate.
        messageInput.setText("");   //텍스트 초기화
    }
}
