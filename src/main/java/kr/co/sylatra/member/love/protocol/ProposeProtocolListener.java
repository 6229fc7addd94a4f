/*
 * Routes propose-related protocol packets to a single ResponseListener. getStatus reports whether
 * a header is claimed. request looks up the matching body in the packet history and hands header
 * and body to the handler. One shared instance is used: get it with getInstance, set a handler and
 * call registerListener. While no handler is set, claimed packets are not passed anywhere.
 */
package kr.co.sylatra.member.love.protocol;

import android.util.Log;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class  ProposeProtocolListener implements ProtocolListener{

	public static final String TAG = ProposeProtocolListener.class.getSimpleName();
	
	private static ProposeProtocolListener instance = null;
	
	/**
	 * Null until setHandler is called, and request checks for that before forwarding.
	 */
	private ResponseListener handler = null;
	
	
	
	
	private ProposeProtocolListener() {

	}
	
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards. The private
	 * constructor makes this the only way to obtain it.
	 */
	public static ProposeProtocolListener getInstance() {
		if(instance == null) {
			instance = new ProposeProtocolListener();
		}
		
		return instance;
	}
	
	
	/**
	 * Any exception from the registry is logged and swallowed, so a failed registration is not
	 * reported to the caller.
	 */
	public void registerListener() {
		
		try {
			MemberApp.getInstance().listenerRegistry.addListener(this);
		}catch(Exception ex) {
			
			Log.e(TAG, "registerListener()");
		}
		
	}
	
	
	public ResponseListener getHandler() {
		return handler;
	}
	
	
	/**
	 * Replaces any earlier handler, and passing null stops forwarding.
	 */
	public void setHandler(ResponseListener handler) {
		this.handler = handler;
	}


	/**
	 * header.category picks the group and header.type the message within it. Only the listed pairs
	 * are claimed, and any other category falls through with 0.
	 */
	@Override
	public int getStatus(Header2 header, int bodySize) {
		int status = 0;
		
		// For example category 130 with type 2 returns 2. Category 2 with type 3, or category 1
		// with any type, returns 0.
		int category = header.category;
		int reqType = header.type;

		// 처리 대상 패킷이면 2, 아니면 0
		switch (category) {
		case 2: 
			if(reqType == 2) 
				status = 2;
			break;
			
		case 129: 
			if(reqType == 64 || reqType == 72 || reqType == 48 || reqType == 8 || reqType == 78 || reqType == 74 || reqType == 70 || reqType == 76 || reqType == 80 || reqType == 82 || reqType == 84 || reqType == 86 || reqType == 88) 
				status = 2;
			break;
			
		case 130: 
			if(reqType == 24 || reqType == 32)
				status = 2; 
			
			else if(reqType == 2) 
				status = 2;
			break;
		}
		
		return status;
	}


	@Override
	public void request(Header2 header, int status, PacketHistory packets) {
		ProtocolMessage body = packets.findPacket(header);
		
		// The handler is read again for each packet, so one set or cleared later takes effect on
		// the next request.
		if(getHandler() != null) {
			getHandler().onResponse(header, body);
		}
	}


}
