/*
 * Abstract base for reply screens: subclasses implement showing or hiding the replies of a post id
 * and showing one ReplyEntry. The base holds a shared AlbumAgent and exposes currentReply.
 */
package kr.co.sylatra.member.album;

import android.app.Activity;

import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.album.data.AlbumPhoto;
import kr.co.sylatra.member.album.data.ReplyEntry;

public abstract class BaseReplyActivity extends Activity
{
    public AlbumAgent replyManager = new AlbumAgent(); 
    
	public abstract void showReplies(long postId);
	
	public abstract void hideReplies(long postId);
	
	public abstract void showReply(ReplyEntry id);	
	
	private AlbumPhoto currentReply = null;
	
	public AlbumPhoto getCurrentReply()
	{
		return currentReply;
	}

  
}
