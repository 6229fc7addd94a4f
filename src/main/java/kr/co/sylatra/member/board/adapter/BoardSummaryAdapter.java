/*
 * Binds the board summary grid, where each item is a BoardEntryComparator. Direction 0 gives a
 * header row with a fixed title; any other direction gives a group row whose labels, icons, status
 * text and new count depend on limit, level, order and weight. Rows are inflated anew on every
 * getView call, and their widgets are stored in adapter fields that the next call overwrites. The
 * register button, shown only for limit 1000 and level 100, sends taps to onClick. onClick chooses
 * by the entry's order between a join request, an auth dialog and showGroupAction.
 */
package kr.co.sylatra.member.board.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.BoardActivity;
import kr.co.sylatra.member.board.model.BoardEntryComparator;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.notification.AuthRequestDialog;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;

/**
 * 게시글 요약형 화면에서 그리드에서 출력할 아이템을 결정한다.
 *
 */
public class BoardSummaryAdapter extends BaseAdapter implements View.OnClickListener {
	
	private final String TAG = BoardSummaryAdapter.class.getSimpleName();
	private BoardActivity activity;
	private ArrayList items = null;
	/**
	 * Views of the row that getView built most recently; they are used only within that call.
	 */
	TextView borderTitleText;
	TextView groupTypeText;
	TextView titleText;
	ImageView iconView;
	ImageView groupTypeIcon;
	RelativeLayout countLayout;
	TextView newCountText;
	TextView subText;
	ImageView nextIcon;
	Button registerButton;
	LinearLayout nextLayout;
	
	EmptyHolder popupListener = null;
	/**
	 * Together with lastClickTime, records the last accepted register tap so onClick can drop
	 * repeats on the same row.
	 */
	int selectedPosition = -1;
	long lastClickTime = 0;
	
	/**
	 * 객체 생성자
	 * @param activity 사용할 화면 객체
	 */
	public BoardSummaryAdapter(BoardActivity activity){
		this.activity  = activity;
		items = new ArrayList();
	}
	
