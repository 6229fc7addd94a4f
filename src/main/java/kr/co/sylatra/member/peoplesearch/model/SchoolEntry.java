/*
 * Holds one school reference from a member's school list, as filled by parseSchoolList: school id,
 * map id and address code, with a null address code stored as empty.
 */
package kr.co.sylatra.member.peoplesearch.model;

public class SchoolEntry
{
	private long schoolId = 0;
	private long schoolMapId = 0;
	private String addressCode = "";
	
	
	public long getSchoolId()
	{
		return schoolId;
	}
	
	public void setSchoolId( long schoolId )
	{
		this.schoolId = schoolId;
	}
	
	public void setSchoolMapId( long schoolMapId )
	{
		this.schoolMapId = schoolMapId;
	}
	
	public String getAddressCode()
	{
		return addressCode;
	}
	
	public void setAddressCode( String addressCode )
	{
		this.addressCode = (addressCode == null) ? "" : addressCode;
	}
}
