/*
 * Holds one people-search row. Type 1 makes it a divider showing dividerText; any other type makes
 * it a member row with mid, name, talk text, flag, raw image data and schools. The name, talk and
 * image-data setters store null as empty. getFaceThumbPath derives the thumbnail path from the
 * image data on each call.
 */
package kr.co.sylatra.member.peoplesearch.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSearchEntry
{
	private int type = 0;
    private String dividerText = "";
	private long mid = 0;
	private String name = "";
	private String talk = "";
	private int flag = 0;
	private String imageName = "";
	private ArrayList schools = new ArrayList();
	
	
	public int getType()
	{
		return type;
	}
	
	public void setType( int type )
	{
		this.type = type;
	}
    
    public String getDividerText()
	{
		return dividerText;
	}
	
	public void setDividerText( String text )
	{
		this.dividerText = text;
	}
	
	public long getMid()
	{
		return mid;
	}
	
	public void setMid( long mid )
	{
		this.mid = mid;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName( String name )
	{
		this.name = (name == null) ? "" : name;
	}
	
	public String getTalk()
	{
		return talk;
	}
	
	public void setTalk( String message )
	{
		this.talk = (message == null) ? "" : message;
	}
	
	public int getFlag()
	{
		return flag;
	}

	public void setFlag( int flag )
	{
		this.flag = flag;
	}
	
	public String getFaceThumbPath()
	{
		String path = "";
		if( this.imageName == null )
		{
			path = "";
		}
		else
		{
			try
			{
				// Image data in JSON form yields its thImage value, or empty when that key is
				// absent. Text that is not JSON, such as photo.jpg, fails to parse and is returned
				// unchanged.
				JSONObject obj = new JSONObject( this.imageName );
				
				if( obj.has( "thImage" ) )
				{
					path = obj.getString( "thImage" );
				}
			}
			catch( JSONException e )
			{
				Log.e( "PeopleSearchEntry", "getFaceThumbPath()" );
				
				path = this.imageName;
			}
		}
		
		return path;
	}
	
	public void setImageName( String imageName )
	{
		// Null is stored as empty, so getFaceThumbPath never reads null from this setter.
		this.imageName = (imageName == null) ? "" : imageName;
	}
	
	public ArrayList getSchools()
	{
		return schools;
	}
	
	public void setSchools( ArrayList schools )
	{
		this.schools = schools;
	}
}
