package kr.co.valtalia.common.protocol.buffer;

public class LongPacker{

	
	/* Encoded Field의 변수 선언 */
	private long value;

	public void setValue( final long i_value){
		value = i_value;
	}

	/**
	 * The patched size is always 8. Starting at position 4, it writes 8 and sets the total at
	 * offset 0 to 16.
	 */
	public static void pack(final LongPacker i_packer, final ProtocolBuffer i_buffer){

		int _position = i_buffer.getByteBuffer().position();
		// doPack
		i_buffer.putInt(0);    // primitive Data 일경우 사이즈를 알수 없으므로 일단 0 처리
		i_buffer.putLong(i_packer.value);
		
		int packedSize = (i_buffer.getByteBuffer().position() - _position) - ProtocolBuffer.LENGTH_FIELD_SIZE;
		i_buffer.putIntAt(_position, packedSize);
		i_buffer.putIntAt(0, i_buffer.getByteBuffer().position());
	}
}
