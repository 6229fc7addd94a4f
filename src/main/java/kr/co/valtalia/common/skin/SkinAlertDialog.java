/*
 * Builds a themed alert dialog with no title bar. Its texts, listeners and cancel flag are
 * collected by chained setters and applied to views only once, in onCreate, so they must be set
 * before the first show. onCreate uses a one-button layout unless both button texts are non-empty,
 * then bindViews fills the views. A separate tutorial mode shows one tappable layout instead.
 * Every click reaches onClick, which runs the matching listener and then dismisses; dismiss also
 * empties the message view.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;

public class SkinAlertDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener
{
	private Context activity;

	private TextView titleView;
	private TextView messageView;
	private TextView leftButton;
	private TextView rightButton;
	private Drawable iconDrawable;

	private FrameLayout tutorialLayout;

	private String titleText;
	private CharSequence message;
	private DialogInterface.OnCancelListener cancelListener;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private boolean cancelable;
	private int flags;
	private boolean leftAligned;
	private boolean tutorialMode = false;

	public SkinAlertDialog( Activity context )
	{
		super(context, R.style.Theme_DialogCommonSkin);

		activity = context;

	    titleText = "";
	    message = "";
	    cancelListener = null;
	    // By default the positive button gets the platform OK text and the negative text is empty,
	    // so a dialog with no setters gets the one-button layout.
	    positiveText = context.getString(android.R.string.ok);
	    negativeText = "";
	    cancelable = true;

	    flags = 0;

	    leftAligned = false;
	}

    public SkinAlertDialog( Activity context , boolean tutorial)
    {
        super(context, R.style.Theme_DialogCommonSkin);

        activity = context;

        tutorialMode = tutorial;
    }

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		if (tutorialMode)
		{
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		    setContentView( R.layout.open_address_love_tutorial_dialog );

			tutorialLayout = (FrameLayout)findViewById(R.id.layoutTutorialLove);
			tutorialLayout.setOnClickListener(this);    
		}
		else
		{
    		getWindow().requestFeature( Window.FEATURE_NO_TITLE );
    
    		// Two buttons appear only when both texts are non-empty. With the defaults (OK and "")
    		// the OK layout is used; after setNegativeButton("Cancel", l) the OK/cancel layout is
    		// used. An empty positive text also falls back to one button.
    		if (TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText))
    	    	setupOkLayout();
    		else
       			setupOkCancelLayout();
		}
	}
	
	private void setupOkCancelLayout()
	{
		setContentView( R.layout.skin_alertdialog_okcancel );

		// Only this layout binds popup_rightBtn, so in the one-button layout rightButton stays
		// null.
		bindViews();

		rightButton = (TextView)findViewById(R.id.popup_rightBtn);
		rightButton.setText(negativeText);
		rightButton.setOnClickListener(this);
	}

	private void setupOkLayout()
	{
		setContentView( R.layout.skin_alertdialog_ok );
		bindViews();
	}

	private void bindViews()
	{
		titleView = (TextView)findViewById(R.id.popup_title);
		messageView = (TextView)findViewById(R.id.popup_message);
		leftButton = (TextView)findViewById(R.id.popup_leftBtn);

		if (iconDrawable == null)
			iconDrawable = activity.getResources().getDrawable(R.drawable.icon_36);

		// A missing popup_title is skipped, but the message and left button are used without a
		// null check.
		if (titleView != null)
		{
			titleView.setText(titleText);
			titleView.setSelected(true);
		}

		messageView.setText(message);

		if (leftAligned)
			messageView.setGravity(Gravity.LEFT);

		leftButton.setText(positiveText);
		// Goes through the setCancelable override, which writes the flag to both the field and
		// Dialog. The cancel callback is registered only when the dialog is cancelable.
		setCancelable(cancelable);

        if (cancelable)
		setOnCancelListener(this);

		leftButton.setOnClickListener(this);
	}

	/**
	 * Setters only store values and return this; they take effect when onCreate binds the views.
	 */
	public SkinAlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		positiveText = text;
    	positiveListener = listener;

		return this;
	}

	public SkinAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{
		positiveText = activity.getString(textId);
    	positiveListener = listener;

		return this;
	}

	public SkinAlertDialog setNegativeButton( String text , DialogInterface.OnClickListener listener)
	{
		negativeText = text;
    	negativeListener = listener;

		return this;
	}

	public SkinAlertDialog setNegativeButton( int textId , DialogInterface.OnClickListener listener)
	{
    	negativeText = activity.getString(textId);
    	negativeListener = listener;

		return this;
	}

	/**
	 * Only forwards to Dialog.setTitle and leaves titleText unchanged, so the skinned popup_title
	 * text comes from setTitle(String) or setTitleText.
	 */
	@Override
	public void setTitle(int textId)
	{
		super.setTitle(textId);
	}

	public SkinAlertDialog setTitle(String text)
	{
		return setTitleText(text);
	}

	public SkinAlertDialog setTitleText(String text)
	{
		titleText = text;
		return this;
	}

	public SkinAlertDialog setMessage(CharSequence text)
	{
		message = text;
		return this;
	}

	@Override
	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		super.setCancelable(cancelable);
	}

	public SkinAlertDialog setCancelableFlag(boolean value)
    {
        cancelable = value;
        return this;
    }

	/**
	 * -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Any other
	 * value, a call before onCreate, or -2 on the one-button layout returns null.
	 */
	public View getButton(int which)
	{
		TextView btn = null;

		if (-1 == which)
			btn = leftButton;

		else if (-2 == which)
			btn = rightButton;

		return btn;
	}

    @Override
    public void onClick( View v )
    {
		// The listener runs before dismiss and receives this dialog and the same -1 or -2 that
		// getButton accepts.
		if( leftButton == v )
		{
			message = null;

			if (positiveListener != null)
	    	{
				positiveListener.onClick(this, -1);
				dismiss();
			}
			else
				dismiss();
		}
		else if( rightButton == v )
		{
			message = null;

			if (negativeListener != null)
	    	{
				negativeListener.onClick(this, -2);
				dismiss();
			}
			else
				dismiss();
		}
		else if (tutorialLayout == v)
		{
    		PreferenceUtils.setBoolean(activity, "pref_love_tutorial_address", true);
			dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		message = null;

		if (cancelListener != null)
			cancelListener.onCancel(dialog);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();

		// messageView is still null if the dialog is dismissed before onCreate has bound it, or in
		// tutorial mode.
		if (messageView != null)
			messageView.setText("");
	}

}
