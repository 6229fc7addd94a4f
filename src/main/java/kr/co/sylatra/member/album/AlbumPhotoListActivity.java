/*
 * Shows the member's album photos as a list. On creation it registers itself with
 * AlbumPacketDispatcher and requests the album list for the member key. When the list reply
 * (category 131, type 6) arrives, its JSON body is handed to AlbumPhotoListLoadTask on the UI
 * thread. The nested AppsAdapter binds AlbumEntry items to rows, with the title as text and a
 * thumbnail loaded by TalkImageAgent.
 */
package kr.co.sylatra.member.album;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.AlbumDetailAck;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumAck;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.album.agent.AlbumRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import java.util.ArrayList;
import kr.co.sylatra.member.album.data.AlbumEntry;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class AlbumPhotoListActivity extends Activity implements	ResponseListener{
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	setContentView(R.layout.album_photo_list);
	setupTitle();
	
	// The member key is passed as the list's line id, along with 0L and 20. The listener is
	// registered before the request is sent.
	long lineId = MemberApp.getInstance().getMidKey();
	AlbumPacketDispatcher.getInstance().setListener(this); 
	new AlbumRequest().requestAlbumList(lineId, 0L, 20);
	
}

private void setupTitle(){
	TextView tv = (TextView) findViewById(R.id.textview_album_photo_list_title_center);
	// The centre title view gets a click listener built with this activity.
	tv.setOnClickListener(new AlbumPhotoListClickListener(this));	
}

/**
 * Only header category 131 is processed. Type 6 with exactly one record is the only case that acts;
 * other types are cast and dropped. Any exception, including a failed cast, is only logged.
 */
@Override
public synchronized void onResponse(Header2 header, ProtocolMessage protocolMessage) {
	
	if(isFinishing()){
		return;
	}	
	
	try
	{
		if(header.category == 131){ 
		switch(header.type)
	    {
	    
	    	case 2:
					
					WriteAlbumAck eta  = (WriteAlbumAck)protocolMessage;
					if(eta == null || eta.count !=1){
						
					}
					else{
						
					}
					
					break;
			case 4:
					
					DeleteAlbumAck epsilon  = (DeleteAlbumAck)protocolMessage;
					if(epsilon == null || epsilon.count !=1){
						
					}
					else{
						        
					}					
					break;
			case 6: // album list: show the received JSON on the UI thread
					
					AlbumListAck photoList  = (AlbumListAck)protocolMessage;
					
					if(photoList == null || photoList.count !=1){
							
					}
					else{	
						// The first record's string is the JSON body; AlbumPhotoListLoadTask
						// receives it together with this activity and runs through runOnUiThread.
						String  strJsonBody = photoList.first.getString();
						runOnUiThread (new AlbumPhotoListLoadTask(this,strJsonBody));
					}
					break;			
			case 8:
					AlbumDetailAck likePostAck  = (AlbumDetailAck)protocolMessage;
					
					if(likePostAck == null || likePostAck.count !=1){
						
					}
					else{	
						
						
					}
					break;
			case 10:
					WriteAlbumReplyAck theta  = (WriteAlbumReplyAck)protocolMessage;
					
					if(theta == null || theta.count !=1){
						
					}
					else{	
						
						
					}
					break;
			case 12:
				
					DeleteAlbumReplyAck registerPoster  = (DeleteAlbumReplyAck)protocolMessage;
					
					if(registerPoster == null || registerPoster.count !=1){
						
					}
					else{					
					}
					break;
			case 14:
				
					AlbumReplyListAck updatePoster  = (AlbumReplyListAck)protocolMessage;
					
					if(updatePoster == null || updatePoster.count !=1){
						
					}
					else{	
						
						
					}
					break;
				}
		}
		else{
		    		Log.d("AlbumPhotoListActivity","no protocol type");
		    	}
			}
			catch(Exception e){
		    	Log.e("AlbumPhotoListActivity","AlbumPhotoListActivity : notifyPacketReceive");
			}
	}

/**
 * Adapter over a raw ArrayList whose elements must be AlbumEntry, because getPhotoItem casts them.
 */
public static class AppsAdapter extends BaseAdapter
{
	final AlbumPhotoListActivity activity;
	
	ArrayList items = null;

	public AppsAdapter(final AlbumPhotoListActivity activity, final ArrayList items)
	{

		super();
		
		this.activity = activity;
		
		this.items = items;
		
	}

	@Override
	public Object getItem(int i) {
	return getPhotoItem(i) ;
	}
 
	@Override
	public final long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}
 
	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {

		// Each call inflates a new row layout from album_photo_list_item.
		View layout = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_photo_list_item, viewgroup, false);
		// Any failure while binding, such as a null entry, is logged, and the row is returned with
		// whatever was set before the failure.
		try{
			
			AlbumEntry photo = getPhotoItem(i);
			String photoText = photo.getTitle();
			TextView textView =	(TextView) layout.findViewById(R.id.textview_album_photo_list_item_body_content_text);
			textView.setText(photoText);		
					 
			ImageView iv =	(ImageView) layout.findViewById(R.id.imageview_album_photo_list_item_body_club_photo_update_icon);			
			// The icon's click listener receives this adapter and the row's entry.
			iv.setOnClickListener(new AlbumPhotoClickListener(this, photo));
			// Loads the entry's thumbnail path into the icon view; null is passed as the second
			// argument.
			new TalkImageAgent().requestImageThumb4Album(activity, null, photo.getPhotoThumbPath(), iv);
			
		}
		catch(Exception e) {	
			 Log.e("AlbumPhotoListActivity", "getView()");
		}

		return layout;
	}
	
	   @Override
	  public final int getCount()
	   {
	    // A null list counts as empty, so the list shows no rows.
	    return (items == null ? 0 : items.size());
	   }

	   public final  AlbumEntry getPhotoItem(int position)
	   {
	    // Returns null when the list is null; a position outside the list throws from
	    // ArrayList.get.
	    return (items == null ? null : (AlbumEntry)items.get(position));
	   }  
	
	
	}
}
