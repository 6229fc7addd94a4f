/*
 * Supplies the rows of the friend-select screen, read from OpenDbAgent as Candidate records:
 * either the members of one school (select types 1 to 4) or the friend list (type 100).
 * loadContacts filters the records, copies each into a MemberProfile, sorts them and puts a
 * total-count header first. getView then draws either that header or a member row with photo,
 * name, talk text and a chat button. Photos arrive through TalkImageAgent and onLoaded, which
 * caches them by user id and redraws. onResponse handles a reply listing a single school by
 * posting work to the activity's UI thread.
 */
package kr.co.sylatra.member.talk.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.talk.FriendSelectActivity;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.MemberProfile;

public class FriendSelectAdapter extends BaseAdapter implements ImageLoadListener, ResponseListener {
	
	private final static String	TAG		   ="FriendSelectAdapter";
	FriendSelectActivity		activity   = null;
	
	/**
	 * 1 to 4 pick a school by number and 100 picks the friend list. Any other value leaves
	 * contacts unchanged, so from the initial empty vector the list shows only a header with a
	 * zero count.
	 */
	int							selectType	= 0;
	private ArrayList			items		= new ArrayList();
	/**
	 * Raw Candidate records from the last load; items is derived from them.
	 */
	private Vector				contacts	= new Vector();
	/**
	 * Bitmaps keyed by user id (a profile's joinedAt value), filled in onLoaded.
	 */
	private HashMap				photoCache	= null;
	
	boolean						checked		= false;
	MemberProfile				lastItem	= null;
	
	
	public FriendSelectAdapter(FriendSelectActivity paramActivity, int paramType) {
		this.activity = paramActivity;
		this.selectType = paramType;
		this.photoCache = new HashMap();
		loadContacts("");
	}
	
	
	public FriendSelectAdapter(FriendSelectActivity paramActivity, int paramType, String paramMatch) {
		this(paramActivity, paramType);
		// Loads again with the match text. loadContacts starts a new items list, so this result
		// replaces the unfiltered one from the delegated constructor.
		loadContacts(paramMatch);
	}
	
	
	private void loadContacts(String paramMatch) {
		try {
			this.items = new ArrayList();
			switch (this.selectType) {
			case 1:
			case 2:
			case 3:
			case 4:
				// findMemberByNumber maps the select type to a school whose map id selects the
				// members; if that lookup throws, the exception is only logged and items stays
				// empty.
				this.contacts = OpenDbAgent.getSchoolMembers(FriendAgent.findMemberByNumber(this.selectType)
						.getSchMapId());
				break;
			case 100:
				this.contacts = OpenDbAgent.getFriends();
			}
			
			// A null result from the database skips even the header, so the list is empty.
			if (this.contacts != null) {
				Iterator iterator = this.contacts.iterator();
				int i = 0;
				while (iterator.hasNext()) {
					Candidate localCompany = (Candidate) iterator.next();
					if (localCompany != null) {
						// Skips rows with no positive user id, the signed-in member, and members
						// with access level 0.
						if (localCompany.getUserId() < 1)
							continue;
						if (localCompany.getUserId() == MemberApp.getInstance()
								.getMidKey())
							continue;
						if (localCompany.getAccessLevel() == 0)
							continue;
						// Join-flag checks apply only to school lists; the friends list (100)
						// keeps every member of the service (member flag, getAccessLevel, not 0).
						if (this.selectType != 100) {
							// School lists also drop members whose join flag is 0 while access
							// level is 1.
							if ((localCompany.getJoinFlag() == 0) && (localCompany.getAccessLevel() == 1))
								continue;
							if ((localCompany.getJoinFlag() == 0) && (localCompany.getAccessLevel() == 0))
								continue;
						}
						if ((paramMatch != null) && (!paramMatch.trim()
								.equals("")))
							if (!HangulUtils.matchesChosung(localCompany.getName(), paramMatch))
								continue;
						// Seniority 1 marks a member row and is returned as its view type.
						// joinedAt carries the user id, which getView uses as the photo cache key,
						// and nickname carries the talk text shown under the name.
						MemberProfile localEntry2 = new MemberProfile();
						localEntry2.setSeniority(1);
						localEntry2.setAddress(localCompany);
						
						localEntry2.setGroup(localCompany.getGroupCode());
						localEntry2.setJoinedAt(localCompany.getUserId());
						localEntry2.setName(localCompany.getName());
						localEntry2.setNickname(localCompany.getTalk());
						// For member rows memo holds the phone number; only the header's memo, the
						// count text, is displayed.
						localEntry2.setMemo(localCompany.getPhone());
						this.items.add(localEntry2);
						i++;
					}
				}
				
				// Sorting comes before the header is inserted, so the header stays first. Example:
				// five matching members give a header with 5 and six rows in all.
				Comparator localComparator = new ComparatorFactory().createComparator(22);
				Collections.sort(this.items, localComparator);
				MemberProfile localEntry3 = new MemberProfile();
				
				localEntry3.setSeniority(0);
				localEntry3.setMemo(String.format(this.activity.getString(R.string.total_school_friend), new Object[] { Integer
						.valueOf(i) }));
				this.items.add(0, localEntry3);
			}
		} catch (Exception localException) {
			Log.e(TAG, "makeupAlFriendEntry()");
		}
		
	}
	
	
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		int i = getItemViewType(paramInt);
		
