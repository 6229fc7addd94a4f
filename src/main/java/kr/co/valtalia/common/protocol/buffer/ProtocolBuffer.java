/*
 * Builds and reads a protocol packet in a growable byte buffer. Offset 0 holds a 4-byte
 * total-length field, which starts at 4. Every put first calls ensureRemaining, which swaps in a
 * larger Packet when space runs short. The packers write a 4-byte size slot and then their data.
 * They then fill that slot with putIntAt and rewrite offset 0 with the current position. getInt
 * and getLong read from the current position.
 */
package kr.co.valtalia.common.protocol.buffer;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.Packet;
import kr.co.valtalia.common.protocol.ProtocolMessage;

public class ProtocolBuffer extends ProtocolMessage {
	
	//헤더에서 사이즈를 표기하기위한 HEADER_SIZE
	public static int HEADER_SIZE = 4;
	
	//길이 필드의 크기를 나타냄.
	public static int LENGTH_FIELD_SIZE = 4;
	
	//디폴트사이즈는 16K로 한다.
	private final int defaultSize = 0x4000; 
	
	//최소 버퍼의 사이즈.
	private final int minimumSize = 4;
	
	//버퍼에서 실제로 사용하는것.
	public Packet buffer;
	
	//위에 선언한 크기로 버퍼를 설정한다.
	public ProtocolBuffer() {
		allocateBuffer(defaultSize);
	}
	
	//버퍼의 크기를 붙이고 싶다면 사용.
	public ProtocolBuffer(int i_size) {
		allocateBuffer(i_size);
	};
	
	//사이즈만큼 putInt로 들어가도록 한다.
	//이것을 하는 이유는 크기가 들어가도록 하기 위해서.
	@Override
	public void allocateBuffer(int i_size) {
		// A size below 4 only logs and leaves buffer as it was, which is null when called from a
		// constructor.
		if (minimumSize > i_size) {
			logError("MINIMUM_BUFFER_SIZE > i_size");
		} else {
			// The 4 written at offset 0 counts only the length field itself, and position ends at
			// 4 so payload follows it.
			buffer = new Packet(i_size);
			
			//버퍼 맨 앞에 초기 길이 값을 기록한다.
			getByteBuffer().putInt(minimumSize);
		}
	}
	
	
	@Override
	public void onFinish()
	{
		// The null guard makes repeated calls harmless, and a later put reallocates through the
		// null check in ensureRemaining.
		if(buffer != null) {
			buffer.release();
			buffer = null;
		}
	}
	
	public Packet getPacket() { return buffer; }
	public ByteBuffer getByteBuffer() { return buffer.getByteBuffer(); }
	public byte [] getArray() { return buffer.getData(); }
	
	public void logError(String i_message) {
		String __func__ = this.toString();
		android.util.Log.e(__func__, "error : " + i_message);
	}
	
	public boolean ensureRemaining(int i_remaining) {
		 if (null == buffer)
		 		allocateBuffer(defaultSize);
		 
		 boolean _buffer_increased = false;
		 
		 // 남은 공간이 확보해야하는 공간보다 작게 남았을때...
		 int remaining = getByteBuffer().remaining();
		 // Example: capacity 16384 with position 16380 and a request for 8 leaves 4 remaining, so
		 // the new capacity is 16384 + 4 + 16384 = 32772.
		 if(remaining < i_remaining) {
			
			// 새로 확장할 버퍼에 기존 데이터를 복사함.
			Packet packet_buffer = new Packet(getByteBuffer().capacity()+(i_remaining-remaining) + defaultSize);
			
			((Buffer) getByteBuffer()).flip();
			// flip sets limit to the old position and position to 0, so put copies exactly the
			// written bytes and leaves the new position where the old one was.
			packet_buffer.getByteBuffer().put(getByteBuffer());
			
			// The old Packet is released only after the copy, because the copy reads from it.
			buffer.release();
			buffer = null;

			buffer = packet_buffer;
			
			_buffer_increased = true;
			
			// The logged value is the new capacity minus the 16K of extra room.
			Log.d("CBuffer", "increaseBufferToPut : "+(buffer.getByteBuffer().capacity() - defaultSize));
			
			System.gc();
			
		 }
		 // True means any ByteBuffer fetched earlier through getByteBuffer belongs to the replaced
		 // Packet.
		 return _buffer_increased;
	 }
	
	public boolean canReadAt(int i_wishLocation, int i_size) { 
   	 	// Counts from the given index up to limit, not capacity.
   	 	int _leftSize = getByteBuffer().limit() - i_wishLocation;
   	 	return (_leftSize >= i_size);
    }
	public boolean putByte(byte i_byte) { 
		boolean _increased = ensureRemaining(1);
		getByteBuffer().put(i_byte); 
		return _increased;
	}
	public boolean putByteAt(int i_index, byte i_byte) { 
		boolean _increased = ensureRemaining(1);
		getByteBuffer().put(i_index, i_byte); 
		return _increased;
	}
	
	public boolean putBytes(byte[] i_bytes, int i_length) {
		boolean _increased = ensureRemaining(i_length);
		
		// With null input the position skips i_length bytes without writing them.
		if(null == i_bytes) {
		// byte가 넘어오지 않는다면 length 만큼의 position을 증가함!
			int _position = getByteBuffer().position();
			((Buffer) getByteBuffer()).position(_position+i_length);
		}
		else {
		// 반드시 length만큼만 씀.
			int _length = (i_bytes.length > i_length)?(i_length):(i_bytes.length); 
			// Example: 3 bytes with i_length 5 writes the 3 bytes, then the next branch skips 2
			// more.
			getByteBuffer().put(i_bytes, 0, _length);
			
		// i_bytes length 가 들어오지 않아서 length 만큼의 position을 증가시켜야 한다면
			if(i_bytes.length < i_length) {
				int _position = getByteBuffer().position();
				((Buffer) getByteBuffer()).position(_position+(i_length - i_bytes.length));
			}
		}
		return _increased;
	}
	
	public boolean putInt(int i_int) { 
		boolean _increased = ensureRemaining(4);
		getByteBuffer().putInt(i_int); 
		return _increased;
	}
	
	public boolean putIntAt(int i_index, int i_int) { 
		// Room is checked after the current position, not at i_index, and an absolute put does not
		// move position.
		boolean _increased = ensureRemaining(4);
		getByteBuffer().putInt(i_index,i_int); 
		return _increased;
	}
	
	public boolean putLong(long i_long) { 
		boolean _increased = ensureRemaining(8);
		getByteBuffer().putLong(i_long); 
		return _increased;
	}
	
	
	
	
	/////////버퍼에서 데이터를 읽어오기 위한..///////////
	public ByteBuffer getBytes(byte[] i_bytes,  int i_offset, int i_length) {
		 // A short read is only logged, and the get still runs and throws
		 // BufferUnderflowException.
		 if(!canReadAt(getByteBuffer().position(), i_length))
		 { logError("failed to possibleToGet"); }
		 return getByteBuffer().get(i_bytes,  i_offset, i_length);
	}
	
	public int getInt() {
		 // A short read returns 0, which callers cannot tell apart from a stored 0.
		 if(!canReadAt(getByteBuffer().position(), 4)) { 
			 logError("failed to possibleToGet"); 
			 return 0;
		 }
		 return getByteBuffer().getInt();
	}
	 
	public long getLong() { 
		if(!canReadAt(getByteBuffer().position(), 8)) { 
			logError("failed to possibleToGet"); 
			return 0;
		}
		return getByteBuffer().getLong(); 
	}
	
	//////////////////////////////////////
	
	
	
	
	
}
