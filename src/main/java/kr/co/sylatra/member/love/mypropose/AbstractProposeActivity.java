/*
 * Base screen for the proposal lists. It builds the shared layout, an empty-state panel and a list
 * footer, and it calls onReachEnd when scrolling stops at the bottom of the list. Subclasses
 * supply the ListView, title bar, adapter and empty-state resources through the abstract hooks,
 * which initViews calls once from onCreate. Footer and loading changes that may come from network
 * callbacks are posted to the UI thread.
 */
package kr.co.sylatra.member.love.mypropose;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public abstract class AbstractProposeActivity extends Activity implements OnScrollListener {
	
	protected View footerView = null;
	protected ImageView emptyImageView = null;
	protected TextView emptyTextView = null;
	protected LinearLayout emptyView = null;
	
	View loadingView;
	Runnable hideLoadingRunnable;
	private final int timeoutMillis = 10000;
	
	/**
	 * Last values reported by onScroll, read when scrolling stops.
	 */
	private int firstVisibleItem = 0; 
    private int visibleItemCount = 0; 
    private int totalItemCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_receive_propose);		
		
		initViews();
	}
	
	/**
	 * Cancels any pending post of hideLoadingRunnable on loadingView; both are set in initViews,
	 * so onCreate must have run first.
	 */
	public void onDestroy() {
		loadingView.removeCallbacks(hideLoadingRunnable);
		super.onDestroy();
	}
	
	/**
	 * initTitleBar is the first hook called, so a subclass can find its ListView there. The
	 * footer, the adapter and the scroll listener all reach the list through getListView. The
	 * footer is added before initAdapter sets the adapter, the order ListView has long required
	 * for footers.
	 */
	protected void initViews() {
		loadingView = findViewById(R.id.loadingBar);
		initLoadingRunnable();
		initTitleBar();
		initEmptyView();
		initFooter();
		initAdapter();
		getListView().setOnScrollListener(this);	
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 	{     	
        this.firstVisibleItem = firstVisibleItem; 
        this.visibleItemCount = visibleItemCount; 
        this.totalItemCount = totalItemCount; 
    } 
 
	public void onScrollStateChanged(AbsListView view, int scrollState) 	{     	
        switch(scrollState) { 
        case OnScrollListener.SCROLL_STATE_IDLE: 
            // True when the last visible position reaches the item count. For example, first 10,
            // visible 10 and total 20 give 20 >= 20, so onReachEnd runs. A scroll that settles
            // higher up does nothing.
            if(firstVisibleItem + visibleItemCount >= totalItemCount) 
            	onReachEnd(); 
            break; 
        default: 
            break; 
        } 
	}
	
	private void initEmptyView() {
		emptyView = (LinearLayout) findViewById(R.id.propose_emptyview);
		emptyImageView = (ImageView) findViewById(R.id.propose_empty_imageview);
		emptyTextView = (TextView) findViewById(R.id.propose_empty_textview);
		emptyImageView.setImageResource(getEmptyImageRes());
		emptyTextView.setText(getEmptyTextRes());
		// Hidden at start; only setEmptyVisible(true) shows it.
		emptyView.setVisibility(View.GONE);
	}
	
	private void initFooter() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (ViewGroup)inflater.inflate(R.layout.board_list_footer, null);
		getListView().addFooterView(footerView);
	}
	
	protected void showEmptyList() {
		runOnUiThread(new FooterRemover(this));		
	}
	
	/**
	 * Changes views directly without runOnUiThread, so callers must already be on the UI thread.
	 */
	protected void setEmptyVisible(boolean show) {
		if(show) {
			emptyView.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
		}
		else {		
			emptyView.setVisibility(View.GONE);
			getListView().setVisibility(View.VISIBLE);
		}
	}
	
	protected void setListLoading(boolean show) {
		 runOnUiThread(new ShowProposeLoadingTask(this, show));		
	}
	
	protected void hideFooter() {
		runOnUiThread(new HideProposeLoadingTask(this));
	}
	
	private void initLoadingRunnable() {		
		hideLoadingRunnable = new ProposeLoadFailTask(this);
	}
	
	protected abstract void initTitleBar();
	protected abstract void initAdapter();
	protected abstract ListView getListView();
	protected abstract void onReachEnd();
	protected abstract int getEmptyImageRes();
	protected abstract int getEmptyTextRes();
	
}
