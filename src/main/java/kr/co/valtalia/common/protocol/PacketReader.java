/*
 * Reads sized chunks out of a RecordPairMessage's two ProtocolBuffers. readBuffer takes a 4-byte
 * length from the second buffer and copies that many bytes into a new ByteBuffer in
 * ByteOrderConfig.order. hasMore reports whether that buffer has bytes left, so callers can read
 * until it is drained.
 */
package kr.co.valtalia.common.protocol;

import android.util.Log;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.ByteOrderConfig;
import kr.co.valtalia.common.protocol.message3.RecordPairMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.sylatra.member.MemberApp;

public class PacketReader {
	private RecordPairMessage packet; 
	
	public PacketReader() {
		
	}
	
	public PacketReader(ProtocolMessage packet) {
		// Any other message type throws ClassCastException here; the no-argument constructor
		// leaves packet null.
		this.packet = (RecordPairMessage)packet;
	}
	
	public ByteBuffer readBuffer() {
		return readBody();
	}

	public int readSize(){
		// A missing or zero size returns -1. Otherwise the result comes from getLong on first,
		// not from the int just read, and is narrowed to int.
		int size = readInt(packet.first);
		if(!MemberApp.silent) Log.d("MemberApp", "Packet Size : " + size);
		if(size == 0){
			return -1;
		}
		return (int) packet.first.getLong();
	}
	
	private ByteBuffer readBody() {
		int size = readInt(packet.second);
		if(!MemberApp.silent) Log.d("MemberApp", "Packet Size : " + size);
		if(size == 0){
			return null;
        }

		ByteBuffer buffer = packet.second.getByteBuffer();
		// The length int has already been consumed by this point; for example, size 12 with 10
		// bytes left returns null.
		if(size < 0 || size > buffer.remaining()){
			return null;
		}
		byte[] b = new byte[size];
		buffer.get(b, 0, size);
		return ByteBuffer.wrap(b).order(ByteOrderConfig.order);
	}
	
	private int readInt(ProtocolBuffer buffer) {
		// An empty buffer reads as size 0, which the callers map to -1 or null.
		if(!buffer.getByteBuffer().hasRemaining()) return 0;
		return buffer.getByteBuffer().getInt();
	}

	public boolean hasMore() {
		return packet.second.getByteBuffer().hasRemaining();
	}
}
