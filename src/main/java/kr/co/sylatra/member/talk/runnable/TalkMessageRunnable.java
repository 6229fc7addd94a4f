/*
 * Handles one received message packet. It extracts a ChatMessage and skips it when extraction
 * gives null or the send state is -1. Otherwise it applies any room change to the stored room,
 * requests room entry for type 1, saves the message, then may notify. For types 5, 6 and 10, it
 * refreshes the new-message count only when the reply ID is not this member's key.
 */
package kr.co.sylatra.member.talk.runnable;

import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.message2.RecordDetailPacket;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.WakeLockHelper;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class TalkMessageRunnable implements Runnable {

	private RecordDetailPacket message = null;

	public TalkMessageRunnable(RecordDetailPacket message) {
		this.message = message;
	}

	@Override
	public void run() {
		ChatMessage c = new MsgEntryManager().extractMsgEntry(message);
		if (c != null && c.getSendState() != -1) {

			ChatRoom r = TalkDbAgent.getRoom(c.getRoomId());

			if (r != null) {
				this.saveReplacedMessage(r, c);
			}

			if (c.getMessageType() == 1) {
				new RoomRequest().requestRoomEntry(c.getRoomId());
			}

			// When the reply ID equals this member's key, the untransferred copy stored under the
			// same room and updatedAt is removed before the received message is saved.
			if (c.getReplyId() == MemberApp.getInstance().getMidKey()) {
				TalkDbAgent.deleteMsgNoTransfer(c.getRoomId(), c.getUpdatedAt());
			}

			TalkDbAgent.saveMsg(c);

			this.notifyIfNeeded(r, c);

			switch (c.getMessageType()) {
			case 5:
			case 6:
			case 10:
				if (c.getReplyId() != MemberApp.getInstance().getMidKey())
					TalkHelper.refreshNewCount();
				break;
			}
		}

	}

	/**
	 * 수신한 방정보를 교체 이벤트를 반영해서 저장한다.
	 * 
	 * @param r
	 *            기존 채팅방
	 * @param c
	 *            채팅방 정보를 바꾸는 대화내용
	 */
	private void saveReplacedMessage(ChatRoom r, ChatMessage c) {
		// A room with capacity 88 is left unchanged. Capacity 82 is rewritten to 79 before the
		// event is applied, and a null result from applyRoomEvent saves nothing.
		if (r != null && r.getCapacity() != 88) {

			if (r.getCapacity() == 82) {
				r.setCapacity(79);
			}

			ChatRoom rc = RoomAgent.getInstance().applyRoomEvent(r, c);
			if (rc != null) {
				TalkDbAgent.saveRoom(rc);
			}
		}
	}

	private void notifyIfNeeded(ChatRoom r, ChatMessage c) {
		if (MemberApp.getInstance().getMidKey() == c.getReplyId())
			return;

		// A known room notifies only when its unread count is exactly 1; a null room is not
		// filtered here.
		if (r != null && r.getUnreadCount() != 1)
			return;

		switch (c.getMessageType()) {
		case 5:
		case 6:
		case 10:
			WakeLockHelper.releaseWakeLock();

			MsgEntryManager msgIns = new MsgEntryManager();
			String strCaption = msgIns.systemMsgTextByType(c.getMessageType(), c.getContent());

			// The notification is skipped only when the room ID equals RoomAgent's
			// getLastUpdateTime value, the keyguard is unlocked, and both the activity and the
			// process are in the foreground.
			if (c.getRoomId() == RoomAgent.getInstance().getLastUpdateTime() && !AppUtils.isKeyguardLocked()) {
				boolean[] isActivityRunning = new boolean[1];
				boolean isApplicationRunning = AppUtils.isProcessForeground(MemberApp.getInstance(), null, isActivityRunning);

				if (isActivityRunning[0] && isApplicationRunning)
					return;
			}

			String nameMsg = c.getFileName();
			if (nameMsg != null && !nameMsg.trim().equals(""))
				strCaption = nameMsg + " : " + strCaption;

			MemberNotificationManager.showTalkNotification(MemberApp.getInstance(), c.getRoomId(), nameMsg, null, strCaption);
			break;
		}
	}

}
