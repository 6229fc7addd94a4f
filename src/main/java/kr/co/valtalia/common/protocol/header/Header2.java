package kr.co.valtalia.common.protocol.header;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.PacketReader;
import kr.co.valtalia.common.image.io.ImageOutputStream;

/**
 * The two header fields of a message: type is the message number, category the group it belongs to.
 */
public class Header2
{

	/*Attributes*/
	public short type;
	public short category;

	public static int HEADER_SIZE = 4;
	/**
	 * Computed once at class load, so reassigning HEADER_SIZE later leaves this at 32.
	 */
	public static int HEADER_BITS = HEADER_SIZE * 8;

	/*Constructor*/
	public Header2(int category, int type)
	{
		// Category comes first here, but the wire order is type then category. Out-of-range values
		// wrap, so 40000 becomes -25536.
		this.category = (short)category;
		this.type = (short)type;
	}



	public Header2()
	{
		type = 0;
		category = 0;
	}


	public void set(int category, int type)
	{
		this.category = (short)category;
		this.type = (short)type;
	}



    public void loadFrom(PacketReader packet) {
        type = packet.getPacket().getByteBuffer().getShort(0);
        category = packet.getPacket().getByteBuffer().getShort(2);
    }

    public void read(ByteBuffer buf)
    {
        type = buf.getShort();
        category = buf.getShort();
    }

    public void readAt(ByteBuffer buf)
    {
    	// Absolute reads, so unlike read the buffer position stays unchanged.
    	type = buf.getShort(0);
    	category = buf.getShort(2);
    }

    public void write(ByteBuffer buf)
    {
        buf.putShort(type);
        buf.putShort(category);
    }

    public void writeTo(ImageOutputStream os) throws IOException
    {
    	os.writeShort(type);
    	os.writeShort(category);
    }
}
