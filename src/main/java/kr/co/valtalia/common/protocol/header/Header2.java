package kr.co.valtalia.common.protocol.header;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.PacketReader;
import kr.co.valtalia.common.image.io.ImageOutputStream;

public class Header2 extends PacketHeader
{

	public static int HEADER_SIZE = 4;
	/**
	 * Computed once at class load, so reassigning HEADER_SIZE later leaves this at 32.
	 */
	public static int HEADER_BITS = HEADER_SIZE * 8;

	/*Constructor*/
	public Header2(int length, int type)
	{
		// Length comes first here, but the wire order is type then length. Out-of-range values
		// wrap, so 40000 becomes -25536.
		this.length = (short)length;
		this.type = (short)type;
	}



	public Header2()
	{
		type = 0;
		length = 0;
	}


	public void set(int length, int type)
	{
		this.length = (short)length;
		this.type = (short)type;
	}



    public void loadFrom(PacketReader packet) {
        type = packet.getPacket().getByteBuffer().getShort(0);
        length = packet.getPacket().getByteBuffer().getShort(2);
    }

    public void read(ByteBuffer buf)
    {
        type = buf.getShort();
        length = buf.getShort();
    }

    public void readAt(ByteBuffer buf)
    {
    	// Absolute reads, so unlike read the buffer position stays unchanged.
    	type = buf.getShort(0);
    	length = buf.getShort(2);
    }

    public void write(ByteBuffer buf)
    {
        buf.putShort(type);
        buf.putShort(length);
    }

    public void writeTo(ImageOutputStream os) throws IOException
    {
    	os.writeShort(type);
    	os.writeShort(length);
    }
}
