package kr.co.valtalia.common.protocol.message;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RecommendGroupListAck extends ProtocolMessage 
{

	public int count;
	
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	/**
	 * Starts compressed; the flag is tested only after readHeader.
	 */
	public RecommendGroupListAck() 
	{
		this.compressed = 1;
	}

	/**
	 * Releases the three buffers once the message is finished.
	 */
	@Override
	public void onFinish() 
	{
		first = null;
		second = null;		
		third = null;
	}

	@Override
	public void prepare() {
		
	}
	
	@Override
	public int parseBody(ByteBuffer buffer, int offset) 
	{
		int readPoint = super.readHeader(buffer, offset);
		
		//are we compressed?  lets decompress
		if(this.compressed == 1)
			buffer = decompress(buffer, offset);


		this.count = readInt(buffer, offset, count);
		
		// Read in the order the writers write them: first, second, third.
		first = readLargeBuffer(buffer, offset, first);
		second = readLargeBuffer(buffer, offset, second);		
		third = readLargeBuffer(buffer, offset, third);

		// A mismatch only retags the message 'M'; parsing still returns readPoint.
		if(this.readOffset != offset || this.readOffset != readPoint)
		{
			//read position disagrees with the offset or the header
			this.setErrorMark('M');
		}
		
		return readPoint;
	}	
}
