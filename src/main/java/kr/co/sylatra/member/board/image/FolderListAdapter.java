/*
 * Shows one row per image folder (name, image count, cover thumbnail) in the folder list, reusing
 * row views through a FolderViewHolder kept in each row's tag.
 */
package kr.co.sylatra.member.board.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.sylatra.member.R;

class FolderListAdapter extends BaseAdapter {
    final ImageFolderListActivity activity;
	private List folders;
	
	public FolderListAdapter(ImageFolderListActivity activity, Context c, List folders) {
		this.activity = activity;
		// The adapter keeps its own list, so later adds or clears on the caller's list do not
		// change what the adapter reports until a new adapter is built.
		this.folders = new ArrayList();
		this.folders.addAll(folders);
	}

	public int getCount() {
		return folders.size();
	}

	public Object getItem(int position) {
		return folders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	    FolderViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attach set to false applies the parent's layout params
			// without adding the row to it; the list view attaches it.
			convertView = LayoutInflater.from(activity).inflate(R.layout.image_folder_list_item, parent, false);
	        
	        holder = new FolderViewHolder();
	        holder.thumbnailView = (ImageView) convertView.findViewById(R.id.imageview_photo);
	        holder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
	        holder.countView = (TextView) convertView.findViewById(R.id.textview_image_count);
	        
	        convertView.setTag(holder);
	    } else {
	        holder = (FolderViewHolder) convertView.getTag();
	    }
		
		// Items must be ImageFolder objects, or this cast throws.
		ImageFolder folder = (ImageFolder) folders.get(position);
		holder.titleView.setText(folder.bucketName);
    	holder.countView.setText(String.valueOf(folder.imageCount));
        // A folder with no thumbnail passes null, which clears the image so a recycled row does
        // not keep another folder's picture.
        holder.thumbnailView.setImageBitmap(folder.thumbnail);
							
		return convertView;
	}
}
