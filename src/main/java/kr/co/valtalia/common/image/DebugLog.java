/*
 * Prints debug text to standard output without adding a newline.
 */
package kr.co.valtalia.common.image;

public class DebugLog {

	public static void print(String sLogs) {
		System.out.print(sLogs);
	}
	
}
