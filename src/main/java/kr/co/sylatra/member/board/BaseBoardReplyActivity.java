/*
 * Abstract base for reply screens that adds YouTube failure recovery from its parent: subclasses
 * implement callbacks for a received, updated or removed reply, and share a public BoardAgent plus
 * a selected BoardEntry that starts null and changes only through setCurrentReply.
 */
package kr.co.sylatra.member.board;

import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.board.request.BoardAgent;
import kr.co.sylatra.member.youtube.YouTubeFailureRecoveryActivity;

public abstract class BaseBoardReplyActivity extends YouTubeFailureRecoveryActivity
{

    public BoardAgent replyHelper = new BoardAgent();

    public abstract void onReplyReceived(final ReplyBoardEntry children);

    public abstract void onReplyUpdated(long seq, long lastUpdate);

    public abstract void onReplyRemoved(long seq);        
    
    private BoardEntry currentReply=null;
    public BoardEntry getCurrentReply()
    {
    	return currentReply;
    }

    public void setCurrentReply(BoardEntry reply)
    {
    	this.currentReply=reply;
    }
    
}
