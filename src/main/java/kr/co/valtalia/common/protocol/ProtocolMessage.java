/*
 * Builds outgoing packets and parses incoming ones for the socket protocol. A sender sizes
 * workBuffer with allocateBuffer and calls startPacket to write the header and a length slot. It
 * then appends fields with the write methods, which grow the buffer through ensureCapacity and
 * advance compressedLength. Finally buildPacket or compress produces compressBuffer with a 16-byte
 * head, and getBuffer returns it. A receiver calls readHeader or readInfo, then the read methods,
 * which share readOffset and return the passed default when the buffer is too short; decompress
 * inflates a compressed body using the lengths readHeader stored.
 */
package kr.co.valtalia.common.protocol;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import kr.co.valtalia.common.image.ByteOrderConfig;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.codes.AlbumProtocolType;
import kr.co.valtalia.common.protocol.codes.BoardProtocolType;
import kr.co.valtalia.common.protocol.codes.CoreProtocolTypes;
import kr.co.valtalia.common.protocol.codes.GroupProtocolType;
import kr.co.valtalia.common.protocol.codes.PictureProtocolType;
import kr.co.valtalia.common.protocol.codes.SchoolProtocolTypes;
import kr.co.valtalia.common.protocol.codes.SmsProtocolType;
import kr.co.valtalia.common.protocol.codes.TalkGameProtocolTypes;
import kr.co.valtalia.common.protocol.codes.ProtocolType;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

public class ProtocolMessage {
	/** 패킷을 조립하는 워킹 버퍼 */
	protected ByteBuffer workBuffer;
	
	/** 완성(압축 또는 압축 해제)된 패킷을 담는 버퍼 */
	private ByteBuffer compressBuffer;

	private final String tag = "Protocol";
	/**
	 * Chunk size, in bytes, that decompress inflates per step.
	 */
	private final int expandSize = 1024;

	/** 워킹 버퍼의 현재 용량 */
	protected int bufferCapacity;

	/** 패킷의 길이 (쓰기 시 워킹 버퍼에서의 위치랑 같음) */
	protected int compressedLength;
	
	/** 압축을 풀었을 때의 길이 */
	protected int originalLength;
	
	/** 워킹 버퍼의 초기 사이즈 */
	protected int initialSize;
	public int sequenceNumber;
	public Header2 header; // 타입 Header2

	/** 읽기 위치 저장용 변수 */
	protected int readOffset;
	
	/** 패킷의 컴프레스 여부 (0 - 압축 안됨, 1 - 압축 되어있음) */
	protected byte compressed;

	/** 버퍼 범위를 벗어나게 되면 'B' 값이 들어감 */
	protected char errorMark;

	/**
	 * Three marker bytes placed after the compression flag in every head that buildPacket,
	 * compress and decompress write.
	 */
	public static byte[] markerBytes = new byte[] {
		(byte)'y', (byte)'K', (byte)'k'
	};

	/**
	 * Leaves initialSize at 0 and workBuffer unallocated; the listener uses this form to read
	 * packet heads.
	 */
	public ProtocolMessage() {
		header = new Header2();
		readOffset = 0;
	}

	/**
	 * 패킷 생성자, 프로토콜 타입, 크기가 들어있다.
	 * @param size 워킹 버퍼의 초기 크기
	 * @param type 헤더 타입
	 * @param category 헤더 카테고리
	 * @param compressed 압축 여부
	 */
	public ProtocolMessage(int size, int type, int category, byte compressed) {
		header = new Header2();
		readOffset = 0;
		header.set(category, type); // 타입 Header2
		initialSize = size;
		this.compressed = compressed;
	}

	/** 클라이언트용 패킷 조립 처리 */
	public void prepare() {
		/* 해당 패킷 생성자에서 세부 데이터 패킷을 채워준다. */
	}

	/**
	 * 패킷 바디 파싱 처리
	 * @param recvBuffer 패킷의 바디 버퍼
	 * @param offset 버퍼의 오프셋
	 * @return 읽은 길이
	 */
	public int parseBody(ByteBuffer recvBuffer, int offset) {
		return 0;
	}

