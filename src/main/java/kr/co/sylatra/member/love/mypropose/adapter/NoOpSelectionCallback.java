/*
 * Null-object callback whose onSelected ignores the id it gets; the private constructor leaves
 * INSTANCE as the only object.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

final class NoOpSelectionCallback implements SentProposeSelectionCallback
{
	public static final SentProposeSelectionCallback INSTANCE = new NoOpSelectionCallback();

	private NoOpSelectionCallback()
	{
	}

	public void onSelected(long profileId)
	{
	}
}
