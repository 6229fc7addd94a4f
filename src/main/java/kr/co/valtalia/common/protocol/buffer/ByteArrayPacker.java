package kr.co.valtalia.common.protocol.buffer;

/*
 * ByteArray를 Byte Packet으로 변환
*/


public class ByteArrayPacker {

	/**
	 * Writes a 4-byte size, then the array, then patches the size and the total at offset 0.
	 * Example: starting at 4 with 10 bytes gives size 10 and total 18. i_array must be non-null.
	 */
	public static void pack(byte[] i_array, ProtocolBuffer i_buffer)
	{  
		int _position = i_buffer.getByteBuffer().position();
		
		// doPack
		i_buffer.putInt(0);							//사이즈를 넣음 
		 i_buffer.putBytes(i_array, i_array.length);	// Byte Array를 넣음 
		
		int packedSize = (i_buffer.getByteBuffer().position() - _position) - ProtocolBuffer.LENGTH_FIELD_SIZE;
		 //피지션 다시 앞으로 돌려서...(사이즈를 넣기 위해서)
		i_buffer.putIntAt(_position, packedSize);
		//맨 앞에 전체 길이를 다시 넣어줌.
		i_buffer.putIntAt(0, i_buffer.getByteBuffer().position());
	}

}
