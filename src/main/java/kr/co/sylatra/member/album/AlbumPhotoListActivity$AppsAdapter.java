package kr.co.sylatra.member.album;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.data.AlbumEntry;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

/**
 * Row adapter over a raw list of AlbumEntry. A null list counts as empty.
 */
public class AlbumPhotoListActivity$AppsAdapter extends BaseAdapter
{
	final AlbumPhotoListActivity activity;
	
	ArrayList items = null;

	public AlbumPhotoListActivity$AppsAdapter(final AlbumPhotoListActivity activity, final ArrayList items)
	{

		super();
		
		this.activity = activity;
		
		this.items = items;
		
	}

	@Override
	public Object getItem(int i) {
	return getPhotoItem(i) ;
	}
 
	@Override
	public final long getItemId(int i) {
		// The item id is simply the position.
		return i;
	}
 
	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {

		// A new row is inflated on every call, and convertView is not reused.
		View layout = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_photo_list_item, viewgroup, false);
		// If filling the row fails, the error is logged and the partly filled row is still
		// returned.
		try{
			
			AlbumEntry photo = getPhotoItem(i);
			String photoText = photo.getTitle();
			TextView textView =	(TextView) layout.findViewById(R.id.textview_album_photo_list_item_body_content_text);
			textView.setText(photoText);		
					 
			ImageView iv =	(ImageView) layout.findViewById(R.id.imageview_album_photo_list_item_body_club_photo_update_icon);			
			iv.setOnClickListener(new AlbumPhotoClickListener(this, photo));
			new TalkImageAgent().requestImageThumb4Album2(activity, null, photo.getPhotoThumbPath2(), iv);
			
		}
		catch(Exception e) {	
			 Log.e("AlbumPhotoListActivity", "getView()");
		}

		return layout;
	}
	
	   @Override
	  public final int getCount()
	   {
	    return (items == null ? 0 : items.size());
	   }

	   public final  AlbumEntry getPhotoItem(int position)
	   {
	    // Returns null when there is no list. An out-of-range position still throws from
	    // ArrayList.get.
	    return (items == null ? null : (AlbumEntry)items.get(position));
	   }  
	
	
	}
