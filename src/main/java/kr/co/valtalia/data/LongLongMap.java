/*
 * Same shape as LongIntMap but with long values: a raw Hashtable keyed by boxed longs, exposed
 * live through getEntries.
 */
package kr.co.valtalia.data;

import java.util.Hashtable;

public class LongLongMap
{
	private Hashtable entries;
	
	public LongLongMap()
	{
		entries = new Hashtable();
	}
	
	public void put(long key, long value)
	{
		this.entries.put(key, value);
	}
	
	public int size()
	{
		return entries.size();
	}
	
	public Hashtable getEntries()
	{
		return entries;
	}
	
	public void clear()
	{
		this.entries.clear();
	}
}
