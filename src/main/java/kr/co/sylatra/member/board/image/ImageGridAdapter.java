/*
 * Backs the multi-select image grid from the activity's images list. Per-position selection state
 * comes from the activity's checkedItems array. Cell height and column count are set after layout
 * by the column-count listener. Each visible cell asks the activity's imageLoader to fill its
 * thumbnail. Taps go to an ImageItemClickListener on each cell, not through the grid's item
 * clicks.
 */
package kr.co.sylatra.member.board.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.utils.image.ImageItem;

class ImageGridAdapter extends BaseAdapter {
	final ImageMultiSelectActivity activity;
	/**
	 * Zero until setItemHeight is called, so cells start at MATCH_PARENT height.
	 */
	private int itemHeight = 0;
	/**
	 * Zero means the grid has not been measured yet; ColumnCountLayoutListener checks this before
	 * sizing.
	 */
	private int numColumns = 0;
	private AbsListView.LayoutParams itemLayoutParams;
	private final Context context;
	Bitmap selectedBitmap;
	Bitmap unselectedBitmap;
	
	public ImageGridAdapter(ImageMultiSelectActivity activity, Context context) { 
		this.activity = activity;
		this.context = context;
		itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT); 
		selectedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_select_pic_on);
		unselectedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_select_pic);
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Both overrides turn off the grid's own item selection and clicks; the cell listener
		// handles taps.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}
	
	@Override
	public int getCount() {
	    return activity.images.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return activity.images.get(position); 
	}
	
	@Override
	public long getItemId(int position) {
	    return position; 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ImageGridViewHolder holder;
	    
	    ImageItem item = (ImageItem)getItem(position);
	    
	    if (convertView == null) {
	        holder = new ImageGridViewHolder();
	        
	        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.board_multi_select_gridview_item_layout, null);
		    
	        holder.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumbnail_layout);
	        holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
	        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        convertView.setLayoutParams(itemLayoutParams);
	        holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
	        holder.checkBox.setImageBitmap(unselectedBitmap);
	        
			convertView.setTag(holder);
	    } else {
	        holder = (ImageGridViewHolder) convertView.getTag();
	    }
	    
		bindClickListener(holder, item, position);
		
		// checkedItems must have at least getCount() entries; ImageLoadTask sizes it to the images
		// list.
		if (activity.checkedItems[position]) {
			holder.checkBox.setImageBitmap(selectedBitmap);
		} else {
		    holder.checkBox.setImageBitmap(unselectedBitmap);
		}
		
		// Example: after setItemHeight(206), a cell still laid out at the old height gets the new
		// 206-pixel params; cells already at 206 are left as they are.
		if (convertView.getLayoutParams().height != itemHeight) {
			convertView.setLayoutParams(itemLayoutParams);
		}

		activity.imageLoader.loadImage(item, holder.imageView);
				
	    return convertView; 
	} 
	
	/**
	 * A new listener is made on each bind so it carries this item, position and holder, not those
	 * of the cell's previous use.
	 */
	private void bindClickListener(ImageGridViewHolder holder, ImageItem item, int position) {
		holder.thumbnailLayout.setId(position);
		holder.thumbnailLayout.setOnClickListener(new ImageItemClickListener(this, item, position, holder));
	}
	
	/**
	 * Setting the same height again does nothing. A new height rebuilds the cell params, passes
	 * the size to the image loader, and redraws the grid so every cell picks it up.
	 */
	public void setItemHeight(int height) {
		if (height == itemHeight) {
			return;
		}
		itemHeight = height;
		itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		activity.imageLoader.setImageSize(itemHeight);
		notifyDataSetChanged();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getNumColumns() {
		return numColumns;
	}
}
