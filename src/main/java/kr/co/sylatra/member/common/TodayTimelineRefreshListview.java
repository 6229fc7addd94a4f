/*
 * Timeline list that keeps its own fixed header and footer lists and hands them, with the caller's
 * adapter, to HeaderViewListAdapterEx. The constructors pick a footer layout, which an XML
 * attribute can override, inflate it with a label and hidden progress bar, and add it as the first
 * fixed footer. Touch, scroll-idle and public calls drive a two-value state: startBackwardRefresh
 * shows the refreshing label and notifies the listener, and the owner calls
 * completeBackwardRefresh to restore the idle label and jump to the end. findViewTraversal also
 * searches the fixed views.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.StyleableIds;

/**
 * ListView whose fixed bottom footer works as raise-to-refresh. When backward refresh is enabled,
 * touches at the last row post delayed messages to RefreshHandler. startBackwardRefresh holds
 * STATE_REFRESHING until completeBackwardRefresh.
 */
public class TodayTimelineRefreshListview extends ListView implements AbsListView.OnScrollListener {

    private final String TAG = "TodayTimelineRefreshListview";
    private final int pageSize = 10;
    private int footerLayoutId;
    private boolean autoLoadOnIdle;

    /**
     * Fixed views given to HeaderViewListAdapterEx in setAdapter and searched by
     * findViewTraversal; the refresh footer is added in the constructor, before any adapter.
     */
    private ArrayList headerInfos = new ArrayList();
    private ArrayList footerInfos = new ArrayList();

    /**
     * Off by default; touch and idle triggers do nothing until setBackwardEnabled is called with
     * true.
     */
    private boolean backwardEnabled = false;

    /**
     * Raw screen Y of a touch-down at the last row; 0 when no such down was recorded, and reset
     * after cancel and release.
     */
    private int touchStartY;

    private OnScrollListener userScrollListener;

    private OnBackwardRefreshListener backwardListener;
    private OnScrollIdleListener scrollIdleListener;

    /** Told when the user pulls past the last row. */
    public interface OnBackwardRefreshListener {
        void onBackwardRefresh();
    }

    /** Told when scrolling comes to rest. */
    public interface OnScrollIdleListener {
        void onScrollIdle();
    }

    /**
     * 현재 스크롤중인지 여부
     */
    private boolean scrolling;
    /**
     * Index of the first visible row as last reported to onScroll; -1 until then.
     */
    private int firstVisible;

    private void readAttributes( Context context, AttributeSet attrs )
    {
        // Index 0 of StyleableIds.attrIds names the footer layout; when it is absent the value set
        // before this call is kept, so the constructors set the default first.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrIds);

        try{
            footerLayoutId = a.getResourceId(0, footerLayoutId);
        } finally {
            a.recycle();
        }
    }

    /**
     * Defaults are set before reading attributes so the XML footer attribute can replace them, and
     * the footer is inflated last from the chosen layout.
     */
    public TodayTimelineRefreshListview(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle );
        footerLayoutId = R.layout.refreshlist_raise_to_refresh_footer_timeline;
        autoLoadOnIdle = false;
        scrolling = false;
        firstVisible = -1;

        readAttributes( context, attrs );