		View v = convertView;
		// Inflation happens only when no view is recycled, and the layout is chosen by view type.
		// With two view types, the list hands back only views of the same type, so a recycled view
		// already has the right layout.
		if (convertView == null) {
			LayoutInflater localLayoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
			switch (i) {
			case 0:
				v = (ViewGroup) localLayoutInflater.inflate(R.layout.talk_friend_select_item_border, paramViewGroup,
						false);
				
				break;
			case 1:
				v = (ViewGroup) localLayoutInflater.inflate(R.layout.talk_friend_select_item, paramViewGroup, false);
				
				break;
			}
		}
		
		MemberProfile member = (MemberProfile) getItem(paramInt);
		// An out-of-range position yields a null view.
		if (member == null) {
			v = null;
		} else if (i == 0) {
			TextView localTextView = (TextView) v.findViewById(R.id.textview_talk_friend_select_item_border_name);
			localTextView.setText(member.getMemo());
		} else {
			// Views are looked up on every bind without a holder, and listeners are created anew
			// so they carry the current member.
			ViewGroup localViewGroup = (ViewGroup) v.findViewById(R.id.layout_talk_friend_select_item_photo_bg);
			localViewGroup.setOnClickListener(new FriendSelectProfileListener(this, member));
			ImageView localImageView1 = (ImageView) v.findViewById(R.id.imageview_talk_friend_select_item_photo);
			
			// A cache miss shows the default picture and requests the original image; onLoaded
			// then stores it and triggers a redraw.
			Bitmap localBitmap = (Bitmap) this.photoCache.get(member.getJoinedAt());
			if (localBitmap != null) {
				localImageView1.setImageBitmap(localBitmap);
			} else {
				localImageView1.setImageResource(R.drawable.profile_pic_basic_chat);
				TalkImageAgent localTalkImageAgent = new TalkImageAgent();
				localTalkImageAgent.requestImageOriginal4Member(this.activity, this, member, localImageView1);
			}
			TextView localTextView2 = (TextView) v.findViewById(R.id.textview_talk_friend_select_item_name);
			
			localTextView2.setText(member.getName());
			ImageView localImageView2 = (ImageView) v.findViewById(R.id.imageview_talk_friend_select_item_auth);
			
			// The auth icon is hidden for every row in this list.
			localImageView2.setVisibility(8);
			TextView localTextView3 = (TextView) v.findViewById(R.id.textview_talk_friend_select_item_message);
			
			localTextView3.setText(member.getNickname());
			ImageView localImageView3 = (ImageView) v.findViewById(R.id.imageview_talk_friend_select_item_chat);
			
			localImageView3.setOnClickListener(new FriendSelectItemClickListener(this, member));
			
			localImageView2.setImageResource(R.drawable.list_ico_yet_03);
			localImageView3.setImageResource(R.drawable.btn_chat_03);
			
			v.setBackgroundResource(R.drawable.contact_book_layout_row_bk_selector3);
		}
		
		return v;
	}
	
	
	public int getCount() {
		return this.items.size();
	}
	
	
	public Object getItem(int paramInt) {
		if ((paramInt < 0) || (paramInt >= this.items.size())) {
			return null;
		}
		return this.items.get(paramInt);
	}
	
	
	public long getItemId(int paramInt) {
		return paramInt;
	}
	
	
	public int getViewTypeCount() {
		return 2;
	}
	
	
	public int getItemViewType(int paramInt) {
		MemberProfile localEntry = (MemberProfile) getItem(paramInt);
		// Seniority doubles as the view type: 0 for the header, 1 for members.
		if (localEntry != null)
			return localEntry.getSeniority();
		return 1;
	}
	
	
	@Override
	public void onLoaded(int type, long paramLong, String paramString, Bitmap paramBitmap) {
		// Only types 11 and 12 are cached; the redraw lets getView pick up the new bitmap.
		switch (type) {
		case 11:
		case 12:
			this.photoCache.put(Long.valueOf(paramLong), paramBitmap);
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onLoadFailed(int paramInt1, long paramLong, String paramString, Bitmap paramBitmap) {
	}
	
	
	@Override
	public synchronized void onResponse(Header2 paramHeader, ProtocolMessage paramResponse) {
		try {
			// Category 4 has no handled types; only category 130, type 2 does any work.
			if (paramHeader.category == 4) {
				switch (paramHeader.type) {
				
				}
				
			} else if (paramHeader.category == 130) {
				switch (paramHeader.type) {
				case 2:
					SchoolListAck localGetSchoolListAck = (SchoolListAck) paramResponse;
					// Acts only when the reply lists exactly one school. Its first string goes to
					// SchoolListAckRunnable, and runOnUiThread moves that work onto the UI thread.
					if ((localGetSchoolListAck != null) && (localGetSchoolListAck.count == 1)) {
						String str = localGetSchoolListAck.first.getString();
						this.activity.runOnUiThread(new SchoolListAckRunnable(this, str));
					}
				}
			} else {
				Log.d(TAG, "no protocol type");
			}
		} catch (Exception localException) {
			Log.e(TAG, "FriendSelectAdapter : notifyPacketReceive");
		}
	}
	
}
