/*
 * Converts between UTF-8 bytes and strings, treating a zero byte as a terminator when one sits at
 * either end, and replaces literal substrings without regular expressions.
 */
package kr.co.valtalia.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.apache.http.util.EncodingUtils;

/**
 * 텍스트 인코딩 변환 작업
 *
 */
public class TextEncodingUtils {

	/**
	 * 바이트배열을 스트링으로 변환시 발생되는 널 문자 처리
	 */
	public static String bytesToString(byte[] source) {
		String value = "";
		
		if (null == source || source.length <= 0) {
			return value;
		}
		
		
		// Only a zero at the first or last byte triggers trimming: {'a','b',0,0} is cut at index 2
		// to "ab" and {0,'a'} gives "", while a lone inner zero is decoded as is.
		if (source[0] == 0 || source[source.length - 1] == 0) {
			//데이터에 0 코드가 포함된 경우.. trim() 처리..
			int trimAt = 0;
			
			for (int i = 0 ; i < source.length ; i++) {
				if (source[i] == 0) {
					trimAt = i;
					break;
				}
			}
			
			if (0 == trimAt) {
				return "";
			}
			
			byte[] trimBuffer = new byte[trimAt];
            // Copies the bytes before the first zero.
            ByteBuffer.wrap(source).get(trimBuffer, 0, trimBuffer.length);
			
            if (source[0] == 0) {
            	return "";
            } else {
            	value = EncodingUtils.getString(trimBuffer, "utf-8");
            }
		} else {
			value = EncodingUtils.getString(source, "utf-8");
		}
		
		return value;
	}
	
	/**
	 * A null input returns null instead of an empty array.
	 */
	public static byte[] stringToBytes(String source) {
		byte[] bytes = null;
		
		if (null != source) {
			try {
				byte[] temp = source.getBytes("utf-8"); 
				if (null != temp) {
					bytes = temp;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return bytes;
	}
	
	/**
	 * replace all
	 */
	public static String replaceAll(String str, String needle, String newStr) {
		String result = str;
		
		// If any argument is null, str is returned unchanged.
		if (str == null || needle == null || newStr == null) {
			return result;
		}
	        
		StringBuffer sb = new StringBuffer();
		char[] c = str.toCharArray();
		char[] d = needle.toCharArray();
		int j = c.length;
		int k = d.length;
        
        for (int i = 0 ; i < j ; i++) {
        	// The length check keeps a match within bounds, and after a match i skips past the
        	// needle, so matches never overlap: replacing "aa" in "aaa" with "b" gives "ba".
        	if (c[i] == d[0] && i + k <= j) {
        		boolean sensing = true;
            
        		for (int l = 1 ; l < k ; l++) {
        			if (c[i+l] != d[l]) {
        				sensing = false;
        				break;
        			}
        		}
            
        		if (sensing) {
        			sb.append(newStr);
        			i += k - 1;
        		} else {
        			sb.append(c[i]);
        		}
        	} else {
        		sb.append(c[i]);
        	}
        }        
        result = sb.toString();

        return result;
    }
}
