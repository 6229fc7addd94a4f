/*
 * Callback with one method that takes a long id; NoOpSelectionCallback implements it by ignoring
 * the id.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

public abstract interface SentProposeSelectionCallback 
{
	public void onSelected(long profileId);
}
