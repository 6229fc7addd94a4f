package kr.co.sylatra.member.talk.runnable;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.FileOutputStream;

import org.json.JSONObject;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.HandlerMsgProgress;
import kr.co.sylatra.member.talk.general.MessageCache;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadAck;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.utils.TextEncodingUtils;

/**
 * Sends a photo to the chat room: shows it at once as a pending message (type 6), uploads the
 * picture and its thumbnail on the upload connection (3/13), then sends the message naming the
 * stored picture (4/15). A failed or timed-out upload leaves the message as failed (content
 * type 5) for the retry dialog.
 */
public class RunnableSendMsgImage extends AsyncTask<Void, Void, Boolean> implements DataListener {

	static final int UPLOAD_MODE = 30;
	static final long UPLOAD_TIMEOUT = 60 * 1000L;

	final RoomEntryActivity activity;
	ChatMessage message = null;
	MessageCache cache = null;
	String imagePath = null;
	private String thumbPath = null;
	private int thumbWidth = 0;
	private int thumbHeight = 0;
	Handler timeoutHandler = null;
	private boolean cancelled = false;

	public RunnableSendMsgImage(RoomEntryActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.cache = activity.getMsgCache();
		this.timeoutHandler = new SendMsgImageTimeoutHandler(this);
	}

	RunnableSendMsgImage(RoomEntryActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
		this.cache = activity.getMsgCache();
	}

