/*
 * Keeps a list of board entries and binds each one to a board_list_row view, styling the row by
 * the entry's numeric status. New pages enter through prependItems or appendItems. prependItems
 * keeps status 110 entries at the tail and counts them in noticeCount, which is then the insertion
 * index for other prepended entries. getView reuses a BoardListHolder stored on the row's tag,
 * resets the row, and then sets colors, icons, an info line and a shortened title. setCurrentReply
 * copies like count and depth onto the stored entry with the same modified time and asks the
 * activity to redraw.
 */
package kr.co.sylatra.member.board.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.BoardListActivity;
import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.model.BoardEntryBase;
import kr.co.sylatra.member.board.request.BlindProfileChecker;

public class BoardListAdapter extends BaseAdapter {
	
	private final String TAG = "BoardListAdapter";
	private LayoutInflater inflater;
	private BoardListActivity activity;
	/**
	 * Raw list of BoardEntryBase objects. setItems, and appendItems or prependItems on an empty
	 * list, adopt the caller's list object instead of copying its entries.
	 */
	private ArrayList items = null;
	/**
	 * Counts status 110 entries added by prependItems to a non-empty list; clear, setItems and
	 * appendItems leave it unchanged.
	 */
	private int noticeCount = 0;
	
	public BoardListAdapter(BoardListActivity activity){
		this.activity = activity;
		items = new ArrayList();
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * When the list is empty, the given list becomes the list as is and noticeCount stays
	 * unchanged. Example: with [A, B], noticeCount 0 and input [N(110), X, Y], N is appended and
	 * noticeCount becomes 1. X then goes to index 1, giving [A, X, B, N], and Y also goes to index
	 * 1, giving [A, Y, X, B, N].
	 */
	public void prependItems(ArrayList items){
		
		if(this.items.size() == 0){
			this.items = items;
		} else {
			BoardEntryBase entry;
			for(int i = 0; i < items.size(); i++){
				entry = (BoardEntryBase)items.get(i);
				// notices go to the end and shift the insertion point for the other entries
				if(entry.getStatus() == 110){
					this.items.add(entry);
					noticeCount++;
				}	
				else {
					this.items.add(noticeCount, (BoardEntryBase)items.get(i));
				}
			}
		}
		
	}
	
	/**
	 * Adds the page after the existing entries, in order; an empty list is replaced by the given
	 * list object.
	 */
	public void appendItems(ArrayList items){
		
		if(this.items.size() == 0){
			this.items = items;
		} else {
			for(int i = 0; i < items.size(); i++){
				this.items.add((BoardEntryBase)items.get(i));
			}
		}
		
	}
	
	public void clear() {
		items.clear();
	}
	
	public ArrayList getItems() {
		return this.items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return (items != null)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (items == null)?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardListHolder holder;
		BoardEntryBase entry;

		// A newly inflated row gets a holder with its child views looked up once and kept as the
		// tag, so recycled rows skip findViewById.
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout.board_list_row, parent, false);
			holder = new BoardListHolder(this);
			
			holder.baseLayout = (LinearLayout)convertView.findViewById(R.id.boardBaseLayout);
			holder.replyCountText = (TextView)convertView.findViewById(R.id.btnReplyCount);
			holder.contentIcon = (ImageView)convertView.findViewById(R.id.ivContentIcon);
			holder.titleText = (TextView)convertView.findViewById(R.id.tvContentTitle);
			holder.newIcon = (ImageView)convertView.findViewById(R.id.ivNewIcon);
			holder.nameText = (TextView)convertView.findViewById(R.id.tvName);
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (BoardListHolder)convertView.getTag();
			
		}
		
