/*
 * Shows a titled list of tappable rows plus a cancel button in the common skin style. Callers
 * configure it through the chained setters before showing it, because onCreate reads the title,
 * items, cancel text and cancelable flag once while building the rows. A row tap passes the row
 * index to the item listener without dismissing, so that listener must close the dialog itself, as
 * the skin listeners do by casting to SkinSelectDialog.
 */
package kr.co.valtalia.common.skin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class SkinSelectDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
	private TextView titleView;
	private TextView cancelButton;

	private String dialogTitle;
	private String[] items;
	private DialogInterface.OnClickListener itemListener;

	private DialogInterface.OnClickListener cancelClickListener;

	private boolean cancelable;

	private DialogInterface.OnCancelListener cancelListener;
	private Context context;

	private Drawable icon;
	private int selectedIndex;
	private float density;
	private String cancelText;

	public SkinSelectDialog(Context context) {
		super(context, R.style.Theme_DialogCommonSkin);
		this.context=context;
		this.selectedIndex=0;
		this.cancelText="";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics metrics = new DisplayMetrics();
		Window window=getWindow();
		window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// scaledDensity converts the 52-unit row height into pixels in addItemView, so it must be
		// read before bindViews runs.
		density=metrics.scaledDensity;

		bindViews();
	}

	private void bindViews(){
		int tempViewId;

		setContentView(R.layout.skin_selectdialog_cancel);
		titleView=(TextView)findViewById(R.id.popup_title);
		cancelButton=(TextView)findViewById(R.id.popup_leftBtn);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(this);

		if(this.icon==null) this.icon=context.getResources().getDrawable(R.drawable.icon_36);
		titleView.setText(dialogTitle);

		LinearLayout itemsView=(LinearLayout)findViewById(R.id.popup_contextLayout);
		// Row ids start from the container's id and grow by 10 per row: with container id N, the
		// rows get N+10, N+20 and N+30.
		tempViewId=itemsView.getId();

		// items must be set through setItems before the dialog is created, or this loop has no
		// array to read.
		for(int x=0;x<this.items.length;x++){
			tempViewId=addItemView(itemsView, tempViewId, this.items[x], x);
		}

		setCancelable(this.cancelable);
		if(this.cancelable) this.setOnCancelListener(this);

	}

	private int addItemView(LinearLayout root, int tempId, String itemText, int itemIndex){
		TextView textView;
		LinearLayout layout=(LinearLayout)this.getLayoutInflater().inflate(R.layout.skin_selectdialog_cancelitem, null);
		// Each row is 52 scaled units tall; at a scaledDensity of 2.0 that is 104 pixels.
		root.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(density*52)));
		View lineView=layout.findViewById(R.id.grayLineView);

		textView=(TextView)layout.findViewById(R.id.textview);

		textView.setText(itemText);

		// The first row hides its separator but keeps its space, so the list starts without a top
		// divider.
		if(itemIndex==0){
			lineView.setVisibility(View.INVISIBLE);
		}

		tempId=tempId+10;
		layout.setId(tempId);
		layout.setClickable(true);
		layout.setOnClickListener(this);
		// onClick reads this tag back to tell which row was tapped.
		layout.setTag(itemIndex);

		return tempId;
	}

	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	/**
	 * 터치로 영역 밖을 터치했을때 다이얼로그를 없애줬다.
	 *
	 * @param flag
	 */
	public SkinSelectDialog setCancelableFlag(boolean flag) {
		// Takes effect only if set before the dialog is first created, since bindViews applies it
		// then.
		cancelable = flag;
		return this;
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
	}

	public SkinSelectDialog setDialogTitle(String title){
		this.dialogTitle=title;
		return this;
	}

	public SkinSelectDialog setItems(String[] items,DialogInterface.OnClickListener listener){
		this.items=items;
		this.itemListener=listener;
		return this;
	}

	public SkinSelectDialog setCancelButton(int nameId ,DialogInterface.OnClickListener listener) {
		this.cancelText=this.context.getString(nameId);
		this.cancelClickListener=listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		if(cancelButton==v){
			if(this.cancelClickListener!=null){
				this.cancelClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
				dismiss(); //dialog를 dismiss 해준다.
			}else{
				dismiss(); //dialog를 dismis 해준다.
			}
		}else{
			if(this.itemListener!=null){
				// Any view other than the cancel button is a row, so its tag is the Integer index
				// set in addItemView.
				int selectedPosition=(Integer)v.getTag();
				this.itemListener.onClick(this, selectedPosition);
			}else{
				dismiss(); //dialog를 dismis 해준다.
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

}
