/*
 * Turns a chosen sticker into an outgoing chat message. sendSticker builds JSON that names the
 * sticker file as both image and thumbnail, with a pixel size taken from the drawable resource. It
 * then asks the screen's message store for an entry, saves it as untransferred, shows it with a
 * progress handler and sends it. It returns 1 after the send call and -1 when the JSON fails, the
 * store or entry is null, or a later step throws.
 */
package kr.co.sylatra.member.talk.runnable;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.agent.MessageRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.HandlerMsgProgress;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.StickerEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerSender {

	private RoomEntryActivity activity = null;
	private ChatRoom room = null;
	private ChatMessage sentMessage = null;

	private StickerEntry sticker = null;
	private JSONObject json = null;

	public boolean sent = false;

	public StickerSender(RoomEntryActivity activity, StickerEntry sticker) {
		this.activity = activity;
		this.room = this.activity.getRoom();

		this.sticker = sticker;
	}

	public int sendSticker() {

		int ret = -1;
		try {
			json = new JSONObject();
			json.put("thumbnail", this.sticker.getFileName());
			json.put("image", this.sticker.getFileName());

			// This block catches only JSONException, so any other exception from the resource
			// lookup or the BitmapDrawable cast leaves sendSticker.
			BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(this.sticker.getIndex());
			int w = 0, h = 0;
			if (bd != null) {
				w = bd.getBitmap().getWidth();
				h = bd.getBitmap().getHeight();
			} else {
				// Both branches give values that are then converted from dip to pixels, so the
				// fallback sizes go through the same conversion as the measured bitmap.
				w = TalkImageAgent.albumThumbSize;
				h = TalkImageAgent.wideThumbSize;
			}
			int width = TalkImageAgent.convertDip2Px(activity, w);
			int height = TalkImageAgent.convertDip2Px(activity, h);
			json.put("image_thumb_width", width);
			json.put("image_thumb_height", height);

		} catch (JSONException e) {
			return -1;
		}

		try {
			if (this.activity.getMessageStore() == null) {
				ret = -1;
			} else {
				sentMessage = this.activity.getMessageStore().makeMsgEntry(room.getRoomNo(), room.getTypeCode(),
						json.toString(), 10, 4);

				if (sentMessage == null) {
					ret = -1;
				} else {
					// The entry is saved as untransferred and shown in the list before the send
					// starts, so it is already recorded and visible when the request runs.
					TalkDbAgent.insertMsgNoTransfer(sentMessage);
					this.activity.getMessageStore().insertOrUpdateTail(sentMessage);
					this.activity.refreshMessageList();
					HandlerMsgProgress msgProgress = activity.createProgressHandler(room.getRoomNo(), sentMessage.getMessageId(), sentMessage.getUpdatedAt());
					sentMessage.progressHandler = msgProgress;
					this.activity.updateMessageView();

					// A disconnected service only triggers the screen's disconnect handling; the
					// send below is still attempted.
					if (!NetworkServiceManager.getInstance().isConnected())
					{
						this.activity.handleServiceDisconnected();
					}
					
					new MessageRequest().sendStickerMessage(this.activity, sentMessage);

					ret = 1;
				}
			}

		} catch (Exception e) {
			Log.e("RunnableSendSticker", "runOnUiThread Error : requestMsgSend4Sticker()");
			ret = -1;
		}

		return ret;
	}
}