		try{
			
			// A position past the end of the list returns null instead of a row.
			if(position >= items.size()){
				
				convertView = null;
				
			} else {
				
				entry = (BoardEntryBase)items.get(position);
				
				boolean markedAsOld = true;
				boolean isIcon = false;
				String info = "";
				String title = "";
				String ds = "";
				
				// Recycled rows keep the styling of the entry they showed before, so each row is
				// reset first and the switch changes only what its status needs.
				applyDefaultStyle(holder);
				
				ds = entry.getSubject();
				title = entry.getName();
				
				// Statuses not listed keep the default style. isIcon is set only by cases that set
				// it, and it feeds the title length rules below.
				switch(entry.getStatus()){
				
					case 110 :
						holder.baseLayout.setBackgroundResource(R.color.notice_15ffb232);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
						holder.contentIcon.setVisibility(View.GONE);
						holder.replyCountText.setVisibility(View.GONE);
						ds = activity.getResources().getString(R.string.member_eng);
						break;
					case 210 :
					case 211 :
					case 411 :
					case 511 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
						break;
					case 220 :
					case 221 : 
					case 421 :
					case 521 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_blind_text));
						holder.contentIcon.setVisibility(View.VISIBLE);
						holder.contentIcon.setBackgroundResource(R.drawable.board_ico_blind);
						isIcon = true;
						break;
					case 230 :
					case 231 :
					case 431 :
					case 531 : 
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
						holder.contentIcon.setVisibility(View.VISIBLE);
						holder.contentIcon.setBackgroundResource(R.drawable.board_ico_notice);
						isIcon = true;
						break;
					case 240 :
					case 440 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
						holder.contentIcon.setVisibility(View.GONE);
						break;
					case 251 :
					case 451 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
						
						holder.contentIcon.setVisibility(View.VISIBLE);
						holder.contentIcon.setBackgroundResource(R.drawable.board_ico_find);
						ds = activity.getResources().getString(R.string.member_eng);
						isIcon = true;
						break;
					case 261 :
					case 461 :
					case 561 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_blind_text));
						
						holder.contentIcon.setVisibility(View.VISIBLE);
						holder.contentIcon.setBackgroundResource(R.drawable.board_ico_answer);
						isIcon = true;
						break;
					case 311 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
						break;
					case 321 :
						holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
						holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_blind_text));
						
						holder.contentIcon.setVisibility(View.VISIBLE);
						holder.contentIcon.setBackgroundResource(R.drawable.board_ico_blind);
						break;
						
					default :
						break;
					
				}
				
				// This replaces any background the switch set: status 110 keeps the notice color
				// and every other status becomes transparent.
				if(entry.getStatus() == 110){
					holder.baseLayout.setBackgroundColor(
							activity.getResources().getColor(R.color.notice_15ffb232));
				} else {
					holder.baseLayout.setBackgroundColor(
							activity.getResources().getColor(R.color.im_clr_transparent));
				}
				
				if(BlindProfileChecker.isNewEntry(entry.getWrittenTime())){
					holder.newIcon.setVisibility(View.VISIBLE);
					markedAsOld = true;
				} else {
					holder.newIcon.setVisibility(View.GONE);
					markedAsOld = false;
				}
				
				info = BlindProfileChecker.getDateText(entry.getWrittenTime());
				// A subject S, date text D and depth 7 give "S | D | 조회 7". For statuses 110, 251
				// and 451, the member_eng string replaces the subject.
				info = ds + " | "+ info +" | 조회 "+entry.getDepth();
				holder.nameText.setText(info);
				
				// the title is shortened more when the new mark or a content icon takes space
				if(markedAsOld && isIcon){
					
					if(entry.getName().length() > 12){
						
						if(BlindProfileChecker.getScreenWidth(activity)>480){
							holder.titleText.setText(title.substring(0, 12)+"...");
						} else {
							holder.titleText.setText(title.substring(0,11)+"...");
						}
						
					} else {
						holder.titleText.setText(title);
					}
					
				} else if(markedAsOld && !isIcon){
					
					if(title.length() > 16){
						
						if(BlindProfileChecker.getScreenWidth(activity)>480){
							holder.titleText.setText(title.substring(0, 16)+"...");
						} else {
							holder.titleText.setText(title.substring(0,13)+"...");
						}
						
					} else {
						holder.titleText.setText(title);
					}
					
				} else if(!markedAsOld && isIcon){
					if(title.length() > 16){
						holder.titleText.setText(title.substring(0, 16)+"...");
					} else {
						holder.titleText.setText(title);
					}
					
				} else {
					holder.titleText.setText(title);
				}
				
				// Status 251 replaces the title with the find subtitle built from the full name;
				// status 451 keeps the shortened title.
				if(entry.getStatus() == 251){
					holder.titleText.setText(
							String.format(
									activity.getString(
											R.string.board_list_subtitle_find), 
											entry.getName()));
				}
				
				// The badge shows like count minus hit count, so 12 and 2 give "10". The "999+"
				// cap tests the like count alone, not the difference.
				int count = entry.getLikeCount() - entry.getHitCount();
				holder.replyCountText.setVisibility(View.VISIBLE);
				holder.replyCountText.setText(count + "");
				
				if(entry.getLikeCount() > 999){
					holder.replyCountText.setText("999+");
				}

				// These statuses hide the badge that was just made visible.
				if(entry.getStatus() == 110
					|| entry.getStatus() == 240
					|| entry.getStatus() == 220
					|| entry.getStatus() == 230
					|| entry.getStatus() == 210
					|| entry.getStatus() == 440){
						holder.replyCountText.setVisibility(View.GONE);
				}
				
			}
			
		}catch(Exception e){
			// Any exception while binding is logged, and the row is returned partly filled.
			Log.e("BoardListAdapter","getView()");
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	private void applyDefaultStyle(BoardListHolder holder){
		holder.baseLayout.setBackgroundResource(R.color.im_clr_white);
		holder.titleText.setTextColor(activity.getResources().getColor(R.color.board_list_title));
		holder.contentIcon.setVisibility(View.GONE);
		holder.replyCountText.setVisibility(View.GONE);
	}

	/**
	 * The first stored entry whose modified time equals the given one is updated in place and the
	 * activity is asked to refresh. With no match nothing changes, a null entry returns at once,
	 * and a null list becomes an empty one.
	 */
	public void setCurrentReply(BoardEntry entry)
	{
		if(entry == null)
		{
			return;
		}
		
		if(items == null)
		{
			items = new ArrayList();
		}
		
		try
		{
			Iterator iterator = items.iterator();
			int index = 0;
			while(iterator.hasNext())
			{
				BoardEntryBase data = (BoardEntryBase)iterator.next();
				if(data.getModifiedTime() == entry.getModifiedTime())
				{
					data.setLikeCount(entry.getLikeCount());
					data.setDepth(entry.getDepth());
					items.set(index, data);
					activity.updateListView();
					break; 
				}
				index++;
			}
			
		}
		catch(Exception e)
		{
			Log.e("BoardListAdapter", "replaceListEntry()");
		}
		
	}
	
}
