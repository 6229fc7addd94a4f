/*
 * Feeds a header grid from one Vector, rows, which every setter rebuilds and every getView call
 * reads. setGroups lays out the groups alone. setInviteMembers and setRecommendMembers rebuild
 * from the stored groups plus one randomly chosen member, and set mode, which getView uses to pick
 * the invite or recommend text. Selection is kept twice, as selectedPosition and as the enabled
 * flag on each row object, and both selection methods reset every flag first. Each change ends in
 * notifyDataSetChanged so the grid redraws.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.openaddress.model.AddressInfo;

/**
 * Header grid rows hold the groups, then at most one invite or recommend entry, then the add-group
 * item (display type 5), then a filler (display type 0) when needed to keep the count even. For example, 2
 * groups plus the add item make 3 rows, so a filler makes 4.
 */
public class OpenAddressHeaderGridAdapter extends BaseAdapter {

	/**
	 * getView reads resources, strings and the screen width through this, but only the Activity
	 * constructor sets it.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * The last Vector given to setGroups; the invite and recommend setters rebuild rows from it,
	 * so setGroups has to run before them.
	 */
	private Vector groups;
	/**
	 * Stored even when null or empty; getView reads its size to decide on the count badge.
	 */
	private Vector inviteMembers;
	private Vector recommendMembers;
	
	/**
	 * Compared with seconds, not milliseconds, since getView divides currentTimeMillis by 1000
	 * before subtracting.
	 */
	final private int recentSeconds = 172800; // 2 days
	
	final private int typeHeader = 0;
	final private int typeInvite = 1;
	final private int typeRecommend = 2;
	
