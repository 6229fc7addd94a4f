/*
 * Runnable that applies a reply-list response: it parses the JSON, stores the replies in the reply
 * helper, locks or unlocks the list based on its size, and refreshes the screen.
 */
package kr.co.sylatra.member.board;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class ReplyListAckRunnable implements Runnable
{
	final BoardDetailsActivity activity;
	
	private final String json;
	private final int listType;
	
    ReplyListAckRunnable(BoardDetailsActivity activity, String json, int listType)
    {
    	this.activity = activity;
    	this.json = json;
    	this.listType = listType;
    }
    
    @Override
    public void run()
    {    	
		try {
			ArrayList replies = activity.replyHelper.parseReplyList(json);
			
			// A pending load-more clears the helper before the new replies replace its contents.
			if(activity.isLoadingMore) {
				activity.isLoadingMore = false;
				activity.replyHelper.clear();
			}
			
			activity.replyHelper.replaceReplies(replies);
			
			// The lock threshold is 20: for listType 0 the parsed batch is counted, otherwise the
			// helper's whole list is. At 20, the left title area shows and the list is locked; at
			// 19, it hides and the list is unlocked.
			if(listType == 0) {
				if (replies.size() < 20) {
					activity.titleLeftLayout.setVisibility(View.GONE);
					activity.isListLocked = false;
				} else {
					activity.titleCenterLayout.setVisibility(View.GONE);
					activity.titleLeftLayout.setVisibility(View.VISIBLE);
					activity.isListLocked = true;
				}
			} else {
				if (activity.replyHelper.getReplyList().size() < 20) {	
					activity.titleLeftLayout.setVisibility(View.GONE);
					activity.isListLocked = false;
				} else {			
					activity.titleCenterLayout.setVisibility(View.GONE);
					activity.titleLeftLayout.setVisibility(View.VISIBLE);
					activity.isListLocked = true;
				}
			}						
			
			// The first response builds the list through refreshReplies. Later responses refresh
			// the view and, when replyId is positive, reset it to 0 and clear the reply input.
			if(activity.replyAdapter == null) {
				activity.refreshReplies();
			} else {
				activity.refreshView();

				if (activity.replyId > 0L) {
					activity.replyId = 0L;
					activity.clearReplyInput();
				}
			}

		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "PROTOCOL_TYPE_BOARD_REPLY_LIST_ACK");
		}
    }
}
