/*
 * Turns a received header and its body buffer into a typed ProtocolMessage by calling one parse
 * method of the ProtocolCommand given through setDecoder. decode picks a group from
 * header.category, then a method from header.type, and the chosen parse call reads the body from
 * the buffer, moving its position forward. After that, the final position is compared with the
 * packet's compressedLength. A mismatch, a null buffer or an unknown category and type pair is
 * logged. A decoder must be set before decode gets any known pair.
 */
package kr.co.valtalia.common.protocol;

import android.util.Log;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

public class PacketParser {
	/**
	 * This is the parser's only state. decode dereferences it for every matched pair, so with no
	 * decoder set any known pair throws a NullPointerException, while unknown pairs never touch
	 * it.
	 */
	private ProtocolCommand decoder;
	
	/**
	 * It can be replaced at any time; each decode uses whichever decoder was set last.
	 */
	public void setDecoder(ProtocolCommand decoder) {
		this.decoder = decoder;
	}

	/**
	 * Returns null when no branch matches or when the chosen parse method returns null; unknown
	 * values alone do not make it throw.
	 */
	public ProtocolMessage decode(Header2 header, ByteBuffer buffer) {
        ProtocolMessage packet = null;
        // Type values repeat across groups, so the same type names different messages: type 4 goes
        // to parseLoginAck under group 129 but to parsePictureUploadAck under group 3.
        short type = header.type;
        // The group number is taken from header.category, and each branch below matches one group
        // value.
        short category = header.category;

        // Only one group branch runs. A category outside 129, 130, 2, 3, 4, 131, 5, 132 and 133
        // leaves packet null. The short is widened to int for each comparison, so 129 and 133
        // compare as written.
        if(category == 129) {
            // Group 129 knows 30 even types from 4 to 88. Gaps such as 6, 18 to 24 or 54 to 60
            // fall through, since no switch here has a default case.
            switch(type) {
            // Every case assigns one parse result and breaks, so at most one parse method reads
            // the buffer per decode.
            case 4:
                packet = decoder.parseLoginAck(buffer);
                break;
            case 8:
                packet = decoder.parseUserProfileAck(buffer);
                break;
            case 10:
                packet = decoder.parseUpdateMyInfoAck(buffer);
                break;
            case 12:
                packet = decoder.parseNoticeListAck(buffer);
                break;
            case 14:
                packet = decoder.parseDeleteNoticeAck(buffer);
                break;
            case 16:
                packet = decoder.parseLeaveUserAck(buffer);
                break;
            case 26:
                packet = decoder.parseBoardNoticeListAck(buffer);
                break;
            case 28:
                packet = decoder.parseBoardNoticeDetailAck(buffer);
                break;
            case 30:
                packet = decoder.parseBoardHelpListAck(buffer);
                break;
            case 32:
                packet = decoder.parseBoardHelpDetailAck(buffer);
                break;
            case 38:
                packet = decoder.parseInviteCountListAck(buffer);
                break;
            case 40:
                packet = decoder.parseSendCoolAck(buffer);
                break;
            case 42:
                packet = decoder.parseBookmarkUserAck(buffer);
                break;
            case 44:
                packet = decoder.parseRequestFriendAck(buffer);
                break;
            case 46:
                packet = decoder.parseResponseFriendAck(buffer);
                break;
            case 48:
                packet = decoder.parseRequestOneToOneChatAck(buffer);
                break;
            case 50:
                packet = decoder.parseResponseOneToOneChatAck(buffer);
                break;
            case 52:
                packet = decoder.parseFriendListAck(buffer);
                break;
            case 62:
                packet = decoder.parseSearchUserAck(buffer);
                break;
            case 64:
                packet = decoder.parseRequestPhoneNumberAck(buffer);
                break;
            case 68:
                packet = decoder.parseUploadPhoneBookAck(buffer);
                break;
            case 70:
                packet = decoder.parseReadRecordSeven(buffer);
                break;
            case 72:
                packet = decoder.parseSendProposeAck(buffer);
                break;
            case 74:
                packet = decoder.parseCancelProposeAck(buffer);
                break;
            case 78:
                packet = decoder.parseReceivedProposeListAck(buffer);
                break;
            case 80:
                packet = decoder.parseSentProposeListAck(buffer);
                break;
            case 82:
                packet = decoder.parseMatchedProposeListAck(buffer);
                break;
            case 84:
                packet = decoder.parseChargeCandyAck(buffer);
                break;
            case 86:
                packet = decoder.parseChargeCandyListAck(buffer);
                break;
            case 88:
                // 88 is the highest type in group 129; any larger value leaves packet null.
                packet = decoder.parseCandyCountAck(buffer);
                break;
            }
		} else if(category == 130) {
            // Group 130 knows 25 even types from 2 to 62.
            switch(type) {
            // Even values in this range that are not listed, such as 4, 16 or 34, leave packet
            // null like any odd type.
            case 2:
                packet = decoder.parseSchoolListAck(buffer);
                break;
            case 6:
                packet = decoder.parseUpdateSchoolInfoAck(buffer);
                break;
            case 8:
                packet = decoder.parseSchoolMateListAck(buffer);
                break;
            case 10:
                packet = decoder.parseSchoolMateUploadAck(buffer);
                break;
            case 12:
                packet = decoder.parseSchoolMateReactionAck(buffer);
                break;
            case 14:
                packet = decoder.parseSchoolMateReactionListAck(buffer);
                break;
            case 18:
                packet = decoder.parseInviteSchoolMateAck(buffer);
                break;
            case 20:
                packet = decoder.parseRequestAuthSchoolMateAck(buffer);
                break;
            case 22:
                packet = decoder.parseResponseAuthSchoolMateAck(buffer);
                break;
            case 24:
                packet = decoder.parseRequestExchangePhoneNumberAck(buffer);
                break;
            case 26:
                packet = decoder.parseResponseExchangePhoneNumberAck(buffer);
                break;
            case 28:
                packet = decoder.parseMySchoolListAck(buffer);
                break;
            case 30:
                packet = decoder.parseDeleteSchoolAck(buffer);
                break;
            case 32:
                packet = decoder.parseNewmarkListAck(buffer);
                break;
            case 36:
                packet = decoder.parseInviteListAck(buffer);
                break;
            case 38:
                packet = decoder.parseUninviteSchoolMateAck(buffer);
                break;
            case 40:
                packet = decoder.parseReportMemberAck(buffer);
                break;
            case 44:
                packet = decoder.parseDeleteSchoolInviteAck(buffer);
                break;
            case 50:
                packet = decoder.parseMyNearbySchoolListAck(buffer);
                break;
            case 52:
                packet = decoder.parseSelectNearbySchoolAck(buffer);
                break;
            case 54:
                packet = decoder.parseRecommendFriendListAck(buffer);
                break;
            case 56:
                packet = decoder.parseCheckGroupCodeAck(buffer);
                break;
            case 58:
                packet = decoder.parseSchoolTimestampListAck(buffer);
                break;
            case 60:
                packet = decoder.parseMyFriendListUploadAck(buffer);
                break;
            case 62:
                packet = decoder.parseSearchAlumniAck(buffer);
                break;
            }
        } else if(category == 2) {
            // Group 2 knows types 12, 14, 16, 18, 20 and 22 (the merged packet).
            switch(type) {
            // Any other type in group 2, including every odd value, leaves packet null.
            case 12:
                packet = decoder.parseIntBodyMessage(buffer);
                break;
            case 14:
                packet = decoder.parseIntPayloadMessage(buffer);
                break;
            case 16:
                packet = decoder.parseIntTrailerMessage(buffer);
                break;
            case 18:
                packet = decoder.parseIntFieldsMessage(buffer);
                break;
            case 20:
                packet = decoder.parseLongHeaderMessage(buffer);
                break;
            case 22:
                packet = decoder.parseRecordPairMessage(buffer);
                break;
            }
        } else if (category == 3) {
			// Group 3 knows only the four types 4, 10, 12 and 14.
			switch(type) {
			case 4:
				packet = decoder.parsePictureUploadAck(buffer);
				break;
			case 10:
				packet = decoder.parsePictureDownloadExAck(buffer);
				break;
			case 12:
				packet = decoder.parseEmergencyNoticeExAck(buffer);
				break;
			case 14:
				packet = decoder.parsePictureUploadExAck(buffer);
				break;
			}
		} else if(category == 4) {
            // Group 4 knows 18 types from 2 to 47. 47 is the only odd one, and neighbours such as
            // 46 and 48 do not match.
            switch(type) {
            case 2:
                packet = decoder.parseIndexedRecordB(buffer);
                break;
            case 4:
                packet = decoder.parseIndexedTripleReply(buffer);
                break;
            case 6:
                packet = decoder.parseIndexedDescriptorReply(buffer);
                break;
            case 10:
                packet = decoder.parseRecordWithStatus(buffer);
                break;
            case 12:
                packet = decoder.parseByteRecord(buffer);
                break;
            case 16:
                packet = decoder.parseRecordDetailPacket(buffer);
                break;
            case 18:
                packet = decoder.parseLongRecordReply(buffer);
                break;
            case 20:
                packet = decoder.parseLongIndexedReply(buffer);
                break;
            case 22:
                packet = decoder.parseLongPairReply(buffer);
                break;
            case 24:
                packet = decoder.parseTimestampedReply(buffer);
                break;
            case 26:
                packet = decoder.parseItemResponsePacket(buffer);
                break;
            case 28:
                packet = decoder.parseIndexedRecord(buffer);
                break;
            case 30:
                packet = decoder.parseItemPacket(buffer);
                break;
            case 34:
                packet = decoder.parseExtendedItemPacket(buffer);
                break;
            case 36:
                packet = decoder.parseIndexedReply(buffer);
                break;
            case 40:
                packet = decoder.parseCountedItemPacket(buffer);
                break;
            case 44:
                packet = decoder.parseHeaderPacket(buffer);
                break;
            case 47:
                packet = decoder.parseLongDescriptorReply(buffer);
                break;
            }
        } else if(category == 131) {
            // Group 131 covers every even type from 2 to 16, eight in all, and nothing else.
            switch(type) {
            case 2:
                packet = decoder.parseWriteAlbumAck(buffer);
                break;
            case 4:
                packet = decoder.parseDeleteAlbumAck(buffer);
                break;
            case 6:
                packet = decoder.parseAlbumListAck(buffer);
                break;
            case 8:
                packet = decoder.parseAlbumDetailAck(buffer);
                break;
            case 10:
                packet = decoder.parseWriteAlbumReplyAck(buffer);
                break;
            case 12:
                packet = decoder.parseDeleteAlbumReplyAck(buffer);
                break;
            case 14:
                packet = decoder.parseAlbumReplyListAck(buffer);
                break;
            case 16:
                packet = decoder.parseAlbumTimestampListAck(buffer);
                break;
            }
        } else if(category == 5) {
            // This switch has no cases, so category 5 always returns null and reaches the error
            // log below.
            switch(type) {
            }
        } else if(category == 132) {
            // Group 132 knows 2 to 14 in steps of two, plus 22; 16, 18 and 20 leave packet null.
            switch(type) {
            case 2:
                packet = decoder.parseWriteBoardAck(buffer);
                break;
            case 4:
                packet = decoder.parseDeleteBoardAck(buffer);
                break;
            case 6:
                packet = decoder.parseBoardListAck(buffer);
                break;
            case 8:
                packet = decoder.parseBoardDetailAck(buffer);
                break;
            case 10:
                packet = decoder.parseWriteBoardReplyAck(buffer);
                break;
            case 12:
                packet = decoder.parseDeleteBoardReplyAck(buffer);
                break;
            case 14:
                packet = decoder.parseBoardReplyListAck(buffer);
                break;
            case 22:
                packet = decoder.parseLastBoardIdListAck(buffer);
                break;
            }
        } else if(category == 133) {
            // Group 133 knows 17 even types from 2 to 46. Skipped ones such as 8, 24 or 30 leave
            // packet null.
            switch(type) {
            case 2:
                packet = decoder.parseGroupListAck(buffer);
                break;
            case 4:
                packet = decoder.parseGroupInfoAck(buffer);
                break;
            case 6:
                packet = decoder.parseInsertGroupAck(buffer);
                break;
            case 10:
                packet = decoder.parseJoinGroupAck(buffer);
                break;
            case 12:
                packet = decoder.parseLeaveGroupAck(buffer);
                break;
            case 14:
                packet = decoder.parseSearchGroupAck(buffer);
                break;
            case 16:
                packet = decoder.parseUpdateGroupInfoAck(buffer);
                break;
            case 18:
                packet = decoder.parseCheckGroupAuthAck(buffer);
                break;
            case 20:
                packet = decoder.parseGroupUserListAck(buffer);
                break;
            case 22:
                packet = decoder.parseSubGroupListAck(buffer);
                break;
            case 28:
                packet = decoder.parseJoinSubGroupAck(buffer);
                break;
            case 32:
                packet = decoder.parseInviteGroupUserAck(buffer);
                break;
            case 34:
                packet = decoder.parseAuthGroupUserAck(buffer);
                break;
            case 38:
                packet = decoder.parseInviteGroupListAck(buffer);
                break;
            case 40:
                packet = decoder.parseRecommendGroupListAck(buffer);
                break;
            case 42:
                packet = decoder.parseCheckGroupAndUserEmailAck(buffer);
                break;
            case 46:
                packet = decoder.parseResendGroupAuthEmailAck(buffer);
                break;
            }
        }

		// warn when the decoder did not consume the expected number of bytes
		if(buffer == null || packet == null) {
			Log.e("error", ProtocolMessage.getPacketName(header));
		} else {
			// This runs only when both buffer and packet exist. Each parse method is expected to
			// leave position at compressedLength; for example, a decoder that stops at 40 when
			// compressedLength is 48 gets logged unless MemberApp.silent is true.
			if(buffer.position() != packet.compressedLength && !MemberApp.silent) {
				Log.e("error", type + " : " + buffer.position() + " != " + packet.originalLength);
			}
		}
		// The packet is returned even when the length check above logged a mismatch.
		return packet;
	}
}
