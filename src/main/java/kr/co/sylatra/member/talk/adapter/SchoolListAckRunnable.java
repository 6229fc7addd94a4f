/*
 * Handles a school-list reply for the friend-select screen: when the reply's tgtMid matches the
 * member last tapped, it clears that pending member and opens a one-to-one room, or shows a
 * talk-request dialog if FriendAgent finds the target is not a chatting member in the parsed list.
 */
package kr.co.sylatra.member.talk.adapter;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import org.json.JSONObject;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.dialog.TalkRequestDialog;

class SchoolListAckRunnable implements Runnable {
    final FriendSelectAdapter adapter;
    private final String json;

    SchoolListAckRunnable(FriendSelectAdapter adapter, String json) {
        this.adapter = adapter;
        this.json = json;
    }

    @Override
    public void run() {
        // Stays 0 when the reply has no tgtMid, so it then matches only a pending member whose
        // getJoinedAt is 0.
        long tgtMemberId = 0;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            if (jsonObject.has("tgtMid")) {
                tgtMemberId = jsonObject.getLong("tgtMid");
            }
            // A null lastItem, with no tap pending or the reply already handled, throws here and
            // lands in the catch, so a late or duplicate reply only logs.
            if (tgtMemberId == this.adapter.lastItem.getJoinedAt()) {
                String tgtMemberName = this.adapter.lastItem.getName();
                // Cleared before the dialog or room opens, so a second reply for the same member
                // falls into the null case above.
                this.adapter.lastItem = null;
                if (!FriendAgent.isChattingMember(tgtMemberId, FriendAgent.parseSchoolList(this.json))) {
                    TalkRequestDialog dialog = new TalkRequestDialog(this.adapter.activity, tgtMemberId);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    return;
                }
                RoomAgent.getInstance().openRoomEntranceOn1vs1(this.adapter.activity, tgtMemberId, tgtMemberName, 0L, "");
            }
        } catch (Exception e) {
            Log.e("FriendSelectAdapter", "PROTOCOL_TYPE_SCHOOL_LIST_ACK");
        }
    }
}
