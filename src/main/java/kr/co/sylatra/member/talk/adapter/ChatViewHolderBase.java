/*
 * Stores the row's view type given to setViewType; reads 0 until set.
 */
package kr.co.sylatra.member.talk.adapter;

public class ChatViewHolderBase {
	
	private int viewType = 0;
	
	public int getViewType(){
		return viewType;
	}
	
	public void setViewType(int viewType){
		this.viewType = viewType;
	}

}
