/*
 * Fills one packet's buffer with exactly the number of bytes the frame length gives, possibly over
 * several calls. It flags completion so the caller knows the body is ready to decode.
 */
package kr.co.valtalia.common.image;

import java.nio.ByteBuffer;

public class PacketReader {

	private boolean complete;    
	private Packet packet;
	private ByteBuffer target;   

	public PacketReader() {
		this.complete = false;
		this.target = null;
	}
	
	public void setPacket(Packet packet) {
    	this.packet = packet;
    	target = this.packet.getByteBuffer();	
    }

    public Packet getPacket() {
        return packet;
    }
    
    public boolean isComplete() {
    	return complete;
    }
    
    public void reset()
    {
    	this.complete = false;
    	target = null;  
    	packet = null;
    }

    /**
     * The packet is complete once the buffer position equals required. Flipping then sets the
     * limit to required and the position to 0, so the body can be read from its start.
     */
    public int advance(int required)
    {
    	int remaining = required - target.position();
    	if (remaining == 0) {
			target.flip();
			this.complete = true;
		}
    	
    	return remaining;
    }

    public int readFrom(ByteBuffer src, int required) //받아온 데이터 : src, 필요한 데이터의 크기가 : required
    {
    	if (required <= 0) //필요한 데이터의 크기가 0 이면 받아오는 데이터가 없으므로 0 Return
    		return 0;
    	
    	int remaining = advance(required); //요구된 데이터의 크기 = 0 : 즉 buffer saturetd , 재 입력 필요
    	if (remaining == 0) 
    		return 0;
    	
    	int srcStart = src.position(); 
    	int srcEnd = src.limit();   
    	
    	// Copies only the missing bytes, so the next frame's bytes stay in src for the caller.
    	if (remaining <= src.remaining()) 
    	{
    		
    		src.limit(srcStart + remaining);
    		target.put(src); 
    		src.limit(srcEnd);
    		advance(required);
    	} 
    	else 
    	{
    		
    		target.put(src);
    		remaining = (src.position() - srcStart);
    	}
    	
    	return remaining;
    }
}
