/*
 * List adapter for matched proposals. Each row shows the member's own thumbnail, reaction and
 * date, plus the partner's thumbnail, reaction, date, name text and two clickable icons. getView
 * inflates or reuses a row holder, then bindView fills it from the ProposeDetail at that position.
 * A thumbnail that is not yet cached shows a placeholder and starts a ProposeRequest load with
 * this adapter as callback. onLoaded stores the bitmap under the returned ID and calls
 * notifyDataSetChanged, so visible rows rebind and pick the image up from the cache. The hosting
 * activity must implement ProposeActionListener.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.MemberProfile;
import kr.co.sylatra.member.love.model.ProposeDetail;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;

public class MatchedProposeAdapter extends BaseAdapter implements ImageLoadListener {
    public static final String TAG = MatchedProposeAdapter.class.getSimpleName();
    
    /**
     * Rows in display order. getItems returns this same list, so changes made through it also need
     * notifyDataSetChanged to show.
     */
    private ArrayList<ProposeDetail> items = new ArrayList<ProposeDetail>();
    
    /**
     * Bitmaps keyed by the long ID passed to onLoaded: the member's mid key for the own photo and
     * the partner profile's update time for the partner photo. Entries are only ever added, never
     * removed, while the adapter lives.
     */
    private HashMap<Long, Bitmap>bitmapCache= null;
    
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Starts as the NONE placeholder, but the constructor replaces it with the activity.
     */
    ProposeActionListener listener = EmptyProposeActionListener.NONE;
    
    public MatchedProposeAdapter(Activity activity){
        this.activity = activity;
        // The cast requires the activity to implement ProposeActionListener; any other activity
        // throws ClassCastException while the adapter is being constructed.
        this.listener = (ProposeActionListener)this.activity;
        this.inflater = (LayoutInflater)this.activity.getApplicationContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        bitmapCache = new HashMap<Long, Bitmap>();
    }
    
    /**
     * Appends the batch in order and refreshes the list. An empty list takes the batch with
     * addAll, a non-empty one item by item, and the result is the same. A null batch throws
     * NullPointerException.
     */
    public void addItems(ArrayList<ProposeDetail> addArray) {
        if ( items.size() == 0 ) {
            items.addAll(addArray);
        } else {
            for (ProposeDetail chatMessage : addArray) {
                items.add(chatMessage);
            }
        }
        
        notifyDataSetChanged();
    }

    public ArrayList<ProposeDetail> getItems() {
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
        // The position doubles as the ID, so an ID names a slot, not a proposal, and it shifts if
        // rows are inserted before it.
        return position;
    }

    /**
     * Holder pattern: a fresh row is inflated and its views looked up once, then kept as the tag.
     * A recycled row takes its holder from the tag, and every row is fully rebound either way.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProposeViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ProposeViewHolder();
            convertView = inflater.inflate(R.layout.love_matching_propose_item, parent, false);
            
            // Holder field names do not follow the view IDs. For example, photo holds
            // my_propose_type_imageview, nameText holds my_propose_text and typeIcon holds
            // other_profile_imageview. The bind methods use the fields, so these pairings must be
            // kept when the layout changes.
            viewHolder.root = (ViewGroup)convertView.findViewById(R.id.my_profile_bg);
            viewHolder.photoBackground = (ImageView)convertView.findViewById(R.id.my_profile_imageview);
            viewHolder.photo = (ImageView)convertView.findViewById(R.id.my_propose_type_imageview);
            
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.my_propose_text);
            viewHolder.messageText = (TextView)convertView.findViewById(R.id.my_propose_date);
            
            viewHolder.typeLayout = (ViewGroup)convertView.findViewById(R.id.other_profile_bg);
            viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.other_profile_imageview);
            viewHolder.typeIconAlt = (ImageView)convertView.findViewById(R.id.other_propose_type_imageview);
            
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.other_propose_text);
            viewHolder.actionText = (TextView) convertView.findViewById(R.id.other_propose_date);
            
            viewHolder.statusText =(TextView) convertView.findViewById(R.id.other_call_name);
            viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.chat_imageview);
            viewHolder.statusIconAlt = (ImageView)convertView.findViewById(R.id.call_imageview);
            
            convertView.setTag(viewHolder);
        } 
        else {
            viewHolder = (ProposeViewHolder)convertView.getTag();
        }
        ProposeDetail item = (ProposeDetail)getItem(position);
        bindView(viewHolder, item);
        return convertView;
    }
    
    /**
     * Binds in a fixed order: the own thumbnail, the partner thumbnail, both reactions, both
     * dates, and finally the name text and icons from the partner profile.
     */
    private void bindView(ProposeViewHolder view, ProposeDetail item) {
        
        bindProfile(view, item);
        
        bindPartner(view, item);

        bindMyReaction(view, item.getProposeType());

        bindOtherReaction(view, item.getRecvProposeType());

        // proposeTime goes to messageText and recvProposeTime to actionText.
        setDateText(view.messageText, item.getProposeTime());

        setOtherDateText(view.actionText, item.getRecvProposeTime());

        bindCallButtons(view,item.getProfile());
    }
    
    private void bindProfile(ProposeViewHolder view, ProposeDetail item) {
        // This listener holds only the adapter, not the row's item. The partner listener below
        // does capture the item.
        view.root.setOnClickListener(new MatchedOpenChatListener(this));
        
        // The own photo is cached under the member's mid key, the same ID handed to
        // loadMemberThumb. A hit therefore depends on onLoaded receiving that key back as recvId.
        Bitmap bitmap = bitmapCache.get(MemberApp.getInstance()
                .getMidKey());
        if ( bitmap != null ) {
            view.photoBackground.setImageBitmap(bitmap);
        } else {
            // The placeholder is set before the asynchronous load, so a recycled row does not keep
            // the previous row's photo while loading. Each bind without a cache hit starts another
            // load.
            view.photoBackground.setImageResource(R.drawable.profile_pic_basic_chat);
            
            ProposeRequest request = new ProposeRequest();
            request.loadMemberThumb(activity,
                                    this,
                                    MemberApp.getInstance()
                                             .getMidKey(),
                                    MemberApp.getInstance()
                                             .userState.thumbPath,
                                    view.photoBackground);
        }
    }
    
    private void bindPartner(ProposeViewHolder view, ProposeDetail item) {
        view.typeLayout.setOnClickListener(new MatchedProposeChatListener(this, item));
        
        // The partner photo is looked up and requested under the profile's update time, not a
        // member key. onLoaded stores it under whatever ID comes back.
        Bitmap bitmap = bitmapCache.get(item.getProfile().getUpdateTime());
        if ( bitmap != null ) {
            view.typeIcon.setImageBitmap(bitmap);
        } else {
            // Placeholder first, for the same reason as the own photo: a recycled row must not
            // show another partner's image while the load is pending.
            view.typeIcon.setImageResource(R.drawable.sticker_img_011);
            
            ProposeRequest request = new ProposeRequest();
            request.loadMemberThumb(activity,
                                    this,
                                    item.getProfile()
                                        .getUpdateTime(),
                                    item.getProfile()
                                        .getThumbImage(),
                                    view.typeIcon);
        }
    }

    
    /**
     * Codes 1 to 4 each set a matching icon background and label on the own side. Any other code
     * sets nothing, so the row keeps whatever it showed before.
     */
    private void bindMyReaction(ProposeViewHolder view, int reaction) {
        switch ( reaction ) {
            case 1 : {
                view.photo.setBackgroundResource(R.drawable.ico_reaction_01);
                view.nameText.setText(R.string.love_reaction_01);
            }
            break;
            
            case 2 : {
                view.photo.setBackgroundResource(R.drawable.ico_reaction_02);
                view.nameText.setText(R.string.love_reaction_02);
            }
            break;
            
            case 3 : {
                view.photo.setBackgroundResource(R.drawable.ico_reaction_03);
                view.nameText.setText(R.string.love_reaction_03);
            }
            break;
            
            case 4 : {
                view.photo.setBackgroundResource(R.drawable.ico_reaction_04);
                view.nameText.setText(R.string.love_reaction_04);
            }
            break;
        }
    }
    
    /**
     * Same 1-to-4 mapping for the partner's reaction, written into typeIconAlt and dateText. Other
     * codes leave both views untouched.
     */
    private void bindOtherReaction(ProposeViewHolder view, int reaction) {
        switch ( reaction ) {
            case 1 : {
                view.typeIconAlt.setBackgroundResource(R.drawable.ico_reaction_01);
                view.dateText.setText(R.string.love_reaction_01);
            }
            break;
            
            case 2 : {
                view.typeIconAlt.setBackgroundResource(R.drawable.ico_reaction_02);
                view.dateText.setText(R.string.love_reaction_02);
            }
            break;

            case 3 : {
                view.typeIconAlt.setBackgroundResource(R.drawable.ico_reaction_03);
                view.dateText.setText(R.string.love_reaction_03);
            }
            break;

            case 4 : {
                view.typeIconAlt.setBackgroundResource(R.drawable.ico_reaction_04);
                view.dateText.setText(R.string.love_reaction_04);
            }
            break;
        }
    }
    
    /**
     * Formats the seconds timestamp as a short date and wraps it in the love_propose_date string.
     */
    private void setDateText(TextView view, long time) {
        String timeText = formatTimestamp(time);
        view.setText(activity.getString(R.string.love_propose_date, timeText));
    }
    
    /**
     * Does exactly what setDateText does; both date views share one format.
     */
    private void setOtherDateText(TextView view, long time) {
        String timeText = formatTimestamp(time);
        view.setText(activity.getString(R.string.love_propose_date, timeText));
    }

    
    /**
     * The stored time is in seconds and is scaled to milliseconds, so 1000 becomes 1000000. The
     * calendar uses the device's default time zone with the Korean locale.
     */
    private String formatTimestamp(long time) {
        Calendar calendar = Calendar.getInstance(Locale.KOREA);
        calendar.setTimeInMillis(time * 1000);

        return formatDate(calendar);
    }

    /**
     * Builds year.month.day with no zero padding. The year is taken modulo 100, so a year ending
     * in 07 prints as 7. Calendar months are 0-based, so 1 is added and January prints as 1.
     */
    public String formatDate(Calendar lastTime) {
        int year = lastTime.get(Calendar.YEAR) % 100;
        int month = lastTime.get(Calendar.MONTH) + 1;
        int day = lastTime.get(Calendar.DATE);

        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append(".");
        builder.append(month);
        builder.append(".");
        builder.append(day);
        return builder.toString();
    }
    
    
    
    /**
     * Sets the name text from the partner profile and gives both icons new listeners that capture
     * that profile. Recycled rows must get fresh listeners on each bind, or they would act on a
     * stale profile.
     */
    private void bindCallButtons(ProposeViewHolder view, MemberProfile item) {
    	            view.statusText.setText(activity.getString(R.string.love_call_matching_other, item
                        .getName()));
        
            view.statusIcon.setClickable(true);
            view.statusIcon.setOnClickListener(new MatchedAcceptListener(this, item));
    	
            view.statusIconAlt.setClickable(true);
            view.statusIconAlt.setOnClickListener(new MatchedRejectListener(this, item));
    }
    
    /**
     * Only task IDs 11 and 12 are cached; other IDs are ignored. Each completion calls
     * notifyDataSetChanged on the whole list, which rebinds the visible rows so they find the new
     * bitmap.
     */
    @Override
    public void onLoaded(int taskId, long recvId, String recvPath, Bitmap bitmap) {
        switch ( taskId ) {
            case 11 :
            case 12 : {
                try {
                    bitmapCache.put(recvId, bitmap);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "onImageDownloadComplete()");
                }

                break;
            }
        }
    }

    /**
     * Failures are ignored. The row keeps its placeholder, and the next bind without a cache hit
     * requests the image again.
     */
    @Override
    public void onLoadFailed(int taskId, long recvId, String recvPath, Bitmap bitmap) {
        
    }
}
