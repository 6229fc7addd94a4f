/*
 * Thin wrapper over a raw Hashtable keyed by boxed longs with int values; getEntries returns the
 * live table, so changes made through it show through.
 */
package kr.co.valtalia.data;

import java.util.Hashtable;

public class LongIntMap
{
	private Hashtable entries;
	
	public LongIntMap()
	{
		entries = new Hashtable();
	}
	
	public void put(long key, int value)
	{
		entries.put(key, value);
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