	protected void onFinish() {
	}

	protected void allocateBuffer(int size) {
		// A size of 0 falls back to initialSize; with the no-argument constructor initialSize
		// stays 0, so this allocates an empty buffer that the first write must grow.
		int bufferSize = (size == 0) ? initialSize : size;
		workBuffer = ByteBuffer.allocate(bufferSize);
		// Every buffer in this class uses ByteOrderConfig.order, so ints and longs are laid out
		// the same way on the write and read sides.
		workBuffer.order(ByteOrderConfig.order);

		if (workBuffer != null) {
			bufferCapacity = bufferSize;
		}
	}

	/**
	 * Replaces workBuffer with a buffer of length + 1024 bytes holding the bytes written so far;
	 * flip limits the copy to what was written, and the new buffer's position ends after them so
	 * writing continues in place. Always returns true.
	 */
	protected boolean expandBuffer(int length) {
		ByteBuffer expBuff = ByteBuffer.allocate(length + 1024);
		expBuff.order (ByteOrderConfig.order);
		workBuffer.flip ();
		expBuff.put (workBuffer);
		workBuffer = null;
		workBuffer = expBuff;
		if (workBuffer != null) {
			bufferCapacity = expBuff.capacity();
			
			if (!MemberApp.silent)
				Log.d ("Protocol", "ExpandWorkingBuffer : " + length);
		}
		return true;
	}
	
