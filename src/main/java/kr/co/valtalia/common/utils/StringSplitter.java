/*
 * Splits a trimmed string on a whole delimiter string, not a set of characters, once at
 * construction. Tokens are then read in order through hasMoreTokens and nextToken, whose cursor
 * starts before the first token, or by position through getToken. Reads past the end return an
 * empty string.
 */
package kr.co.valtalia.common.utils;

import java.util.Vector;

public class StringSplitter {

	private String delimiter;
	private Vector tokens;
	private int index;
	private String fallback;

	public StringSplitter(String inStr, String delimiters) {
		split(inStr, delimiters);
	}

	public boolean hasMoreTokens() {
		return tokens.size() > (index + 1);
	}

	public String nextToken() {
		if(hasMoreTokens()) {
			index++;
			return (String)tokens.get(index);
		}
		
		return fallback;
	}

	public String getToken(int idx) {
		if(idx >= tokens.size())
			return fallback;
		
		return (String)tokens.get(idx);
	}

	/**
	 * Adjacent delimiters give empty tokens and a trailing one adds none: "a,,b," with "," yields
	 * "a", "", "b".
	 */
	private void split(String inStr, String delimiters) {
		String trimmedStr = inStr.trim();
		fallback = "";
		delimiter = delimiters;
		index = -1;
		tokens = new Vector();
		if(trimmedStr.equals("") || delimiters.length() == 0)
			return;
	
		int prevIndex = 0;
		int newIndex = 0;
		int delimStrSize = delimiters.length();
		
		while (newIndex != -1) {		
		
			newIndex = trimmedStr.indexOf(delimiters, prevIndex);
			
			if (newIndex != -1) {
				if (newIndex == prevIndex) { // when there is another delimiter next to the current one
					tokens.add("");
				}
				else {
					tokens.add(trimmedStr.substring(prevIndex, newIndex));
				}				
			}
			else {
				if (trimmedStr.length() > prevIndex) // this is the last one
					tokens.add(trimmedStr.substring(prevIndex));
				
				return;
			}
			
			prevIndex = newIndex + delimStrSize;		
		}
		
		return;
	}
	
	public final int count() {
		return tokens.size();
	}
	
}
