/*
 * Dialog that lists countries for the user to pick from. It holds the shared state that the
 * loader, adapter and click listener read and write: the items vector, the list view, the adapter
 * and the selected name and dial code. Callers configure it with the chained setters before
 * show(), because onCreate builds the views from those fields and starts a CountryCodeLoader.
 * Stopping or cancelling the dialog cancels the loader and clears the items. The result stays
 * readable through getSelectedCode and getSelectedDialCode.
 */
package kr.co.sylatra.member.join;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import kr.co.sylatra.member.R;

public class CountryPickerDialog extends Dialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {
	
	private String title;
	private Drawable iconDrawable; 
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelableFlag; 
    private boolean cancelled;  
    private TextView titleView;
	private float    scaledDensity;
	
	/**
	 * Filled on the loader's background thread and cleared on the UI thread; Vector's add and
	 * clear are synchronized.
	 */
	Vector<CountryCode> items = new Vector<CountryCode>();
	ListView listView;
	DialogInterface.OnClickListener clickListener;
	CountryListAdapter adapter;
	/**
	 * Preselected by the loader from the device country, then overwritten by a list tap.
	 */
	String selectedCode = "";
	String selectedDialCode = "";
    Context context;
    private int  selectedIndex; 
    private CountryCodeLoader loadTask;
	
	public CountryPickerDialog(Context context) {
		super(context, R.style.Theme_DialogCommonSkin);
		cancelableFlag = true;
		cancelled      = false; 
        this.context = context;
		selectedIndex = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// requestFeature must come before setContentView, which setUpViews calls next.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	scaledDensity = metrics.scaledDensity;
		
		setUpViews();
	}

	// Layout and List Adapter

	private void setUpViews() {
		
    	setContentView(R.layout.skin_selectdialog_list_country);
    	
		titleView      = (TextView)findViewById(R.id.popup_title);
        listView       = (ListView)findViewById(R.id.popup_scrollList);
        
		if(iconDrawable == null)
			iconDrawable = context.getResources().getDrawable(R.drawable.icon_36);
		titleView.setText(title);		
		
		// The cancel listener is registered only when the dialog is cancelable; onStop still runs
		// onCancel directly either way.
		setCancelable(cancelableFlag);
		if(cancelableFlag)
			setOnCancelListener(this);
		
		listView.setOnItemClickListener(new CountryItemClickListener(this));

		// 국가코드 데이터를 읽기 시작한다.
		loadTask = new CountryCodeLoader(this);
        // A new loader starts each time onCreate runs.
        loadTask.execute((Void)null);    	
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        // Any stop, including the dismiss after a pick, runs the cancel path, so the items are
        // cleared while the selection fields keep their values.
        onCancel(this);
    }
	
	@Override
	public void setCancelable(boolean flag) {
	    super.setCancelable(flag);
	}	
	
	/**
	 * Takes effect only when set before the dialog is created.
	 */
	public CountryPickerDialog setCancelableFlag(boolean flag) {
		cancelableFlag = flag ;
		return this;
	}
	
	@Override
	public void setTitle(int stringId) {		
		super.setTitle(stringId);
	}
	
	/**
	 * Read once in setUpViews, so it must be set before show().
	 */
	public CountryPickerDialog setTitleText(String title) {
		this.title = title;
		return this;
	}

	
	/**
	 * When a listener is set, a tap passes the dialog and position to it, and the dialog stays
	 * open unless the listener dismisses it.
	 */
	public CountryPickerDialog setOnItemSelectListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
		return this;
	}
	

	@Override
    public void onClick(View v) {
        // The clicked view's tag must be an Integer; it is passed on as the which value.
        int tagValue = ((java.lang.Integer) v.getTag()).intValue();
        if(clickListener != null ) {
            clickListener.onClick(this, tagValue);
        } else {
            dismiss();
        }               
	}
	
	public String getSelectedCode() {
		return selectedCode;
	}
	public String getSelectedDialCode() {
		return selectedDialCode;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
        if(cancelListener != null)
            cancelListener.onCancel(dialog);
        
        // The loader is null if the dialog is cancelled before onCreate has run.
        if(loadTask != null)
            loadTask.cancelLoad();
        
        items.clear();
        cancelled = true;
    }		
}
