package kr.co.sylatra.member.album;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.RecordAlpha;
import kr.co.valtalia.common.protocol.messages.RecordBeta;
import kr.co.valtalia.common.protocol.messages.RecordEpsilon;
import kr.co.valtalia.common.protocol.messages.RecordEta;
import kr.co.valtalia.common.protocol.messages.RecordGamma;
import kr.co.valtalia.common.protocol.messages.RecordTheta;
import kr.co.valtalia.common.protocol.messages.RecordZeta;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.album.agent.AlbumRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;

/**
 * Album list screen for the logged-in user. The list request is sent on create, and the reply is
 * handled in onResponse.
 */
public class AlbumPhotoListActivity extends Activity implements	ResponseListener{
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	setContentView(R.layout.album_photo_list);
	setupTitle();
	
	long lineId = MemberApp.getInstance().getMidKey();
	// Registered before the request is sent so the reply reaches this activity.
	AlbumPacketDispatcher.getInstance().setListener(this); 
	AlbumRequest f = new AlbumRequest();
	f.requestAlbumList2(lineId, 0L, 20);
	
}

private void setupTitle(){
	TextView tv = (TextView) findViewById(R.id.textview_album_photo_list_title_center);
	tv.setOnClickListener(new AlbumPhotoListClickListener(this));	
}

/**
 * Only header length 131 is processed. Type 6 with exactly one record is the only case that acts;
 * other types are cast and dropped. Any exception, including a failed cast, is only logged.
 */
@Override
public synchronized void onResponse(Header2 header, ProtocolMessage protocolMessage) {
	
	if(isFinishing()){
		return;
	}	
	
	try
	{
		if(header.length == 131){ 
		switch(header.type)
	    {
	    
	    	case 2:
					
					RecordEta eta  = (RecordEta)protocolMessage;
					if(eta == null || eta.count !=1){
						
					}
					else{
						
					}
					
					break;
			case 4:
					
					RecordEpsilon epsilon  = (RecordEpsilon)protocolMessage;
					if(epsilon == null || epsilon.count !=1){
						
					}
					else{
						        
					}					
					break;
			case 6: // album list: show the received JSON on the UI thread
					
					RecordBeta photoList  = (RecordBeta)protocolMessage;
					
					if(photoList == null || photoList.count !=1){
							
					}
					else{	
						String  strJsonBody = photoList.first.getString();
						runOnUiThread (new AlbumPhotoListLoadTask(this,strJsonBody));
					}
					break;			
			case 8:
					RecordAlpha likePostAck  = (RecordAlpha)protocolMessage;
					
					if(likePostAck == null || likePostAck.count !=1){
						
					}
					else{	
						
						
					}
					break;
			case 10:
					RecordTheta theta  = (RecordTheta)protocolMessage;
					
					if(theta == null || theta.count !=1){
						
					}
					else{	
						
						
					}
					break;
			case 12:
				
					RecordZeta registerPoster  = (RecordZeta)protocolMessage;
					
					if(registerPoster == null || registerPoster.count !=1){
						
					}
					else{					
					}
					break;
			case 14:
				
					RecordGamma updatePoster  = (RecordGamma)protocolMessage;
					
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
}
