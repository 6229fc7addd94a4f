/*
 * Raw HashSet of boxed long ids that ignores duplicates; getIds returns the live set.
 */
package kr.co.valtalia.data;

import java.util.HashSet;

public class LongSet
{
	private HashSet ids;
	
	public LongSet()
	{
		ids = new HashSet();
	}
	
	public void add(long id)
	{
		ids.add(id);
	}
	
	public HashSet getIds()
	{
		return ids;
	}
	
	public void clear()
	{
		ids.clear();
	}
}
