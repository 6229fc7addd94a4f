/*
 * A ListView that keeps its own header and footer lists of FixedViewInfo, none of them selectable
 * and all with null data. When setAdapter is called, it wraps the given adapter in
 * HeaderViewListAdapterEx together with those lists. setHeaderView and setFooterView leave exactly
 * one view in their list. insertFooterView adds a footer while keeping the current last footer at
 * the bottom.
 */
package kr.co.sylatra.member.album.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.sylatra.member.common.HeaderViewListAdapterEx;

public class ListViewOnAlbum extends ListView {
	
	public final String logTag = "ListViewOnAlbum";
	
	/**
	 * Raw lists holding FixedViewInfo entries, built here rather than through ListView's
	 * addHeaderView, and passed as-is to the wrapping adapter.
	 */
	private ArrayList headerViews;
	private ArrayList footerViews;

	public ListViewOnAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerViews = new ArrayList();
		footerViews = new ArrayList();
	}

	public ListViewOnAlbum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerViews = new ArrayList();
		footerViews = new ArrayList();
	}
	
	public void setHeaderView(View view) {
		  FixedViewInfo info = new FixedViewInfo();
		  info.view = view;
		  info.data = null;
		  info.isSelectable = false;
		  // Any earlier header is discarded, so at most one header remains after this call.
		  clearHeaderViews();
		  headerViews.add(info);
	}
	
	public void clearHeaderViews() {
		if(headerViews == null)
			headerViews = new ArrayList();
		else
			headerViews.clear();
	}

	// Inserts before the last footer so that the last footer stays at the bottom
	public void insertFooterView(View view) {
		  FixedViewInfo info = new FixedViewInfo();
		  info.view = view;
		  info.data = null;
		  info.isSelectable = false;
		  // Footers [F] become [N, F], and [A, F] becomes [A, N, F]. An empty list just takes N.
		  if(footerViews.size()==0){
			  footerViews.add(info);
		  }else if(footerViews.size()==1){
			  footerViews.add(0, info);
		  }else{
			  footerViews.add(footerViews.size()-1, info);
		  }
	}

	public void setFooterView(View view) {
		  FixedViewInfo info = new FixedViewInfo();
		  info.view = view;
		  info.data = null;
		  info.isSelectable = false;
		  clearFooterViews();
		  footerViews.add(info);
	}
	
	public void clearFooterViews() {
		if(footerViews == null)
			footerViews = new ArrayList();
		else
			footerViews.clear();
	}
	
	public int getFooterViewCount() {
		if(footerViews == null)
			return 0;
		else
			return footerViews.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter passed in, including null, is wrapped, so getAdapter returns the wrapper
		// rather than the caller's adapter.
		HeaderViewListAdapterEx hvlaAdapter = new HeaderViewListAdapterEx(headerViews, footerViews, adapter);
		super.setAdapter(hvlaAdapter);
	}	
}
