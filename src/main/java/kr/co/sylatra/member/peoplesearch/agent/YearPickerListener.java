/*
 * Forwards the year picked in the dialog from showYearPicker to a YearSelectListener. Years
 * outside 1900 to nMaxYear are reported as 0, and with a null listener the pick is dropped.
 */
package kr.co.sylatra.member.peoplesearch.agent;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.co.sylatra.member.peoplesearch.callback.YearSelectListener;

class YearPickerListener implements DatePickerDialog.OnDateSetListener
{
	final PeopleSearchAgent agent;
	private final YearSelectListener listener;
	private final int nMaxYear;
	
	
    /* package */ YearPickerListener( PeopleSearchAgent agent, YearSelectListener listener, int nMaxYear )
    {
    	this.agent = agent;
    	this.listener = listener;
    	this.nMaxYear = nMaxYear;
    }


	public void onDateSet( DatePicker view, int year, int month, int day )
	{
		if( listener != null )
		{
			// For example, with nMaxYear five years before now, picking a more recent year reports
			// 0.
			if( year < 1900 || year > nMaxYear )
			{
				listener.onYearSelected( 0 );
				return;
			}
			
			listener.onYearSelected( year );
		}
	}
}