        initFooter(context);
    }

    public TodayTimelineRefreshListview(Context context, AttributeSet attrs ) {
        super(context, attrs);
        footerLayoutId = R.layout.refreshlist_raise_to_refresh_footer_timeline;
        autoLoadOnIdle = false;
        scrolling = false;
        firstVisible = -1;
        readAttributes( context, attrs );

        initFooter(context);
    }

    TextView footerText;
    private ProgressBar footerProgress;
    private int state;
    String raiseLabel;
    private String refreshingLabel;
    String releaseLabel;

    private void initFooter( Context context )
    {
        this.inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        raiseLabel = context.getString(R.string.raise_to_refresh_raise_label);
        releaseLabel = context.getString(R.string.raise_to_refresh_raise_label);
        refreshingLabel = context.getString(R.string.raise_to_refresh_refreshing_label);

        // Inflated without a parent; the footer reaches the list only through footerInfos and the
        // wrapping adapter.
        footerView = (LinearLayout)inflater.inflate(this.footerLayoutId, null);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
        footerText.setText(raiseLabel);

        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        // Progress starts INVISIBLE, keeping its space; completeBackwardRefresh later sets it
        // GONE.
        footerProgress.setVisibility(View.INVISIBLE);

        this.addFixedFooter( footerView );
        this.setHeaderDividersEnabled( false );
        this.setFooterDividersEnabled( true );
        state = STATE_PULL_TO_REFRESH;

        // Receives the delayed messages 1 and 2 posted by the touch handlers below.
        handler = new RefreshHandler(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw( canvas );
        }catch( Exception e )
        {
            // Drawing errors are printed and swallowed instead of propagating.
            e.printStackTrace();
        }
    }
     
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try
        {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        } catch( Exception e )
        {
            // If measuring throws, the view falls back to the default size from the specs and its
            // suggested minimum size.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }

    private LinearLayout footerView;

    /**
     * Keeps the first added footer last: with one entry the new view goes before it, with more it
     * goes before the last. Example: [F] plus A gives [A, F]; adding B gives [A, B, F].
     */
    public void addFixedFooter( View header )
    {
        FixedViewInfo info = new FixedViewInfo();
        info.view = header;
        info.data = null;
        info.isSelectable = false;

        if( footerInfos.size() == 0 )
        {
            footerInfos.add( info );
        }else if( footerInfos.size() == 1 ){
            footerInfos.add( 0, info );
        } else {
            footerInfos.add( footerInfos.size() - 1, info );
        }

    }
    
    private LayoutInflater inflater;
    
    public void setBackwardEnabled(Activity activity, boolean b)
    {
        this.backwardEnabled = b;
    }
     
    @Override
    public void setAdapter( ListAdapter adapter )
    {
        // The caller's adapter is wrapped, so getAdapter returns the wrapper and the last-row
        // checks below count from it.
        HeaderViewListAdapterEx a = new HeaderViewListAdapterEx( headerInfos, footerInfos, adapter );

        super.setAdapter( a );
    }

    public void setOnBackwardRefreshListener( OnBackwardRefreshListener listener )
    {
        this.backwardListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch( action )
        {
            case MotionEvent.ACTION_DOWN:
                // Arms the gesture only when idle and the last position is on screen; pending
                // messages 1 and 2 are cleared so only the newest 300 ms message remains.
                if( this.backwardEnabled == true && getAdapter() != null && state == STATE_PULL_TO_REFRESH && getLastVisiblePosition() == getAdapter().getCount() -1)
                {
                    touchStartY = (int)event.getRawY();
                    handler.removeMessages( 1 );
                    handler.removeMessages( 2 );
                    handler.sendEmptyMessageDelayed( 1, 300);
                }
                break;
        }
        // The event is always passed on, so normal scrolling still happens.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {

        int currentY = (int)event.getRawY();
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_MOVE:
                break;

            // A cancelled gesture drops the start point and restores the raise label.
            case MotionEvent.ACTION_CANCEL:
            {
                touchStartY = 0;
                footerText.setText( raiseLabel );
                break;
            }
            case MotionEvent.ACTION_UP:

                // Release posts message 2 after 300 ms with the start Y as arg1 (0 if the down was
                // not at the last row) and the release Y as arg2; the field is reset right after,
                // but the message already holds its value. While refreshing, nothing is posted.
                if( this.backwardEnabled == true && (state != STATE_REFRESHING))
                {
                    this.handler.removeMessages( 2 );
                    this.handler.removeMessages( 1 );

                    Message msg = this.handler.obtainMessage( 2,
                            this.touchStartY, currentY);
                    this.handler.sendMessageDelayed(msg, 300);
                }

                touchStartY = 0;

                break;

        }

        // Errors from the base touch handling are printed and the event is reported as unhandled.
        try
        {
            return super.onTouchEvent( event);
        }catch( Exception e )
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle clears the scrolling flag and notifies the idle listener before any auto refresh
        // below.
        if( scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            this.scrolling = false;

            if( this.scrollIdleListener != null )
            {
                this.scrollIdleListener.onScrollIdle();
            }
        } else
        {
            this.scrolling = true;
        }

        // With autoLoadOnIdle, stopping at the last position starts a refresh without a gesture;
        // the state check blocks a second start while one runs. Both constructors set
        // autoLoadOnIdle to false.
        if( this.backwardEnabled == true && this.autoLoadOnIdle == true && scrollState == OnScrollListener.SCROLL_STATE_IDLE && getAdapter() != null && view.getLastVisiblePosition() == (getAdapter().getCount()- 1))
        {
            if( state != STATE_REFRESHING ) {
                startBackwardRefresh();
            }
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
    }

    /**
     * Does nothing unless a refresh is running, so extra calls are harmless; otherwise it restores
     * the raise label, hides the progress bar and jumps to the wrapper's last position.
     */
    public void completeBackwardRefresh()
    {
        if( state == STATE_REFRESHING )
        {
            state = STATE_PULL_TO_REFRESH;
            footerText.setText(raiseLabel);
            footerProgress.setVisibility(View.GONE);
            invalidateViews();

            setSelection( getAdapter().getCount() -1 );
        }
    }

    /**
     * Without a listener nothing changes: the state stays idle and the footer keeps its label. The
     * state is set before the callback, so a completeBackwardRefresh made inside it still takes
     * effect.
     */
    public void startBackwardRefresh()
    {
        Log.d( TAG, "onBackwardRefresh" );

        if( backwardListener != null )
        {
            footerText.setText(refreshingLabel);
            footerProgress.setVisibility(View.VISIBLE);
            state = STATE_REFRESHING;
            this.backwardListener.onBackwardRefresh();
        }
    }

    @Override
    protected View findViewTraversal(int id) {
        // Falls back to the fixed header views, then the footer views, so ids inside the refresh
        // footer are found even when that row is not attached.
        View v = super.findViewTraversal(id);
        if (v == null) {
            v = findViewInList(headerInfos, id);

            if( v == null )
            {
                v = findViewInList( footerInfos, id);
            }
        }
        return v;
    }

    /**
     * Returns the first match in list order, or null for a null list or no match; each entry is
     * cast to FixedViewInfo.
     */
    public View findViewInList(ArrayList where, int id) {
        View v;
        if (where != null) {
            int count = where.size();
            for (int i = 0; i < count; i++) {
                FixedViewInfo info = (FixedViewInfo) where.get(i);
                v = info.view.findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The touch and scroll checks compare the state field only against these two values.
     */
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 4;

    public void setRaiseLabel(String pullToRefreshText, boolean b) {
        // With b true the new text shows now; otherwise it appears the next time the footer
        // returns to the raise label.
        raiseLabel = pullToRefreshText;

        if( b == true )
        {
            this.footerText.setText(raiseLabel);
        }
    }

    public void setRefreshingLabel(String refreshingPullText, boolean b) {
        // With b true the new text shows now; otherwise it appears at the next
        // startBackwardRefresh.
        refreshingLabel = refreshingPullText;

        if( b == true )
        {
            this.footerText.setText(refreshingLabel);
        }
    }

    public void setReleaseLabel(String text) {
        this.releaseLabel = text;
    }

    private RefreshHandler handler;
}
