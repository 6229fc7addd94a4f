package kr.co.valtalia.common.protocol;

import android.util.Log;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

/**
 * Picks a decoder method from two header fields and checks how many bytes it consumed.
 */
public class PacketParser {
	private ProtocolCommand decoder;
	
	/**
	 * Must be set before decode. A recognised group and type with no decoder throws
	 * NullPointerException, while an unrecognised pair never touches the decoder.
	 */
	public void setDecoder(ProtocolCommand decoder) {
		this.decoder = decoder;
	}

	/**
	 * Returns null for any group and type pair not listed below, and for a null result from the
	 * decoder.
	 */
	public ProtocolMessage decode(Header2 header, ByteBuffer buffer) {
        ProtocolMessage packet = null;
        short type = header.type;
        // The group number is taken from header.length, and each branch below matches one group
        // value.
        short protocol = header.length;

        // Group 129 knows 30 types, all even, from 4 to 88. Any other type leaves packet null.
        if(protocol == 129) {
            switch(type) {
            case 4:
                packet = decoder.parse129Type4(buffer);
                break;
            case 8:
                packet = decoder.parse129Type8(buffer);
                break;
            case 10:
                packet = decoder.parse129Type10(buffer);
                break;
            case 12:
                packet = decoder.parse129Type12(buffer);
                break;
            case 14:
                packet = decoder.parse129Type14(buffer);
                break;
            case 16:
                packet = decoder.parse129Type16(buffer);
                break;
            case 26:
                packet = decoder.parse129Type26(buffer);
                break;
            case 28:
                packet = decoder.parse129Type28(buffer);
                break;
            case 30:
                packet = decoder.parse129Type30(buffer);
                break;
            case 32:
                packet = decoder.parse129Type32(buffer);
                break;
            case 38:
                packet = decoder.parse129Type38(buffer);
                break;
            case 40:
                packet = decoder.parse129Type40(buffer);
                break;
            case 42:
                packet = decoder.parse129Type42(buffer);
                break;
            case 44:
                packet = decoder.parse129Type44(buffer);
                break;
            case 46:
                packet = decoder.parse129Type46(buffer);
                break;
            case 48:
                packet = decoder.parse129Type48(buffer);
                break;
            case 50:
                packet = decoder.parse129Type50(buffer);
                break;
            case 52:
                packet = decoder.parse129Type52(buffer);
                break;
            case 62:
                packet = decoder.parse129Type62(buffer);
                break;
            case 64:
                packet = decoder.parse129Type64(buffer);
                break;
            case 68:
                packet = decoder.parse129Type68(buffer);
                break;
            case 70:
                packet = decoder.parse129Type70(buffer);
                break;
            case 72:
                packet = decoder.parse129Type72(buffer);
                break;
            case 74:
                packet = decoder.parse129Type74(buffer);
                break;
            case 78:
                packet = decoder.parse129Type78(buffer);
                break;
            case 80:
                packet = decoder.parse129Type80(buffer);
                break;
            case 82:
                packet = decoder.parse129Type82(buffer);
                break;
            case 84:
                packet = decoder.parse129Type84(buffer);
                break;
            case 86:
                packet = decoder.parse129Type86(buffer);
                break;
            case 88:
                packet = decoder.parse129Type88(buffer);
                break;
            }
		} else if(protocol == 130) {
            // Group 130 knows 24 even types from 2 to 62.
            switch(type) {
            case 2:
                packet = decoder.parse130Type2(buffer);
                break;
            case 6:
                packet = decoder.parse130Type6(buffer);
                break;
            case 8:
                packet = decoder.parse130Type8(buffer);
                break;
            case 10:
                packet = decoder.parse130Type10(buffer);
                break;
            case 12:
                packet = decoder.parse130Type12(buffer);
                break;
            case 14:
                packet = decoder.parse130Type14(buffer);
                break;
            case 18:
                packet = decoder.parse130Type18(buffer);
                break;
            case 20:
                packet = decoder.parse130Type20(buffer);
                break;
            case 22:
                packet = decoder.parse130Type22(buffer);
                break;
            case 24:
                packet = decoder.parse130Type24(buffer);
                break;
            case 26:
                packet = decoder.parse130Type26(buffer);
                break;
            case 28:
                packet = decoder.parse130Type28(buffer);
                break;
            case 30:
                packet = decoder.parse130Type30(buffer);
                break;
            case 32:
                packet = decoder.parse130Type32(buffer);
                break;
            case 36:
                packet = decoder.parse130Type36(buffer);
                break;
            case 38:
                packet = decoder.parse130Type38(buffer);
                break;
            case 40:
                packet = decoder.parse130Type40(buffer);
                break;
            case 44:
                packet = decoder.parse130Type44(buffer);
                break;
            case 50:
                packet = decoder.parse130Type50(buffer);
                break;
            case 52:
                packet = decoder.parse130Type52(buffer);
                break;
            case 54:
                packet = decoder.parse130Type54(buffer);
                break;
            case 56:
                packet = decoder.parse130Type56(buffer);
                break;
            case 58:
                packet = decoder.parse130Type58(buffer);
                break;
            case 62:
                packet = decoder.parse130Type62(buffer);
                break;
            }
        } else if(protocol == 2) {
            // Group 2 knows types 12, 14, 16, 18 and 20.
            switch(type) {
            case 12:
                packet = decoder.parse2Type12(buffer);
                break;
            case 14:
                packet = decoder.parse2Type14(buffer);
                break;
            case 16:
                packet = decoder.parse2Type16(buffer);
                break;
            case 18:
                packet = decoder.parse2Type18(buffer);
                break;
            case 20:
                packet = decoder.parse2Type20(buffer);
                break;
            }
        } else if (protocol == 3) {
			// Group 3 knows types 4, 10, 12 and 14.
			switch(type) {
			case 4:
				packet = decoder.parse3Type4(buffer);
				break;
			case 10:
				packet = decoder.parse3Type10(buffer);
				break;
			case 12:
				packet = decoder.parse3Type12(buffer);
				break;
			case 14:
				packet = decoder.parse3Type14(buffer);
				break;
			}
		} else if(protocol == 4) {
            // Group 4 knows 18 types from 2 to 47.
            switch(type) {
            case 2:
                packet = decoder.parse4Type2(buffer);
                break;
            case 4:
                packet = decoder.parse4Type4(buffer);
                break;
            case 6:
                packet = decoder.parse4Type6(buffer);
                break;
            case 10:
                packet = decoder.parse4Type10(buffer);
                break;
            case 12:
                packet = decoder.parse4Type12(buffer);
                break;
            case 16:
                packet = decoder.parse4Type16(buffer);
                break;
            case 18:
                packet = decoder.parse4Type18(buffer);
                break;
            case 20:
                packet = decoder.parse4Type20(buffer);
                break;
            case 22:
                packet = decoder.parse4Type22(buffer);
                break;
            case 24:
                packet = decoder.parse4Type24(buffer);
                break;
            case 26:
                packet = decoder.parse4Type26(buffer);
                break;
            case 28:
                packet = decoder.parse4Type28(buffer);
                break;
            case 30:
                packet = decoder.parse4Type30(buffer);
                break;
            case 34:
                packet = decoder.parse4Type34(buffer);
                break;
            case 36:
                packet = decoder.parse4Type36(buffer);
                break;
            case 40:
                packet = decoder.parse4Type40(buffer);
                break;
            case 44:
                packet = decoder.parse4Type44(buffer);
                break;
            case 47:
                packet = decoder.parse4Type47(buffer);
                break;
            }
        } else if(protocol == 131) {
            // Group 131 knows the even types 2 to 16.
            switch(type) {
            case 2:
                packet = decoder.parse131Type2(buffer);
                break;
            case 4:
                packet = decoder.parse131Type4(buffer);
                break;
            case 6:
                packet = decoder.parse131Type6(buffer);
                break;
            case 8:
                packet = decoder.parse131Type8(buffer);
                break;
            case 10:
                packet = decoder.parse131Type10(buffer);
                break;
            case 12:
                packet = decoder.parse131Type12(buffer);
                break;
            case 14:
                packet = decoder.parse131Type14(buffer);
                break;
            case 16:
                packet = decoder.parse131Type16(buffer);
                break;
            }
        } else if(protocol == 5) {
            // No types are listed for group 5, so every group 5 packet decodes to null and is
            // logged below.
            switch(type) {
            }
        } else if(protocol == 132) {
            // Group 132 knows the even types 2 to 14 and 22.
            switch(type) {
            case 2:
                packet = decoder.parse132Type2(buffer);
                break;
            case 4:
                packet = decoder.parse132Type4(buffer);
                break;
            case 6:
                packet = decoder.parse132Type6(buffer);
                break;
            case 8:
                packet = decoder.parse132Type8(buffer);
                break;
            case 10:
                packet = decoder.parse132Type10(buffer);
                break;
            case 12:
                packet = decoder.parse132Type12(buffer);
                break;
            case 14:
                packet = decoder.parse132Type14(buffer);
                break;
            case 22:
                packet = decoder.parse132Type22(buffer);
                break;
            }
        } else if(protocol == 133) {
            // Group 133 knows 16 types from 2 to 46. Groups other than 129, 130, 2, 3, 4, 131, 5,
            // 132 and 133 match no branch and return null.
            switch(type) {
            case 2:
                packet = decoder.parse133Type2(buffer);
                break;
            case 4:
                packet = decoder.parse133Type4(buffer);
                break;
            case 6:
                packet = decoder.parse133Type6(buffer);
                break;
            case 10:
                packet = decoder.parse133Type10(buffer);
                break;
            case 12:
                packet = decoder.parse133Type12(buffer);
                break;
            case 14:
                packet = decoder.parse133Type14(buffer);
                break;
            case 16:
                packet = decoder.parse133Type16(buffer);
                break;
            case 18:
                packet = decoder.parse133Type18(buffer);
                break;
            case 20:
                packet = decoder.parse133Type20(buffer);
                break;
            case 22:
                packet = decoder.parse133Type22(buffer);
                break;
            case 28:
                packet = decoder.parse133Type28(buffer);
                break;
            case 32:
                packet = decoder.parse133Type32(buffer);
                break;
            case 34:
                packet = decoder.parse133Type34(buffer);
                break;
            case 38:
                packet = decoder.parse133Type38(buffer);
                break;
            case 40:
                packet = decoder.parse133Type40(buffer);
                break;
            case 42:
                packet = decoder.parse133Type42(buffer);
                break;
            case 46:
                packet = decoder.parse133Type46(buffer);
                break;
            }
        }

		// warn when the decoder did not consume the expected number of bytes
		if(buffer == null || packet == null) {
			// Logged even when MemberApp.silent is set. Because buffer is tested first, a null
			// buffer never reaches position().
			Log.e("error", ProtocolMessage.getPacketName(header));
		} else {
			// The position the decoder left is compared with compressedLength, e.g. 40 against 40
			// logs nothing and 38 against 40 logs. This log is muted when MemberApp.silent is set.
			if(buffer.position() != packet.compressedLength && !MemberApp.silent) {
				Log.e("error", type + " : " + buffer.position() + " != " + packet.originalLength);
			}
		}
		return packet;
	}
}