	/**
	 * Grows workBuffer when writing length more bytes at compressedLength would pass
	 * bufferCapacity. Example: capacity 256 and compressedLength 250; writeInt needs 254 and fits,
	 * writeLong needs 258, so the buffer is replaced by one of 258 + 1024 = 1282 bytes.
	 */
	protected boolean ensureCapacity(int length) {

		int offsetEnd = compressedLength + length;
		if (offsetEnd > bufferCapacity) {
			if (!expandBuffer (offsetEnd)) {
				setErrorMark('B');
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when the end offset stays within the limit (an end equal to the limit still
	 * fits); otherwise sets error mark 'B'.
	 */
	protected boolean checkLimit(int offset, int length) {
		if (offset <= length) {
			return true;
		} else {
			setErrorMark('B');
			return false;
		}
	}

	/**
	 * Requires allocateBuffer first. Clears workBuffer and writes the header followed by an int
	 * length slot. compressedLength tracks the write position, and writeLength then stores that
	 * running length at byte offset 4.
	 */
	public void startPacket() {
		workBuffer.clear();
		
		compressedLength = 0;
		writeHeader(header);
		writeInt(compressedLength);
		writeLength();
	}

	/**
	 * Parses the head from the buffer's current position into header, compressedLength,
	 * originalLength and compressed, then consumes the three marker bytes into a discarded array.
	 * Returns readOffset, the number of head bytes counted from 0; decompress depends on the two
	 * lengths stored here.
	 */
	public int readHeader(ByteBuffer dBuffer, int offset) {
		readOffset = 0;
		header = readBuffer(dBuffer, offset, header);
		compressedLength = readInt(dBuffer, offset, compressedLength);
		originalLength = readInt(dBuffer, offset, originalLength);
		compressed = readByte(dBuffer, offset, compressed);
		readBytes(dBuffer, offset, new byte[] {'y', 'K', 'k'});

		if (!MemberApp.silent)
			Log.d ("Protocol", "ProtocolType : " + header + " CompressLength : " + compressedLength
				+ " OriginalLength : " + originalLength + " isCompressed : " + compressed);

		return readOffset;
	}

	/**
	 * Moves compressedLength forward to mirror the ByteBuffer position that the preceding put
	 * already moved; past bufferCapacity only the 'B' mark is set.
	 */
	protected void advance(int length) {
		int offsetEnd = compressedLength + length;
		if (offsetEnd <= bufferCapacity) {
			compressedLength = offsetEnd;
		} else {
			setErrorMark('B');
		}
	}

	protected void writeLength() {
		// Absolute putInt, so the write position and compressedLength stay unchanged.
		workBuffer.putInt(4, compressedLength);
	}

	/**
	 * Copies the work buffer into compressBuffer behind a fresh uncompressed head: the header, the
	 * length compressedLength + 8 twice, flag 0 and the marker bytes, then the work bytes from
	 * offset 8 on. Example: compressedLength 40 gives a 56-byte buffer, both length fields 48 and
	 * 32 copied body bytes. compressBuffer is reused when large enough, and flip leaves it ready
	 * to send.
	 */
	protected void buildPacket() {
		if (compressBuffer == null) {
			compressBuffer = ByteBuffer.allocate(compressedLength + 16);
			compressBuffer.order(ByteOrderConfig.order);
		} else if (compressBuffer.capacity() < compressedLength + 16) {
			compressBuffer.clear();
			compressBuffer = null;
			compressBuffer = ByteBuffer.allocate(compressedLength + 16);
			compressBuffer.order(ByteOrderConfig.order);
		} else {
			compressBuffer.clear();
		}
		
		header.write(compressBuffer);
		
		compressBuffer.putInt(compressedLength + 16 - 8);
		compressBuffer.putInt(compressedLength + 16 - 8);

		compressBuffer.put((byte) 0); // 0 - is not compressed, 1 - is compressed

		compressBuffer.put(markerBytes);
		compressBuffer.put(workBuffer.array(), 8, compressedLength - 8);
		
		compressBuffer.flip();
		
		if (!MemberApp.silent)
			Log.d ("Protocol", "ProtocolType : " + header + " Length : " + (compressedLength + 16) + " OriginalLength : " + (compressedLength + 16) + " IsCompressed : " + 1);
	}

	/**
	 * Write a byte buffer to the working buffer
	 * @param buff The byte buffer 타입의 버퍼 데이터
	 */
	protected void writeBuffer(ProtocolBuffer buff) {
		// A null argument is treated as an empty ProtocolBuffer.
		if (buff == null) {
			buff = new ProtocolBuffer();
		}
		
		buff.getByteBuffer().flip(); // 버퍼 크기 확인 하여 읽기 위해 flip()
		int length = buff.getByteBuffer().remaining(); // 실제 버퍼의 모든 데이터 들어있는 길이
		buff.getByteBuffer().putInt (0, length); // 버퍼의 크기를 0번째 offset에 기록
		
		// The whole flipped content, including the length int at its start, is copied, and
		// compressedLength advances by that same length.
		if (ensureCapacity(length)) {
			workBuffer.put(buff.getByteBuffer());
			advance(length);
		}
	}

	protected void writeByte(byte b) {
		if (ensureCapacity(1)) {
			workBuffer.put(b);
			advance(1);
		}
	}

	protected void writeInt(int i) {
		if (ensureCapacity(4)) {
			workBuffer.putInt(i);
			advance(4);
		}
	}

	protected void writeLong(long l) {
		if (ensureCapacity(8)) {
			workBuffer.putLong(l);
			advance(8);
		}
	}

	/**
	 * Reserves Header2.HEADER_BITS / 8 bytes and writes this message's header field into them.
	 */
	protected void writeHeader(Header2 h) {
		final int hsize = Header2.HEADER_BITS / 8;
		if (ensureCapacity(hsize)) {
			header.write(workBuffer); // 타입 Header2
			advance(hsize);
		}
	}

	/**
	 * Reads the head into info the same way readHeader does, restarting readOffset at 0.
	 * info.header ends up referring to this message's header object, so a later readInfo, or reset
	 * on info, changes both. On a short buffer, info.size falls back to compressedLength and the
	 * other fields keep info's current values.
	 */
	public int readInfo(PacketInfo info, ByteBuffer buff, int length) {
		this.readOffset = 0;
		info.header = readBuffer(buff, length, header); // 타입 Header2
		info.size = readInt(buff, length, compressedLength);
		info.originalSize = readInt(buff, length, info.originalSize);
		info.compressFlag = readByte(buff, length, info.compressFlag);
		info.marker = readBytes(buff, length, info.marker);
		
		return this.readOffset;
	}

	/**
	 * Each read method advances readOffset by the field size even when the bounds check fails and
	 * then returns the passed default. readOffset therefore keeps counting the layout's length
	 * while the error mark records the short read.
	 */
	protected byte[] readBytes(ByteBuffer dBuffer, int offset, byte[] temp) {
		int length = temp.length;
		if (checkLimit(this.readOffset + length, dBuffer.limit())) {
			if (dBuffer.hasRemaining()) {
				dBuffer.get(temp);
			}
		}

		this.readOffset += length;

		return temp;
	}

	protected byte readByte(ByteBuffer dBuffer, int offset, byte temp) {
		byte result = temp;
		if (checkLimit(this.readOffset + 1, dBuffer.limit())) {
			if (dBuffer.hasRemaining()) {
				result = dBuffer.get();
			}
		}
		this.readOffset++;

		return result;
	}

	protected int readInt(ByteBuffer dBuffer, int offset, int temp) {
		int result = temp;

		if (checkLimit(this.readOffset + 4, dBuffer.limit()) && dBuffer.hasRemaining()) {
			result = dBuffer.getInt();
		} else {
			Log.e ("Protocol", "deSerializeScala Error : " + dBuffer.limit());
		}

		this.readOffset += 4;

		return result;
	}

	protected long readLong(ByteBuffer dBuffer, int offset, long temp) {
		long result = temp;

		if (checkLimit(this.readOffset + 8, dBuffer.limit())) {
			if (dBuffer.hasRemaining()) {
				result = dBuffer.getLong();
			}
		}

		this.readOffset += 8;
		return result;
	}

	/**
	 * Reads Header2.HEADER_SIZE bytes through Header2.read into the given object and returns that
	 * same object.
	 */
	protected Header2 readBuffer(ByteBuffer dBuffer, int offset, Header2 temp) {
		int headerSize = Header2.HEADER_SIZE;
		Header2 result = temp; // 타입 Header2
		if (checkLimit(this.readOffset + headerSize, dBuffer.limit()) && dBuffer.hasRemaining()) {
			result.read(dBuffer);
		} else {
			Log.e ("Protocol", "deSerializeScala Error : " + dBuffer.limit());
		}

		this.readOffset += headerSize;

		return result;
	}

	/**
	 * Reads a length-prefixed block whose first int gives the total size, the int included. The
	 * position is rewound to start and the whole block is copied into a new ProtocolBuffer of that
	 * size. A size of 0 or less becomes ProtocolBuffer.HEADER_SIZE. readOffset advances by the
	 * size only on success; otherwise temp is returned.
	 */
	protected ProtocolBuffer readProtocolBuffer(ByteBuffer dBuffer, int offset, ProtocolBuffer temp) {
		ProtocolBuffer result = temp;
		if (checkLimit(this.readOffset + ProtocolBuffer.HEADER_SIZE, dBuffer.limit())) {
			if (dBuffer.hasRemaining()) {
				int start = dBuffer.position();
				int bufferSize = dBuffer.getInt();
				if (checkLimit(this.readOffset + bufferSize, dBuffer.limit())) {
					if (dBuffer.hasRemaining()) {
						if (bufferSize <= 0) {
							bufferSize = ProtocolBuffer.HEADER_SIZE;
						}
							result = new ProtocolBuffer(bufferSize);
						dBuffer.position(start);
						dBuffer.get(result.getPacket().getData ());
						
						this.readOffset += bufferSize;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Same layout and rules as readProtocolBuffer, but the block goes into a ProtocolStringBuffer.
	 */
	protected ProtocolStringBuffer readLargeBuffer(ByteBuffer dBuffer, int offset, ProtocolStringBuffer temp) {
		ProtocolStringBuffer result = temp;
		if (checkLimit(this.readOffset + ProtocolBuffer.HEADER_SIZE, dBuffer.limit())) {
			if (dBuffer.hasRemaining()) {
				int start = dBuffer.position();
				int bufferSize = dBuffer.getInt();
				if (checkLimit(this.readOffset + bufferSize, dBuffer.limit())) {
					if (dBuffer.hasRemaining()) {
						if (bufferSize <= 0) {
							bufferSize = ProtocolBuffer.HEADER_SIZE;
						}
							result = new ProtocolStringBuffer(bufferSize);
						dBuffer.position(start);
						dBuffer.get(result.getPacket().getData ());
						
						this.readOffset += bufferSize;
					}
				}
			}
		}
		return result;
	}

	public char getErrorMark() {
		return errorMark;
	}

	public void setErrorMark(char errorMark) {
		this.errorMark = errorMark;
	}

	/**
	 * Returns compressBuffer once buildPacket, compress or decompress has created it, and
	 * workBuffer before that.
	 */
	public ByteBuffer getBuffer() {
		if(compressBuffer == null){
			return workBuffer;
		}else{
			return compressBuffer;
		}
	}

	/**
	 * Deflates the work bytes after offset 8 in one deflate call into an array 1.1 times
	 * workBuffer's limit. It then writes a head with flag 1 (the header, the deflated length + 16,
	 * compressedLength + 8 and the marker bytes) followed by the deflated data. Example:
	 * compressedLength 200 deflating to 90 bytes gives length fields 106 and 208 and a buffer of
	 * 106 bytes.
	 */
	public void compress(){
		Deflater compressor = new Deflater();
		compressor.setInput(workBuffer.array(), 8, this.compressedLength - 8);
		compressor.finish();
		
		byte[] output;
		output = new byte[(int)(workBuffer.limit() * 1.1)];
		int Length = compressor.deflate(output);
		
		if (compressBuffer == null) {
			compressBuffer = ByteBuffer.allocate(Length + 16);
			compressBuffer.order(ByteOrderConfig.order);
		} else if (compressBuffer.capacity() < Length + 16) {
			compressBuffer.clear();
			compressBuffer = null;
			compressBuffer = ByteBuffer.allocate(Length + 16);
			compressBuffer.order(ByteOrderConfig.order);
		} else {
			compressBuffer.clear();
		}
		
		header.write(compressBuffer);
		
		compressBuffer.putInt(Length + 16);
		compressBuffer.putInt(compressedLength + 8);

		compressBuffer.put((byte) 1); // 0 - is not compressed, 1 - is compressed
		
		compressBuffer.put(markerBytes);
		compressBuffer.put(output, 0, Length);
		
		compressBuffer.flip();
		
		compressor.end();
		
		if (!MemberApp.silent)
			Log.d ("Protocol", "ProtocolType : " + header + " Length : " + (Length + 16)
				+ " OriginalLength : " + (compressedLength + 4) + " IsCompressed : " + 1);
	}

	/**
	 * Inflates the body of a compressed packet whose head readHeader already parsed, taking
	 * compressedLength - 16 bytes from recvBuff's position and expecting originalLength - 16
	 * bytes. Example: lengths 106 and 208 inflate 90 input bytes into 192. On success it rebuilds
	 * head and body in compressBuffer; bad lengths, a DataFormatException or a short result return
	 * recvBuff instead.
	 */
	public ByteBuffer decompress(ByteBuffer recvBuff, int offset){
		int inputLength = compressedLength - 16;
		int expectedLength = originalLength - 16;
		if (inputLength < 0 || expectedLength < 0 || inputLength > recvBuff.remaining()) {
			if (!MemberApp.silent)
				Log.w ("Protocol", "unCompress Failed");
			return recvBuff;
		}

		Inflater decompressor = new Inflater();
		decompressor.setInput(recvBuff.array(), recvBuff.position(), inputLength);
			
		// recvBuff's position moves past the compressed bytes before inflating, so the later
		// failure returns hand back recvBuff already advanced.
		recvBuff.position(recvBuff.position() + inputLength);
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] chunk = new byte[expandSize];
		
		int uncompressLength = 0;
		try {
			// Each inflate call is capped at the bytes still expected; a zero count while the
			// inflater wants input or a dictionary ends the loop instead of repeating forever.
			while (uncompressLength < expectedLength && !decompressor.finished()) {
				int count = decompressor.inflate(chunk, 0, Math.min(chunk.length, expectedLength - uncompressLength));
				if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
					break;
				}
				output.write(chunk, 0, count);
				uncompressLength += count;
			}
		} catch (DataFormatException e) {
			if (!MemberApp.silent)
				Log.e ("Protocol", "DataFormatException ProtocolType : " + header);
			return recvBuff;
		}
		
		decompressor.end();
		
		byte[] result = output.toByteArray();
		
		if(uncompressLength != originalLength - 16){
			if (!MemberApp.silent)
				Log.w ("Protocol", "unCompress Failed");
		}else{
			if(compressBuffer == null){
				compressBuffer = ByteBuffer.allocate(originalLength + 16);
				compressBuffer.order(ByteOrderConfig.order);
			}else{
				if (!MemberApp.silent)
					Log.w ("Protocol", "compressBuffer not NULL");
				compressBuffer.clear();
				compressBuffer = null;
				compressBuffer = ByteBuffer.allocate(originalLength + 16);
				compressBuffer.order(ByteOrderConfig.order);
			}
			
			header.write(compressBuffer);
			
			compressBuffer.putInt(compressedLength);
			compressBuffer.putInt(originalLength);

			compressBuffer.put(compressed); // 0 - is not compressed, 1 - is compressed

			compressBuffer.put(markerBytes);
			compressBuffer.put(result, 0, originalLength - 16);
			
			// Skips the rebuilt head so the caller's next reads start at the body.
			compressBuffer.position(16);
			
			return compressBuffer;
		}
		
		return recvBuff;
	}
	
	/**
	 * Picks the per-category type table by header.category and returns that table's name for the
	 * header; unmatched categories yield PROTOCOL_TYPE_ERROR.
	 */
	public static String getPacketName(Header2 header) {
		if (header.category == 129) {
			return CoreProtocolTypes.getTypeName(header);
			
		} else if (header.category == 2) {
			return SmsProtocolType.getName(header);

		} else if (header.category == 130) {
			return SchoolProtocolTypes.getTypeName(header);

		} else if (header.category == 3) {
			return PictureProtocolType.getName(header);

		} else if (header.category == 4) {
			return ProtocolType.getName(header);

		} else if (header.category == 131) {
			return AlbumProtocolType.getName(header);

		} else if (header.category == 5) {
			return TalkGameProtocolTypes.getTypeName(header);

		} else if (header.category == 132) {
			return BoardProtocolType.getName(header);
			
		} else if (header.category == 133) {
			return GroupProtocolType.getName(header);
		}
		return "PROTOCOL_TYPE_ERROR";
	}
	
	/**
	 * Same category dispatch as getPacketName, returning the table's flag for the header, or 0 for
	 * unmatched categories.
	 */
	public static int getKeyKind(Header2 header) {
		if (header.category == 129) {
			return CoreProtocolTypes.getTypeFlag(header);
			
		} else if (header.category == 2) {
			return SmsProtocolType.getFlag(header);

		} else if (header.category == 130) {
			return SchoolProtocolTypes.getTypeFlag(header);

		} else if (header.category == 3) {
			return PictureProtocolType.getFlag(header);

		} else if (header.category == 4) {
			return ProtocolType.getFlag(header);

		} else if (header.category == 131) {
			return AlbumProtocolType.getFlag(header);

		} else if (header.category == 5) {
			return TalkGameProtocolTypes.getTypeFlag(header);

		} else if (header.category == 132) {
			return BoardProtocolType.getFlag(header);
			
		} else if (header.category == 133) {
			return GroupProtocolType.getFlag(header);
		}
		
		return 0;
	}
}
