/*
 * Receives the picked year, or 0 when YearPickerListener rejects it as out of range.
 */
package kr.co.sylatra.member.peoplesearch.callback;

public interface YearSelectListener
{
	public void onYearSelected( int selectedYear );
}
