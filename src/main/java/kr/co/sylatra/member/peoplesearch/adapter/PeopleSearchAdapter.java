/*
 * Backs a list of people-search rows: divider rows, and member rows with a thumbnail, name, talk
 * text and a friend-request button. Thumbnails are fetched through TalkImageAgent with this
 * adapter as the ImageLoadListener. onLoaded caches each bitmap by mid and calls
 * notifyDataSetChanged, so getView redraws the row from the cache. A friend-request click stores
 * pendingEntry and registers this adapter as the ResponseListener; onResponse then hands the
 * acknowledgement to FriendCheckRunnable on the UI thread.
 */
package kr.co.sylatra.member.peoplesearch.adapter;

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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class PeopleSearchAdapter extends BaseAdapter implements ImageLoadListener, ResponseListener
{    
	/**
	 * Package-private so the click listeners and FriendCheckRunnable can use the activity for
	 * toasts, dialogs and profiles.
	 */
	Activity activity = null;
    /**
     * Thumbnail cache keyed by member mid as a boxed long, filled only in onLoaded.
     */
    private HashMap bitmaps = null;
    private ArrayList items = new ArrayList();
    /**
     * Member whose friend request awaits the server's acknowledgement. FriendRequestListener sets
     * it, and FriendCheckRunnable clears it once a reply matches.
     */
    PeopleSearchEntry pendingEntry = null;
    /**
     * When true, rows without a cached thumbnail show the loading picture but start no download.
     */
    private boolean skipImageLoad = false;

    public Object getItem( int position )
    {
        return getEntry( position );
    }
    
    public long getItemId(int position)
    {
        return position;
    }

    public PeopleSearchAdapter( Activity act, ArrayList arrayList )
    {
    	this.activity = act;
    	// The caller's list is kept by reference, so changes to it appear after
    	// notifyDataSetChanged.
    	this.items = arrayList;
        this.bitmaps = new HashMap();
        this.skipImageLoad = false;
    }

    public HashMap getBitmaps()
    {
        return this.bitmaps;
    }
    
    public void setSkipImageLoad( boolean set )
    {
    	this.skipImageLoad = set;
    }
    
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // Both branches inflate a new row, so convertView is returned only when inflating the
        // member layout throws.
        View view = convertView;
        ImageView photo = null;
        
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        
        PeopleSearchEntry entry = getEntry( position );
        
       if( entry.getType() == 1 ) // 구분자 항목일 경우
        {
		    view = (ViewGroup) inflater.inflate( R.layout.people_search_item_divider, parent, false );
		    
		    String strDivText = entry.getDividerText();
		    
		    TextView textView = (TextView)view.findViewById( R.id.textview_people_search_item_divider_text );

	        textView.setText( strDivText );
        }
        else
        {
	        try
	        {
	        	view = (ViewGroup) inflater.inflate( R.layout.people_search_item, parent, false );
	        	photo = (ImageView)view.findViewById( R.id.imageview_people_search_item_face_photo );
	        	photo.setOnClickListener( new PhotoClickListener( this, entry ) );

	        	// An empty thumbnail path, which getFaceThumbPath returns when the image data has
	        	// no thumbnail, shows the basic picture; otherwise the cache is tried first.
	        	if( !entry.getFaceThumbPath().equals("") )
	        	{
	        		Bitmap bitmap = (Bitmap)bitmaps.get( entry.getMid() );
		            if( bitmap != null )
		            {
		                photo.setImageBitmap( bitmap );
		            }
		            else
		            {
		            	if( skipImageLoad == false )
		            	{
			                // The loading picture stays until onLoaded caches the bitmap and the
			                // resulting redraw finds it at the lookup above.
			                photo.setImageResource( R.drawable.profile_pic_loading_small );
			                           
			                new TalkImageAgent().requestImageThumb4User( activity, this, entry.getMid(), entry.getFaceThumbPath(), photo );
			            }
		            	else
		            	{
		            		photo.setImageResource( R.drawable.profile_pic_loading_small );
		            	}
		            }
	        	}
	        	else
	        	{
	        		photo.setImageResource( R.drawable.profile_pic_basic_chat );
	        	}
	            
		        TextView textView = (TextView)view.findViewById( R.id.textview_people_search_item_content_title_name );
		        textView.setText( entry.getName() );
		       
		        textView = (TextView)view.findViewById( R.id.textview_people_search_item_content_today );
		        textView.setText( entry.getTalk() );
		
		        LinearLayout linearLayout = (LinearLayout)view.findViewById( R.id.layout_people_search_item_friend_request );
		        linearLayout.setOnClickListener( new FriendRequestListener( this, entry ) );
		    }
	        catch( Exception e )
	        {
	        	Log.e( "PeopleSearchAdapter", "getView()" );
	        }
        }
        
        return view;
    }
    
    public int getCount()
    {
        int nCount = 0;
        
        try
        {
        	// If the constructor got a null list, size() throws and the count falls back to 0.
        	nCount = items.size();
        }
        catch( Exception e )
        {
        	Log.e( "PeopleSearchAdapter", "getCount()" );
        }
        
        return nCount;
    }
    
    public PeopleSearchEntry getEntry( int position )
    {
    	PeopleSearchEntry entry = null;
    	
    	try
    	{
    		// A position out of range, or a null list, is logged and yields null.
    		entry = (PeopleSearchEntry)items.get( position );
    	}
    	catch( Exception e )
    	{
    		Log.e( "PeopleSearchAdapter", "getItem()" );
    	}
    	
    	return entry;
    }
	
	@Override
	public void onLoaded( int protocolType, long mid, String url, Bitmap bitmap )
	{
		try
		{
			// Only protocol type 12 caches a bitmap. Type 11 just triggers a redraw, both here and
			// in onLoadFailed.
			if( protocolType == 12 )
			{
				bitmaps.put( mid, bitmap );
				notifyDataSetChanged();
			}
			else if( protocolType == 11 )
			{
				notifyDataSetChanged();
			}
		}
		catch( Exception e )
		{
			Log.e( "PeopleSearchAdapter", "onImageDownloadComplete()" );
		}
	}

	@Override
	public void onLoadFailed( int protocolType, long mid, String url, Bitmap bitmap )
	{
		try
		{
			if( protocolType == 11 )
			{
				notifyDataSetChanged();
			}
		}
		catch( Exception e )
		{
			Log.e( "PeopleSearchAdapter", "onImageDownloadFail()" );
		}
	}

	@Override
	public synchronized void onResponse( Header2 header, ProtocolMessage message )
	{			
		try
		{
			// Only category 130, type 2 packets are acted on. Other types in that category fall
			// through the switch silently, and other categories are logged at debug level.
			if( header.category == 130 )
			{
				int nProtocolType = header.type;
				
				switch( nProtocolType )
				{						
				case 2:
					
					SchoolListAck ackMessage = (SchoolListAck)message;
					String strJasonData = "";
					
					// Only a single-record SchoolListAck is handled. Its data string is JSON, which
					// FriendCheckRunnable parses.
					if( ackMessage != null && ackMessage.count == 1 )
					{
						strJasonData = ackMessage.first.getString();
						
						Runnable runnable = new FriendCheckRunnable( this, strJasonData );
						// Posted to the UI thread because FriendCheckRunnable shows toasts and
						// dialogs.
						activity.runOnUiThread( runnable );
					}
				}
			}
			else
			{
				Log.d( "PeopleSearchAdapter", "no protocol type" );
			}
		}
		catch( Exception e )
		{
			Log.e( "PeopleSearchAdapter", "PeopleSearchAdapter : notifyPacketReceive" );
		}
	}
}
