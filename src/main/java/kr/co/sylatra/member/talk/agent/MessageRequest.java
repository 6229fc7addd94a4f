/*
 * Builds and sends chat requests for one room: message history ranges, text and sticker messages,
 * read marks and typing status. The three history methods share requestBusy. Each returns -1 when
 * the connection refresh fails or a request is already pending. After sending a range, each sets
 * the flag, and RequestResetTask clears it about a second later. Ranges are worked out from the
 * local database, the room's getLastMessageTime value (used as the newest message id) and the
 * room's sequence floor. They go to sendExtendedRecordPacket as a start id and a count.
 */
package kr.co.sylatra.member.talk.agent;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.HandlerDialogProgress;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequest {

    /**
     * Set by setDoneRequest4MsgList and cleared by RequestResetTask. While it is true, all three
     * list methods return -1 without sending. It is package-private so the reset task can write
     * it.
     */
    boolean requestBusy = false;   // 다중 요청 차단 Lock flag

    /**
     * Returns -1 when nothing is sent and 1 otherwise, including when an exception is caught after
     * the checks. With no stored message, it hands off to requestListForPrev and returns that
     * result. Otherwise it requests from the first gap in the locally stored ids up to the room's
     * newest id.
     */
    public int requestListForStart(
            HandlerDialogProgress handler, byte protocol, ChatRoom roomData) {

        int result = -1;

        if (!NetworkServiceManager.getInstance().refreshConnection()) {
            TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
            return result;
        }

        if (requestBusy || roomData == null) {
            return result;
        }

        result = 1;

        try {
            ChatMessage lastMsg = TalkDbAgent.getLastMsg(roomData.getRoomNo());
            if (lastMsg == null) {
                result = requestListForPrev(handler, protocol, roomData, null);
                return result;
            }

            long startIndex = lastMsg.getMessageId();
            // Default range runs from the newest stored id to the room's newest id; for example,
            // stored 120 and latest 130 give count 10.
            long count = roomData.getLastMessageTime() - startIndex;

            // The gap scan starts 50 ids below the newest stored one, clamped at 0, so only recent
            // gaps are found.
            long prevIndex = startIndex -50;    // 이전 insert msg index

            if (prevIndex < 1) {
                prevIndex = 0;
            }

            ArrayList<ChatMessage> msgList =
                    TalkDbAgent.getMsgsAfter(roomData.getRoomNo(), prevIndex);

            if (msgList != null) {
                // DB에 연속으로 저장된 메시지 id가 끊기는 지점부터 다시 요청
                for (ChatMessage item : msgList) {
                    // Rows are compared in list order against prevIndex+1, +2 and so on. At the
                    // first mismatch, the request restarts just after the last id in the unbroken
                    // run. Example: prevIndex 70 and rows 71, 72, 75. At 75, nextIndex is 73, so
                    // startIndex becomes 72 and count becomes latest-72. With no gap, startIndex
                    // stays the newest stored id.
                    long nextIndex = prevIndex + 1;
                    if (item.getMessageId() != nextIndex) {
                        startIndex = nextIndex - 1;
                        count = roomData.getLastMessageTime() - startIndex;
                        break;
                    }
                    prevIndex = nextIndex;
                }
            }

            // The start never drops below the room's sequence floor; it becomes sequence-1 and the
            // count is recomputed from it.
            if (startIndex < roomData.getSequence()) {
                startIndex = roomData.getSequence() - 1;
                count = roomData.getLastMessageTime() - startIndex;
            }

            MemberApp.getInstance().protocol.sendExtendedRecordPacket(
                    handler, protocol, roomData.getRoomNo(),
                    startIndex, (int) count);

            // Blocks further list requests for about one second.
            setDoneRequest4MsgList();
        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgList4Start()");
        }

        return result;
    }

    /**
     * Requests up to 50 messages older than item. When item is null, the start is one past the
     * room's newest id, so the newest 50 are requested. Returns 0 when nothing older remains above
     * the sequence floor.
     */
    public int requestListForPrev(
            HandlerDialogProgress handler, byte protocol,
            ChatRoom roomData, ChatMessage item) {

        long count = 50;
        int result = -1;

        if (!NetworkServiceManager.getInstance().refreshConnection()) {
            TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
            return result;
        }

        if (requestBusy || roomData == null) {
            return result;
        }

        result = 1;

        try {
            long startIndex = item != null ? item.getMessageId() : roomData.getLastMessageTime() + 1;
            long fromIndex = startIndex - 50;

            // Example: startIndex 60 and sequence 30 give fromIndex 10, which is below 30. So
            // fromIndex becomes 29 and count becomes 30.
            if (fromIndex < roomData.getSequence()) {
                fromIndex = roomData.getSequence() - 1;
                count = startIndex - roomData.getSequence();
            }

            // count is zero or negative once startIndex is at or below the sequence value.
            if (count < 1) {
                result = 0; // 이전 데이타 없음
                return result;
            }

            MemberApp.getInstance().protocol.sendExtendedRecordPacket(
                    handler, protocol, roomData.getRoomNo(),
                    fromIndex, (int) count);

            setDoneRequest4MsgList();
        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgList4Prev()");
        }

        return result;
    }

    /**
     * Requests every message after item up to the room's newest id. Returns 0 for a null item or
     * when item is already the newest.
     */
    public int requestListForNext(
            HandlerDialogProgress handler, byte protocol,
            ChatRoom roomData, ChatMessage item) {

        int result = -1;

        if (!NetworkServiceManager.getInstance().refreshConnection()) {
            TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
            return result;
        }

        if (requestBusy || roomData == null) {
            return result;
        }

        result = 1;

        try {
            if (item == null) {
                result = 0; // 짤못되었음
                return result;
            }

            long startIndex = item.getMessageId();
            // For example, item id 100 and latest 104 request 4 messages starting from 100.
            long count = roomData.getLastMessageTime() - startIndex;

            if (count < 1) {
                result = 0; // 다음 데이타 없음
                return result;
            }

            MemberApp.getInstance().protocol.sendExtendedRecordPacket(
                    handler, protocol, roomData.getRoomNo(),
                    startIndex, (int) count);

            setDoneRequest4MsgList();
        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgList4Next()");
        }

        return result;
    }

    /**
     * Sets the busy flag and posts RequestResetTask with a 1000 ms delay. new Handler() binds to
     * the calling thread's Looper.
     */
    private void setDoneRequest4MsgList() {
        try {
            requestBusy = true;
            final Handler h = new Handler();
            h.postDelayed(new RequestResetTask(this), 1000);
        } catch (Exception ex) {
            Log.e("ImMsgRequest", "setDoneRequest4MsgList()");
        }
    }

    /**
     * Returns -1 for blank content or a JSON failure and 0 on any other exception. Otherwise it
     * returns sendFixedRecordPacket's result. The message is stored locally unless alreadySaved is
     * true, then sent with type byte 5.
     */
    public int sendMessage(RoomEntryActivity act, ChatMessage item, boolean alreadySaved) {
        int result = -1;

        try {
            if (item.getContent().trim().equals("")) return -1;

            item.setContentType(3);

            // The handler is keyed by room, message id and getUpdatedAt, and it also supplies the
            // activity passed to the send call.
            item.progressHandler = act.createProgressHandler(
                    item.getRoomId(), item.getMessageId(), item.getUpdatedAt());

            if (!alreadySaved)
                TalkDbAgent.saveMsg(item);

            JSONObject jsonData = new JSONObject();
            try {
                String name = MemberApp.getInstance().getUserToken();
                jsonData.put("message",       item.getContent());
                jsonData.put("senderName",    name);
                // getUpdatedAt goes out under sendmessageid, the same value the progress handler
                // was keyed with.
                jsonData.put("sendmessageid", item.getUpdatedAt());
            } catch (JSONException ex) {
                Log.e("ImMsgRequest", "requestMsgSend()");
                return result;
            }

            byte[] buffer = TextEncodingUtils.stringToBytes(jsonData.toString());

            result = MemberApp.getInstance().protocol.sendFixedRecordPacket(
                    item.progressHandler, item.getRoomId(), item.getMessageId(),
                    buffer, (byte) 5,
                    item.progressHandler.getActivity());

        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgSend()");
            result = 0;
        }
        return result;
    }

    /**
     * Works like sendMessage, except it always saves the item first and sends with type byte 10.
     */
    public int sendStickerMessage(RoomEntryActivity act, ChatMessage item) {
        int result = -1;

        try {
            if (item.getContent().trim().equals("")) return -1;

            item.setContentType(3);

            item.progressHandler = act.createProgressHandler(
                    item.getRoomId(), item.getMessageId(), item.getUpdatedAt());

            TalkDbAgent.saveMsg(item);

            JSONObject jsonData = new JSONObject();
            try {
                String name = MemberApp.getInstance().getUserToken();
                jsonData.put("message",       item.getContent());
                jsonData.put("senderName",    name);
                jsonData.put("sendmessageid", item.getUpdatedAt());
            } catch (JSONException ex) {
                Log.e("ImMsgRequest", "requestMsgSend4Sticker()");
                return result;
            }

            byte[] buffer = TextEncodingUtils.stringToBytes(jsonData.toString());

            result = MemberApp.getInstance().protocol.sendFixedRecordPacket(
                    item.progressHandler, item.getRoomId(), item.getMessageId(),
                    buffer, (byte) 10,
                    item.progressHandler.getActivity());

        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgSend4Sticker()");
            result = 0;
        }
        return result;
    }

    public void markMessageRead(ChatMessage item) {
        try {
            // Ids of 0 or below send nothing.
            if (item.getMessageId() >= 1) {
                long roomId = item.getRoomId();
                long msgId  = item.getMessageId();
                MemberApp.getInstance().protocol.sendTimedDescriptorRequest(null, roomId, msgId);
            }
        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgRead()");
        }
    }

    /**
     * Only action 84 sends anything. cmdType goes out as isWriting in a JSON string packet for the
     * room.
     */
    public void sendWritingStatus(long roomId, int action, int cmdType) {
        if (action != 84) return;

        try {
            JSONObject json = new JSONObject();
            try {
                json.put("isWriting", cmdType);
            } catch (JSONException ex) {
                // On failure the error is logged and the empty object is still sent.
                Log.e("ImMsgRequest", "requestMsgWriting()");
            }

            ProtocolStringBuffer val = TalkUtils.stringToPacket(json.toString());
            MemberApp.getInstance().protocol.sendLongPairRequest(null, roomId, val);
        } catch (Exception ex) {
            Log.e("ImMsgRequest", "requestMsgWriting()");
        }
    }
}
