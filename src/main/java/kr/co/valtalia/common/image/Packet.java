/*
 * Fixed-size byte array wrapped in a little-endian ByteBuffer, with both views sharing the same
 * bytes. Optional attachment objects travel with an outgoing packet.
 */
package kr.co.valtalia.common.image;

import java.nio.ByteBuffer;

public class Packet {



    private ByteBuffer byteBuffer;

    private byte[] data;
    
    private Object[] attachments;


	//////////////////////////////////////////////////////////////////////////
	// NOTE: public
	// NOTE: Constructor
	//////////////////////////////////////////////////////////////////////////
    public Packet(int size) {
        data = new byte[size];
        // Writes made through the buffer land in data, and ReadThread relies on this when it reads
        // straight into the array and then moves the buffer position by hand.
        byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrderConfig.order);
    }
    
    public void setAttachments(Object... vars) {
    	attachments = vars;
    }
    
    public Object[] getAttachments() {
    	return attachments;
    }
    
	//////////////////////////////////////////////////////////////////////////
	// NOTE: public
	// NOTE: method
	//////////////////////////////////////////////////////////////////////////

    public void release() {
    	data = null;
    	byteBuffer = null;
    	attachments = null;
    }
    
    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public byte[] getData() {
        return data;
    }

}
