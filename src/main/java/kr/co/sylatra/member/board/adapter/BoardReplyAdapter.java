/*
 * Shows the replies held by the activity's replyHelper, reading that list on every count and item
 * call. getView fills a board_detail_reply_item row. A deleted reply gets placeholder text and the
 * default face; other replies get name, time, text, click listeners and a profile thumbnail.
 * Thumbnails come from bitmapCache keyed by the reply's expire time. On a miss, the default face
 * is shown and TalkImageAgent is asked to load the picture, and onLoaded stores the result and
 * redraws.
 */
package kr.co.sylatra.member.board.adapter;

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

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.board.BaseBoardReplyActivity;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class BoardReplyAdapter extends BaseAdapter implements ImageLoadListener {
	
	BaseBoardReplyActivity activity = null;
	/**
	 * Holds profile bitmaps under the key passed to onLoaded; getView looks them up by the reply's
	 * expire time.
	 */
	private HashMap bitmapCache = null;
	
	@Override
	public Object getItem(int position) {
		return getReply(position);
	}
	
	public BoardReplyAdapter(BaseBoardReplyActivity activity){
		this.activity = activity;
		bitmapCache = new HashMap();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentItemView;	
   
		if(convertView == null){
			
			contentItemView = (ViewGroup)inflater.inflate(R.layout.board_detail_reply_item, parent,false);
		
		} else {
			
			contentItemView = convertView;
		}  
		
		try {
			ReplyBoardEntry child = getReply(position);
			// A reply counts as deleted when its hit count is 1 or its author name is blank. The
			// fields are cleared because the row may be a recycled view holding another reply's
			// text.
			if(child.getHitCount() == 1 || child.getAuthorName().trim().equals("")){
				
				TextView tv = (TextView)contentItemView
						.findViewById(R.id.textview_album_photo_item_content_title_name);
				tv.setText("");
				tv = (TextView)contentItemView
						.findViewById(R.id.textview_album_photo_item_content_reply_time);
				tv.setText("");
				tv = (TextView)contentItemView
						.findViewById(R.id.textview_album_photo_item_content_reply_text);
				tv.setText("삭제된 글입니다.");
				
				ImageView face = (ImageView)contentItemView
						.findViewById(R.id.imageview_album_photo_item_face_photo);
				face.setImageResource(R.drawable.profile_pic_basic_chat);
				
			} else{
				
				TextView tv = (TextView)contentItemView
						.findViewById(R.id.textview_album_photo_item_content_title_name);
				String userName = child.getAuthorName();
				
				// The blind owner name format applies only when the kind passes checkMyCompanyPage
				// and the reply's expire time equals the current user's mid key.
				if(BlindProfileChecker.checkMyCompanyPage(child.getKind()) && child.getExpireTime() == MemberApp.getInstance().getMidKey()){
					tv.setText(String.format(activity.getString(R.string.board_list_reply_blind_owner_name), userName));
				} else {
					tv.setText(userName);
				}
				
				tv = (TextView)contentItemView
						.findViewById(R.id.textview_album_photo_item_content_reply_time);
				String time = TalkHelper.formatDateTime(child.getGroupNo());
				tv.setText(time);
				
				
				tv = (TextView)contentItemView
						.findViewById(R.id.textview_album_photo_item_content_reply_text);
				String replyText = child.getNickname();
				
			
				// A reply count of 1 puts the author name directly before the text. A parent
				// number of 1 or more adds a colored "To." prefix with the link url and a space.
				if(child.getReplyCount() == 1){
					replyText = child.getAuthorName() + replyText;
				}
				if(child.getParentNo() < 1){
					tv.setText(replyText);
				}
				else{
					SpannableStringBuilder builder = AlbumEmoticon.colorText("To."+child.getLinkUrl()+" ");
					builder.append(replyText);
					tv.setText(builder);
				}
				
				
				ImageView face = (ImageView)contentItemView
					.findViewById(R.id.imageview_album_photo_item_face_photo);
				face.setOnClickListener(new ReplyProfileClickListener(this, child));
				// On a cache miss, every draw of this row starts a new thumbnail request until
				// onLoaded fills the cache.
				Bitmap cache = (Bitmap)bitmapCache.get(child.getExpireTime());
				
				if(cache != null){
					face.setImageBitmap(cache);
				} else {
					face.setImageResource(R.drawable.profile_pic_basic_chat);
					TalkImageAgent agent = new TalkImageAgent();
					agent.requestBoardItemThumb(activity, this, child, face);
				}
				
				ViewGroup menuContainer = (LinearLayout)contentItemView
					.findViewById(R.id.layout_album_photo_item_content_bg);
				
				menuContainer.setOnClickListener(new ReplyActionClickListener(this,child, position));
				// The position tag and the long-click listener tie the menu container to this
				// reply's position.
				menuContainer.setTag(Integer.valueOf(position));
				menuContainer.setOnLongClickListener(new ReplyLongClickListener(this, position));
				
			}
		} catch (Exception e) {
			// Failures are logged, including a null reply from getReply, and the row is returned
			// with whatever it already showed.
			Log.e("BoardReplyAdapter","getView()");
		}
		return contentItemView;
	
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			// Returns 0 when replyHelper or its list cannot be read.
			count = activity.replyHelper.getReplyList().size();
		} catch(Exception e){
			Log.e("BoardReplyAdapter","getCount()");
		}
		return count;
	}
	
	public ReplyBoardEntry getReply(int position){
		ReplyBoardEntry entry = null;
		try {
			// Returns null when the position is out of range or the list cannot be read.
			entry = (ReplyBoardEntry)activity.replyHelper.getReplyList().get(position);
		} catch(Exception e){
			Log.e("BoardReplyAdapter","getItem()");
		}
		return entry;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void onLoaded(int resultCode, long key, String photoPath, Bitmap b) {
		try {
			switch(resultCode){
				// Code 52 caches the bitmap under its key and then redraws. Code 51 only redraws,
				// and any other code is ignored.
				case 52 :
					bitmapCache.put(key, b);
					notifyDataSetChanged();
					break;
					
				case 51 :
					notifyDataSetChanged();
					break;
			}
		} catch(Exception e){
			Log.e("BoardReplyAdapter","onImageDownloadComplete()");
		}
	}

	@Override
	public void onLoadFailed(int resultCode, long key, String photoPath, Bitmap b) {
		
	}
	
}
