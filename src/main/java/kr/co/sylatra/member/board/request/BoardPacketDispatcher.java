/*
 * Receives protocol packets through the app's listener registry, tells the protocol layer how to
 * treat each one by category and type, and forwards responses to a single ResponseListener. A
 * caller takes the shared instance, calls register so that packets arrive, and sets the listener
 * that should get results. Setting a new listener replaces the old one. request looks up the body
 * for the header in the packet history, logs categories outside the board set, and passes the
 * header and body to the current listener if there is one.
 */
package kr.co.sylatra.member.board.request;

import android.util.Log;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.BoardReplyListAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardReplyAck;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardAck;
import kr.co.valtalia.common.protocol.messages2.BoardDetailAck;
import kr.co.valtalia.common.protocol.messages2.BoardListAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardReplyAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class BoardPacketDispatcher implements ProtocolListener {

	/**
	 * Created lazily on the first getInstance call and then shared by every caller.
	 */
	private static BoardPacketDispatcher instance = null;

	public static BoardPacketDispatcher getInstance() {
		if (instance == null) {
			instance = new BoardPacketDispatcher();
		}
		return instance;
	}

	private BoardPacketDispatcher() {
	}

	public void register() {
		try {
			// Any exception from registration is logged and swallowed, and the caller is not told.
			MemberApp.getInstance().listenerRegistry.addListener(this);
		} catch (Exception e) {
			Log.e("BoardPacketDispatcher", "registerListener()");
		}
	}

	/**
	 * Holds one receiver at a time. While it is null, responses are logged but go nowhere.
	 */
	private ResponseListener listener = null;

	public ResponseListener getListener() {
		return listener;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public int getStatus(Header2 header, int address) {

		// Status checks header.category first and type second. Category 132 gives 1 for types 4, 8,
		// 10, 12, 14 and 22, keeps 2 for types 2 and 6, and gives 0 otherwise. Category 129 keeps 2,
		// and so does 130 with type 32. Everything else gives 0. (130/28 reaches BoardActivity
		// through OpenAddressPacketDispatcher, which it sets as handler before asking.)
		int status = 2;

		short category = header.category;
		short type = header.type;

		if (category == 132) {
			switch (type) {
			case 2:
			case 6:
				break;
			case 4:
			case 8:
			case 10:
			case 12:
			case 14:
			case 22:
				status = 1;
				break;
			default:
				status = 0;
			}
		} else if (category == 4) {
			status = 0;
		} else if (category != 129) {
			// protocol 129 keeps the default status
			if (category == 1) {
				status = 0;
			} else if (category == 5) {
				status = 0;
			} else if (category == 3) {
				status = 0;
			} else if (category == 2) {
				status = 0;
			} else if (category == 130) {
				switch (type) {
				case 32:
					break;
				default:
					status = 0;
				}
			} else {
				status = 0;
			}
		}

		return status;
	}

	@Override
	public void request(Header2 header, int address, PacketHistory history) {
		short category = header.category;
		short type = header.type;

		// body may be null. For category 132 with the even types 2 to 14, a null body returns early
		// and skips the listener. Every other packet is forwarded even when body is null.
		ProtocolMessage body = history.findPacket(header);
		// Within category 132, the cast ties each type to its acknowledgement class. The branches
		// read nothing from the body except the null test.
		if (category == 132) {
			switch (type) {
			case 2: {
				WriteBoardAck writeBoardAck = (WriteBoardAck) body;
				if (writeBoardAck == null) {
					return;
				}
				break;
			}
			case 4: {
				DeleteBoardAck deleteBoardAck = (DeleteBoardAck) body;
				if (deleteBoardAck == null) {
					return;
				}
				break;
			}
			case 6: {
				BoardListAck boardListAck = (BoardListAck) body;
				if (boardListAck == null) {
					return;
				}
				break;
			}
			case 8: {
				BoardDetailAck boardDetailAck = (BoardDetailAck) body;
				if (boardDetailAck == null) {
					return;
				}
				break;
			}
			case 10: {
				WriteBoardReplyAck writeBoardReplyAck = (WriteBoardReplyAck) body;
				if (writeBoardReplyAck == null) {
					return;
				}
				break;
			}
			case 12: {
				DeleteBoardReplyAck deleteBoardReplyAck = (DeleteBoardReplyAck) body;
				if (deleteBoardReplyAck == null) {
					return;
				}
				break;
			}
			case 14: {
				BoardReplyListAck boardReplyListAck = (BoardReplyListAck) body;
				if (boardReplyListAck == null) {
					return;
				}
				break;
			}
			default:
				break;
			}
		} else if (category == 4) {
			Log.d("BoardPacketDispatcher",
					"protocol type : TalkProtocolType.TALK_PROTOCOL_ID");
		} else if (category == 1) {
			Log.d("BoardPacketDispatcher",
					"protocol type : SaytalkProtocolType.SAYTALK_PROTOCOL_ID");
		} else if (category == 3) {
			Log.d("BoardPacketDispatcher",
					"protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
		} else if (category == 2) {
			Log.d("BoardPacketDispatcher",
					"protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
		} else {
			Log.d("BoardPacketDispatcher", "no protocol type");
		}

		// The listener gets the raw body, so it must cast by header category and type and must
		// handle a null body for types outside 2 to 14.
		if (getListener() != null) {
			getListener().onResponse(header, body);
		}
	}
}
