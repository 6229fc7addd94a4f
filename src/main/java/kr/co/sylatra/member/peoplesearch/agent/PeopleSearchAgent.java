/*
 * Starts the people-search screens and parses search results. Name results take either raw JSON or
 * search parameters. School and university results open only when FriendAgent.findMemberByNumber
 * finds the school type; otherwise school registration opens. The editors and region picker start
 * for a result with fixed request codes that the calling activity must match in onActivityResult.
 * showYearPicker shows a date dialog cut down to its year column and reports through
 * YearPickerListener, while the parse methods turn the server's userList JSON into
 * PeopleSearchEntry rows with SchoolEntry lists.
 */
package kr.co.sylatra.member.peoplesearch.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.sylatra.member.peoplesearch.PeopleSearchResultNameActivity;
import kr.co.sylatra.member.peoplesearch.PeopleSearchResultSchoolActivity;
import kr.co.sylatra.member.peoplesearch.PeopleSearchResultUniversityActivity;
import kr.co.sylatra.member.peoplesearch.PeopleSearchSelectRegionActivity;
import kr.co.sylatra.member.peoplesearch.callback.YearSelectListener;
import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;
import kr.co.sylatra.member.peoplesearch.model.SchoolEntry;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.SchoolAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSearchAgent
{
	/**
	 * Request code for the full school editor; REQUEST_SEARCH_UNIVERSITY below serves the per-type
	 * editor.
	 */
	public static final int REQUEST_SEARCH_SCHOOL = 4111;
	public static final int REQUEST_SEARCH_UNIVERSITY = 4112;
	
	
	public void openNameResultFromJson( Activity activity, String strJson )
	{
		Intent intent = new Intent( activity, PeopleSearchResultNameActivity.class );
		
		Bundle bundle = new Bundle();
		bundle.putString( "extra_json_result", strJson );
		intent.putExtras( bundle );
		
		activity.startActivity( intent );
	}

	
	public void openNameSearch( Activity activity, String strName, int nYear, String strRegionFullName, String strChannelName, long nId )
	{
		Intent intent = new Intent( activity, PeopleSearchResultNameActivity.class );

		Bundle bundle = new Bundle();
		bundle.putString( "extra_name", strName );
		bundle.putInt( "extra_year", nYear );
		bundle.putString( "extra_school_region", strRegionFullName );
		bundle.putString( "extra_channel_name", strChannelName );
		bundle.putLong( "extra_school_id", nId );
		intent.putExtras( bundle );
		
		activity.startActivity( intent );
	}
	
	public void openSchoolResult( Activity activity, int nSchoolType )
	{
		// A null lookup for this school type sends the user to school registration instead of the
		// results.
		if( FriendAgent.findMemberByNumber( nSchoolType ) == null )
		{
			new SchoolAgent().openSchoolRegister( activity, nSchoolType );
		}
		else
		{
			Intent intent = new Intent( activity, PeopleSearchResultSchoolActivity.class );
			
			Bundle bundle = new Bundle();
			bundle.putInt( "extra_school_type", nSchoolType );
			intent.putExtras( bundle );
			
			activity.startActivity( intent );
		}
	}
	
	public void openUniversityResult( Activity activity, int nSchoolType )
	{
		if( FriendAgent.findMemberByNumber( nSchoolType ) == null )
		{
			new SchoolAgent().openSchoolRegister( activity, nSchoolType );
		}
		else
		{
			Intent intent = new Intent( activity, PeopleSearchResultUniversityActivity.class );
			
			Bundle bundle = new Bundle();
			bundle.putInt( "extra_school_type", nSchoolType );
			intent.putExtras( bundle );
			
			activity.startActivity( intent );
		}
	}
	
	/**
	 * 지역 정보를 제공한다.
	 */
	public String[] getSchoolRegions( Context context )
	{
		// Stays null if the resource lookup throws, so callers must handle a null array.
		String[] strSchoolRegionFullNames = null;
		
		try
		{
			Resources res = context.getResources();
			strSchoolRegionFullNames = res.getStringArray( R.array.menu_school_region_list );
		}
		catch( Exception e )
		{
			Log.e( "PeopleSearchAgent", "getSchoolRegion()" );
		}
		
		return strSchoolRegionFullNames;
	}
	
	
	/**
	 * 전체 학교 목록보기 & 학교 및 졸업호차 편집을 위한 화면을 표시한다.
	 */
	public void openSchoolSearchEditor( Activity activity )
	{
		Intent intent = new Intent( activity, SettingEditSchoolSearchActivity.class );
		// School type -1 with search type 0 selects the full-list mode;
		// openSchoolSearchEditorForType sends the caller's type with search type 1 instead.
		intent.putExtra( "intent_school_type", -1 );
		intent.putExtra( "intent_search_type", 0 );
		
		activity.startActivityForResult( intent, REQUEST_SEARCH_SCHOOL );
	}
	
	
	/**
	 * 학교 유형에 따른 학교 및 졸업호차 편집을 위한 화면을 표시한다.
	 */
	public void openSchoolSearchEditorForType( Activity activity, int nSchoolType )
	{
		Intent intent = new Intent( activity, SettingEditSchoolSearchActivity.class );
		intent.putExtra( "intent_school_type", nSchoolType );
		intent.putExtra( "intent_search_type", 1 );
		
		activity.startActivityForResult( intent, REQUEST_SEARCH_UNIVERSITY );
	}
	
	public void showYearPicker( Context context, int nDefaultYear, YearSelectListener listener )
	{
	    Calendar c = Calendar.getInstance();
	    // The latest selectable year is five years before the current year. The same bound goes to
	    // YearPickerListener, so picks outside the range come back as 0.
	    final int nMaxYear = c.get( Calendar.YEAR ) - 5;
	    
	    // A default of 0 opens the picker ten years back, and any other value opens on that year;
	    // month and day always come from today.
	    if( nDefaultYear == 0 )
	    {
	    	c.set( Calendar.YEAR, c.get( Calendar.YEAR ) - 10 );
		}
	    else
	    {
	    	c.set( Calendar.YEAR, nDefaultYear );
	    }
	    
	    CustomerDatePickerDialog dpd = new CustomerDatePickerDialog( context,
	    															  new YearPickerListener( this, listener, nMaxYear), 
	    															  c.get( Calendar.YEAR ),
	    															  c.get( Calendar.MONTH ),
	    															  c.get( Calendar.DAY_OF_MONTH ) );
	    
	    dpd.setYearRange( 1900, nMaxYear );
	    // Shown before the search below so the dialog has built its view tree; the DatePicker is
	    // then found by walking the decor view.
	    dpd.show();
	    
	    Window win = dpd.getWindow();
	    DatePicker view = findDatePicker((ViewGroup) win.getDecorView());
	    
	    // 연도만 선택하도록 월/일 선택 항목을 숨긴다.
	    if( view != null )
	    {
	        try
	        {
		        // Reads private fields through reflection and accepts either of two names for the
		        // month and day columns. A picker with none of these names keeps all columns, and
		        // any reflection failure is only logged.
		        Field[] list = view.getClass().getDeclaredFields();
		        
		        for( Field f : list )
		        {
		        	if( f.getName().equals( "mMonthPicker" ) || f.getName().equals( "mMonthSpinner" ) )
		            {
		                f.setAccessible( true );
		                Object dayPicker = new Object();
		                dayPicker = f.get( view );
		                ((View)dayPicker).setVisibility(View.GONE);
		            }
		        	else if( f.getName().equals( "mDayPicker" ) || f.getName().equals( "mDaySpinner" ) )
		            {
		                f.setAccessible( true );
		                Object dayPicker = new Object();
		                dayPicker = f.get( view );
		                ((View)dayPicker).setVisibility(View.GONE);
		            }
		        }
	        }
	        catch( Exception e )
	        {
	        	Log.e( "PeopleSearchAgent", "showDatePickerOnYear()" );
	        }
	    }
	}

	/**
	 * Depth-first search in child order. Returns the first DatePicker found, or null when the
	 * group is null or contains none.
	 */
	private DatePicker findDatePicker( ViewGroup group )
	{
	    if( group != null )
	    {
	        for( int i = 0, j = group.getChildCount(); i < j; i++ )
	        {
	            View child = group.getChildAt( i );
	            
	            if( child instanceof DatePicker )
	            {
	                return (DatePicker)child;
	            }
	            else if( child instanceof ViewGroup )
	            {
	                DatePicker result = findDatePicker( (ViewGroup)child );
	                
	                if( result != null )
	                    return result;
	            }
	        }
	    }
	    
	    return null;
	}
	
	public void openRegionSelect( Activity activity )
	{
		Intent intent = new Intent( activity, PeopleSearchSelectRegionActivity.class );
		// Request code 171 is what the caller's onActivityResult receives for the region choice.
		activity.startActivityForResult(intent, 171);
	}
	
	public ArrayList parseEntryList( String strJson )
    {
    	// A null string yields null, and so does text that is not a JSON object. A missing
    	// userList yields an empty list.
    	if( strJson != null )
    	{
    		JSONArray jsonArray =  new JSONArray();
	    	try
	    	{
	    		JSONObject tempObj = new JSONObject( strJson );
	    		
	    		if( tempObj.has( "userList" ) )
	    		{
	    			jsonArray = tempObj.getJSONArray( "userList" );
				}
	    	}
	    	catch( JSONException e )
	        {
	    		Log.e( "PeopleSearchAgent", "parseJson2AlPeopleSearchEntry()" );
	    		
	            return null;
	        }
	    	
	    	ArrayList list = new ArrayList();
	    	
	    	// Elements that are not JSON objects become null here, and parseEntry returns null for
	    	// them, so they are skipped. For example, {"userList":[{"midKey":7},5]} gives one
	    	// entry, with mid 7.
	    	for( int i = 0; i < jsonArray.length(); i++ )
	    	{
	    		JSONObject jsonObject = null;
				try
				{
					jsonObject = jsonArray.getJSONObject( i );
				}
				catch( JSONException e )
				{
					Log.e( "PeopleSearchAgent", "parseJson2AlPeopleSearchEntry()" );
					jsonObject = null;
				}
	    		
		   		PeopleSearchEntry entry = parseEntry( jsonObject );
				
				if( entry != null )
				{
					list.add( entry );
				}
	    	}
	    	
	    	return list;
    	}
    	
    	return null;
    }
    
    public PeopleSearchEntry parseEntry( JSONObject jsonObject )
    {
    	if( jsonObject == null )
    	{
    		return null;
    	}
    	
    	long mid = 0;
		String name = "";
		String talk = "";
		int flag = 0;
		String path = "";
		ArrayList schoolList = new ArrayList();

		// Absent keys keep the defaults above, 0 or empty. A present value that cannot be read as
		// the requested type drops the whole entry, because the method returns null.
		try
		{
	    	if( jsonObject.has( "midKey" ) == true )
			{
	    		mid = jsonObject.getLong( "midKey" );
			}
		    
		    if( jsonObject.has( "memberName" ) == true )
			{
		    	name = jsonObject.getString( "memberName" );
			}
		    
		    if( jsonObject.has( "memberTalk" ) == true )
			{
		    	talk = jsonObject.getString( "memberTalk" );
			}
		    
		    if( jsonObject.has( "memberFlag" ) == true )
		    {
		    	flag = jsonObject.getInt( "memberFlag" );
	        }
		    
		    if( jsonObject.has( "imageName" ) == true )
		    {
		    	// Stored raw; PeopleSearchEntry.getFaceThumbPath later extracts the thumbnail path
		    	// from it.
		    	path = jsonObject.getString( "imageName" );
	        }
		    
		    if( jsonObject.has( "schList" ) == true )
		    {
		    	JSONArray arrayObject = new JSONArray();
	        	arrayObject = jsonObject.getJSONArray( "schList" );
	        	
	        	schoolList = parseSchoolList( arrayObject );
	        }
		}
		catch( JSONException e )
		{
			Log.e( "PeopleSearchAgent", "parseJson2PeopleSearchEntry)" );
			
			return null;
		}
    	
		PeopleSearchEntry entry = new PeopleSearchEntry();
		entry.setMid( mid );
		entry.setName( name );
		entry.setTalk( talk );
		entry.setFlag( flag );
		entry.setImageName( path );
		entry.setSchools( schoolList );	
    	
		return entry;
    }
    
    public ArrayList parseSchoolList( JSONArray jsonArray )
    {
    	if( jsonArray == null )
    	{
    		return null;
    	}
    	
    	ArrayList list = new ArrayList();
    	
    	for( int i = 0; i < jsonArray.length(); i++ )
    	{
    		JSONObject jsonObject = null;
    		long schoolId = 0;
			long schoolMapId = 0;
			String addressCode = "";
			// A bad element is skipped with continue rather than failing the whole list. Missing
			// keys give 0 or an empty address code.
			try
			{
				jsonObject = jsonArray.getJSONObject( i );
	    		
		    	if( jsonObject.has( "schId" ) == true )
				{
		    		schoolId = jsonObject.getLong( "schId" );
				}
			    
			    if( jsonObject.has( "schMapId" ) == true )
				{
			    	schoolMapId = jsonObject.getLong( "schMapId" );
				}
			    
			    if( jsonObject.has( "schAddressCode" ) == true )
				{
			    	addressCode = jsonObject.getString( "schAddressCode" );
				}
			}
			catch( JSONException e )
			{
				continue;
			}
    		
    		SchoolEntry school = new SchoolEntry();
    		school.setSchoolId( schoolId );
    		school.setSchoolMapId( schoolMapId );
    		school.setAddressCode( addressCode );
    		
    		list.add( school );
    	}
    	
    	return list;
    }
}
