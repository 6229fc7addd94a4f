package kr.co.valtalia.common.protocol.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.utils.TextEncodingUtils;

public class ProtocolStringBuffer extends ProtocolBuffer {
	
	//max사이즈와 디폴트 사이즈 선언
	public static int MAX_SIZE = 0x1400;
	public static int DEFAULT_SIZE = 0x0400;
	
	
	//디폴트 사이즈로 부모를 초기화 한다.
	public ProtocolStringBuffer() {
		super(DEFAULT_SIZE);
	}
	
	//사이즈를 지정함.
	public ProtocolStringBuffer(int i_size) {
		super(i_size);
	}
	
	//사이즈를 정하구 write한다.
	public ProtocolStringBuffer(byte[] i_bytesForString) {
		super(DEFAULT_SIZE);
		writeString(i_bytesForString);
	}
	
	//길이를 읽고 그만큼의 바이트를 읽는다.
	public byte[] readBytes() {
		//문자열의 사이즈..
		int _length = this.readLength();
		// Returns null for a zero, negative or too-long length.
		byte[] r_bytesForString = null;
		

		if (_length > getByteBuffer().remaining())
		{
			logError("failed to possibleToGet");
		}
		else if (_length > 0)
		{
			r_bytesForString = new byte[_length];
			this.getBytes(r_bytesForString, 0, r_bytesForString.length);
		}
		else
		{
			r_bytesForString = null;
		}

		return r_bytesForString;
	}

	/**
	 * Always rewinds to just past the total-length prefix, so only the first string written is
	 * returned.
	 */
	public synchronized String readString()
	{
		//문자열 시작이 HEADER_SIZE부터이니깐 여기서....(포지션은 0부터 시작임.)
		((Buffer) getByteBuffer()).position(HEADER_SIZE);
		return readStringValue();
	}

	private String readStringValue()
	{
		// 문자열 사이즈
		//읽어들였으니 포지션 변경된다. 
		int _length = readLength();
		String r_string;
		// Zero, negative or too-long lengths all yield "" instead of failing.
		if (_length <= 0)
		{
			r_string = "";
		}
		else if (_length > getByteBuffer().remaining())
		{
			logError("failed to possibleToGet");
			r_string = "";
		}
		else
		{
			// An empty string is stored as one zero byte, so a leading 0 reads back as "".
			byte[] _bytes= new byte[_length];
			this.getBytes(_bytes, 0, _length);
			
			//만일 왼쪽 끝이 0 이면 비어있는 문자열이다.
			if(_bytes[0] == 0) { r_string = ""; }
			else {  r_string = TextEncodingUtils.bytesToString(_bytes);}
		}
		return r_string;
	}
	
	//포지션이 남아있다면 읽음.
	// 문자열 길이 읽기 위한 용도.
	public int readLength()
	{
		// Returns 0 when nothing remains, which readers treat as empty.
		return !getByteBuffer().hasRemaining() ? 0 : getInt();
	}

	
	//문자열 쓰기
	public boolean writeString(byte[] i_wishWriteBytes)
	{
		// A null array writes nothing and returns false.
		if(null == i_wishWriteBytes)
		{
			return false;
		}
		boolean _buffer_increased = false;
		// buffer length에 항상 + 1 해줌.
		// wish String byte Length를 기입하고 싶은 위치에  기입
		putInt(i_wishWriteBytes.length + 1);
		
		 // The stored length counts a trailing zero. "abc" writes int 4, a, b, c, 0, which is 8
		 // bytes in all. An empty array writes int 1 and a single 0.
		 if (0 >= i_wishWriteBytes.length)
         { _buffer_increased = putByte((byte)0); }         
         else
         {
        	 //(+1은 마지막 널처리위해서)
             _buffer_increased = putBytes(i_wishWriteBytes, i_wishWriteBytes.length + 1);
             //마지막에 0을 더해줌.(오른쪽)
             putByteAt(getByteBuffer().position()-1, (byte)0);
         }
		// 맨 앞의 전체 길이를 갱신함.
        writeLengthPrefix(); 
        return _buffer_increased;
	}
	
	
	
	/**
	 * With limit at least 4, position 0 leaves room for putInt without reallocation, so
	 * byteBuffer stays the current buffer.
	 */
	public void writeLengthPrefix()
	{
		ByteBuffer byteBuffer = getByteBuffer();
		int now_position = byteBuffer.position();
		//항상 버퍼의 앞부분이 사이즈를 나타낸다.
		((Buffer) byteBuffer).position(0);
		//now_position여기가 곧 길이이다.
		putInt(now_position);
		//맨 앞으로 가서 now_position길이만큼 적어 주고 넣는 위치를 다시 지정
		((Buffer) byteBuffer).position(now_position);
	}
	public String getString()
	{
		return readString();
	}
}
