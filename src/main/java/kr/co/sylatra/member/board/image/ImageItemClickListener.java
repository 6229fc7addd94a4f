package kr.co.sylatra.member.board.image;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.utils.image.ImageItem;

/**
 * Toggles one grid image in or out of the activity's selection. checkedItems, selectedPaths and
 * selectedCount are kept in step, and after each change the title and next button are refreshed.
 */
class ImageItemClickListener implements View.OnClickListener {
	private final ImageItem item;
	private final int position;
	private final ImageGridViewHolder holder;
	final ImageGridAdapter adapter;

    ImageItemClickListener(ImageGridAdapter adapter, ImageItem item, int position, ImageGridViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	    ImageItem imgInfo = this.item;
	    
	    if (adapter.activity.checkedItems[this.position]) {
	        // The count drops only when the path was actually in the list, so a missing path
	        // cannot make it go below the number of stored paths.
	        if (adapter.activity.selectedPaths.contains(imgInfo.getPath())) {
	            adapter.activity.selectedPaths.remove(imgInfo.getPath());
	            --adapter.activity.selectedCount;
	        }
	        adapter.activity.checkedItems[this.position] = false;
	        adapter.activity.titleView.setText(adapter.activity.buildTitle(adapter.activity.selectedCount));
	        holder.checkBox.setImageBitmap(adapter.unselectedBitmap);
	        adapter.activity.updateNextButton();
	    } else {                
	        // The limit is remainingCount. Example: with remainingCount 5 and 5 already chosen, a
	        // sixth tap only shows the toast and nothing changes.
	        if (adapter.activity.selectedCount >= adapter.activity.remainingCount) {
	            holder.checkBox.setImageBitmap(adapter.unselectedBitmap);
	            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.image_upload_max_5), Toast.LENGTH_SHORT).show();                
	            return;
	        }
	        
	        adapter.activity.selectedPaths.add(imgInfo.getPath());
	        ++adapter.activity.selectedCount;
	        adapter.activity.checkedItems[this.position] = true;
	        adapter.activity.titleView.setText(adapter.activity.buildTitle(adapter.activity.selectedCount));
	        holder.checkBox.setImageBitmap(adapter.selectedBitmap);
	        adapter.activity.updateNextButton();
	    }
	}
}