	/**
	 * One of the three type constants above. It is set by the invite and recommend setters, and
	 * setGroups leaves it as it was.
	 */
	private int mode = typeHeader;
	
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	
	/**
	 * rows holds the same objects as the groups Vector, so clearing the flags here also clears
	 * them on the caller's group objects.
	 */
	public void clearSelection()
	{
		for( int i = 0 ; i < rows.size() ; i++ ) {
			((AddressInfo)rows.get(i)).setEnabled(false);
		}
		selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	/**
	 * A position at or past the end clears the selection instead; with 4 rows, selectPosition(4)
	 * leaves every row off and selectedPosition at -1.
	 */
	public void selectPosition( int position )
	{
		for( int i = 0 ; i < rows.size() ; i++ ) {
			((AddressInfo)rows.get(i)).setEnabled(false);
		}
		
		if( rows.size() <= position ) {
			selectedPosition = -1;
			notifyDataSetChanged();
		} else {
			selectedPosition = position;
			
			((AddressInfo)rows.get(position)).setEnabled(true);
			notifyDataSetChanged();
		}
	}
	
	private long lastTime = 0;
	/**
	 * Starts with the add item and the filler, so a grid with no groups still shows two cells.
	 */
	private Vector rows = new Vector();
	
	/**
	 * This constructor sets no activity or inflater, yet getView uses both.
	 */
	public OpenAddressHeaderGridAdapter()
	{
		rows.add(new AddressInfo(5));	// 그룹 추가 아이템
		rows.add(new AddressInfo(0));	// 빈 아이템 처리
	}
	
	/**
	 * addAll puts the caller's own objects into rows, not copies. For example, 4 groups plus the
	 * add item make 5 rows, so the filler is added to reach 6.
	 */
	public void setGroups( Vector groups )
	{
		rows.clear();
		rows.addAll( groups );
		
		this.groups = groups;
		
		rows.add(new AddressInfo(5));	// 그룹 추가 아이템
		if( rows.size() % 2 > 0 ) {
			rows.add(new AddressInfo(0));	// 빈 아이템 처리
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * When members is null or empty it is still stored, but rows stay as they were. Otherwise the
	 * chosen member is marked with display type 1 in place, which also changes it inside the
	 * caller's Vector.
	 */
	public void setInviteMembers(Vector members)
	{
		inviteMembers = members;
		if(inviteMembers == null || inviteMembers.size() <= 0) return;
		
		// nextInt gives an index from 0 to size - 1; with 3 members that is 0, 1 or 2.
		int idx = new Random(System.currentTimeMillis()).nextInt(inviteMembers.size());
		AddressInfo addr = (AddressInfo) inviteMembers.get(idx);
		addr.setDisplayType( 1 );
		rows.clear();
		rows.addAll(groups);
		rows.add( addr );
		
		rows.add(new AddressInfo(5));	// 그룹 추가 아이템
		if( rows.size() % 2 > 0 ) {
			rows.add(new AddressInfo(0));	// 빈 아이템 처리
		}
		
		mode = typeInvite;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Works like setInviteMembers but also sets the member's type to 2. Since that is not 0,
	 * getView draws it with the invite layout and, as mode is typeRecommend, the recommend text.
	 */
	public void setRecommendMembers(Vector members)
	{
		recommendMembers = members;
		if(recommendMembers == null || recommendMembers.size() <= 0) return;
					
		int idx = new Random(System.currentTimeMillis()).nextInt(recommendMembers.size());
		
		AddressInfo addr = (AddressInfo) recommendMembers.get(idx);
		addr.setType(2);
		addr.setDisplayType(2);
		rows.clear();										
		rows.addAll(groups);
		rows.add(addr);
		
		rows.add(new AddressInfo(5));	// 그룹 추가 아이템
		
		if( rows.size() % 2 > 0 ) {
			rows.add(new AddressInfo(0));	// 빈 아이템 처리
		}
		
		mode = typeRecommend;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live Vector, so changes made through it skip notifyDataSetChanged.
	 */
	public Vector getRows()
	{
		return rows;
	}
	
	public OpenAddressHeaderGridAdapter(Activity _activity) {
		super();
		activity = _activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rows.add(new AddressInfo(5));	// 그룹 추가 아이템
		rows.add(new AddressInfo(0));	// 빈 아이템 처리
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it shifts whenever rows are rebuilt.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view keeps the visibility left by its last row, which is why the layouts
		// below are shown or hidden again on each call.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.open_address_headerview_table_row,
					parent, false);
		}
		
		AddressInfo address = null;

		// An out-of-range position makes rows.get throw; the catch leaves address null and the
		// view is returned unfilled.
		try {
			address = (AddressInfo) rows.get(position);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if(address == null || position >= rows.size()) return convertView;
		
		RelativeLayout headerGridLayout = (RelativeLayout)convertView.findViewById(R.id.headerGridLayout);
		headerGridLayout.setTag(Integer.valueOf(position));
		
		// mettingLayout Children
		RelativeLayout mettingLayout = (RelativeLayout)convertView.findViewById(R.id.mettingLayout);
		ImageView ivMettingSearchIco = (ImageView)convertView.findViewById(R.id.ivMettingSearchIco);
		TextView tvMeetingName = (TextView)convertView.findViewById(R.id.tvMeetingName);
		ImageView ivMeetingNewIco = (ImageView)convertView.findViewById(R.id.ivMeetingNewIco);

		// inviteLayout Children
		RelativeLayout inviteLayout = (RelativeLayout)convertView.findViewById(R.id.inviteLayout); 					
		ImageView ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon); 
		TextView tvInviteName = (TextView)convertView.findViewById(R.id.tvInviteName);
		TextView tvInviteTitle = (TextView)convertView.findViewById(R.id.tvInviteTitle);
		TextView btnInviteCount= (TextView)convertView.findViewById(R.id.btnInviteCount);
		
		RelativeLayout countLayout= (RelativeLayout)convertView.findViewById(R.id.countLayout);
		ImageView ivDividerVertical= (ImageView)convertView.findViewById(R.id.ivDividerVertical);
		// and border line. 
		ImageView ivSelectLine= (ImageView)convertView.findViewById(R.id.ivSelectLine);
		ImageView ivDivider= (ImageView)convertView.findViewById(R.id.ivDivider);
		
		// empty view for the filler item
		RelativeLayout emptyLayout= (RelativeLayout)convertView.findViewById(R.id.emptyLayout); 
		
		// Display type 0 is the filler cell, shown blank with no select line.
		if(address.getDisplayType() == 0 ) {
			mettingLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			ivSelectLine.setVisibility(View.GONE) ;
		} else {
			ivSelectLine.setVisibility(View.VISIBLE) ;
			emptyLayout.setVisibility(View.GONE);
			if( (position+1) == rows.size() -1) {
				ivSelectLine.setVisibility(View.GONE) ;
			}

			boolean isSelected = address.isEnabled();
			// Both the row's own flag and selectedPosition count as selected, and this choice
			// overrides the select-line visibility set just above.
			if( isSelected || selectedPosition == position ) {
				ivSelectLine.setVisibility(View.VISIBLE) ;
				tvMeetingName.setTextColor(activity.getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
			} else {
				ivSelectLine.setVisibility(View.GONE) ;
				tvMeetingName.setTextColor(activity.getResources().getColor(R.color.talk_btn_text_general_on));
			}
			
			String districtName = address.getGroupName();
			
			// 화면 폭이 480보다 크면 8글자, 그 외에는 6글자까지 노출
			int windowWidthSize = BlindProfileChecker.getScreenWidth(activity);
			String splitTxt = "";
			// On a 720-wide screen "ABCDEFGHIJ" becomes "ABCDEFGH..."; at 480 or less it becomes
			// "ABCDEF...". A name at or under the limit is kept whole.
			if( windowWidthSize > 480 ) {
				if(districtName.length() > 8) {
					splitTxt = districtName.substring(0,8);
					districtName = splitTxt + "...";
				}
			} else {
				if(districtName.length() > 6  ) {
					splitTxt = districtName.substring(0,6);
					districtName = splitTxt + "...";
				}
			}
		
			// Type 0 is a group or the add item and uses the meeting layout; any other type uses
			// the invite layout.
			if(address.getType() == 0) {
				mettingLayout.setVisibility(View.VISIBLE);
				inviteLayout.setVisibility(View.GONE);
				long longTime = System.currentTimeMillis()/1000;
				// A cell is new when its stamp is under two days old and above its limit. With now
				// at 1,000,000 s and a stamp of 900,000 the gap is 100,000 < 172,800, so the icon
				// shows if the limit is below 900,000.
				if( ((longTime - address.getStamp()) < recentSeconds) && (address.getLimit() < address.getStamp())) {
					ivMeetingNewIco.setVisibility(View.VISIBLE);
				} else {
					ivMeetingNewIco.setVisibility(View.GONE);
				}
				
				// The add item gets a transparent background, no select line and a fixed label in
				// place of the group name.
				if(address.getDisplayType() == 5) {
					ivMettingSearchIco.setVisibility(View.VISIBLE);
					ivSelectLine.setVisibility(View.GONE);
					mettingLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
					tvMeetingName.setText(activity.getString(R.string.open_address_add_group));
				} else {
					ivMettingSearchIco.setVisibility(View.GONE);
					tvMeetingName.setText(districtName);
					mettingLayout.setBackgroundColor(Color.WHITE);
				}
			} else { // 추천, 초대
				//초대(invite), 추천(recommend)
				if(mode == typeInvite) {
					mettingLayout.setVisibility(View.GONE);
					inviteLayout.setVisibility(View.VISIBLE);
					
					// 초대 요청 텍스트
					tvInviteName.setText(String.format(activity.getString(R.string.open_address_invite_txt), address.getTag()));
					
					// The badge shows the size of the whole list, not of the one shown member;
					// with 3 members it reads "3", and with 1 it is hidden.
					if( inviteMembers.size() > 1 ) {
						countLayout.setVisibility(View.VISIBLE);
						btnInviteCount.setText( inviteMembers.size() + "" );
					} else {
						countLayout.setVisibility(View.GONE);
					}
					
					tvInviteTitle.setText(districtName);
				} else {
					mettingLayout.setVisibility(View.GONE);
					inviteLayout.setVisibility(View.VISIBLE);
					
					// 추천 텍스트
					tvInviteName.setText(String.format(activity.getString(R.string.open_address_recomment_txt), address.getTag(), address.getMemberCount()+""));
					if( recommendMembers.size() > 1 ) {
						countLayout.setVisibility(View.VISIBLE);
						btnInviteCount.setText( recommendMembers.size() + "" );
					} else {
						countLayout.setVisibility(View.GONE);
					}
					
					tvInviteTitle.setText(districtName);
				}
			}
		}
		
		return convertView;
	}
}
