/*
 * Runnable that starts a reply to a given entry: it tags the input box with that entry and fills
 * the box with a "To." prefix passed through AlbumEmoticon.colorText.
 */
package kr.co.sylatra.member.board;

import android.text.SpannableStringBuilder;
import android.util.Log;

import kr.co.sylatra.member.album.agent.AlbumEmoticon;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;

class TargetUserDisplayer implements Runnable
{
	final BoardDetailsActivity activity;
	
	private final ReplyBoardEntry targetUser;
	
	TargetUserDisplayer(BoardDetailsActivity activity, ReplyBoardEntry targetUser)
	{
		this.activity = activity;
		this.targetUser = targetUser;
	}
	
	@Override
	public void run()
	{
		try {
			activity.inputEditText.setTag(targetUser);

			// For an author named abc, the text is "To.abc " and the cursor lands after the
			// trailing space, at position 7.
			String targetUserName = "To." + targetUser.getAuthorName()+ " ";
			SpannableStringBuilder builder = AlbumEmoticon.colorText(targetUserName);
			activity.inputEditText.setText(builder);
			activity.inputEditText.setSelection(builder.length());
		} catch (Exception e) {
			Log.e("BoardDetailsActivity","setVisibleTargetUser()");
		}
	}	
}
