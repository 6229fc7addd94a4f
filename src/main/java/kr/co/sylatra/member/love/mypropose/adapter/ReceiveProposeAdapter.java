/*
 * List adapter for received proposals. Each row shows a name, a thumbnail, a reaction badge and a
 * date. getView reuses a row holder and, for non-null items, bindView fills it. Only a response
 * type of 1 shows the sender's real name and thumbnail; every other type shows a label derived
 * from the group type and a fixed placeholder image. Thumbnails load through ProposeRequest and
 * land in the cache via onLoaded, which then refreshes the list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.GroupPropose;
import kr.co.sylatra.member.love.model.SimpleProfile;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;

public class ReceiveProposeAdapter extends BaseAdapter implements ImageLoadListener {
    public static final String TAG = ReceiveProposeAdapter.class.getSimpleName();
    
    /**
     * Rows in display order. getItems returns this live list, so changes made through it need
     * notifyDataSetChanged.
     */
    private ArrayList<GroupPropose> items = new ArrayList<GroupPropose>();
    /**
     * Bitmaps keyed by the member mid key, filled only by onLoaded and never cleared while the
     * adapter lives.
     */
    private HashMap<Long, Bitmap>bitmapCache= null;
    
    private LayoutInflater inflater;
    Activity activity;
    
    public ReceiveProposeAdapter(Activity activity){
        this.activity = activity;
        this.inflater = (LayoutInflater)this.activity.getApplicationContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        bitmapCache = new HashMap<Long, Bitmap>();
    }
    
    /**
     * Appends the batch in order and refreshes the list. Both branches give the same result, and a
     * null batch throws NullPointerException.
     */
    public void addItems(ArrayList<GroupPropose> addArray) {
        if ( items.size() == 0 ) {
            items.addAll(addArray);
        } else {
            for (GroupPropose proposeDetail : addArray) {
                items.add(proposeDetail);
            }
        }
        
        notifyDataSetChanged();
    }
    public ArrayList<GroupPropose> getItems() {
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
        // The item is fetched before the null check below. A null entry skips binding, so a
        // recycled row keeps the previous row's contents.
        GroupPropose item = (GroupPropose) getItem(position);
        SentProposeViewHolder viewHolder;
        
        if (convertView == null){
            viewHolder = new SentProposeViewHolder();
            convertView = (ViewGroup)inflater.inflate(R.layout.love_receive_propose_item, parent, false);
            
            viewHolder.container = (ViewGroup) convertView.findViewById(R.id.profile_bg);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_profil);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.textview_name);
            viewHolder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.propose_type_layout);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.propose_text);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.textview_date);
            
            convertView.setTag(viewHolder);
        } 
        else {
            viewHolder = (SentProposeViewHolder)convertView.getTag();
        }
        if(item != null){
            bindView(viewHolder, item);
        }
        
        
        return convertView;
    }
    
    
    /**
     * Response type 1 shows the profile's member name. Otherwise the label comes from the group
     * type: 0 and 3 give fixed strings, and 2, 4 and 5 append love_received_name_postfix to the
     * group name. For a group named G, that gives G followed by the postfix. Any other group type
     * leaves the name as "".
     */
    private void bindPropose(SentProposeViewHolder viewHolder,GroupPropose item){
        int proposeType = item.getResponseType();
        SimpleProfile profile = item.getSimpleProfile();
        String name = "";
        
        if(proposeType == 1){
            name = profile.getMemberName();
            viewHolder.nameText.setText(name);
        }else{
            switch(item.getGrpType()){
                case 0:{
                    name = activity.getString(R.string.love_someone);
                }break;
                
                case 2:{
                    name = item.getGrpName() + activity.getString(R.string.love_received_name_postfix);
                }break;
                
                case 3:{
                    name = activity.getString(R.string.love_friend);
                }break;
                
                case 4:
                case 5:{
                    name = item.getGrpName() + activity.getString(R.string.love_received_name_postfix);
                }
                break;
            }
            
            viewHolder.nameText.setText(name);
        }
        
        // The click listener gets this row's response type and profile, whatever the name branch
        // chose.
        viewHolder.container.setOnClickListener(new ReceiveProposeClickListener(this, proposeType, profile));
        
        // Rows that are not of type 1 get the fixed placeholder and never start a thumbnail load.
        if(proposeType != 1){
            viewHolder.icon.setImageResource(R.drawable.profile_blind_pink_40_40);
        }else{
            Bitmap bitmap = bitmapCache.get(profile.getMidKey());
            if ( bitmap != null ) {
                viewHolder.icon.setImageBitmap(bitmap);
            } else {
                // The placeholder is set first, so a recycled row does not show another sender's
                // photo while the load runs. Each bind without a cache hit starts a new load.
                viewHolder.icon.setImageResource(R.drawable.profile_blind_pink_40_40);
                
                if(proposeType == 1){
                    ProposeRequest request = new ProposeRequest();
                    request.loadMemberThumb(activity,
                                            this,
                                            profile.getMidKey(),
                                            profile.getThumbImage(),
                                            viewHolder.icon);
                }
            }
        }
        
    }
    
    /**
     * Codes 1 to 4 each choose a badge background and label. Other codes set nothing, so the row
     * keeps the previous values.
     */
    private void bindReaction(SentProposeViewHolder viewHolder,int propose){
        switch(propose){
            case 1:{
                 viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_for_me_01);
                 viewHolder.dateText.setText(R.string.love_reaction_01);
            }break;
            
            case 2:{
                viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_for_me_02);
                viewHolder.dateText.setText(R.string.love_reaction_02);
            }break;
            
            case 3:{
                viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_for_me_03);
                viewHolder.dateText.setText(R.string.love_reaction_03);
            }break;
            
            case 4:{
                viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_reaction_for_me_04);
                viewHolder.dateText.setText(R.string.love_reaction_04);
            }break;
           
        }
       
        
    }
    
    /**
     * Name and photo follow getResponseType, the badge follows getProposeType, and the date comes
     * from getUpdateTime, in seconds.
     */
    private void bindView(SentProposeViewHolder view, GroupPropose detail) {
        bindPropose(view, detail);
        bindReaction(view, detail.getProposeType());
        setDateText(view.messageText, detail.getUpdateTime());
    }
    
    
    
    /**
     * Formats the seconds timestamp as a short date and wraps it in the love_propose_date string.
     */
    private void setDateText(TextView view, long time) {
        String timeText = formatTimestamp(time);
        view.setText(activity.getString(R.string.love_propose_date, timeText));
    }
    
    
    /**
     * Seconds are scaled to milliseconds, so 60 becomes 60000. The calendar uses the device's
     * default time zone with the Korean locale.
     */
    private String formatTimestamp(long time) {
        Calendar calendar = Calendar.getInstance(Locale.KOREA);
        calendar.setTimeInMillis(time * 1000);

        return formatDate(calendar);
    }

    /**
     * Builds year.month.day with no padding: the year is taken modulo 100, so a year ending in 09
     * prints as 9, and the 0-based month gets 1 added.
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
     * Only task IDs 11 and 12 are stored. Each one triggers notifyDataSetChanged, so visible rows
     * rebind and read the new bitmap from the cache.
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
     * Failures are ignored. The placeholder stays, and a later bind without a cache hit requests
     * the image again.
     */
    @Override
    public void onLoadFailed(int taskId, long recvId, String recvPath, Bitmap bitmap) {
        
    }
}
