package kr.co.sylatra.member.album;

import android.text.SpannableStringBuilder;
import android.util.Log;

import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.album.data.ReplyEntry;

/**
 * Starts a reply to a given entry. The entry is stored as the input's tag, the field is filled
 * with a colored "To." prefix plus the writer's name and a space, and the cursor is moved after
 * it. ReplyTextWatcher reads that tag to size the mention allowance.
 */
class SetVisibleTargetUserRunnable implements Runnable {

	final AlbumPhotoActivity owner;
	private final ReplyEntry targetReply;
	
	SetVisibleTargetUserRunnable(AlbumPhotoActivity activity, ReplyEntry entry) {
		this.owner = activity;
		this.targetReply = entry;
	}

	@Override
	public void run() {
		try {
			owner.replyInput.setTag(targetReply);
			SpannableStringBuilder builder = AlbumEmoticon.colorText("To." + targetReply.getWriterName() + " ");
			owner.replyInput.setText(builder);
			owner.replyInput.setSelection(builder.length());
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "setVisibleTargetUser()");
		}
	}


}
