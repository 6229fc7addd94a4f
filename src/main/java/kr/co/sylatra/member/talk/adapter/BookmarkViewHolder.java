/*
 * Holds one bookmark chat row and finds its background layout and content text by id on first
 * request, caching each so later calls skip findViewById; as a ChatViewHolderBase it also carries
 * a view type.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class BookmarkViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	private LinearLayout bgLayout = null;
	private TextView contentText = null;

	
	
	public BookmarkViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public LinearLayout getBgLayout(){
		if(bgLayout == null)
			bgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_bookmark_bg);
		return bgLayout;
	}
	
	public TextView getContentText(){
		if(contentText == null)
			contentText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_bookmark_content);
		return contentText;
	}

}