	/**
	 * 아이템을 세팅한다.
	 * @param items 그리드에서 출력할 아이템 객체
	 */
	public void setItems(ArrayList items){
		// The current list is cleared before the reference is replaced, so passing the object
		// returned by getItems leaves the adapter empty.
		this.items.clear();
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * 저장된 아이템 목록을 반환한다.
	 * @return 그리드에 출력되는 아이템 객체
	 */
	public ArrayList getItems() {
		return this.items;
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

	/**
	 * 뷰를 구성한다.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardEntryComparator entry = (BoardEntryComparator)items.get(position);
		View v = null;
		// convertView is never reused; each call inflates a new row of the layout that the entry's
		// direction selects.
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(entry.getDirection() == 0){
			v = inflater.inflate(R.layout.board_tab_border, parent, false);
			borderTitleText = (TextView)v.findViewById(R.id.tvTitle);
		}
		else {
			v = inflater.inflate(R.layout.board_tab_list_row, parent, false);
			groupTypeText = (TextView)v.findViewById(R.id.tvGroupType);
			titleText = (TextView)v.findViewById(R.id.tvContentTitle);
			iconView = (ImageView)v.findViewById(R.id.ivContentIcon);
			groupTypeIcon = (ImageView)v.findViewById(R.id.ivGroupType);
			
			countLayout = (RelativeLayout)v.findViewById(R.id.countLayout);
			
			newCountText = (TextView)v.findViewById(R.id.tvNewCount);
			subText = (TextView)v.findViewById(R.id.tvSubText);
			nextIcon = (ImageView)v.findViewById(R.id.ivNext);
			registerButton = (Button)v.findViewById(R.id.btnReg);
			nextLayout = (LinearLayout)v.findViewById(R.id.layoutNext);
		}
		
		try {
		
			if(entry.getDirection() == 0){
				
				borderTitleText.setText(activity.getString(R.string.oc_invitated_group));
				
			} else {
				
				String ts = entry.getLabel();
				// Example: a 12-character label becomes its first 10 characters plus "..." when
				// the screen width is over 480, or its first 7 plus "..." otherwise. Shorter
				// labels stay whole.
				if(BlindProfileChecker.getScreenWidth(activity)>480){
					if(ts.length()>10){
						ts = ts.substring(0, 10)+"...";
					}
				} else {
					if(ts.length()>7){
						ts = ts.substring(0, 7)+"...";
					}
				}
				
				titleText.setText(ts);
				
				// Limits 1 to 4, 1000 and 100 each pick a group type string, and for 1000 a count
				// of 1 chooses the company string. Limit 100 also restores the untruncated label.
				// Other limits leave the type text as inflated.
				int limit = entry.getLimit();
				
				if(limit == 1){
					groupTypeText.setText(activity.getString(R.string.board_tab_element));
				} else if(limit == 2){
					groupTypeText.setText(activity.getString(R.string.board_tab_middle));
				} else if(limit == 3){
					groupTypeText.setText(activity.getString(R.string.board_tab_high));
				} else if(limit == 4){
					groupTypeText.setText(activity.getString(R.string.board_tab_university));
				} else if(limit == 1000){
					
					if(entry.getCount() == 1){
						groupTypeText.setText(activity.getString(R.string.board_tab_company));
					} else {
						groupTypeText.setText(activity.getString(R.string.board_tab_group));
					}
					
				} else if(limit == 100){
					groupTypeText.setText(activity.getString(R.string.board_tab_friend));
					titleText.setText(entry.getLabel());
				}
				
				// The icon shows when level or order is 2. The limit 1000 branch below recomputes
				// it from order alone for its final case.
				if(entry.getLevel() == 2
						|| entry.getOrder() == 2){
					groupTypeIcon.setVisibility(View.VISIBLE);
				} else {
					groupTypeIcon.setVisibility(View.GONE);
				}

				// Group row defaults, which the limit-specific branches below partly hide.
				registerButton.setVisibility(View.GONE);
				nextLayout.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.VISIBLE);
				
				if(entry.getLimit() == 1000){
					// Level 2 shows the waiting text with no count. Level 100 shows only the
					// register button, tagged with its position for onClick. Any other level shows
					// the list link and the count.
					if(entry.getLevel() == 2){
						
						subText.setText(activity.getString(R.string.board_tab_wait_for_group));
						nextIcon.setBackgroundResource(R.drawable.ico_wait_small);
						countLayout.setVisibility(View.GONE);
						
					} else if(entry.getLevel() == 100){
						
						registerButton.setVisibility(View.VISIBLE);
						
						registerButton.setTag(Integer.valueOf(position));
						registerButton.setOnClickListener(this);
						
						nextLayout.setVisibility(View.GONE);
						countLayout.setVisibility(View.GONE);
						
					} else {
						
						if(entry.getOrder() == 2){
							groupTypeIcon.setVisibility(View.VISIBLE);
						} else {
							groupTypeIcon.setVisibility(View.GONE);
						}
						
						subText.setText(activity.getString(R.string.board_tab_goto_list));
						nextIcon.setBackgroundResource(R.drawable.ico_more_small);
						
						// Weight is the new count: 0 or less hides the badge, 1500 shows "999+"
						// and 42 shows "42".
						if(entry.getWeight() > 0){
							countLayout.setVisibility(View.VISIBLE);
							if(entry.getWeight() > 999){
								newCountText.setText("999+");
							} else {
								newCountText.setText(entry.getWeight()+"");
							}
						} else {
							countLayout.setVisibility(View.GONE);
						}
					
					}
					
				} else if(entry.getLimit() == 100){
					subText.setText(activity.getString(R.string.board_tab_goto_list));
					nextIcon.setBackgroundResource(R.drawable.ico_more_small);
					
					if(entry.getWeight() > 0){
						countLayout.setVisibility(View.VISIBLE);
						if(entry.getWeight() > 999){
							newCountText.setText("999+");
						} else {
							newCountText.setText(entry.getWeight()+"");
						}
					} else {
						countLayout.setVisibility(View.GONE);
					}
				
				} else {

					// Entries with other limits show the school waiting text at level 0, and the
					// list link with the count otherwise.
					if(entry.getLevel() == 0){
						
						subText.setText(activity.getString(R.string.board_tab_wait_for_school));
						nextIcon.setBackgroundResource(R.drawable.ico_wait_small);
						countLayout.setVisibility(View.GONE);
						
					} else {
						
						subText.setText(activity.getString(R.string.board_tab_goto_list));
						nextIcon.setBackgroundResource(R.drawable.ico_more_small);
						
						if(entry.getWeight() > 0){
							countLayout.setVisibility(View.VISIBLE);
							if(entry.getWeight() > 999){
								newCountText.setText("999+");
							} else {
								newCountText.setText(entry.getWeight()+"");
							}
						} else {
							countLayout.setVisibility(View.GONE);
						}
						
					}
				}
			}
			
		} catch(Exception e){
			// Errors are logged, and the partly filled row is still returned.
			Log.e(this.TAG, "getView()");
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btnReg :
			// The tag holds the position stored when getView showed the button.
			int position = (Integer)v.getTag();
			BoardEntryComparator entry = (BoardEntryComparator)items.get(position);
			
			// ignore repeated taps on the same row within five seconds
			if(selectedPosition == position && SystemClock.elapsedRealtime() - lastClickTime < 5000){
				return;
			}
			// Only accepted taps are recorded, so the five seconds count from the last tap that
			// went through.
			lastClickTime = SystemClock.elapsedRealtime();
			selectedPosition = position;
			
			// The entry's elapsed value is the group id. Order 1 requests to join that group,
			// order 2 opens an auth request dialog for it, and order 3 goes to showGroupAction.
			if(entry.getOrder() == 1){
				
				activity.requestJoinGroup(
						entry.getElapsed(), 1, "");
				
			} else if(entry.getOrder() == 2){
				
				// groupType stays 0 when no address entry's group id matches the elapsed value.
				Vector v2 = MemberApp.getInstance().userState.getAddressList();
				int groupType = 0;
				for(AddressInfo ai : (Vector<AddressInfo>)v2){
					if(ai.getGroupId() == entry.getElapsed()){
						groupType = ai.getType();
						break;
					}
				}
				
				// This dialog gets the group type found above, while showGroupAction's dialog
				// passes a fixed 1.
				new AuthRequestDialog(
						activity, 
						entry.getElapsed(), 
						0L, 
						groupType, 
						entry.getLabel()).show();
				
			} else if(entry.getOrder() == 3){
				
				showGroupAction(entry);
				
			}
			break;
		}
	
	}
	
	/**
	 * Opens the change-company screen for the entry or for a matching group. myCompanyName takes
	 * the last address entry whose group id matches, or stays empty.
	 */
	private void showGroupAction(BoardEntryComparator entry){
		// A null result from OpenDbAgent skips straight to the order-based calls below.
		Vector groups = OpenDbAgent.getAllGroups();
		
		String myCompanyName = "";
		Vector openState = MemberApp.getInstance().userState.getAddressList();
		for(AddressInfo ai : (Vector<AddressInfo>)openState){
			if(ai.getGroupId() == entry.getElapsed()){
				myCompanyName = ai.getName();
			}
		}
		
		if(groups != null){
			// The first group with request type 1, group type 3 and change flag 1 opens the screen
			// for this entry and then its own group, and ends the method, passing true as the first
			// argument only when the current user's id equals its owner id.
			for(OpenAddressItem open : (Vector<OpenAddressItem>)groups){
					
				if(open.getRequestType() == 1
						&& open.getGroupType() == 3){
					
					if(open.getChangeFlag() == 1){
						
						activity.openChangeCompany(
								false, 
								entry.getElapsed(), 
								entry.getLabel(),
								myCompanyName);	
						
						if(open.getOwnerId() == MemberApp.getInstance().getMidKey()){
							
							activity.openChangeCompany(
									true, 
									open.getGroupNo(), 
									open.getGroupName(),
									open.getCompanyName());	
						} else {
							
							activity.openChangeCompany(
									false, 
									open.getGroupNo(), 
									open.getGroupName(),
									open.getCompanyName());	
							
						}
						return;
					}
				}
				
			}
		}
		
		// Reached when groups is null or no group qualifies. Order 3 then opens the change-company
		// screen for the entry alone, with the company name found above.
		if(entry.getOrder() == 3){
			
			activity.openChangeCompany(
					false, 
					entry.getElapsed(), 
					entry.getLabel(), 
					myCompanyName);
			
		} else if(entry.getOrder() == 1){
			
			activity.requestJoinGroup(
					entry.getElapsed(), 
					entry.getOrder(), 
					"");
			
		} else if(entry.getOrder() == 2){
			
			new AuthRequestDialog(
					activity, 
					entry.getElapsed(), 
					0L, 
					1, 
					entry.getLabel()).show();
			
		}
	
	}
	
	
}
