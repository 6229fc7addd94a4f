/*
 * Forwards album responses from the app's listener registry to a single ResponseListener, together
 * with the request packet that packet history matches to the header. getStatus tells the registry
 * which headers it wants: category 131 with type 2, 4, 8, 10, 12 or 14 is dispatched, type 6 is
 * dispatched as an end, and anything else is discarded. request then looks up the stored packet,
 * checks its type for the album ids, logs other categories, and hands header and packet to the
 * listener. The one instance is created on first getInstance, receives nothing until register is
 * called, and reports to whichever listener was set last.
 */
package kr.co.sylatra.member.album.agent;

import android.util.Log;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.AlbumDetailAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumAck;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class AlbumPacketDispatcher implements ProtocolListener {
	
	private static AlbumPacketDispatcher instance = null;
	/**
	 * Only one receiver at a time: setListener replaces the previous one, and while this is null,
	 * responses are dropped after logging.
	 */
	private ResponseListener listener = null;

	private AlbumPacketDispatcher() {
		
	}
	
	public static AlbumPacketDispatcher getInstance() {
		if(instance == null) {
			instance = new AlbumPacketDispatcher();
		}
		return instance;
	}
	
	/**
	 * Adds this dispatcher to the application's registry. Any exception is only logged, so a
	 * failed registration leaves the dispatcher silently deaf.
	 */
	public void register() {
		try {
			MemberApp.getInstance().listenerRegistry.addListener(this);
		}catch(Exception e) {
			Log.e("AlbumPacketDispatcher", "registerListener()");
		}		
	}

	public ResponseListener getListener() {
		return listener;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public int getStatus(Header2 header, int flag) {
		// Codes returned to the registry. Discard means the header is not for this dispatcher, and
		// dispatch-end marks the last response of an exchange.
		final int DISPATCH_STATUS_DISCARD = 0;
		final int DISPATCH_STATUS_DISPATCH = 1;
		final int DISPATCH_STATUS_DISPATCH_END = 2;
		
		short protocolType = header.category;
		short protocolId = header.type;
		
		// 131: album protocol
		if (protocolType == 131) {
			// For example, category 131 type 6 returns 2 and type 8 returns 1, while category 131
			// type 3 or any other category falls through to 0.
			switch (protocolId) {
			case 2:
			case 4:
			case 8:
			case 10:
			case 12:
			case 14:
				return DISPATCH_STATUS_DISPATCH;

			case 6:
				return DISPATCH_STATUS_DISPATCH_END;
			}
		}
		
		return DISPATCH_STATUS_DISCARD;
	}

	@Override
	public void request(Header2 header, int flag, PacketHistory history) {
		
		short protocolType = header.category;
		short protocolId = header.type;
		
		// Matches the incoming header against sent and received packets. Null means no match was
		// found.
		ProtocolMessage request = history.findPacket(header);

		if (protocolType == 131) {
			
			switch (protocolId) {
			case 2:
				// Each album case casts the stored packet to the class named for its id, so the
				// history must hold that class for that id or the cast throws.
				WriteAlbumAck reqList = (WriteAlbumAck)request;
				// A null match in an album case returns here, so the listener is not called at
				// all.
				if(reqList == null) return;
				
				int listCount = reqList.count;
				
				break;
			case 4:
				DeleteAlbumAck reqDetail = (DeleteAlbumAck)request;
				if(reqDetail == null) return;
				
				int detailCount = reqDetail.count;

				break;
			case 6:
				AlbumListAck reqWrite = (AlbumListAck)request;
				if(reqWrite == null) return;

				int writeCount = reqWrite.count;
				
				break;
			case 8:
				AlbumDetailAck reqDelete = (AlbumDetailAck)request;
				if(reqDelete == null) return;

				int deleteCount = reqDelete.count;
				
				break;
			case 10:
				WriteAlbumReplyAck reqReplyList = (WriteAlbumReplyAck)request;
				if(reqReplyList == null) return;

				int replyListCount = reqReplyList.count;
				
				break;
			case 12:
				DeleteAlbumReplyAck reqReplyWrite = (DeleteAlbumReplyAck)request;
				if(reqReplyWrite == null) return;
				
				int replyWriteCount = reqReplyWrite.count;
				
				break;
			case 14:
				AlbumReplyListAck reqReplyDelete = (AlbumReplyListAck)request;
				if(reqReplyDelete == null) return;
				
				int replyDeleteCount = reqReplyDelete.count;
				
				break;
			}
		} else if (protocolType == 4) {
			Log.d("AlbumPacketDispatcher", "protocol type : TalkProtocolType.TALK_PROTOCOL_ID");
		}  else if (protocolType == 1) {
			Log.d("AlbumPacketDispatcher", "protocol type : SaytalkProtocolType.SAYTALK_PROTOCOL_ID");
		} else if (protocolType == 3) {
			Log.d("AlbumPacketDispatcher", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
		} else if (protocolType == 2) {
			Log.d("AlbumPacketDispatcher", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");	
		} else {
			Log.d("AlbumPacketDispatcher", "no protocol type");
		}

		// Reached for every category and for album types outside the switch, so request may be
		// null here for anything except the album ids checked above.
		if(getListener() != null)
			getListener().onResponse(header, request);
		
	}
		
}
