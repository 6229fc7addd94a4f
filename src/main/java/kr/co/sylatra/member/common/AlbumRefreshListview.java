/*
 * List view that hands its own header and footer lists to HeaderViewListAdapterEx whenever an
 * adapter is set. Each constructor first adds a blank spacer footer, and addFooter inserts later
 * footers ahead of it so the spacer stays last. addHeader runs clearHeaders before adding, but
 * that empties the header list only when it already holds more than one entry.
 */
package kr.co.sylatra.member.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;

public class AlbumRefreshListview extends ListView {

	private final String logTag = "AlbumRefreshListview";

	private ArrayList headerViews = new ArrayList();
	private ArrayList footerViews = new ArrayList();

	private int footerLayoutId = R.layout.refreshlist_raise_to_refresh_footer_timeline;

	public AlbumRefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);

		addSpacerFooter(context);
	}

	public AlbumRefreshListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		addSpacerFooter(context);
	}

	@SuppressWarnings("unchecked")
	private void addSpacerFooter(Context context){

		final float spacerHeight_dip = 9; // spacer 높이, 모든 화면 비율에 스케일
		float density = getResources().getDisplayMetrics().density;
		// Converts dip to pixels, rounding to the nearest value: at density 1.5, 9 × 1.5 + 0.5 =
		// 14.0, giving 14 px.
		int spacerHeight_px = (int) (spacerHeight_dip * density + 0.5f);
		View spacerView = new View(context);
		LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, spacerHeight_px);
		spacerView.setLayoutParams(params);
		addFooter(spacerView);
	}

	/**
	 * add header. header가 2개 이상이면 먼저 비운다.
	 */
	@SuppressWarnings("unchecked")
	public void addHeader(View view) {

		clearHeaders();
		FixedViewInfo info = new FixedViewInfo();
		info.view = view;
		info.data = null;
		info.isSelectable = false;
		headerViews.add(info);
	}

	/**
	 * add footer view. spacerview last.
	 * footerViews.size()
	 * 2 : footerview[0], spacerview[1]
	 * 3 : footerview[0], footerview[1], spacerview[2]
	 */
	@SuppressWarnings("unchecked")
	public void addFooter(View view) {
		FixedViewInfo info = new FixedViewInfo();
		info.view = view;
		info.data = null;
		info.isSelectable = false;

		// Because each constructor calls addSpacerFooter first, the first footer added is the
		// spacer.
		if (footerViews.size() == 0) {
			footerViews.add(info);
		} 
		else if (footerViews.size() == 1) {
			// Inserts before the single existing entry, which is the spacer.
			footerViews.add(0, info);
		} 
		else {
			// Inserts just before the last entry; with three entries the new view goes to index 2
			// and the spacer moves to index 3.
			footerViews.add(footerViews.size() - 1, info);
		}
	}

	/**
	 * used custom adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Passes the same header and footer list objects that addHeader and addFooter modify.
		super.setAdapter(new HeaderViewListAdapterEx(headerViews, footerViews, adapter));
	}

	/**
	 * headerViews 가 없으면 생성, 2개 이상이면 비운다.
	 */
	public void clearHeaders() {
		if(headerViews == null)
		{
			headerViews = new ArrayList();
		}
		else if(headerViews.size() > 1){
			headerViews.clear();
		}
	}
}