	@Override
	protected void onPreExecute() {
		if (message != null) return;
		ChatRoom room = activity.getRoom();
		message = activity.getMessageStore().makeMsgEntry(room.getRoomNo(), room.getTypeCode(), "{}", 6, 4);
		if (message == null) return;
		String thumbName = TalkImageAgent.getThumbFileName(message.getUpdatedAt());
		try {
			JSONObject json = new JSONObject();
			json.put("image_path", imagePath);
			json.put("image_path_thumb", thumbName);
			message.setContent(json.toString());
		} catch (Exception e) {
			Log.e("RunnableSendMsgImage", "onPreExecute()");
		}
		TalkDbAgent.insertMsgNoTransfer(message);
		activity.getMessageStore().insertOrUpdateTail(message);
		activity.updateMessageView();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (message == null) return false;
		try {
			JSONObject json = new JSONObject(message.getContent());
			if (json.has("image")) return true;
			imagePath = json.optString("image_path", imagePath);
			String thumbName = json.optString("image_path_thumb", TalkImageAgent.getThumbFileName(message.getUpdatedAt()));
			Bitmap thumb = TalkImageAgent.getImageThumbOnLocal(activity, imagePath);
			if (thumb == null) return false;
			thumbWidth = thumb.getWidth();
			thumbHeight = thumb.getHeight();
			FileOutputStream out = activity.openFileOutput(thumbName, 0);
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			thumbPath = activity.getFileStreamPath(thumbName).getAbsolutePath();
			return true;
		} catch (Exception e) {
			Log.e("RunnableSendMsgImage", "doInBackground()");
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ready) {
		if (message == null) return;
		if (!ready || !NetworkServiceManager.getInstance().isConnected()) {
			cancelMessage(message.getUpdatedAt());
			return;
		}
		try {
			// A retry of a picture already stored only sends the message again.
			JSONObject stored = new JSONObject(message.getContent());
			if (stored.has("image")) {
				sendImageMessage(stored.getString("image"));
				return;
			}
		} catch (Exception e) {
			Log.e("RunnableSendMsgImage", "onPostExecute()");
		}
		Header2 header = new Header2();
		header.category = 3;
		header.type = 13;
		ProtocolStringBuffer body = new ProtocolStringBuffer();
		try {
			JSONObject json = new JSONObject();
			json.put("roomId", message.getRoomId());
			json.put("sendmessageid", message.getUpdatedAt());
			body.writeString(TextEncodingUtils.stringToBytes(json.toString()));
		} catch (Exception e) {
			Log.e("RunnableSendMsgImage", "onPostExecute()");
		}
		ImageUploadWork work = NetworkServiceManager.getInstance().sendRequest(this, header,
				MemberApp.getInstance().getMidKey(), UPLOAD_MODE, imagePath, thumbPath, (byte) 1, body, message.getUpdatedAt());
		if (work == null) {
			cancelMessage(message.getUpdatedAt());
			return;
		}
		if (cache != null) cache.put(message.getUpdatedAt(), work);
		if (timeoutHandler != null) timeoutHandler.sendEmptyMessageDelayed(0, UPLOAD_TIMEOUT);
	}

	/** The upload of message updatedAt failed or was stopped: the message shows as failed. */
	void cancelMessage(long updatedAt) {
		if (timeoutHandler != null) timeoutHandler.removeMessages(0);
		if (message == null || message.getUpdatedAt() != updatedAt) return;
		cancelled = true;
		if (cache != null) cache.cancelPhoto(updatedAt);
		if (message.getContentType() == 1 || message.getContentType() == 2) return;
		message.setContentType(5);
		message.setProgress(0);
		TalkDbAgent.updateMsgNoTransfer(message, 5);
		activity.refreshMessageList();
	}

	/** The picture is stored: send the message that names it. */
	private void sendImageMessage(String storedName) {
		if (cancelled) return;
		if (timeoutHandler != null) timeoutHandler.removeMessages(0);
		if (cache != null) cache.remove(message.getUpdatedAt());
		try {
			JSONObject json = new JSONObject(message.getContent());
			json.put("thumbnail", storedName);
			json.put("image", storedName);
			if (thumbWidth > 0) {
				json.put("image_thumb_width", thumbWidth);
				json.put("image_thumb_height", thumbHeight);
			}
			message.setContent(json.toString());
			message.setContentType(3);
			TalkDbAgent.updateMsgNoTransfer(message, 3);

			json.remove("image_path");
			json.remove("image_path_thumb");
			json.put("senderName", MemberApp.getInstance().getUserToken());
			json.put("sendmessageid", message.getUpdatedAt());
			HandlerMsgProgress progress = activity.createProgressHandler(message.getRoomId(), message.getMessageId(), message.getUpdatedAt());
			message.progressHandler = progress;
			byte[] buffer = TextEncodingUtils.stringToBytes(json.toString());
			MemberApp.getInstance().protocol.sendFixedRecordPacket(progress, message.getRoomId(), message.getMessageId(),
					buffer, (byte) 6, progress.getActivity());
		} catch (Exception e) {
			Log.e("RunnableSendMsgImage", "sendImageMessage()");
			cancelMessage(message.getUpdatedAt());
			return;
		}
		activity.refreshMessageList();
	}

	@Override
	public void onFileInfo(String filename, int totalPackets, int nLinks, long nLastLinkPackets) {
	}

	@Override
	public void onProgress(long timestamp, int offset, int length) {
		if (message == null || length <= 0) return;
		message.setProgress((int) (Math.min(offset, length) * 100L / length));
		activity.refreshMessageList();
	}

	@Override
	public void onPacketAck(long timestamp) {
	}

	@Override
	public void onPacketFailed(long timestamp) {
		if (message != null) {
			final long updatedAt = message.getUpdatedAt();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					cancelMessage(updatedAt);
				}
			});
		}
	}

	@Override
	public void onPacket(ProtocolMessage packet) {
		String name = null;
		int result = 0;
		if (packet instanceof PictureUploadExAck) {
			result = ((PictureUploadExAck) packet).version;
			name = ((PictureUploadExAck) packet).ref.getString();
		} else if (packet instanceof PictureUploadAck) {
			result = ((PictureUploadAck) packet).version;
			name = ((PictureUploadAck) packet).ref.getString();
		}
		final String storedName = name;
		final boolean stored = result == 1 && name != null && !name.equals("");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (stored) {
					sendImageMessage(storedName);
				} else if (message != null) {
					cancelMessage(message.getUpdatedAt());
				}
			}
		});
	}
}
