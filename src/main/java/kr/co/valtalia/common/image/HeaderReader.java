/*
 * Collects the 8-byte little-endian length prefix of a frame across partial socket reads, so a
 * prefix split between reads is still decoded. Once all 8 bytes arrive, the value is held until
 * reset is called.
 */
package kr.co.valtalia.common.image;

import java.nio.ByteBuffer;

public class HeaderReader {

	private long header;               
	private ByteBuffer headerBuffer;    

	public HeaderReader() {         


		this.headerBuffer = ByteBuffer.allocate(8);
		
		this.headerBuffer.order(ByteOrderConfig.order);
		
		reset();
	}

	public void reset() {     
		header = 0;
		if (headerBuffer != null)
		{
			headerBuffer.clear(); 
		}
	}
	
	public long getHeader()
	{
		return header;
	}
	
	public boolean hasHeader() 
	{
		// A zero or negative length never counts as a header; readRawData then sees no progress
		// and fails the read.
		return header > 0;
	}
    
	public int fillHeader() 
	{ 
		int remaining = 8 - headerBuffer.position();
		
		if (remaining == 0) 
		{
			headerBuffer.flip();
			header = headerBuffer.getLong();
			DebugLog.print("\nisFilled(header)"+header+"\n");
			headerBuffer.position(headerBuffer.limit());
		}
		
		return remaining;
	}

	/**
	 * Copies at most the prefix bytes still missing from src and returns how many it took. For
	 * example, with 3 bytes held and 10 available it takes 5, restores src's limit and decodes the
	 * value. Returns 0 without consuming anything once the prefix is already complete.
	 */
	public int readFrom(ByteBuffer src) //16진수의 ByteBuffer, 데이터 크기 리턴
	{
		
		int remaining = fillHeader(); /* Header의 에러유무(?) , 요구사이즈 */

		if (remaining == 0)  /* 요구사이즈가 0 이면 , Header 검증에 이상이 없는 경우 */
			return 0;

		
		int srcStart = src.position(); //ByteBuffer의 시작 index
		int srcEnd = src.limit();      //ByteBuffer 의 크기 
		
		if (remaining <= src.remaining()) { 
			
			src.limit(srcStart + remaining); 
			headerBuffer.put(src);           
			src.limit(srcEnd);             
			fillHeader();                 
												 
		} else {

			headerBuffer.put(src);           
			remaining = (src.position() - srcStart); 
													 
		}


		return remaining;
	}
}
