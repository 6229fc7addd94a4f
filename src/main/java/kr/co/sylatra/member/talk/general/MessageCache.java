package kr.co.sylatra.member.talk.general;

import java.util.HashMap;

import kr.co.valtalia.common.image.upload.ImageUploadWork;

/**
 * The photo uploads of one chat screen that are still running, keyed by the message's
 * client id (sendmessageid, ChatMessage.getUpdatedAt()).
 */
public class MessageCache {

	private final HashMap<Long, ImageUploadWork> uploads = new HashMap<Long, ImageUploadWork>();

	public synchronized void put(long updatedAt, ImageUploadWork work) {
		uploads.put(updatedAt, work);
	}

	public synchronized ImageUploadWork get(long updatedAt) {
		return uploads.get(updatedAt);
	}

	public synchronized ImageUploadWork remove(long updatedAt) {
		return uploads.remove(updatedAt);
	}

	/** Stops the upload of the photo message updatedAt, if one runs. */
	public synchronized void cancelPhoto(long updatedAt) {
		ImageUploadWork work = uploads.remove(updatedAt);
		if (work != null) {
			work.cancelled = true;
		}
	}
}
