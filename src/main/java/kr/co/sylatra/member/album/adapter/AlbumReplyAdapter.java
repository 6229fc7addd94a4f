/*
 * Shows one row per reply held in the activity's reply manager, building each row from the
 * album_photo_item layout. getView fetches the entry through getReply. It then fills either a
 * placeholder row for a deleted or nameless reply, or the writer's name, time, text and face
 * picture, and it wires the face and the row to the three listener classes. Face bitmaps live in
 * imageCache. A missing bitmap starts a request through TalkImageAgent, and onLoaded stores the
 * result and calls notifyDataSetChanged, so getView runs again and finds it in the cache.
 */
package kr.co.sylatra.member.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.BaseReplyActivity;
import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class AlbumReplyAdapter extends BaseAdapter implements ImageLoadListener {

	/**
	 * Package-private so that FaceClickListener, ReplyClickListener and ReplyLongClickListener can
	 * reach the activity through the adapter.
	 */
	BaseReplyActivity activity = null;
	/**
	 * Raw map from boxed Long keys to face Bitmaps. Only onLoaded fills it and only getView reads
	 * it, and nothing here ever removes an entry.
	 */
	private HashMap imageCache = null;
	
	public AlbumReplyAdapter(BaseReplyActivity activity) {
		this.activity = activity;
		this.imageCache = new HashMap();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater vi =
	        (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Every call inflates a new row, so nothing carries over from convertView.
	    ViewGroup layout = (ViewGroup)vi.inflate(R.layout.album_photo_item, parent, false);

    	// Any exception while filling the row is logged and the partly filled layout is still
    	// returned. This includes the one thrown when getReply returns null.
    	try {
			ReplyEntry entry = getReply(position);
			// A status of 1, or a writer name that is blank after trim, shows a removed reply:
			// blank name and time, fixed placeholder text and the default picture. Such a row gets
			// no click listeners, and ReplyClickListener applies the same test.
			if (entry.getStatus() == 1 || entry.getWriterName().trim().equals("")) {
				TextView tv = (TextView) layout.findViewById(R.id.textview_album_photo_item_content_title_name);
				tv.setText("");
	    		tv = (TextView) layout.findViewById(R.id.textview_album_photo_item_content_reply_time);
	    		tv.setText("");
	    		tv = (TextView) layout.findViewById(R.id.textview_album_photo_item_content_reply_text);
	    		tv.setText("삭제된 글입니다.");
				ImageView iv = (ImageView) layout.findViewById(R.id.imageview_album_photo_item_face_photo);
				iv.setImageResource(R.drawable.profile_pic_basic_chat);
			} else {
				TextView tv = (TextView) layout.findViewById(R.id.textview_album_photo_item_content_title_name);
				tv.setText(entry.getWriterName());
	            String dt = TalkHelper.formatDateTime(entry.getWrittenTime());
	    		tv = (TextView) layout.findViewById(R.id.textview_album_photo_item_content_reply_time);
	    		tv.setText(dt);
	    		tv = (TextView) layout.findViewById(R.id.textview_album_photo_item_content_reply_text);
	    		String content = entry.getContent();
	    		// Mode 1 puts the writer name in front of the content with no separator, e.g.
	    		// writer "Bo" and content " joined" give "Bo joined".
	    		if (entry.getMode() == 1) content = entry.getWriterName() + content;
	    		// A parent id below 1 means a top-level reply. Otherwise the colored
	    		// "To.<parentName> " prefix from AlbumEmoticon.colorText comes before the content,
	    		// e.g. parent "Bo" and content "hi" give "To.Bo hi".
	    		if( entry.getParentId() < 1 ) {
                    tv.setText(content);
	    		} else {
	    			SpannableStringBuilder message = AlbumEmoticon.colorText("To." + entry.getParentName() + " ");
	    			message.append(content);
	    			tv.setText(message);
	    		}
				ImageView iv = (ImageView) layout.findViewById(R.id.imageview_album_photo_item_face_photo);
				iv.setOnClickListener(new FaceClickListener(this, entry));

				// The long writer id is boxed to Long for the lookup, the same boxing the key gets
				// when onLoaded stores it.
				Bitmap tempbmp = (Bitmap) imageCache.get(entry.getWriterId());
				if (tempbmp != null) {
					iv.setImageBitmap(tempbmp);
				} else {
					// The default picture shows until the request ends. The agent receives this
					// adapter as its listener, so the result arrives through onLoaded.
					iv.setImageResource(R.drawable.profile_pic_basic_chat);
					new TalkImageAgent().requestAlbumItemThumb(activity, this, entry, iv);
				}
				
				LinearLayout ll = (LinearLayout) layout.findViewById(R.id.layout_album_photo_item_content_bg);
				ll.setOnClickListener(new ReplyClickListener(this, entry));
				ll.setOnLongClickListener(new ReplyLongClickListener(this, entry));
			}
    	} catch(Exception e) {
    		Log.e( "AlbumReplyAdapter", "getView()");
    	}
    	
    	return layout;
	}

	public int getCount() {
		int count = 0;
    	try {
	    	// Any failure reaching the reply list counts as zero rows.
	    	count = activity.replyManager.getReplyEntries().size();
    	} catch(Exception e) {
    		Log.e( "AlbumReplyAdapter", "getCount()");
		}
    	return count;
	}

	public ReplyEntry getReply(int position)
	{
		ReplyEntry reply = null;
    	try {
	    	// Returns null when the position is out of range or the list cannot be read, because
	    	// the exception is swallowed.
	    	reply = (ReplyEntry) activity.replyManager.getReplyEntries().get(position);
    	} catch(Exception e) {
    		Log.e( "AlbumReplyAdapter", "getItem()");
		}
    	return reply;
	}
	
	public Object getItem(int position) {
    	return getReply(position);
	}

	public long getItemId(int position) {
    	// Row ids are plain positions, so a given reply's id changes when replies are inserted or
    	// removed before it.
    	return (long)position;
	}

	@Override
	public void onLoaded(int what, long key, String key2, Bitmap bmp) {
		// Only what values 51 and 52 are handled. 51 just refreshes the list, 52 first caches bmp
		// under key and then refreshes, and any other value is ignored.
		switch(what) {
		case 51:
	    	try {
	    		notifyDataSetChanged();
	    	} catch(Exception e) {
	    		Log.e( "AlbumReplyAdapter", "onImageDownloadComplete()");
	    	}
	    	break;
		case 52:
	    	try {
	    		imageCache.put(key,  bmp);
	    		notifyDataSetChanged();
	    	} catch(Exception e) {
	    		Log.e( "AlbumReplyAdapter", "onImageDownloadComplete()");
	    	}
	    	break;
		}
	}

	@Override
	public void onLoadFailed(int what, long key, String key2, Bitmap bmp) {
	}

}
