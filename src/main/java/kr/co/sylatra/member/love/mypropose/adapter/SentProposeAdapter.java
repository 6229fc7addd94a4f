/*
 * Shows the proposes this member has sent, each with the recipient's photo and name, a reaction
 * badge and the date, plus a cancel button revealed in select mode. addItems appends and
 * removeItem removes by propose id, each refreshing the list. The constructor casts the activity
 * to SentProposeSelectionCallback, so the activity must implement it. Photos come through
 * ProposeRequest and are cached by onLoaded for later binds.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.PlainPropose;
import kr.co.sylatra.member.love.model.SimpleProfile;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;

public class SentProposeAdapter extends BaseAdapter implements ImageLoadListener{

	public static final String TAG = SentProposeAdapter.class.getSimpleName();

	private ArrayList items = new ArrayList();
	private HashMap bitmapCache = null;

	Activity activity = null;
	/**
	 * Replaced in the constructor by the activity itself; the no-op default holds only before that
	 * assignment.
	 */
	SentProposeSelectionCallback listener = NoOpSelectionCallback.INSTANCE;
	private LayoutInflater inflater = null;
	/**
	 * When true, rows hide the info layout and show the cancel layout; updateCancelVisibility
	 * applies it on each bind.
	 */
	private boolean selectMode = false;

	public SentProposeAdapter(Activity _a) {
		this.activity = _a;
		this.listener = (SentProposeSelectionCallback) activity;
		this.inflater = (LayoutInflater)this.activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.bitmapCache = new HashMap();
	}

	public void setSelectMode(boolean val){
		selectMode = val;
		// Refreshes so every visible row switches its layouts at once.
		notifyDataSetChanged();
	}

	/**
	 * Both branches append in order and filter no duplicates, so adding the same page twice shows
	 * it twice.
	 */
	public void addItems(ArrayList sentProposes){
		if(items.size() == 0){
			items.addAll(sentProposes);
		}else{
			for(PlainPropose propose : (ArrayList<PlainPropose>)sentProposes){
				items.add(propose);
			}
		}
		notifyDataSetChanged();
	}

	public void removeItem(long proposeId){
		// An empty list returns without refreshing.
		if(items == null || items.size() <= 0) return;

		PlainPropose removePro = null;
		// The loop scans every item, so if several share the id, only the last match is removed.
		for(PlainPropose p : (ArrayList<PlainPropose>) items){
			if(p.getProposeId() == proposeId){
				removePro = p;
			}
		}
		if(removePro != null) items.remove(removePro);

		notifyDataSetChanged();
	}

	public  ArrayList getItems(){
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SentProposeViewHolder holder;

		// dateText is bound to R.id.propose_text and receives the reaction label, while
		// messageText is bound to R.id.textview_date and receives the date.
		if (convertView == null) {
			holder = new SentProposeViewHolder();

			convertView = inflater.inflate(R.layout.love_sent_propose_item, parent, false);
			holder.root = (LinearLayout) convertView.findViewById(R.id.love_sent_propose_item_bg);
			holder.container = (ViewGroup) convertView.findViewById(R.id.profile_bg);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview_profil);
			holder.nameText = (TextView) convertView.findViewById(R.id.textview_name);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.info_layout);
			holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.propose_type_layout);
			holder.dateText = (TextView) convertView.findViewById(R.id.propose_text);
			holder.messageText = (TextView) convertView.findViewById(R.id.textview_date);
			holder.extraLayout = (LinearLayout) convertView.findViewById(R.id.cancel_layout);
			holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.cancel_btn);

			convertView.setTag(holder);
		} else {
			holder = (SentProposeViewHolder) convertView.getTag();
		}

		bindItem(holder, (PlainPropose) getItem(position));
		// Runs on every bind so recycled rows pick up the current select mode.
		updateCancelVisibility(holder);

		return convertView;
	}

	public boolean isSelectMode() {
		return this.selectMode;
	}
	
	public void updateCancelVisibility(SentProposeViewHolder holder) {

        if (selectMode) {
        	holder.actionLayout.setVisibility(View.GONE);
        	holder.extraLayout.setVisibility(View.VISIBLE);
        }	else {
        	holder.actionLayout.setVisibility(View.VISIBLE);
        	holder.extraLayout.setVisibility(View.GONE);
        }

	}

	private void bindItem(SentProposeViewHolder holder, PlainPropose item) {

		// The row's long press, the profile area and the cancel button all get fresh listeners for
		// this item on each bind, so recycled views act on the item shown.
		holder.root.setOnLongClickListener( new SentProposeCancelListener(this, item) );
		bindProfile(holder, item.getSimpleProfile());
		bindReaction(holder, item.getProposeType());
		bindDate(holder.messageText, item.getUpdateTime());
		bindCancelButton(holder, item.getSimpleProfile());
	}

	private void bindCancelButton(SentProposeViewHolder holder, SimpleProfile item) {

		holder.buttonLayout.setOnClickListener(new SentProposeClickListener(this, item));

	}

	private void bindProfile(SentProposeViewHolder holder, SimpleProfile profile){

		holder.nameText.setText(profile.getMemberName());

		holder.container.setOnClickListener(new SentProposeProfileListener(this, profile));

		// Bitmaps are keyed by the recipient's mid key; until one arrives, the default picture is
		// shown and a thumbnail request is sent on each bind.
		Bitmap cache = (Bitmap) bitmapCache.get(profile.getMidKey());
		if (cache != null) {
			holder.icon.setImageBitmap(cache);
		}
		else {
			holder.icon.setImageResource(R.drawable.profile_pic_basic_chat);
			new ProposeRequest().loadMemberThumb(activity, this, profile.getMidKey(), profile.getThumbImage(), holder.icon);
		}
	}

	private void bindReaction(SentProposeViewHolder holder, int reactionType){
		// Reaction types 1 to 4 each set a matching background and label; any other value leaves
		// both as the row last had them.
		switch (reactionType){
		case 1:{
			holder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_from_me_01);

			holder.dateText.setText(R.string.love_reaction_01);
			break;
		}
		case 2:{
			holder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_from_me_02);

			holder.dateText.setText(R.string.love_reaction_02);
			break;
		}
		case 3:{
			holder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_from_me_03);
			holder.dateText.setText(R.string.love_reaction_03);
			break;
		}
		case 4:{
			holder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_from_me_04);
			holder.dateText.setText(R.string.love_reaction_04);
			break;
		}
		}
	}

	private void bindDate(TextView tv, long time){
		tv.setText(activity.getString(R.string.love_propose_date, formatDate(time) ));
	}

	private String formatDate(long time){
		Calendar cal = Calendar.getInstance(Locale.KOREA);
		// The time is in seconds and is scaled to milliseconds; the Locale only picks calendar
		// rules, while the time zone is the device default.
		cal.setTimeInMillis(time*1000);
		return formatCalendar(cal);
	}

	public String formatCalendar(Calendar c){
		// Year modulo 100 and month index plus one, without zero padding: a year ending in 05,
		// month index 0 and day 7 give 5.1.7.
		return c.get(Calendar.YEAR)%100 + "." + (c.get(Calendar.MONTH) + 1) + "."+ c.get(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	public void onLoaded(int requestTag, long requestId, String requestURL,
			Bitmap cache) {
		switch (requestTag) {
		// Only tags 11 and 12 are stored; the refresh rebinds rows so bindProfile finds the new
		// bitmap, and a failure while storing is only logged.
		case 11: case 12:
			try {
				bitmapCache.put(requestId, cache);
				this.notifyDataSetChanged();
			}
			catch(Exception e) {
				Log.e(TAG, "onImageDownloadComplete()");
			}
			break;
		}
	}

	@Override
	public void onLoadFailed(int requestTag, long requestId, String requestURL, Bitmap cache) {
	}
}
