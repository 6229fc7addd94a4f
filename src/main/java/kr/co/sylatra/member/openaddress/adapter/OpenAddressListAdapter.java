/*
 * Backs a ListView of contact rows. Each item's position field picks one of six row layouts, and
 * getView inflates or recycles that layout and then binds it from the item's candidate, the
 * current tab type and the app-wide user state. Row type 5 is a header with a grid, served by a
 * separate header adapter, and five tab slots. The look of those slots comes from per-slot fields
 * that the setTab* setters and updateTabStates fill and that bindGroupView applies. Content rows
 * (type 3) are bound by bindRequestView, bindOwnContentView or bindOtherContentView, depending on
 * whether the item is enabled and whose row it is. Taps on row parts go to onClick, which reads
 * the list position stored in the view's tag and passes the work to the fragment controller.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.Summary;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.text.OpenAddressUtils;
import kr.co.sylatra.member.utils.BuildCompat;
import kr.co.sylatra.member.utils.RecyclingImageView;

/**
 * Row layouts are chosen by the item's position field: 0 is a plain title row, 1 and 2 are title
 * rows with a settings area, 3 is a person row, 4 is the add-member row and 5 is the tab header
 * with its grid.
 */
public class OpenAddressListAdapter extends BaseAdapter
		implements View.OnClickListener {
	
	public TextView titleView;
	public ViewGroup settingLayout;
	final String logTag = OpenAddressListAdapter.class.getSimpleName();
	/**
	 * Holds the caller's Vector as given to setItems, not a copy, so getCount, getItem and
	 * clearItems all act on that same object.
	 */
	private Vector items = new Vector();
	private int tabType = 0;
	/**
	 * Addresses that bindRequestView checks to decide whether a request row shows its request
	 * button.
	 */
	private TreeSet pendingIds = new TreeSet();
	private Handler handler = null;
	/**
	 * Time of the last accepted tap on slot 100, from SystemClock.elapsedRealtime; selectTab
	 * compares against it to drop quick repeats.
	 */
	long lastClickTime = 0;

	OpenAddressHeaderGridAdapter headerAdapter = null;
	
	Vector extraItems = null;
	
	OpenAddressFriendFragment controller;
	private Context context;
	
	private Vector tabs;
	/**
	 * The entry of tabs whose tab type equals tabType; setItems only assigns it on a match and
	 * never clears it, so it can keep a tab from an earlier call.
	 */
	private OpenAddressDetail selectedTab;
	private int rowBackgroundRes;
	private int callButtonRes;
	private int loveButtonRes;
	private int yetMeIconRes;
	private int yetIconRes;

	/**
	 * Holders are kept in fields: getView sets them from the inflated or recycled view and then
	 * binds through them in the same call, so they only ever refer to the row currently being
	 * bound.
	 */
	private OpenAddressListHolder contentHolder = null;
	private OpenAddressGridHolder groupHolder = null;
	private Button addMemberButton;
	private AdapterView.OnItemClickListener itemClickListener;
	Activity activity;
	/**
	 * Filled by onClick when a chat area is tapped and replaced with a fresh Summary each time, so
	 * a reference obtained earlier does not see later taps.
	 */
	private Summary chatParams = null;
	
	/**
	 * Per-slot icon drawables for the header tabs. The setters key them by slot 100 for the first
	 * tab and 1 to 4 for the others, and they stay 0 until a setter or updateTabStates assigns
	 * them.
	 */
	private int friendIconRes = 0;
	private int elementaryIconRes = 0;
	private int middleIconRes = 0;
	private int highIconRes = 0;
	private int universityIconRes = 0;
	
	/**
	 * Per-slot icon visibilities, read by bindGroupView each time the header row is bound.
	 */
	private int friendIconVisibility = View.VISIBLE;
	private int elementaryIconVisibility = View.VISIBLE;
	private int middleIconVisibility = View.VISIBLE;
	private int highIconVisibility = View.VISIBLE;
	private int universityIconVisibility = View.VISIBLE;
	
	/**
	 * Per-slot text colours; slot 100 starts with a different colour from the four school slots,
	 * and updateTabStates rewrites them on each tab change.
	 */
	private int friendTextColor = Color.parseColor("#ffb232");
	private int elementaryTextColor = Color.parseColor("#828282");
	private int middleTextColor = Color.parseColor("#828282");
	private int highTextColor = Color.parseColor("#828282");
	private int universityTextColor = Color.parseColor("#828282");
	
	private int friendLineVisibility = Color.parseColor("#e6e6e6");
	private int elementaryLineVisibility = Color.parseColor("#e6e6e6");
	private int middleLineVisibility = Color.parseColor("#e6e6e6");
	private int highLineVisibility = Color.parseColor("#e6e6e6");
	private int universityLineVisibility = Color.parseColor("#e6e6e6");
	
	/**
	 * Per-slot background colours applied to the tab containers in bindGroupView.
	 */
	private int friendTabColor = Color.parseColor("#ffffff");
	private int elementaryTabColor = Color.parseColor("#ffffff");
	private int middleTabColor = Color.parseColor("#ffffff");
	private int highTabColor = Color.parseColor("#ffffff");
	private int universityTabColor = Color.parseColor("#ffffff");

	/**
	 * Only the header adapter and chat params are created here; context, activity, controller and
	 * tabs stay null, so setItems, getView and the click paths need the other constructor.
	 */
	public OpenAddressListAdapter() {
		this.headerAdapter = new OpenAddressHeaderGridAdapter();
		
		chatParams = new Summary();
	}

	/**
	 * Stores the shared tab list and pending-id set as passed in, so later changes the caller
	 * makes to them are seen here until setTabData replaces them.
	 */
	public OpenAddressListAdapter(final Activity activity, OpenAddressFriendFragment controller,
			final int tabType, final Vector tabs, final TreeSet pendingIds,
			final Handler handler) {

		this.activity = activity;
		// The application context is kept for the LayoutInflater in getView, while activity serves
		// dialogs, strings and dp conversion.
		this.context = activity.getApplicationContext();
		this.controller = controller;
		this.tabType = tabType;
		this.tabs = tabs;
		this.pendingIds = pendingIds;
		this.handler = handler;
		
		this.headerAdapter = new OpenAddressHeaderGridAdapter(activity);
		
		chatParams = new Summary();

	}
	
	/**
	 * Returns the Summary built by the last chat tap, or an empty one if none has happened yet.
	 */
	public Summary getChatParams() {
		return chatParams;
	}

	/**
	 * Replaces the tab state but does not recompute drawables or selectedTab; that happens only on
	 * the next setItems call, so call setItems afterwards.
	 */
	public void setTabData(int tabType, Vector tabs, TreeSet pendingIds) {
		this.tabType = tabType;
		this.tabs = tabs;
		this.pendingIds = pendingIds;
	}
	
	/**
	 * The first two list positions never respond as list item clicks, whatever their row type;
	 * every other position uses the BaseAdapter default.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (position == 0 || position == 1)
			return false;
		return super.isEnabled(position);
	}

	/**
	 * Synchronized on the adapter, so concurrent setItems calls run one at a time; getCount and
	 * getView are not synchronized and read items directly.
	 */
	public synchronized void setItems(Vector items) {

		this.items = items;

		// School tabs 1 to 4 share one button and icon set, and tab 100 gets its own button
		// drawables with the same icons.
		switch (this.tabType) {
			case 1:
			case 2:
			case 3:
			case 4:
				callButtonRes = R.drawable.btn_call_03;
				loveButtonRes = R.drawable.btn_love_03;
				yetMeIconRes = R.drawable.list_ico_yet_me_03;
				yetIconRes = R.drawable.list_ico_yet_03;
				break;

			case 100:
				callButtonRes = R.drawable.btn_call_f;
				loveButtonRes = R.drawable.btn_love_f;
				yetMeIconRes = R.drawable.list_ico_yet_me_03;
				yetIconRes = R.drawable.list_ico_yet_03;
				break;
			// Any other tab type, such as 1000, updates only the two button drawables, so
			// yetMeIconRes and yetIconRes keep their previous values, or 0 if never set.
			default:
				callButtonRes = R.drawable.btn_call_03;
				loveButtonRes = R.drawable.btn_love_03;
		}

		// Every row uses the same background selector whatever the tab type.
		rowBackgroundRes = R.drawable.contact_book_layout_default_row_bk_selector0;

		// tabs must be non-null here; the loop stops at the first entry whose tab type matches, so
		// with duplicates the earliest one wins.
		Iterator i = tabs.iterator();
		while (i.hasNext()) {
			OpenAddressDetail tab = (OpenAddressDetail) i.next();
			if (tab.getTabType() == this.tabType) {
				this.selectedTab = tab;
				break;
			}
		}
	}
	
	/**
	 * Exposes the header grid adapter's row Vector as that adapter returns it.
	 */
	public Vector getHeaderItems() {
		return this.headerAdapter.getRows();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Out-of-range positions give null instead of throwing.
	 */
	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycling relies on getItemViewType returning the same item.position used here, so a
	 * convertView handed back by the list was inflated for the same row type and carries the
	 * matching holder tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;

		// The row type comes from the item, so the item must be non-null here even though binding
		// below checks for null again.
		AddressComparator item = (AddressComparator) getItem(position);
		int type = item.position;

		// Only row types 3 and 5 get holders stored as the view tag; the other types look up their
		// views on every bind.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			switch (type) {
			case 0:
				v = (ViewGroup) inflator.inflate(
						R.layout.contact_book_layout_row1, parent, false);
				break;

			case 1:
				v = (ViewGroup) inflator.inflate(
						R.layout.contact_book_layout_row_hometown, parent,
						false);
				break;

			case 2:
				v = (ViewGroup) inflator.inflate(
						R.layout.contact_book_layout_row_makefriends, parent,
						false);
				break;

			// A new holder is created for every inflated person row and also becomes the current
			// contentHolder used for binding below.
			case 3: {
				v = (ViewGroup) inflator.inflate(R.layout.contact_book_layout_row2,
						parent, false);

				contentHolder = new OpenAddressListHolder(this);
				contentHolder.rootView = v;
				contentHolder.titleView = (TextView) v.findViewById(R.id.nameTv);
				contentHolder.nameView = (TextView) v.findViewById(R.id.talkMessageTv);
				contentHolder.container = (ViewGroup) v.findViewById(R.id.photoLayout);
				contentHolder.photoView = (RecyclingImageView) v.findViewById(R.id.photoIv);
				contentHolder.iconView = (ImageView) v.findViewById(R.id.relationBar1);
				contentHolder.checkView = (ImageView) v.findViewById(R.id.relationBar2);
				contentHolder.arrowView = (ImageView) v.findViewById(R.id.relationBar3);
				contentHolder.favoriteView = (ImageView) v.findViewById(R.id.relationBar4);
				contentHolder.actionLayout = (LinearLayout) v.findViewById(R.id.chatLayout);
				contentHolder.moreView = (ImageView) v.findViewById(R.id.chatIv);
				contentHolder.detailLayout = (LinearLayout) v.findViewById(R.id.callLayout);
				contentHolder.lockIcon = (ImageView) v.findViewById(R.id.callIv);
				contentHolder.thumbView = (ImageView) v.findViewById(R.id.authIv);
				contentHolder.countView = (TextView) v.findViewById(R.id.reqMakeFriendsIv);
				contentHolder.actionButton = (Button)v.findViewById(R.id.btnConfirm);
				
				// The tag lets a recycled row reuse its looked-up views without calling
				// findViewById again.
				v.setTag(contentHolder);
				break;
			}

			case 4:
				v = (ViewGroup) inflator.inflate(
						R.layout.contact_book_layout_wait_confirm, parent,
						false);
				break;

			// The grid inside the header gets the shared headerAdapter, so every header view shows
			// the same grid rows.
			case 5:
				Log.d(logTag, " groupViewHolder");
				v = (ViewGroup) inflator.inflate(
						R.layout.open_address_headerview, parent,
						false);

				groupHolder = new OpenAddressGridHolder(this);
				groupHolder.gridView = ((GridView) v.findViewById(R.id.openAddressGridView));
				groupHolder.gridView.setAdapter(this.headerAdapter);
				groupHolder.rootView = v;
				groupHolder.slotOneContainer = (ViewGroup) v.findViewById(R.id.friendTab);
				groupHolder.slotOneName = (TextView) v.findViewById(R.id.tvFriend);
				groupHolder.slotOneIcon = (ImageView) v.findViewById(R.id.ivFriendIco);
				groupHolder.slotTwoRoot = v.findViewById(R.id.ivFriendLine);
				groupHolder.slotTwoContainer = (ViewGroup) v.findViewById(R.id.elementaryTab);
				groupHolder.slotTwoName = (TextView) v.findViewById(R.id.tvElementary);
				groupHolder.slotTwoIcon = (ImageView) v.findViewById(R.id.ivElementaryIco);
				groupHolder.slotThreeRoot = v.findViewById(R.id.ivElementaryLine);
				groupHolder.slotThreeContainer = (ViewGroup) v.findViewById(R.id.middleTab);
				groupHolder.slotThreeName = (TextView) v.findViewById(R.id.tvMiddle);
				groupHolder.slotThreeIcon = (ImageView) v.findViewById(R.id.ivMiddleIco);
				groupHolder.slotFourRoot = v.findViewById(R.id.ivMiddleLine);
				groupHolder.slotFourContainer = (ViewGroup) v.findViewById(R.id.highTab);
				groupHolder.slotFourName = (TextView) v.findViewById(R.id.tvHigh);
				groupHolder.slotFourIcon = (ImageView) v.findViewById(R.id.ivHighIco);
				groupHolder.slotFiveRoot = v.findViewById(R.id.ivHighLine);
				groupHolder.slotFiveContainer = (ViewGroup) v.findViewById(R.id.universityTab);
				groupHolder.slotFiveName = (TextView) v.findViewById(R.id.tvUniversity);
				groupHolder.slotFiveIcon = (ImageView) v.findViewById(R.id.ivUniversityIco);
				groupHolder.slotSixRoot = v.findViewById(R.id.ivUniversityLine);
				
				v.setTag(groupHolder);

				break;

			// For a type outside 0 to 5 nothing is inflated and v stays null.
			default:

				Log.e(logTag, "getView type = " + type);
				break;
			}

		} else {

			// Only header and person rows restore their holder from the tag; for the other types
			// the views are found again below.
			v = convertView;
		
			if(type == 5) {
				if(v.getTag() instanceof OpenAddressGridHolder)
					groupHolder = (OpenAddressGridHolder) v.getTag();
				else {
					groupHolder = (OpenAddressGridHolder) v.getTag();
					Log.e(logTag, "this view is not the OAGroupViewerHolder !!!!! ViewHolder:" + groupHolder.toString());
				}
			} else if(type == 3) {
				if(v.getTag() instanceof OpenAddressListHolder)
					contentHolder = (OpenAddressListHolder) v.getTag();
				else 
					Log.e(logTag, "this view is not the ContentTypeViewHolder !!!!! ViewHolder:" + groupHolder.toString());
			}

		}

		// Binding writes titleView and settingLayout into public fields, so they always point at
		// the views of the row bound most recently.
		if (item != null) {
			
			if (type == 5) {
				bindGroupView(groupHolder, item);				
			} else if (type == 0) {
				this.titleView = (TextView) v
						.findViewById(R.id.nameTv);
				this.titleView.setText(item.text);
			} else if (type == 1) {
				this.titleView = (TextView) v
						.findViewById(R.id.nameTv);
				this.settingLayout = (ViewGroup) v
						.findViewById(R.id.settingLayout);
				this.titleView.setText(item.text);
				// The tag stores the row type (1 or 2) rather than a position; onClick uses it to
				// pick which controller action to run.
				settingLayout.setOnClickListener(this);
				settingLayout.setTag(type);

			} else if (type == 2) {
				this.titleView = (TextView) v
						.findViewById(R.id.nameTv);
				this.settingLayout = (ViewGroup) v
						.findViewById(R.id.settingLayout);
				this.titleView.setText(item.text);
				settingLayout.setOnClickListener(this);
				settingLayout.setTag(type);
			} else if (type == 4) {

				addMemberButton = (Button) v
						.findViewById(R.id.btnAddMember);
				// A new listener object is created on each bind, replacing the one set when the
				// view was last used.
				addMemberButton.setOnClickListener(new OpenAddressAddGroupListener(this));
			} else if (type == 3) {

				// Talk text is set first because bindOtherContentView may overwrite it with a
				// placeholder and bindRequestView sets it again.
				contentHolder.nameView.setText(item.candidate.getTalk());

				// Enabled items are request rows. They skip the own-or-other binding, the name
				// shortening and the group icons below, and bindRequestView sets their name and
				// talk text itself.
				if (item.enabled == true) {
					this.bindRequestView(contentHolder, item, position);
				} else {

					contentHolder.countView.setVisibility(View.GONE);
					contentHolder.rootView
							.setBackgroundResource(rowBackgroundRes);

					boolean isMine = false;

					// A row counts as the user's own when the candidate's mid key equals the app's
					// current mid key. Both bind methods return whether the status icon is shown,
					// which drives the name shortening below.
					if(item.candidate.getMidKey() == MemberApp.getInstance().getMidKey())
						isMine = bindOwnContentView(contentHolder, item, position);
					else
						isMine = bindOtherContentView(contentHolder, item, position);

					// Long names are shortened only on rows that show the status icon
					if(isMine && item.candidate.getName() != null && 
							item.candidate.getName().length() > 5) {
						// For example, the name "ABCDEFG" is shown as "ABCDE...". Shorter names
						// and null names skip this branch.
						contentHolder.titleView.setText(item.candidate.getName().subSequence(0, 5) + "...");
					} else 
						contentHolder.titleView.setText(item.candidate.getName());
					
					// In the group tab this runs after the bind methods, so the manager or me
					// badge replaces the thumb visibility they chose. The admin check comes first,
					// so an admin viewing their own row sees the manager badge.
					if(this.tabType == 1000) {
						if(item.candidate.getMidKey() == MemberApp.getInstance().userState.getOpenAddressInfo().getAdminMid()) {
							contentHolder.thumbView.setVisibility(View.VISIBLE);
							contentHolder.thumbView.setImageResource(R.drawable.ico_manager);
							// With group type 2 the admin's row hides both action areas;
							// bindOtherContentView applies the same rule for admin rows it binds.
							if(MemberApp.getInstance().userState.getOpenAddressInfo().getGroupType() == 2) {
								contentHolder.actionLayout.setVisibility(View.GONE);
								contentHolder.detailLayout.setVisibility(View.GONE);
							}
								
						} else if(item.candidate.getMidKey() == MemberApp.getInstance().getMidKey()) {
							contentHolder.thumbView.setVisibility(View.VISIBLE);
							contentHolder.thumbView.setImageResource(R.drawable.ico_me);
						}
					}

					// The photo area carries the row position so onClick can open that candidate's
					// profile.
					contentHolder.container.setOnClickListener(this);
					contentHolder.container.setTag(position);
				}
			}

		}
		return v;
	}

	/**
	 * Listeners and styling are applied again on every bind, so changes from the setTab* setters
	 * or updateTabStates show up the next time the header row is bound.
	 */
	private void bindGroupView(OpenAddressGridHolder groupViewHolder, AddressComparator item) {
		
		// Slot one is the slot-100 tab; slots two to five correspond to slots 1 to 4, matching the
		// order of the style fields below.
		groupViewHolder.slotOneContainer.setOnClickListener(new OpenAddressRefreshListener(this));		
		groupViewHolder.slotTwoContainer.setOnClickListener(new OpenAddressTabOneListener(this));
		groupViewHolder.slotThreeContainer.setOnClickListener(new OpenAddressTabTwoListener(this));
		groupViewHolder.slotFourContainer.setOnClickListener(new OpenAddressTabThreeListener(this));
		groupViewHolder.slotFiveContainer.setOnClickListener(new OpenAddressTabFourListener(this));
		
		groupViewHolder.gridView.setOnItemClickListener(this.itemClickListener);
		
		// The grid shows two cells per row, so the row count is the cell count divided by two,
		// rounded up; for example 5 cells give 2 plus 1, so 3 rows, and 0 cells give 0.
		int count = this.headerAdapter.getCount();
		int rows = 0;
		if(count != 0) {
			if(count % 2 == 0) {
				rows = count / 2;
			} else {
				rows = count / 2;
				rows++;
			}
		}
		// Height is 46 dp per grid row plus 38 dp for the tab strip and 1 dp; with 3 rows that is
		// 138 + 38 + 1 = 177 dp converted to pixels, and with an empty grid just 39 dp.
		float height = rows * OpenAddressUtils.dpToPx(activity, 46) + OpenAddressUtils.dpToPx(activity, 38) + OpenAddressUtils.dpToPx(activity, 1);
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        (int) height);
		
		// AbsListView.LayoutParams is used because the root view is a direct child of the list;
		// the float height is truncated to whole pixels.
		groupViewHolder.rootView.setLayoutParams(params);
		
		// Each slot takes its background, icon visibility, text colour and icon from the matching
		// per-slot field, so these lines must stay in the same slot order as the listeners above.
		groupViewHolder.slotOneContainer.setBackgroundColor(friendTabColor);
		groupViewHolder.slotTwoContainer.setBackgroundColor(elementaryTabColor);
		groupViewHolder.slotThreeContainer.setBackgroundColor(middleTabColor);
		groupViewHolder.slotFourContainer.setBackgroundColor(highTabColor);
		groupViewHolder.slotFiveContainer.setBackgroundColor(universityTabColor);
		
		groupViewHolder.slotOneIcon.setVisibility(friendIconVisibility);
		groupViewHolder.slotTwoIcon.setVisibility(elementaryIconVisibility);
		groupViewHolder.slotThreeIcon.setVisibility(middleIconVisibility);
		groupViewHolder.slotFourIcon.setVisibility(highIconVisibility);
		groupViewHolder.slotFiveIcon.setVisibility(universityIconVisibility);
		
		groupViewHolder.slotOneName.setTextColor(friendTextColor);
		groupViewHolder.slotTwoName.setTextColor(elementaryTextColor);
		groupViewHolder.slotThreeName.setTextColor(middleTextColor);
		groupViewHolder.slotFourName.setTextColor(highTextColor);
		groupViewHolder.slotFiveName.setTextColor(universityTextColor);
		
		groupViewHolder.slotTwoRoot.setVisibility(friendLineVisibility);
		groupViewHolder.slotThreeRoot.setVisibility(elementaryLineVisibility);
		groupViewHolder.slotFourRoot.setVisibility(middleLineVisibility);
		groupViewHolder.slotFiveRoot.setVisibility(highLineVisibility);
		groupViewHolder.slotSixRoot.setVisibility(universityLineVisibility);
		
		groupViewHolder.slotOneIcon.setImageResource(friendIconRes);
		groupViewHolder.slotTwoIcon.setImageResource(elementaryIconRes);
		groupViewHolder.slotThreeIcon.setImageResource(middleIconRes);
		groupViewHolder.slotFourIcon.setImageResource(highIconRes);
		groupViewHolder.slotFiveIcon.setImageResource(universityIconRes);
	}
	
	/**
	 * Returns true only outside the group tab when the candidate type is not 1, which is exactly
	 * when the yet icon is shown; every group-tab row returns false.
	 */
	private boolean bindOtherContentView(OpenAddressListHolder contentHolder,
			AddressComparator item, int position) {
		boolean isMine = false;
		
		contentHolder.iconView.setVisibility(View.VISIBLE);
		contentHolder.checkView.setVisibility(View.VISIBLE);
		contentHolder.arrowView.setVisibility(View.VISIBLE);
		contentHolder.favoriteView.setVisibility(View.VISIBLE);
		contentHolder.actionButton.setVisibility(View.GONE);
		
		// All four indicator icons are made visible first, but in the group tab their backgrounds
		// are not set in this method, so a recycled row keeps its previous indicator images there.
		if(this.tabType == 1000) {
			contentHolder.thumbView.setVisibility(View.GONE);
			contentHolder.countView.setVisibility(View.GONE);
		} else {
			if (item.candidate.getType() == 1) {
				isMine = false;
				contentHolder.thumbView.setVisibility(View.GONE);
			} else {
				isMine = true;
				contentHolder.thumbView.setVisibility(View.VISIBLE);
				contentHolder.thumbView.setImageResource(yetIconRes);
			}
		}

		// In the group tab, candidate types 1 and 3 get the love and call buttons; other types get
		// them only through the admin path below, which actually hides them.
		if(this.tabType == 1000) {
			if(item.candidate.getType() == 1 ||
					item.candidate.getType() == 3) {
				contentHolder.actionLayout.setVisibility(View.VISIBLE);
				contentHolder.detailLayout.setVisibility(View.VISIBLE);
				contentHolder.moreView.setImageResource(loveButtonRes);
				contentHolder.lockIcon.setImageResource(callButtonRes);
				contentHolder.actionLayout.setClickable(true);
				contentHolder.detailLayout.setClickable(true);
			} else if(MemberApp.getInstance().getMidKey() == MemberApp.getInstance().userState.getOpenAddressInfo().getAdminMid()){
				if(item.candidate.getType() == 2 &&
						MemberApp.getInstance().userState.getOpenAddressInfo().getJoinType()
						== 0) {
					contentHolder.actionButton.setVisibility(View.VISIBLE);
					contentHolder.actionButton.setClickable(true);
					contentHolder.actionButton.setOnClickListener(this);
					contentHolder.actionButton.setTag(position);
				} else {
					contentHolder.actionButton.setVisibility(View.GONE);
				}
				contentHolder.actionLayout.setVisibility(View.GONE);
				contentHolder.detailLayout.setVisibility(View.GONE);
			} else {
				contentHolder.actionButton.setVisibility(View.GONE);
				contentHolder.actionLayout.setVisibility(View.GONE);
				contentHolder.detailLayout.setVisibility(View.GONE);
			}
			// This check comes after the branches above and overrides them, hiding both action
			// areas on the admin's row when the group type is 2.
			if(MemberApp.getInstance().userState.getOpenAddressInfo().getGroupType() == 2 &&
					item.candidate.getMidKey() == MemberApp.getInstance().userState.getOpenAddressInfo().getAdminMid()) {
				contentHolder.actionLayout.setVisibility(View.GONE);
				contentHolder.detailLayout.setVisibility(View.GONE);
			}
		} else {
			// With no matched school tab, or on tab 100, the action areas follow item.visible:
			// false hides both, true shows them with the love and call drawables.
			if (selectedTab == null || tabType == 100
					) { // 아는사람 
				
				contentHolder.thumbView.setVisibility(View.GONE);
				
				if(item.candidate.getType() == 1)
					contentHolder.thumbView.setVisibility(View.GONE);
				
				if (item.visible == false) {
					contentHolder.actionLayout.setVisibility(View.GONE);
					contentHolder.detailLayout.setVisibility(View.GONE);
				} else {
					contentHolder.actionLayout.setVisibility(View.VISIBLE);
					contentHolder.detailLayout.setVisibility(View.VISIBLE);
					contentHolder.moreView.setImageResource(loveButtonRes);
					contentHolder.lockIcon.setImageResource(callButtonRes);
					contentHolder.actionLayout.setClickable(true);
					contentHolder.detailLayout.setClickable(true);
				}
			} else { // 타 등록자 정보

				// With flags 0, the member flag picks one of two placeholder messages. These
				// replace the talk text set in getView.
				if (item.candidate.getFlags() == 0 && item.candidate.getMemberFlag() == 1) {
					contentHolder.nameView.setText("아직 학교 등록 전이에요~");
				} else if (item.candidate.getFlags() == 0 && item.candidate.getMemberFlag() == 0) {
					contentHolder.nameView.setText("친구에게 먼저 연락해보세요.");
				}
				
				// A member flag of 0 hides the thumb again, even when the type check above made it
				// visible.
				if(item.candidate.getMemberFlag() == 0)
					contentHolder.thumbView.setVisibility(View.GONE);
				
				contentHolder.actionLayout.setVisibility(View.VISIBLE);
				contentHolder.detailLayout.setVisibility(View.VISIBLE);
				contentHolder.moreView.setImageResource(loveButtonRes);
				contentHolder.lockIcon.setImageResource(callButtonRes);
				contentHolder.actionLayout.setClickable(true);
				contentHolder.detailLayout.setClickable(true);
			}
			// Bits 4, 8, 16 and 32 of the entry type each turn one of the four indicator icons on or
			// off.
			if ((item.candidate.getEntryType() & 4) == 4) {
				contentHolder.iconView
						.setBackgroundResource(R.drawable.profile_ico_alumni_03);
			} else {
				contentHolder.iconView
						.setBackgroundResource(R.drawable.profile_ico_alumni_00);
			}
			
			if ((item.candidate.getEntryType() & 8) == 8) {
				contentHolder.checkView
						.setBackgroundResource(R.drawable.profile_ico_alumni_03);
			} else {
				contentHolder.checkView
						.setBackgroundResource(R.drawable.profile_ico_alumni_00);
			}
			
			if ((item.candidate.getEntryType() & 0x10) == 16) {
				contentHolder.arrowView
						.setBackgroundResource(R.drawable.profile_ico_alumni_03);
			} else {
				contentHolder.arrowView
						.setBackgroundResource(R.drawable.profile_ico_alumni_00);
			}
			
			if ((item.candidate.getEntryType() & 0x20) == 32) {
				contentHolder.favoriteView
						.setBackgroundResource(R.drawable.profile_ico_alumni_03);
			} else {
				contentHolder.favoriteView
						.setBackgroundResource(R.drawable.profile_ico_alumni_00);
			}

		}
		
		// The photo is requested through the controller's image loader using the candidate's
		// postal value as the key.
		controller.getImageLoader()
				.loadImage(item.candidate.getPostal(),
						contentHolder.photoView);

		// Both action areas always get this adapter as listener and the row position as tag, even
		// when they were hidden above, so onClick can find the item once they are shown.
		contentHolder.actionLayout.setOnClickListener(this);

		contentHolder.detailLayout.setOnClickListener(this);

		contentHolder.actionLayout.setTag(position);

		contentHolder.detailLayout.setTag(position);
		
		return isMine;
	}

	/**
	 * Binds the user's own row and returns true only when the yet-me icon is shown: a school tab
	 * that is not the first in sort order, outside the group tab and tab 100.
	 */
	private boolean bindOwnContentView(OpenAddressListHolder contentHolder,
			AddressComparator item, int position) {
		boolean isMine = true;

		// Button images are cleared because the row is recycled and may still hold the love or
		// call drawable from another person's row.
		contentHolder.lockIcon.setImageBitmap(null);
		contentHolder.moreView.setImageBitmap(null);
		contentHolder.countView.setVisibility(View.GONE);
		
		// In the group tab the thumb is hidden here, but getView may show the me or manager badge
		// afterwards.
		if(this.tabType == 1000) {
			contentHolder.thumbView.setVisibility(View.GONE);
			contentHolder.countView.setVisibility(View.GONE);
			contentHolder.actionButton.setVisibility(View.GONE);
			isMine = false;
		} else {
		
			if (selectedTab == null || tabType == 100) { // 나 / 아는사람
				contentHolder.thumbView.setVisibility(View.GONE);
				isMine = false;
			} else if (selectedTab.getSortIndex() == 1) {
				contentHolder.thumbView.setVisibility(View.GONE);
				isMine = false;
			} else {
				contentHolder.thumbView.setVisibility(View.VISIBLE);
				contentHolder.thumbView.setImageResource(yetMeIconRes);// list_ico_yet_me
			}
		}
		
		contentHolder.iconView.setVisibility(View.VISIBLE);
		contentHolder.checkView.setVisibility(View.VISIBLE);
		contentHolder.arrowView.setVisibility(View.VISIBLE);
		contentHolder.favoriteView.setVisibility(View.VISIBLE);
		
		
		controller.getImageLoader()
				.loadImage(item.candidate.getPostal(),
						contentHolder.photoView);
		
		// Same bit tests as in bindOtherContentView; an entry type of 12 (4 + 8) lights the first
		// two indicators, and 48 (16 + 32) lights the last two.
		if ((item.candidate.getEntryType() & 4) == 4) {
			contentHolder.iconView
					.setBackgroundResource(R.drawable.profile_ico_alumni_03);
		} else {
			contentHolder.iconView
					.setBackgroundResource(R.drawable.profile_ico_alumni_00);
		}
		
		if ((item.candidate.getEntryType() & 8) == 8) {
			contentHolder.checkView
					.setBackgroundResource(R.drawable.profile_ico_alumni_03);
		} else {
			contentHolder.checkView
					.setBackgroundResource(R.drawable.profile_ico_alumni_00);
		}
		
		if ((item.candidate.getEntryType() & 0x10) == 16) {
			contentHolder.arrowView
					.setBackgroundResource(R.drawable.profile_ico_alumni_03);
		} else {
			contentHolder.arrowView
					.setBackgroundResource(R.drawable.profile_ico_alumni_00);
		}
		
		if ((item.candidate.getEntryType() & 0x20) == 32) {
			contentHolder.favoriteView
					.setBackgroundResource(R.drawable.profile_ico_alumni_03);
		} else {
			contentHolder.favoriteView
					.setBackgroundResource(R.drawable.profile_ico_alumni_00);
		}
		
		return isMine;
	}

	/**
	 * Binds a request row: both action areas and the thumb are hidden, and the count view serves
	 * as the request button.
	 */
	private void bindRequestView(OpenAddressListHolder contentHolder,
			AddressComparator item, int position) {

		contentHolder.rootView.setBackgroundResource(rowBackgroundRes);

		// INVISIBLE rather than GONE keeps the button's space when the address is pending, so the
		// row layout stays the same either way.
		if (pendingIds.contains(item.candidate.getAddress())) {
			contentHolder.countView.setVisibility(View.INVISIBLE);
		} else {
			contentHolder.countView.setVisibility(View.VISIBLE);
		}

		// Images are cleared before hiding the areas so a recycled row does not carry another
		// person's button drawables.
		contentHolder.lockIcon.setImageBitmap(null);
		contentHolder.moreView.setImageBitmap(null);
		contentHolder.actionLayout.setVisibility(View.GONE);
		contentHolder.detailLayout.setVisibility(View.GONE);
		contentHolder.thumbView.setVisibility(View.GONE);

		controller.getImageLoader()
				.loadImage(item.candidate.getPostal(),
						contentHolder.photoView);

		contentHolder.titleView.setText(item.candidate.getName());
		contentHolder.nameView.setText(item.candidate.getTalk());

		// The position tag lets onClick find the candidate for the request dialog.
		contentHolder.countView.setOnClickListener(this);
		contentHolder.countView.setTag(position);

		contentHolder.container.setOnClickListener(this);
		contentHolder.container.setTag(position);
	}

	/**
	 * Must cover every item.position value, since row types 0 to 5 are used directly as view
	 * types.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * A missing item reports type 3, which is inside the declared 0 to 5 range.
	 */
	@Override
	public int getItemViewType(int position) {
		AddressComparator item = (AddressComparator) getItem(position);
		return (item != null ? item.position : 3);
	}

	/**
	 * Dispatches on the view's id; except for the settings area, whose tag is the row type, each
	 * handled view carries its list position as an Integer tag, and a missing, non-Integer or
	 * out-of-range tag does nothing.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		int position;

		switch (id) {

		// Row type 1 asks the controller to start the recommendation request with false; row type
		// 2 opens the add-friend list.
		case R.id.settingLayout:

			Object tag = view.getTag();

			int viewType = 0;
			if (tag != null && tag instanceof Integer) {
				viewType = (int) tag;
				if (viewType == 1)
					controller.requestRecommendInit(false);
				else if (viewType == 2)
					controller.openAddFriendList();
			}

			break;

		// The item is only checked for existence; the board opens with the fixed arguments 100 and
		// 0, whichever row was tapped.
		case R.id.boardEntranceTv: {
			int addressType = 0;
			tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				position = (int) tag;
				AddressComparator item = (AddressComparator) getItem(position);
				if (item != null) {
					this.controller.openBoard(
							100,
							addressType);
				}
			}
			break;
		}

		// Opens the profile of the candidate at the tagged position, for request rows and ordinary
		// rows alike.
		case R.id.photoLayout: {
			tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				position = (int) tag;
				AddressComparator item = (AddressComparator) getItem(position);
				if (item != null) {
					this.controller.openCandidateProfile(item);
				}
			}
			break;
		}

		case R.id.btnConfirm: {

			tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				position = (int) tag;
				AddressComparator item = (AddressComparator) getItem(position);
				if (item != null) {
					
					// Passes the group admin's mid, the candidate's mid, the candidate owner's id
					// and 0 to the controller's auth request.
					this.controller.requestAuthGroupUser(MemberApp.getInstance().userState.getOpenAddressInfo().getAdminMid(), item.candidate.getMidKey(),
							item.candidate.getOwnerInfo().getId(), 0L);
				}
			}
			break;
		}

		// The dialog receives the current tab type and the position along with the candidate.
		case R.id.reqMakeFriendsIv: {
			tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				position = (int) tag;
				AddressComparator item = (AddressComparator) getItem(position);
				if (item != null) {
					OpenAddressDialogs.showFriendRequestDialog(activity, this.controller,
							tabType, item.candidate, position);
				}
			}
			break;
		}

		case R.id.chatLayout:
			tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				position = (int) tag;
				AddressComparator item = (AddressComparator) getItem(position);
				// Taps on the user's own row are ignored.
				if (item != null && item.candidate.getMidKey() != MemberApp.getInstance().getMidKey()) {
				
					String title = null;
					long groupId = 0;
					int type = 4;
					
					this.chatParams = new Summary();
					
					// Chat type defaults to 4 and is set to 5 in the group tab when the join type
					// is not 0, to 3 on tab 100 and to 2 on a school tab.
					if(this.tabType == 1000) {
						AddressInfo mAddressInfo = MemberApp.getInstance().userState.getOpenAddressInfo();
						groupId = mAddressInfo.getGroupId();
						title = mAddressInfo.getGroupName();
						if(mAddressInfo.getJoinType() != 0)
							type = 5;
					} else if(this.tabType == 100) {
						title = activity.getString(R.string.friend);
						// The prefix is the first four characters of the phone number's string
						// form; shorter strings leave groupId at 0.
						String mobileNumber = String.valueOf(MemberApp.getInstance().userState.phoneNumber);
						if(mobileNumber != null && mobileNumber.length() > 0 && mobileNumber.length() >= 4) {
							String prefix = mobileNumber.substring(0, 4);
							int prefixVal = Integer.parseInt(prefix);
							
							// parseInt drops leading zeros, so a prefix of 1012 gives
							// 5000000000101200000, while 0101 gives 101 and the shorter
							// 500000000010100000. At most 19 digits starting with 5 result, which
							// stays below Long.MAX_VALUE.
							groupId = Long.parseLong("5000000000" + prefixVal + "00000");
						}
						type = 3;
					} else {
						if (this.selectedTab == null)
							break;
						groupId = this.selectedTab.getGroupId();
						title = this.selectedTab.getGroupName();
						// This branch reads selectedTab, so if no school tab was matched in
						// setItems, the tap does nothing.
						type = 2;
					}
					
					// The Summary fields carry the group id, title, chat type, the candidate's
					// last-seen value, address and name; they must be filled before
					// handleSchoolSms, which receives only the item.
					this.chatParams.setTimestamp(groupId);
					this.chatParams.setTitle(title);
					this.chatParams.setCount(type);
					this.chatParams.setLastSeen(item.candidate.getLastSeen());					
					this.chatParams.setLabel(item.candidate.getAddress());
					this.chatParams.setDetail(item.candidate.getName());	
					
					this.controller.handleSchoolSms(item);
				}
			}
			break;

		// Taps on the user's own row are ignored here as well; any other row goes to the
		// controller's candidate action.
		case R.id.callLayout:
			tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				position = (int) tag;
				AddressComparator addressInfo = (AddressComparator) getItem(position);
				
				if (addressInfo != null && addressInfo.candidate.getMidKey() != MemberApp.getInstance().getMidKey())
					this.controller.handleCandidateAction(addressInfo);
				
			}
			break;

		default:

			break;
		}

	}
	
	/**
	 * Empties the Vector passed to setItems in place, since it is the same object the caller
	 * holds.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Slot 100 and slots 1 to 4 reset the controller's current group id to 0 and clear the grid
	 * selection before activating their tab; any other value only refreshes the tab styles.
	 */
	public void selectTab(int selectSlot) {
		switch (selectSlot) {
		case 100:

			// Ignore repeated taps within 500 ms
			if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
				return;
			} else {
				// The timestamp is updated only on accepted taps, so a steady stream of taps each
				// under 500 ms apart after the first is all ignored. A dropped tap returns before
				// updateTabStates runs.
				lastClickTime = SystemClock.elapsedRealtime();
			}

			Log.e(logTag, "onClick - mTabBar0");
			this.controller.setCurrentGroupId(0);
			this.headerAdapter.clearSelection();
			controller.activateMyFriends(true);
			break;

		case 1:

			this.controller.setCurrentGroupId(0);
			this.headerAdapter.clearSelection();
			controller.activateSchoolType(1, true);
			
			break;

		case 2:

			this.controller.setCurrentGroupId(0);
			this.headerAdapter.clearSelection();
			controller.activateSchoolType(2, true);

			break;

		case 3:

			this.controller.setCurrentGroupId(0);
			this.headerAdapter.clearSelection();
			controller.activateSchoolType(3, true);

			break;

		case 4:

			this.controller.setCurrentGroupId(0);
			this.headerAdapter.clearSelection();			
			controller.activateSchoolType(4, true);

			break;

		default:
			break;
		}
		
		// Runs for every slot value that reaches here, including unknown ones, so all tab styles
		// are recalculated.
		this.updateTabStates(selectSlot);
	}
	
	/**
	 * Stores a per-slot value for the next header bind; slot numbers other than 100 and 1 to 4 are
	 * ignored. The other setTab* methods below follow the same slot mapping.
	 */
	public void setTabIconRes(final int tab, final int iconRes) {
		
		switch (tab) {
		case 100:
			friendIconRes = iconRes;
			break;

		case 1:
			elementaryIconRes = iconRes;
			break;

		case 2:
			middleIconRes = iconRes;
			break;

		case 3:
			highIconRes = iconRes;
			break;

		case 4:
			universityIconRes = iconRes;
			break;
		}
	}
	
	/**
	 * Expects one of the View visibility constants, which is passed straight to setVisibility in
	 * bindGroupView.
	 */
	public void setTabIconVisibility(final int tab, final int visibility) {
		
		switch (tab) {
		case 100:
			friendIconVisibility = visibility;
			break;

		case 1:
			elementaryIconVisibility = visibility;
			break;

		case 2:
			middleIconVisibility = visibility;
			break;

		case 3:
			highIconVisibility = visibility;
			break;

		case 4:
			universityIconVisibility = visibility;
			break;
		}
	}
	
	public void setTabTextColor(final int tab, final int color) {
		
		switch (tab) {
		case 100:
			friendTextColor = color;
			break;

		case 1:
			elementaryTextColor = color;
			break;

		case 2:
			middleTextColor = color;
			break;

		case 3:
			highTextColor = color;
			break;

		case 4:
			universityTextColor = color;
			break;
		}
	}
	
	public void setTabLineVisibility(final int tab, final int visibility) {
		
		switch (tab) {
		case 100:
			friendLineVisibility = visibility;
			break;

		case 1:
			elementaryLineVisibility = visibility;
			break;

		case 2:
			middleLineVisibility = visibility;
			break;

		case 3:
			highLineVisibility = visibility;
			break;

		case 4:
			universityLineVisibility = visibility;
			break;
		}
	}
	
	/**
	 * Tab backgrounds take ARGB colours; updateTabStates uses an alpha of 00 to make the
	 * background of an unregistered slot transparent.
	 */
	public void setTabBackgroundColor(final int tab, final int color) {
		
		switch (tab) {
		case 100:
			friendTabColor = color;
			break;

		case 1:
			elementaryTabColor = color;
			break;

		case 2:
			middleTabColor = color;
			break;

		case 3:
			highTabColor = color;
			break;

		case 4:
			universityTabColor = color;
			break;
		}
	}
	
	/**
	 * On API levels that offer executeOnExecutor, the load task goes to the shared thread pool so
	 * it runs alongside other AsyncTasks; older levels use plain execute.
	 */
	public void loadGroups() {
		Log.e(logTag, "setGroupView -----------------------------------------------");

		if (BuildCompat.hasHoneycomb()) {
			new OpenAddressLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
		} else {
			new OpenAddressLoadTask(this).execute(new Void[0]);
		}
	}	
	
	/**
	 * Changes only the stored style for the slot; it is seen when the header row is next bound.
	 */
	public void styleSchoolTab (int tab) {
		this.setTabIconRes(tab, R.drawable.navi_ico_add);
		this.setTabTextColor(tab, this.activity.getResources().getColor(R.color.school_color));
		this.setTabIconVisibility(tab, View.GONE);
	}
	
	/**
	 * Each school slot is first reset to the default text colour with its line hidden, and is then
	 * styled in one of three ways: selected, registered or unregistered.
	 */
	public void updateTabStates(int selectSlot) {
		
        // Slot 100 is reset only when another slot is chosen, so choosing slot 100 leaves its
        // current colour and line as they are.
        if (selectSlot != 100) {
        	setTabTextColor(100, Color.parseColor("#828282"));
        	setTabLineVisibility(100, View.GONE);   
        }

        setTabTextColor(1, Color.parseColor("#828282"));
    	setTabLineVisibility(1, View.GONE);
        
        // Selecting a slot clears the controller's new flag for that slot, so its new icon does
        // not come back on later updates until the controller sets the flag again.
        if (selectSlot == 1) {
        	this.controller.setElementaryFlag(false);
        	setTabLineVisibility(1, View.VISIBLE);
        	setTabIconVisibility(1, View.GONE);
        } else if(MemberApp.getInstance().isAddressValid(1)) {
        	
        	// A registered slot that is not selected shows the new icon only while the
        	// controller's flag for it is set, and gets a white background.
        	if(this.controller.isElementaryFlag()) {
        		setTabIconRes(1, R.drawable.navi_ico_new);
        		setTabIconVisibility(1, View.VISIBLE);
        	} else {
        		setTabIconVisibility(1, View.GONE);
        	}
    		setTabBackgroundColor(1, Color.parseColor("#ffffff"));
        } else {
        	// An unregistered slot gets lighter text, the add icon and a transparent background.
        	setTabTextColor(1, Color.parseColor("#b4b4b4"));
        	setTabIconRes(1, R.drawable.navi_ico_add);
        	setTabIconVisibility(1, View.VISIBLE);
    		setTabBackgroundColor(1, Color.parseColor("#00ffffff"));
        }
        
        // Slots 2, 3 and 4 repeat the same three-way styling as slot 1, each with its own
        // controller flag and isAddressValid check.
        setTabTextColor(2, Color.parseColor("#828282"));
    	setTabLineVisibility(2, View.GONE);
        
        if (selectSlot == 2) {
        	this.controller.setMiddleFlag(false);
        	setTabLineVisibility(2, View.VISIBLE);
        	setTabIconVisibility(2, View.GONE);
        } else if(MemberApp.getInstance().isAddressValid(2)) {
        	
        	if(this.controller.isMiddleFlag()) {
        		setTabIconRes(2, R.drawable.navi_ico_new);
        		setTabIconVisibility(2, View.VISIBLE);
        	} else {
        		setTabIconVisibility(2, View.GONE);
        	}
    		setTabBackgroundColor(2, Color.parseColor("#ffffff"));
        } else {
        	setTabTextColor(2, Color.parseColor("#b4b4b4"));
        	setTabIconRes(2, R.drawable.navi_ico_add);
        	setTabIconVisibility(2, View.VISIBLE);
    		setTabBackgroundColor(2, Color.parseColor("#00ffffff"));
        }
        
        setTabTextColor(3, Color.parseColor("#828282"));
    	setTabLineVisibility(3, View.GONE);
        
        if (selectSlot == 3) {
        	this.controller.setHighFlag(false);
        	setTabLineVisibility(3, View.VISIBLE);
        	setTabIconVisibility(3, View.GONE);
        } else if(MemberApp.getInstance().isAddressValid(3)) {
        	
        	if(this.controller.isHighFlag()) {
        		setTabIconRes(3, R.drawable.navi_ico_new);
        		setTabIconVisibility(3, View.VISIBLE);
        	} else {
        		setTabIconVisibility(3, View.GONE);
        	}
    		setTabBackgroundColor(3, Color.parseColor("#ffffff"));
        } else {
        	setTabTextColor(3, Color.parseColor("#b4b4b4"));
        	setTabIconRes(3, R.drawable.navi_ico_add);
        	setTabIconVisibility(3, View.VISIBLE);
    		setTabBackgroundColor(3, Color.parseColor("#00ffffff"));
        }
        
        setTabTextColor(4, Color.parseColor("#828282"));
    	setTabLineVisibility(4, View.GONE);
        
        if (selectSlot == 4) {
        	this.controller.setUniversityFlag(false);
        	setTabLineVisibility(4, View.VISIBLE);
        	setTabIconVisibility(4, View.GONE);
        } else if(MemberApp.getInstance().isAddressValid(4)) {
        	
        	if(this.controller.isUniversityFlag()) {
        		setTabIconRes(4, R.drawable.navi_ico_new);
        		setTabIconVisibility(4, View.VISIBLE);
        	} else {
        		setTabIconVisibility(4, View.GONE);
        	}
    		setTabBackgroundColor(4, Color.parseColor("#ffffff"));
        } else {
        	setTabTextColor(4, Color.parseColor("#b4b4b4"));
        	setTabIconRes(4, R.drawable.navi_ico_add);
        	setTabIconVisibility(4, View.VISIBLE);
    		setTabBackgroundColor(4, Color.parseColor("#00ffffff"));
        }
	}	
	
	/**
	 * Callers use the header adapter to feed or query the grid rows that bindGroupView sizes the
	 * header from.
	 */
	public OpenAddressHeaderGridAdapter getHeaderAdapter() {
		return headerAdapter;
	}
}
