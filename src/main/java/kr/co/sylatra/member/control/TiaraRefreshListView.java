/*
 * An ExpandableListView with a footer that works as a pull-up-to-load control. footerState is 1
 * when idle with the pull label, 2 when armed by an upward drag at the list end, and 4 while the
 * ViewLifecycle listener's refresh runs. onTouchEvent moves it from 1 to 2 and, on release, to 4
 * through startBackwardRefresh; updatePage, resetFooter or ResetFooterTask bring it back to 1.
 * Exceptions while drawing, measuring or handling touches are caught.
 */
package kr.co.sylatra.member.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class TiaraRefreshListView  extends ExpandableListView implements AbsListView.OnScrollListener {
	
	final String tag = "TiaraRefreshListView";
	
	private LayoutInflater inflater;
	
	private AbsListView.OnScrollListener scrollListener;
	private ViewLifecycle refreshListener;

	/**
	 * Package-visible, like the footer views and pullLabel below, so ResetFooterTask can reset
	 * them from its run method.
	 */
	int footerState;
	LinearLayout footerView;
	ProgressBar footerProgress;
	private TextView pageText;
	TextView footerText;
	String pullLabel;
	private String loadingText;
	private String releaseText;
	private String pageInfo;
	private boolean dragging;
	private boolean backwardEnabled;
	private int touchStartY;
	
	
	public TiaraRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	public TiaraRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public TiaraRefreshListView(Context context) {
		super(context);
		initFooter(context);
	}
	
	/**
	 * Called by every constructor: the footer is added once here and the view registers itself as
	 * its own scroll listener; the pull text stays empty until setPullText.
	 */
	private void initFooter(Context context){
		pullLabel = "";
		releaseText = "";
		loadingText = context.getString(R.string.loading);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (LinearLayout)inflater.inflate(R.layout.refreshlist_raise_to_refresh_footer_page, null);
		footerView.setDrawingCacheEnabled(false);
		footerText = (TextView)footerView.findViewById(R.id.pull_to_refresh_text);
		footerText.setText(pullLabel);
		
		pageText = (TextView)footerView.findViewById(R.id.pull_to_refresh_page);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.pull_to_refresh_progress);
		addFooterView(footerView);
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		setOnScrollListener(this);
		footerState = 1;
		backwardEnabled = false;
	}
	
	/**
	 * Clears only the background and state; footer text and progress keep whatever
	 * startBackwardRefresh left, unlike updatePage and ResetFooterTask.
	 */
	public void resetFooter(){
		footerView.setDrawingCacheEnabled(false);
		footerView.setBackgroundDrawable(null);
		footerState =  1;
	}
	
	public void resetFooterOnUi(Activity ac){
		ac.runOnUiThread(new ResetFooterTask(this));
	}
	

	public void setBackwardEnabled(boolean backwardEnabled){
		this.backwardEnabled = backwardEnabled; 
	}
	
	public void setPullText(String text) {
		pullLabel = text;
		footerText.setText(pullLabel);
	}

	public void setPageInfo(String text) {
		pageInfo = text;
		if(pageText!=null) pageText.setText(pageInfo);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollListener!=null)scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
	}
	
	
	
	
	protected void dispatchDraw(Canvas canvas) {
		try {super.dispatchDraw(canvas);} catch (Exception e) {}
	}
	
	/**
	 * Ends a load: only in state 4 does it restore the idle footer and select the last adapter
	 * position, keeping the list at its end. The page text is set on every call, e.g.
	 * updatePage(5, 2) shows "2/5".
	 */
	public void updatePage(int totalPage,int currentPage) {
		if (footerState == 4) {
			footerState = 1;
			footerText.setText(pullLabel);
			footerProgress.setVisibility(View.GONE);
			invalidateViews();
			setSelection(getAdapter().getCount() - 1);
			
			footerView.setDrawingCacheEnabled(false);
			footerView.setBackgroundDrawable(null);
		}
		setPageInfo(new StringBuilder().append(currentPage).append("/").append(totalPage).toString());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if(!backwardEnabled){
			try {
				result = super.onTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				final int y = (int) event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dragging = true;
					touchStartY = y;
					break;
	
				case MotionEvent.ACTION_UP:
					dragging = false;
					boolean iffresh = false;
					// Release starts a load when the finger moved up far enough, the last adapter
					// position is visible and no load is running. The distance needed depends on
					// the raw release Y: start 500, release 488 gives 12 > 10 and loads; a release
					// at raw Y 15 needs more than 50.
					if(getAdapter()!=null&&(y>20?touchStartY-y>10:touchStartY-y>50)&&getLastVisiblePosition()==(getAdapter().getCount()-1)&&footerState!=4){
						startBackwardRefresh();
						iffresh = true;
					}
					// A release that did not start a load disarms the footer.
					if(!iffresh&&footerState==2){
						footerText.setText(pullLabel);
						footerView.setDrawingCacheEnabled(false);
						footerView.setBackgroundDrawable(null);
						footerView.invalidate();
						footerState =  1;
					}
					touchStartY = 0;
					break;
	
				case MotionEvent.ACTION_MOVE:
					if(!dragging){
						dragging = true;
						touchStartY = y;
					}
					if(1 == footerState&&getAdapter()!=null&&touchStartY-y>10&&getLastVisiblePosition()==(getAdapter().getCount()-1)){
						footerText.setText(releaseText);
						footerView.setBackgroundColor(Color.WHITE);
						footerState =  2;
					}
					break;
					
				// Cancel restores the pull label and background but leaves footerState unchanged.
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					touchStartY = 0;
					footerText.setText(pullLabel);
					footerView.setBackgroundDrawable(null);
					footerView.invalidate();
					break;
				}
				
				// The list still gets every event after the footer logic, so normal scrolling
				// keeps working.
				result = super.onTouchEvent(event);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {super.onDraw(canvas);} catch (Exception e) {e.printStackTrace();}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception ex) {
			// If measuring throws, the default sizes from the suggested minimums and the specs are
			// used instead.
			this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		}
	}
	
	public void setRefreshListener(ViewLifecycle onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}
	
	/**
	 * Without a refresh listener nothing changes. Once in state 4, releases and moves ignore the
	 * footer until updatePage or a reset returns it to 1.
	 */
	public void startBackwardRefresh(){
		Log.d(tag, "onBackwardRefresh");
		if (refreshListener != null) {
			footerProgress.setVisibility(ProgressBar.VISIBLE);
			footerText.setText(loadingText);
			footerView.invalidate();
			footerState = 4;
			refreshListener.refresh();
		}
	}
}
