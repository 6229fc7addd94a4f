/*
 * Holds the ordered in-memory message list for one chat room and keeps it in step with the local
 * message store and the chat screen. Pages of messages come from TalkDbAgent through the load and
 * fetch methods. They are merged by insertOrUpdateHead or insertOrUpdateTail, which match entries
 * with isSameEntry. A window of the list is then sorted by sortPart and has its date headers and
 * read markers rebuilt by makeupDateInList. Most methods that touch the list first compare their
 * room id with the stored roomId and do nothing, or return a failure value, on a mismatch; after
 * detachRoom sets it to 0, only calls for room 0 pass. The class also turns incoming
 * RecordDetailPacket and ProtocolBuffer data into ChatMessage objects, builds outgoing local
 * messages, and builds the display text for system and preview messages.
 */
package kr.co.sylatra.member.talk.agent;

import android.os.Message;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.message2.RecordDetailPacket;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.wordfilter.WordFilter;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgEntryManager {

    /**
     * Static, so every instance shares it: each constructor call overwrites it even though it is
     * assigned through this, and getRoomActivity reads it without needing an instance.
     */
    private static RoomEntryActivity roomActivity = null;
    private long roomId = 0L;

	/**
	 * makeupDateInList puts a read marker above the message whose id is readSeq + 1; while it is 0
	 * no marker is placed, since that check needs readSeq > 0.
	 */
	private long readSeq = 0L; // last message sequence had read
    /**
     * Changes only through updateBoundSeq, so it never decreases; trimEntriesBefore stops its walk
     * at the first message below it and then raises it to the bottom it was given.
     */
    private long boundSeq = 0L; // max sequence had been removed

	/**
	 * Raw list of ChatMessage objects for roomId. Older pages are added at index 0 by
	 * fetchPreviousEntries and newer ones appended at the tail. Date headers and read markers are
	 * stored in it as entries too, so its size is not a message count.
	 */
	private ArrayList entries = new ArrayList();

	
	public MsgEntryManager() {}

    /**
     * A new instance still has roomId 0, so the else branch always runs: the given id is stored
     * and a fresh list is made. The activity goes into the shared static field, replacing any
     * screen stored by an earlier instance.
     */
    public MsgEntryManager(RoomEntryActivity activity, long roomId) {
        this.roomActivity = activity;
        if(roomId > 0 && roomId == this.roomId) {
            ;
        }
        else {
            this.roomId = roomId;
            this.entries = new ArrayList();
        }
    }

	/**
	 * detachRoom : clears the room and its entries
	 */
    public void detachRoom() {
        // Does nothing when no activity is stored. Otherwise roomId becomes 0, so later calls
        // naming the old room are rejected. The list is replaced by a new empty one rather than
        // cleared, so a list obtained earlier from getEntries keeps its contents. The screen is
        // told its room number is 0.
        if(this.roomActivity != null) {
            this.roomId = 0L;
            this.entries = new ArrayList();
            this.roomActivity.setRoomNo(0L);
        }
    }
    public static RoomEntryActivity getRoomActivity() {
        return MsgEntryManager.roomActivity;
    }

    /** Called by a closing chat screen, so no one acts on it afterwards. */
    public static void releaseRoomActivity(RoomEntryActivity activity) {
        // Compares by identity, so a closing screen cannot clear a newer screen that a later
        // constructor call has already stored.
        if (MsgEntryManager.roomActivity == activity) {
            MsgEntryManager.roomActivity = null;
        }
    }

    /**
	 * resetMsgEntries
	 */
	public void resetEntries() {
		// Clears the existing list object instead of replacing it, so a list handed out by
		// getEntries is emptied as well; only a null list is replaced.
		if(entries == null) {
			entries = new ArrayList();
		}
		else {
            if(entries.size() > 0)
                entries.clear();
		}
	}

    /**
     * setReadSeq
     */
    public void setReadSeq(long readSeq) {
        this.readSeq = readSeq;
    }

    /**
     * updateBoundSeq : keeps the largest sequence
     */
    public void updateBoundSeq(long lastMessageSeq) {
        // Keeps the maximum: a call with 120 after 150 leaves 150.
        if(lastMessageSeq > this.boundSeq) {
            this.boundSeq = lastMessageSeq;
        }
    }


	/**
	 * getEntries
	 */
	public ArrayList getEntries(long roomId) {
		ArrayList entries = null;
        // Returns null on a room mismatch. Otherwise it returns the manager's own list, not a
        // copy, so callers see changes made here and their changes land here.
        if(this.roomId != roomId) {

        }
        else {
            if(this.entries == null) {
                this.entries = new ArrayList();
            }
            entries = this.entries;
        }

		return entries;
	}

	
	
	/**
	 * loadEntries 기존 방정보가 있으면..
	 */
	public int loadEntries(long roomId) {
        // Appends the room's not-yet-transferred messages from TalkDbAgent.getMsgsNoTransfer.
        // Returns -1 on a room mismatch, on a null list, or when the store returns nothing;
        // otherwise it returns the number of cached messages.
        int loadedEntryNum = -1;
        if(this.roomId != roomId) {

        }
        else {
            if(entries != null) {
                try {
                    ArrayList entryListCache = TalkDbAgent.getMsgsNoTransfer(roomId);
                    if(entryListCache != null && entryListCache.size() >= 1) {
                        loadedEntryNum = 0;

                        // addAll has already put the cached messages at the tail, so each
                        // insertOrUpdateTail call below normally finds a match there and moves it
                        // to the end rather than adding it.
                        entries.addAll(entryListCache);
                        loadedEntryNum = entryListCache.size();

                        ChatMessage tempMsg = null;
                        for(int i=0; i<entryListCache.size(); i++) {
                            tempMsg = (ChatMessage) entryListCache.get(i);
                            if(tempMsg != null) {
                                insertOrUpdateTail(tempMsg);
                            }
                        }
                    }
                }
                catch(Exception e) {
                    // An exception before the count is set returns 0 rather than -1; after addAll
                    // the full count is kept even if the loop fails.
                    if(loadedEntryNum < 0) loadedEntryNum = 0;
                    Log.e("ImMsgAgent", "loadMsgEntryNoTransfer()");
                }
            }
        }

		return loadedEntryNum;
	}


    /**
     * findFirstMessage
     */
    public ChatMessage findFirstMessage(long roomId) {
        ChatMessage message = null;
        // Returns the first entry from the top that is not of type 101 or 111, the marker types
        // makeupDateInList strips. Returns null on a room mismatch, on an empty list, or when only
        // such entries exist.
        if(this.roomId != roomId || entries == null || entries.size() < 1) {
            return message;
        }

        Iterator iterator = entries.iterator();
        ChatMessage chatMsg = null;
        while (iterator.hasNext()) {
            chatMsg = (ChatMessage) iterator.next();
            if(chatMsg.getMessageType() == 101 || chatMsg.getMessageType() == 111) {
                continue;
            }

            message = chatMsg;
            break;
        }

        return message;
    }

    /**
     * findLastMessage
     */
    public ChatMessage findLastMessage(long roomId) {
        ChatMessage message = null;
        if(this.roomId != roomId || entries == null || entries.size() < 1) {
            return message;
        }

        try {
            ChatMessage chatMsg = null;
            // Walks from the tail and returns the first entry with content type 1 or 2; other
            // content types hit the continue. The break after the switch runs only for a hit and
            // ends the loop. Any exception is swallowed and yields null.
            for(int i=entries.size()-1; i>= 0; i--) {
                chatMsg = (ChatMessage) entries.get(i);
                switch (chatMsg.getContentType()) {
                    case 1:
                        message = chatMsg;
                        break;
                    case 2:
                        message = chatMsg;
                        break;
                    default:
                        continue;
                }
                break;
            }
        }
        catch(Exception e) {

        }

        return message;
    }

    /**
     * findPrevMessage
     */
    public ChatMessage findPrevMessage(long roomId, List messageList, int index) {
        ChatMessage message = null;
        // Same search as findLastMessage but over any list, starting just above index. Returns
        // null for an index below 1, an empty or null list, or a room mismatch. makeupDateInList
        // uses it to find the nearest real message above the one it checks, within its window.
        if(this.roomId != roomId || messageList == null || messageList.size() < 1 || index < 1) {
            return message;
        }

        try {
            ChatMessage chatMsg = null;
            for(int i=index-1; i>= 0; i--) {
                chatMsg = (ChatMessage) messageList.get(i);
                switch (chatMsg.getContentType()) {
                    case 1:
                        message = chatMsg;
                        break;
                    case 2:
                        message = chatMsg;
                        break;
                    default:
                        continue;
                }
                break;
            }
        }
        catch(Exception e) {

        }

        return message;
    }

	/**
	 * fetchOlderEntries
	 */
	public synchronized int fetchOlderEntries(ChatRoom chatRoom, ChatMessage nextMessage, ChatMessage topMessage) {
		// Reloads from 50 ids below the given message up to the tail: with a nextMessage id of
		// 120, topSeq is 70 and the store is asked for messages after 70. nextMessage wins over
		// topMessage; with neither, topSeq stays 0 and everything after 0 is requested.
		long roomId = chatRoom.getRoomNo();
		int fetchedEntryNum = 0;
		if(this.roomId != roomId) return fetchedEntryNum;

		long topSeq = 0L;
		long messageSeq = 0L;

		if(nextMessage != null) {
            topSeq = nextMessage.getMessageId() - 50L;
		}
		else if(topMessage != null) {
            topSeq = topMessage.getMessageId() - 50L;
		}
		// Clamps a result below 1 to 0, e.g. 30 - 50 = -20 becomes 0.
		if(topSeq < 1L) {
			topSeq = 0L;
		}
		messageSeq = topSeq;

		ArrayList tempEntries = TalkDbAgent.getMsgsAfter(chatRoom.getRoomNo(), topSeq);

		if(tempEntries != null) {
			fetchedEntryNum = tempEntries.size();


			// Merging, sorting and the date pass happen before the checks below, so entries
			// already hold these messages even when the method returns -1.
			if(fetchedEntryNum > 0) {
                ChatMessage tempEntry = null;
				for(int i=0; i<tempEntries.size(); i++) {
                    tempEntry = (ChatMessage) tempEntries.get(i);
					insertOrUpdateTail(tempEntry);
				}

				sortTailPart(chatRoom.getRoomNo());
				makeupDateTail(chatRoom);
			}

			ChatMessage chatMessage = null;
			// Verifies the page has no gaps. messageSeq runs topSeq + 1, topSeq + 2 and so on, one
			// step per record, including records removed below. With topSeq 70 the ids must be 71,
			// 72, 73; an id of 74 where 73 was expected returns -1.
			for(int index=0; index < tempEntries.size(); index++) {
                messageSeq++;
				chatMessage = (ChatMessage) tempEntries.get(index);

				// Records below chatRoom.getSequence() are deleted from the store and dropped from
				// tempEntries; index-- keeps the record that shifts into this slot from being
				// skipped.
				if(chatMessage.getMessageId() < chatRoom.getSequence()) {
					// 방퇴장 전의 기록 삭제
                    TalkDbAgent.deleteMsg(chatMessage.getRoomId(), chatMessage.getMessageId());
					tempEntries.remove(index);
                    index--;
					continue;
				}

				if(chatMessage.getMessageId() == messageSeq) {
					// It's fine
				}
				else {
					return -1;
				}
			}

			// It has leaked of records
			if(messageSeq != chatRoom.getLastMessageTime()) {
				// The last expected id must equal chatRoom.getLastMessageTime(); e.g. ids 71 to
				// 130 pass only when it is 130. On success the return value is the count read from
				// the store, taken before any removals.
				return -1;
			}
		}
		else {
			fetchedEntryNum = -1;
		}

		return fetchedEntryNum;
	}
	
	
	/**
	 * fetchPreviousEntries
	 */
	public synchronized int fetchPreviousEntries(ChatRoom chatRoom, long bottomSeq) {
		// Loads up to 50 messages at or below bottomSeq, expected in descending order and starting
		// with bottomSeq itself. With bottomSeq 200 the ids must be 200, 199, 198 and so on,
		// messageSeq dropping by one per accepted record. Any other id returns -1 before anything
		// is merged.
		long roomId = chatRoom.getRoomNo();
		int fetchedEntryNum = 0;
		if(this.roomId != roomId) return fetchedEntryNum;

		long messageSeq = 0L;

		messageSeq = bottomSeq;

		ArrayList tempEntries = TalkDbAgent.getMsgsBefore(chatRoom.getRoomNo(), messageSeq, 50);
		fetchedEntryNum = 0;
		if (tempEntries != null) {
			ChatMessage chatMessage = null;
			for(int index=0; index<tempEntries.size(); index++) {
				chatMessage = (ChatMessage) tempEntries.get(index);

				// A skipped record does not move messageSeq, unlike in fetchOlderEntries; index--
				// keeps the loop on the record that slides into this slot.
				if(chatMessage.getMessageId() < chatRoom.getSequence()) {
					// 방퇴장 전의 기록 삭제
                    TalkDbAgent.deleteMsg(chatMessage.getRoomId(), chatMessage.getMessageId());
					tempEntries.remove(index);
                    index--;
					continue;
				}

				if(chatMessage.getMessageId() == messageSeq) {
					messageSeq--;
				}
				else {
					return -1;
				}
			}

            fetchedEntryNum = tempEntries.size();

			// Check for missing records
			if(fetchedEntryNum < 49) {
				if(messageSeq < chatRoom.getSequence()) {
					// It's fine
				}
				else {
					// It has leaked of records
					return -1;
				}
			}

			if(fetchedEntryNum > 0) {
                ChatMessage tempMessage = null;
				// The page is in descending order and each new record is added at index 0, so 200
				// goes in first and 199 lands above it, leaving the head in ascending order.
				// Records already present are updated where they stand.
				for(int i=0; i<tempEntries.size(); i++) {
                    tempMessage = (ChatMessage) tempEntries.get(i);
					insertOrUpdateHead(tempMessage);
				}

				// sortLatestPart and makeupDateAll both work on the head window, indices 0 to 60,
				// where the new page sits.
				sortLatestPart(roomId);
				makeupDateAll(chatRoom);
			}
		}
		else {
			fetchedEntryNum = -1;
		}

		return fetchedEntryNum;
	}
	
	
	/**
	 * fetchEntriesAfter : messageSeq 전송 이후의 메시지를 새로 얻느다
	 */
	public synchronized int fetchEntriesAfter(ChatRoom chatRoom, long messageSeq) {
		// Returns -1 on a room mismatch, 0 when the store returns null, and otherwise the size of
		// the page requested after messageSeq with a limit of 50. Unlike fetchOlderEntries, no gap
		// check is made here.
		long roomId = chatRoom.getRoomNo();
        int fetchedEntryNum = -1;
		if(this.roomId != roomId) return fetchedEntryNum;

		ArrayList tempEntries = TalkDbAgent.getMsgsAfterLimit(chatRoom.getRoomNo(), messageSeq, 50);
		
		if(tempEntries == null) {
			fetchedEntryNum = 0;
		}
		else {
			fetchedEntryNum = tempEntries.size();
			if (fetchedEntryNum > 0) {
                ChatMessage tempEntry = null;
                for(int i=0; i<tempEntries.size(); i++) {
                    tempEntry = (ChatMessage) tempEntries.get(i);
					insertOrUpdateTail(tempEntry);
				}

				sortTailPart(chatRoom.getRoomNo());
				makeupDateTail(chatRoom);
			}
		}
		
		return fetchedEntryNum;
	}
	
	

	/**
	 * addMsgEntryOfEntriesToHead
	 */
	public int addToHead(ChatMessage chatMessage) {
		int result = -1;
        // Returns -1 without adding for a null message or one from another room. Otherwise it
        // returns 1, even when add threw and the error was only logged.
        if(chatMessage == null || chatMessage.getRoomId() != roomId) return result;

		try {
			entries.add(0, chatMessage);
		} catch (Exception e) {
			Log.e("ImMsgAgent", "Thread Error : addMsgEntryPrevOnList");
		}

        result = 1;
		return result;
	}
	
	
	/**
	 * addMsgEntryOfEntriesToTail
	 */
	public int addToTail(ChatMessage chatMessage) {
		int result = -1;
        // Same rules as addToHead, but appends instead.
        if(chatMessage == null || chatMessage.getRoomId() != roomId) return result;

		try {
			entries.add(chatMessage);
		} catch (Exception e) {
			Log.e("ImMsgAgent", "Thread Error : addMsgEntryNextOnList");
		}

        result = 1;
		return result;
	}

	
	/**
	 * modifyMsgEntryOfEntriesToTail
	 */
	private synchronized void replaceAndMoveToTail(int position, ChatMessage chatMessage) {
        // Updates the existing object instead of swapping in chatMessage, so anything holding the
        // old object, such as its progressHandler, keeps working with the new data. Returns early
        // on a null message, another room, a null list or a null slot; an index error is caught by
        // the outer try.
        if(chatMessage == null || chatMessage.getRoomId() != roomId || entries == null) return;

        try {
            ChatMessage tempEntry = (ChatMessage) entries.get(position);
            if(tempEntry == null) return;

            // A local entry is getting its server id: the pending copy in the store, keyed by room
            // and the local updatedAt, is removed. This check must run before setUpdatedAt below
            // overwrites that key.
            if(tempEntry.getMessageId() == 0 && chatMessage.getMessageId() > 0L) {
                TalkDbAgent.deleteMsgNoTransfer(tempEntry.getRoomId(), tempEntry.getUpdatedAt());
            }

            try {
                tempEntry.setUnreadCount(chatMessage.getUnreadCount());
                tempEntry.setMessageId(chatMessage.getMessageId());
                tempEntry.setMessageType(chatMessage.getMessageType());
                tempEntry.setContent(chatMessage.getContent());
                tempEntry.setContentType(chatMessage.getContentType());
                tempEntry.setSendState(chatMessage.getSendState());
                tempEntry.setTimestamp(chatMessage.getTimestamp());
                tempEntry.setUpdatedAt(chatMessage.getUpdatedAt());
                tempEntry.setReplyId(chatMessage.getReplyId());
                tempEntry.setFileName(chatMessage.getFileName());
                // The handler gets message code 4 once and is then cleared, so a later update will
                // not notify it again.
                if(tempEntry.progressHandler != null) {
                    tempEntry.progressHandler.sendMessage(Message.obtain(tempEntry.progressHandler, 4));
                    tempEntry.progressHandler = null;
                }

                // Removing here and appending after the try moves the updated object to the end of
                // the list.
                entries.remove(position);
            } catch (Exception e) {
                Log.e("ImMsgAgent", "Thread Error : modifyMsgEntryNextOnList");
            }

            entries.add(tempEntry);
        } catch (Exception e) {
            Log.e("ImMsgAgent", "Thread Error : modifyMsgEntryNextOnList");
        }
	}

    /**
     * replaceEntryAt
     */
    private synchronized void replaceEntryAt(int position, ChatMessage chatMessage) {
        // Same field copy as replaceAndMoveToTail, but the object stays at its index and no stored
        // copy is deleted; set writes the same object back.
        if(chatMessage == null || chatMessage.getRoomId() != roomId || entries == null) return;

        try {
            ChatMessage tempEntry = (ChatMessage) entries.get(position);
            if(tempEntry == null) return;

            tempEntry.setUnreadCount(chatMessage.getUnreadCount());
            tempEntry.setMessageId(chatMessage.getMessageId());
            tempEntry.setMessageType(chatMessage.getMessageType());
            tempEntry.setContent(chatMessage.getContent());
            tempEntry.setContentType(chatMessage.getContentType());
            tempEntry.setSendState(chatMessage.getSendState());
            tempEntry.setTimestamp(chatMessage.getTimestamp());
            tempEntry.setUpdatedAt(chatMessage.getUpdatedAt());
            tempEntry.setReplyId(chatMessage.getReplyId());
            tempEntry.setFileName(chatMessage.getFileName());
            if(tempEntry.progressHandler != null) {
                tempEntry.progressHandler.sendMessage(Message.obtain(tempEntry.progressHandler, 4));
                tempEntry.progressHandler = null;
            }

            entries.set(position, tempEntry);
        } catch (Exception e) {
            Log.e("ImMsgAgent", "Thread Error : modifyMsgEntryPrevOnList");
        }
    }



	/**
	 * insertOrUpdateHead : adds to head or replaces in place
	 */
	public synchronized int insertOrUpdateHead(ChatMessage chatMessage) {
        // Searches from the tail for an entry that isSameEntry matches. A miss goes to the head; a
        // hit is updated where it stands.
        final int targetPosition = indexOfEntry(chatMessage);

        if(targetPosition < 0) {
            addToHead(chatMessage);
        }
        else {
            replaceEntryAt(targetPosition, chatMessage);
        }

        // Returns 0 for a new entry, since it is now at index 0, or the index of the updated one.
        // A room mismatch adds nothing and also returns 0.
        return (targetPosition < 0)? 0 : targetPosition;
    }
    /**
     * insertOrUpdateTail : adds to tail or replaces and moves to tail
     */
    public synchronized int insertOrUpdateTail(ChatMessage chatMessage) {
        // A hit is updated and moved to the end; a miss is appended.
        final int targetPosition = indexOfEntry(chatMessage);

        if(targetPosition < 0) {
            addToTail(chatMessage);
        }
        else {
            replaceAndMoveToTail(targetPosition, chatMessage);
        }

        // For a new entry this is its new last index. For a hit it is the old index, which no
        // longer holds it unless it was already last. A room mismatch adds nothing but still
        // returns size minus 1.
        return (targetPosition < 0)? entries.size()-1 : targetPosition;
    }
	


	/**
	 * removeMsgEntryOnList
	 */
	public synchronized int removeEntry(ChatMessage chatMessage) {
		int result = -1;
		// Removes only the match nearest the tail. Returns -1 on a room mismatch or a null list,
		// and otherwise 1 whether or not anything matched.
		if(roomId != chatMessage.getRoomId() || entries == null) return result;

		try {
            ChatMessage tempEntry = null;
			for(int i=entries.size()-1; i>= 0; i--) {
				tempEntry = (ChatMessage) entries.get(i);
				
				if(isSameEntry(tempEntry, chatMessage)) {
					try {
						entries.remove(i);
					}
					catch(Exception e) {
						Log.e("ImMsgAgent", "removeMsgEntryOnList()");
					}
					
					break;
				}
			}
		} catch (Exception e) {
			Log.e("ImMsgAgent", "Thread Error : removeMsgEntryOnList");
		}
        result = 1;

		return result;
	}


	
	/**
	 * makeupMsgEntry : Make a entry before be sent!!
	 */
	public ChatMessage makeMsgEntry(long roomId, int unreadCount, String content, int messageType, int contentType) {
		// Builds an outgoing message before it is sent; returns null when the app has no user id
		// above 0. It has no server id yet, so updatedAt serves as its key for isSameEntry until a
		// copy with a non-zero messageId replaces it.
		ChatMessage chatMessage = null;

		long time4MessageEntry = System.currentTimeMillis();
		Long longTime = (Long) time4MessageEntry;

        long timestamp = time4MessageEntry/1000L; // seconds
        // The identity hash of the boxed time is an int value, not a time. replaceAndMoveToTail
        // later passes it to deleteMsgNoTransfer to drop the pending stored copy.
        long updatedAt = System.identityHashCode(longTime);
		long userId = MemberApp.getInstance().getMidKey();
		String userToken = MemberApp.getInstance().getUserToken();

		if(userId < 1) return chatMessage;

		// Only type 5 content is masked with *** by WordFilter; if filtering throws, the text is
		// kept as typed.
		if(messageType == 5) {
			// Filtering bad words
			try {
				content = WordFilter.getInstance().maskWords(content, "***");
			}
			catch(Exception e) {
				Log.e("ImMsgAgent", "makeupMsgEntry");
			}
		}

		chatMessage = new ChatMessage();
		chatMessage.setRoomId(roomId);
		chatMessage.setUnreadCount(unreadCount);
		chatMessage.setMessageId(0L); // It's temporary
		chatMessage.setMessageType(messageType);
		chatMessage.setContent(content);
		chatMessage.setContentType(contentType);
		chatMessage.setSendState(0);
		chatMessage.setTimestamp(timestamp);
		// Here replyId carries the sender's user id and fileName the user token; extractMsgEntry
		// fills fileName with the sender name instead.
		chatMessage.setReplyId(userId);
		chatMessage.setFileName(userToken);
		chatMessage.setUpdatedAt(updatedAt);

		return chatMessage;
	}

	
	/**
	 * makeupDateAll
	 */
	public boolean makeupDateAll(ChatRoom chatRoom) {
        if(chatRoom.getRoomNo() != roomId) return false;

		// The window rule in makeupDateOnPart turns 50 and 50 into indices 0 to 60, the head of
		// the list.
		int offsetIndex = 50;
		int count = 50;

		return makeupDateOnPart(chatRoom, offsetIndex, count);
	}
	
	/**
	 * makeupDateTail
	 */
	public boolean makeupDateTail(ChatRoom chatRoom) {
        if(chatRoom.getRoomNo() != roomId) return false;

		// The window ends at the tail and reaches back 50 plus getCountMsgNoTransfer entries.
		int offsetIndex = entries.size() -1;
		int count = 50 + TalkDbAgent.getCountMsgNoTransfer(chatRoom.getRoomNo());

		// With 100 entries and 3 pending messages, offsetIndex 99 and count 53 give indices 37 to
		// 99.
		return makeupDateOnPart(chatRoom, offsetIndex, count);
	}


	/**
	 * makeupDateFrom
	 */
	public boolean makeupDateFrom(ChatRoom chatRoom, int offsetIndex) {
        if(chatRoom.getRoomNo() != roomId) return false;

		// Covers from near offsetIndex to the tail with a margin. With 80 entries and offsetIndex
		// 70, count is 10 + 3 = 13 and the window is indices 48 to 79. An offset at or past the
		// end still gets a count of 4.
		int count = entries.size() - offsetIndex;
		if(count < 1) count = 1;
		count += 2;
		count += 1;
		return makeupDateOnPart(chatRoom, offsetIndex, count);
	}
	
	
	/**
	 * makeupDateOnPart
	 */
	public boolean makeupDateOnPart(ChatRoom chatRoom, int offsetIndex, int count) {
		boolean isInserted = false;
        if(chatRoom.getRoomNo() != roomId) return isInserted;
		if(entries == null || entries.size() < 1) return isInserted;

		// The window is count + 20 entries ending 10 past offsetIndex, clipped to the list. Offset
		// 99 and count 53 give start 99 + 10 - 73 + 1 = 37 and an exclusive end of 110, which is
		// then clipped.
		int startIndex = offsetIndex + 10 - (count + 20) + 1;
		if(startIndex < 0) startIndex = 0;
		int lastIndex = offsetIndex + 10 + 1; // including last index position for sub list
		
		
		// An end past the list is cut to the size. An end of exactly size minus 1 is left alone,
		// so that last entry falls outside the window.
		if(lastIndex > entries.size()-1) lastIndex = entries.size();


		try {
            // subList is a view, so markers removed or inserted through it change entries
            // directly. A bad range throws and is only logged, returning false.
            List subList = entries.subList(startIndex, lastIndex);
            isInserted = makeupDateInList(chatRoom, subList);
		} catch (Exception e) {
			Log.e("ImMsgAgent", "makeupDateOnPart(int offsetIndex, int count)");
		}

		return isInserted;
	}

    /**
     * makeupDateInList
     */
    private boolean makeupDateInList(ChatRoom chatRoom, List subList) {
        boolean isInserted = false;
        ChatMessage chatMessage = null;

        // Rebuilds markers in one window: it strips every type 101 and 111 entry, then walks the
        // rest and inserts date headers and read markers. Returns true only if a date header was
        // added; read markers alone leave it false. lastMessageSeq here is the room's sequence,
        // the lowest id the fetch methods keep.
        long lastMessageSeq = chatRoom.getSequence();

        // Remove previously inserted marker entries
        chatMessage = null;
        Iterator iterator = subList.iterator();
        while (iterator.hasNext()) {
            chatMessage = (ChatMessage) iterator.next();

            if(chatMessage.getMessageType() == 101
                    || chatMessage.getMessageType() == 111) {
                iterator.remove();
            }
        }

        // subList.size() is read on every pass, so the loop covers entries inserted during it.
        // Each insertion at or before i is followed by i++, so the same message is not examined
        // twice.
        for(int i=0; i<subList.size(); i++) {
            chatMessage = (ChatMessage) subList.get(i);

            // Message List의 상단을 Update 중이면(lastMessageSeq > 0)
            if (lastMessageSeq > 0 && lastMessageSeq == chatMessage.getMessageId() && chatMessage.getMessageType() != 101) {
                // Date msg is already exist at top of view?

                if (entries != null && entries.size() > 0 && ((ChatMessage) entries.get(0)).getMessageType() == 101) {
                    Log.d("ImMsgAgent", "At the head, Date Msg is already exist");
                }
                else {
                    // The message whose id equals the room sequence gets a date header at the
                    // window's first slot, unless entries already starts with a type 101 entry.
                    subList.add(0, ChatMessage.createDateHeader(chatMessage.getRoomId(), chatMessage.getTimestamp()));
                    i++;
                    isInserted = true;
                }
            }
            else {
                // Other messages are compared with the nearest earlier window entry of content
                // type 1 or 2. Nothing is inserted above the first such message of the window, or
                // for a current message of another content type.
                ChatMessage preChatMessage = findPrevMessage(chatMessage.getRoomId(), subList, i);
                if (preChatMessage != null
                        && preChatMessage.getMessageType() != 101 && chatMessage.getMessageType() != 101
                        && (chatMessage.getContentType() == 1
                        || chatMessage.getContentType() == 2)) {
                    // insert new read marker
                    if (readSeq > 0 && readSeq + 1 == chatMessage.getMessageId()
                            && readSeq + 10 <= chatRoom.getLastMessageTime()
                            && chatMessage.getReplyId() != MemberApp.getInstance().getMidKey()
                            && chatMessage.getMessageType() != 111
                            && preChatMessage.getMessageType() != 111) {

                        // Read marker rule: readSeq 40 puts a marker above message 41 when
                        // getLastMessageTime() is at least 50, the message is not the user's own
                        // by replyId, and neither message is of type 111. The continue skips the
                        // date check for this message.
                        subList.add(i, ChatMessage.createReadMarker(chatMessage.getRoomId(), chatMessage.getTimestamp()));
                        i++;
                        continue;
                    }

                    // A timestamp below 1 on either side skips the day check.
                    if (preChatMessage.getTimestamp() < 1 || chatMessage.getTimestamp() < 1) {
                        // * Day check
                    } else {
                        // Timestamps are seconds and are converted to milliseconds. Calendar.DATE
                        // is the day of the month in the default time zone, so only that number is
                        // compared.
                        Date preDate = new Date(preChatMessage.getTimestamp() * 1000L);
                        Date curDate = new Date(chatMessage.getTimestamp() * 1000L);

                        Calendar preCal = Calendar.getInstance();
                        preCal.setTime(preDate);
                        int preDay = preCal.get(Calendar.DATE);

                        Calendar curCal = Calendar.getInstance();
                        curCal.setTime(curDate);
                        int curDay = curCal.get(Calendar.DATE);

                        long timeGap =  chatMessage.getTimestamp() - preChatMessage.getTimestamp();
                        // A header goes above the current message when the day numbers differ and
                        // the two messages are more than 3 seconds apart; e.g. 23:59:00 and
                        // 00:01:00 the next day differ in day and by 120 seconds.
                        if (preDay != curDay && Math.abs(timeGap) > 3L) {
                            subList.add(i, ChatMessage.createDateHeader(chatMessage.getRoomId(), chatMessage.getTimestamp()));
                            i++;
                            isInserted = true;
                        }
                    }
                }
            }
        }

        return isInserted;
    }



    /**
     * makeupMessage4RoomEntry
     */
    public String makeMsgText(ChatMessage chatMessage) {
        // Builds the text shown in the room. A display name is first taken from the JSON content's
        // nickname, then from talkRoomOwnerName, else the unknown-user string is used; non-JSON
        // content only logs and falls back. Types 3, 4, 32 and 33 append their phrase to that
        // name. Type 1 ignores the name, and type 2 names users from a comma list in the content.
        // Types 34 and 64 show the JSON message field or the raw content, and any other type shows
        // the raw content.
        String result = "";

        String contentString = "";
        if(!chatMessage.getContent().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(chatMessage.getContent());
                if(jsonObject.has("nickname")) {
                    contentString = jsonObject.getString("nickname");
                }
                if(contentString.trim().equals("")
                        && jsonObject.has("talkRoomOwnerName")) {
                    contentString = jsonObject.getString("talkRoomOwnerName");
                }
            }
            catch(JSONException jsonException) {
                Log.e("ImMsgAgent", "JSONException : makeupSystemMsg4RoomEntry");
            }
        }
        if(contentString.trim().equals("")) {
            contentString = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
        }

        switch (chatMessage.getMessageType()) {
            case 1:
                contentString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_create);
                break;
            case 2:
                contentString = userNamesText(chatMessage.getContent());
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_invite);
                break;
            case 3:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_leave);
                break;
            case 4:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_enter);
                break;
            case 32:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_kickout);
                break;
            case 33:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_reader);
                break;
            case 34:
            case 64:
                try {
                    JSONObject jsonObject = new JSONObject(chatMessage.getContent());
                    contentString = jsonObject.getString("message");
                }
                catch(Exception e) {
                    contentString = chatMessage.getContent();
                }
                break;
            default:
                contentString = chatMessage.getContent();
                break;
        }

        result = contentString;
        return result;
    }

    /**
     * makeMsgPreview
     */
    public String makeMsgPreview(ChatMessage chatMessage) {
        // Same as makeMsgText, plus types 6 and 10, which show fixed image and sticker phrases
        // instead of their content. The default branch is written first, but Java still takes it
        // only when no case matches.
        String result = "";

        String contentString = "";
        if(!chatMessage.getContent().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(chatMessage.getContent());
                if(jsonObject.has("nickname")) {
                    contentString = jsonObject.getString("nickname");
                }
                if(contentString.trim().equals("")
                        && jsonObject.has("talkRoomOwnerName")) {
                    contentString = jsonObject.getString("talkRoomOwnerName");
                }
            }
            catch(JSONException jsonException) {
                Log.e("ImMsgAgent", "JSONException : makeupSystemMsg4RoomEntry");
            }
        }
        if(contentString.trim().equals("")) {
            contentString = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
        }

        switch (chatMessage.getMessageType()) {
            default:
                contentString = chatMessage.getContent();
                break;
            case 1:
                contentString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_create);
                break;
            case 2:
                contentString = userNamesText(chatMessage.getContent());
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_invite);
                break;
            case 3:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_leave);
                break;
            case 4:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_enter);
                break;
            case 32:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_kickout);
                break;
            case 33:
                contentString = contentString + MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_room_reader);
                break;
            case 34:
            case 64:
                try {
                    JSONObject jsonObject = new JSONObject(chatMessage.getContent());
                    contentString = jsonObject.getString("message");
                }
                catch(Exception e) {
                    contentString = chatMessage.getContent();
                }
                break;
            case 6:
                contentString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_image_send);
                break;
            case 10:
                contentString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_sticker_send);
                break;
        }

        result = contentString;
        return result;
    }

    /**
     * makeupMsgSystemStr2Rtm
     */
    public String systemMsgText(long statusMessageSequence, int messageType, String content) {
        // Maps a type to a fixed phrase and returns content unchanged for any other type. For type
        // 33 the phrase depends on whether statusMessageSequence equals the current user's id.
        String resultString = content;
        switch(messageType) {
            case 1:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_start);
                break;
            case 2:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_invite);
                break;
            case 3:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_leave);
                break;
            case 4:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_enter);
                break;
            case 33:
                if(statusMessageSequence == MemberApp.getInstance().getMidKey()) {
                    resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_leader);
                }
                else {
                    resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_leader_change);
                }
                break;
            case 32:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_ban);
                break;
            case 34:
            case 64:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_quiz);
                break;
            case 6:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_image_send);
                break;
            case 10:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_sticker_send);
                break;
        }

        return resultString;
    }


    /**
     * makeupSystemMsgStr2Rtm
     */
    public String systemMsgTextByType(int messageType, String content) {
        // Same mapping as systemMsgText without the user check: type 33 always gets the leader
        // phrase.
        String resultString = content;
        switch(messageType) {
            case 1:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_start);
                break;
            case 2:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_invite);
                break;
            case 3:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_leave);
                break;
            case 4:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_enter);
                break;
            case 33:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_leader);
                break;
            case 32:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_ban);
                break;
            case 34:
            case 64:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_quiz);
                break;
            case 6:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_image_send);
                break;
            case 10:
                resultString = MemberApp.getInstance().getString(R.string.talk_txt_system_msg_for_sticker_send);
                break;
        }

        return resultString;
    }


	/**
     * userNamesText
     */
    private String userNamesText(String csvUserNos) {
        // Turns a comma list of user numbers into a list of names. Each number is looked up in
        // TalkDbAgent, then in OpenDbAgent. Numbers with no record, or with only an empty name in
        // the second store, are skipped. A result with no names becomes the unknown-user string.
        String resultStrings = "";

        String[] invitedUserNoStrings = TalkHelper.splitCsv(csvUserNos);
        String userNamesString = "";
        long userNo = 0L;
        for(int i=0; i<invitedUserNoStrings.length; i++) {
            userNo = TalkUtils.toLong(invitedUserNoStrings[i]);

            // get this information in DB
            MemberEntry memberEntry = TalkDbAgent.getUser(userNo);
            if(memberEntry != null) {
                userNamesString = memberEntry.getName();
            }
            else {
                OpenAddressMemberInfo bookMemberDto = OpenDbAgent.getUser(userNo);
                if(bookMemberDto != null) {
                    if(bookMemberDto.getName() != null && !bookMemberDto.getName().equals(""))
                        userNamesString = bookMemberDto.getName();
                    else continue;
                }
                else continue;
            }

            resultStrings += userNamesString;
            // The separator is added after each name except one that comes from the last number in
            // the list.
            if(i < invitedUserNoStrings.length-1)
                resultStrings += ", ";

        }

        if(resultStrings.equals("")) {
            resultStrings = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
        }
        return resultStrings;
    }
	
	
	
	
	/**
	 * deleteLeavedContents
	 */
	public void trimEntriesBefore(long roomId, long bottomMessageSeq) {
		// Trims the list below bottomMessageSeq. Entries with id 0 or at or above bottomMessageSeq
		// are passed over. Returns without change on a room mismatch or an empty list.
		if(this.roomId != roomId || entries == null || entries.size() < 1) return;

        ChatMessage chatMessage = null;
		Iterator it = entries.iterator();
		// Each examined entry is compared, in list order, with a counter that starts at
		// bottomMessageSeq - 1 and drops by one per examined entry. With bottom 100 and ids 99,
		// 98, 96 in that order, 99 and 98 match and 96 is deleted, since 97 was expected.
		long messageSeq = bottomMessageSeq - 1L;
		while (it.hasNext()) {
			chatMessage = (ChatMessage) it.next();
			if(chatMessage.getMessageId() >= 1L && chatMessage.getMessageId() < bottomMessageSeq) {
                // Stops the walk at the first examined id below boundSeq and leaves everything
                // after it untouched.
                if(chatMessage.getMessageId() < boundSeq) {
                    break;
                }

				if(chatMessage.getMessageId() == messageSeq) {
					// It's right sequence
				}
				else {
					// A mismatch is removed from the store and, through the iterator, from the
					// list without breaking the iteration.
					TalkDbAgent.deleteMsg(chatMessage.getRoomId(), chatMessage.getMessageId());
					it.remove();
				}

                messageSeq--;
			}
		}

        // Runs even after an early stop; updateBoundSeq keeps the maximum, so a smaller bottom
        // leaves boundSeq unchanged.
        updateBoundSeq(bottomMessageSeq);
	}





    /**
     * extractMsgEntry
     */
    public ChatMessage extractMsgEntry(RecordDetailPacket recordDetailPacket) {
        // Packet fields map to message fields as read here: userId gives the room, status the
        // unread count, amount the message id, kind the type, nonce the time in seconds, and
        // timestamp the author id.
        long roomId = recordDetailPacket.userId;
        int unreadCount = recordDetailPacket.status;
        long messageId = recordDetailPacket.amount;
        int messageType = recordDetailPacket.kind;
        long timestamp = recordDetailPacket.nonce; // Seconds!!!!
        long replyId = recordDetailPacket.timestamp;
        String content = "";

        String fileName = "";
        long updatedAt = 0L;

        // Content type 2 marks a message whose status equals the character 'T' and whose author is
        // not the current user; anything else gets 1.
        int contentType = (unreadCount == 'T' &&  replyId != MemberApp.getInstance().getMidKey())? 2 : 1;
        int sendState = 0;

        // The first character of the sender string replaces the packet type with its char code,
        // and the rest is the body; an empty string keeps the packet's kind.
        String contentSource = recordDetailPacket.sender.readString();
        // The first character is the message type
        if(!contentSource.equals("") && contentSource.length() > 0) {
            messageType = contentSource.charAt(0);
            contentSource = contentSource.substring(1, contentSource.length());
        }

        JSONObject jsonObject4Msg = null;
        // A body that is not JSON leaves jsonObject4Msg null. Types 5 and 10 then fail inside the
        // try below, as they also do for a body without a message field, and the message is built
        // with empty content and default sender fields.
        try {
            jsonObject4Msg = new JSONObject(contentSource);
        }
        catch(Exception e) {
            Log.e("ImMsgAgent", "extractMsgEntry() : jsonObject4Msg");
        }

        try {
            // Types 5 and 10 take the JSON message field as content; every other type keeps the
            // whole body text.
            switch (messageType) {
                case 5:
                    content = jsonObject4Msg.getString("message");
                    break;
                case 6:
                    content = contentSource;
                    break;
                case 10:
                    content = jsonObject4Msg.getString("message");
                    break;
                case 34:
                case 64:
                    content = contentSource;
                    break;
                default:
                    content = contentSource;
                    break;
            }

            if(jsonObject4Msg != null) {
			    if(jsonObject4Msg.has("senderName")) {
                    fileName = jsonObject4Msg.getString("senderName");
                }
                if(jsonObject4Msg.has("sendmessageid")) {
                    updatedAt = jsonObject4Msg.getLong("sendmessageid");
                }
                // viewer decides sendState: 0 when it equals the current user and -1 otherwise;
                // without viewer it stays 0.
                if(jsonObject4Msg.has("viewer")) {
                    long viewerNo = jsonObject4Msg.getLong("viewer");
                    if(MemberApp.getInstance().getMidKey() == viewerNo) {
                        // received My Message
                        sendState = 0;
                    }
                    else {
                        // receive Others authored Message
                        sendState = -1;
                    }
                }
            }
        }
        catch(Exception e) {
            Log.e("ImMsgAgent", "extractMsgEntry()");
        }

        ChatMessage receivedMsgEntry = new ChatMessage();
        receivedMsgEntry.setRoomId(roomId);
        receivedMsgEntry.setUnreadCount(unreadCount);
        receivedMsgEntry.setMessageId(messageId);
        receivedMsgEntry.setMessageType(messageType);
        receivedMsgEntry.setContent(content);
        receivedMsgEntry.setContentType(contentType);
        receivedMsgEntry.setSendState(sendState);
        receivedMsgEntry.setTimestamp(timestamp);
        receivedMsgEntry.setReplyId(replyId);
        receivedMsgEntry.setFileName(fileName);
        receivedMsgEntry.setUpdatedAt(updatedAt);

        return receivedMsgEntry;
    }




	/**
	 * convertCbBuffer2AlMsgEntry : Convert buffer of CBTalk services to MessageEntry 
	 */
	public ArrayList convertBufferToEntries(long roomId, ProtocolBuffer protocolBuffer) {
		// Parses a buffer of stored message records, starting after ProtocolBuffer.HEADER_SIZE,
		// into ChatMessage objects for roomId. Each record is an int length, a long id, an int
		// view count that is only logged, a long time in seconds, a long author id, an int body
		// length, then one type byte and body length - 1 bytes of text. The unread count is never
		// set.
		ArrayList messages = new ArrayList();
		ByteBuffer buffer = protocolBuffer.buffer.getByteBuffer();
		((Buffer) buffer).position(ProtocolBuffer.HEADER_SIZE);
		
		long preserveLimit = 0L;
		long messageSeq = 0L;
		int messageViewCount = 0;
		long timestamp = 0L;
		long replyId = 0L; // author id
		String fileName = "";
        long updatedAt = 0L;
		byte[] buff = null;
		String content = "";
		byte messageType = 0;

        int sendState = 0;

		while(buffer.hasRemaining()) {
            // values taken from the JSON body are reset for every entry
            sendState = 0;
            fileName = "";
            updatedAt = 0L;

			// Parsing stops without error when the length field exceeds what remains; the value is
			// only checked, not used to skip ahead.
			preserveLimit = buffer.getInt();
			if(preserveLimit > buffer.remaining()) {
				Log.d("ImMsgAgent", "Parsing No Data");
				break;
			} 
			// These fixed fields are read with ByteBuffer getters, which throw
			// BufferUnderflowException to the caller when too few bytes remain.
			messageSeq = buffer.getLong();
			messageViewCount = buffer.getInt();
			Log.d("ImMsgAgent", "messageViewCount : " + messageViewCount);
			timestamp = buffer.getLong();
			replyId = buffer.getLong();
			int bodyLength = buffer.getInt();
			// A body length below 1 or past the end also ends parsing; a length of at least 1
			// leaves room for the type byte.
			if(bodyLength < 1 || bodyLength > buffer.remaining()) {
				Log.d("ImMsgAgent", "Parsing No Data");
				break;
			}
			// The type byte counts toward bodyLength, so the text is one byte shorter: a
			// bodyLength of 20 gives 1 type byte and 19 text bytes.
			buff = new byte[bodyLength-1];
			// messageType is a signed byte, so stored values above 127 come out negative.
			messageType = buffer.get();
			buffer.get(buff);
			
			content = TextEncodingUtils.bytesToString(buff);
		
			// Types 5 and 10 replace the content with the JSON message field; type 6 keeps the
			// JSON text as content. All three read senderName, sendmessageid and viewer the same
			// way as extractMsgEntry. If the body is not JSON, or 5 or 10 lack message, the
			// content becomes empty; a failure while reading the optional fields only logs. Other
			// types keep the decoded text.
			switch (messageType) {
			case 5:
				try {
					JSONObject reqBuff = new JSONObject(content);
					content = reqBuff.getString("message");

                    try {
                        if(reqBuff.has("senderName")) {
                            fileName = reqBuff.getString("senderName");
                        }
                        if(reqBuff.has("sendmessageid")) {
                            updatedAt = reqBuff.getLong("sendmessageid");
                        }
                        if(reqBuff.has("viewer")) {
                            long viewerNo = reqBuff.getLong("viewer");
                            if(MemberApp.getInstance().getMidKey() == viewerNo) {
                                // received My Message
                                sendState = 0;
                            }
                            else {
                                // receive Others authored Message
                                sendState = -1;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("ImMsgAgent", "convertCbBuffer2AlMsgEntry : SaytalkProtocolConst.ENUM_MSG_TYPE_MESSAGE");
                    }
				} catch (JSONException e) {
					content = "";
					Log.e("ImMsgAgent", "convertCbBuffer2AlMsgEntry : SaytalkProtocolConst.ENUM_MSG_TYPE_MESSAGE");
				}
				break;
			case 6:
				try {
					JSONObject reqBuff = new JSONObject(content);

                    try {
                        if(reqBuff.has("senderName")) {
                            fileName = reqBuff.getString("senderName");
                        }
                        if(reqBuff.has("sendmessageid")) {
                            updatedAt = reqBuff.getLong("sendmessageid");
                        }
                        if(reqBuff.has("viewer")) {
                            long viewerNo = reqBuff.getLong("viewer");
                            if(MemberApp.getInstance().getMidKey() == viewerNo) {
                                // received My Message
                                sendState = 0;
                            }
                            else {
                                // receive Others authored Message
                                sendState = -1;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("ImMsgAgent", "convertCbBuffer2AlMsgEntry : SaytalkProtocolConst.ENUM_MSG_TYPE_IMAGE");
                    }
				} catch (JSONException e) {
					content = "";
					Log.e("ImMsgAgent", "convertCbBuffer2AlMsgEntry : SaytalkProtocolConst.ENUM_MSG_TYPE_IMAGE");
				}
				break;
			case 10:
				try {
					JSONObject reqBuff = new JSONObject(content);
					content = reqBuff.getString("message");

                    try {
                        if(reqBuff.has("senderName")) {
                            fileName = reqBuff.getString("senderName");
                        }
                        if(reqBuff.has("sendmessageid")) {
                            updatedAt = reqBuff.getLong("sendmessageid");
                        }
                        if(reqBuff.has("viewer")) {
                            long viewerNo = reqBuff.getLong("viewer");
                            if(MemberApp.getInstance().getMidKey() == viewerNo) {
                                // received My Message
                                sendState = 0;
                            }
                            else {
                                // receive Others authored Message
                                sendState = -1;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("ImMsgAgent", "convertCbBuffer2AlMsgEntry : SaytalkProtocolConst.ENUM_MSG_TYPE_STICKER");
                    }
				} catch (JSONException e) {
					content = "";
					Log.e("ImMsgAgent", "convertCbBuffer2AlMsgEntry : SaytalkProtocolConst.ENUM_MSG_TYPE_STICKER");
				}
				break;
				
			default : 
				break;
			}
			
			ChatMessage chatMessage = new ChatMessage();
			
			chatMessage.setRoomId(roomId);
			chatMessage.setMessageId(messageSeq);
			chatMessage.setMessageType(messageType);
			chatMessage.setContent(content);
			// Every record from this buffer gets content type 1, unlike extractMsgEntry, which
			// can give 2.
			chatMessage.setContentType(1);
			chatMessage.setSendState(sendState);
			chatMessage.setTimestamp(timestamp); // Seconds!!!!
			chatMessage.setReplyId(replyId);

            chatMessage.setFileName(fileName);
            chatMessage.setUpdatedAt(updatedAt);
			
			messages.add(chatMessage);
		}
		
		return messages;
	}



    /**
     * indexOfEntry: Find same entry in saved entries
     */
    public int indexOfEntry(ChatMessage message) {
        // Searches from the tail and returns the index of the last entry that isSameEntry matches.
        // Returns -1 for another room, a null list or no match. New and updated messages land at
        // the tail, so recent matches are found soonest.
        int result = -1;
        if(roomId != message.getRoomId()) return result;
        if(entries == null) return result;

        ChatMessage tempEntry = null;
        for(int i=entries.size()-1; i >= 0; i--) {
            tempEntry = (ChatMessage) entries.get(i);

            if(isSameEntry(message, tempEntry)) {
                return i;
            }
        }

        return result;
    }

    /**
     * isSameEntry
     */
    public boolean isSameEntry(ChatMessage src, ChatMessage target) {
        // A locally made entry has messageId 0 until a server id arrives, so it can only match
        // through updatedAt. extractMsgEntry and convertBufferToEntries fill updatedAt from the
        // "sendmessageid" field. A zero in the compared field never matches.
        if(src.getMessageId() != 0L && target.getMessageId() != 0L) { // Compare with sequence numbers
            if(src.getMessageId() == target.getMessageId()) {
                return true;
            }
        }
        else { // Compare with updated timestamps
            if(src.getUpdatedAt() != 0L && target.getUpdatedAt() != 0L) {
                if(src.getUpdatedAt() == target.getUpdatedAt()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * sortLatestPart
     */
    public void sortLatestPart(long roomId) {
        // fetchPreviousEntries calls this after adding a page at the head.
        if(roomId == this.roomId) {
            sortPart(roomId, 50, 50);
        }
    }
    /**
     * sortMsgEntryOnTail
     */
    public void sortTailPart(long roomId) {
        if(roomId == this.roomId) {
            // Same window as makeupDateTail, so a tail sort and its date pass cover the same
            // entries; fetchOlderEntries and fetchEntriesAfter call both, in that order.
            int offsetIndex = entries.size()-1;
            int count = 50 + TalkDbAgent.getCountMsgNoTransfer(roomId);

            sortPart(roomId, offsetIndex, count);
        }
    }

    /**
     * sortMsgEntries : sorts a part of entries with a comparator
     */
    private synchronized void sortPart(long roomId, int offsetIndex, int count) {
        // Sorts the window in place, since Collections.sort on a subList view reorders entries
        // itself. The order comes from ComparatorFactory id 31. Callers run a date pass
        // afterwards, which strips and rebuilds any marker the sort moved.
        if(roomId != this.roomId) return;
        if(entries == null || entries.size() < 1) return;

        // This uses the same window as makeupDateOnPart. sortLatestPart passes 50 and 50, which
        // covers the head, indices 0 to 60, once the list holds at least 62 entries.
        int startIndex = offsetIndex + 10 - (count + 20) + 1;
        if(startIndex < 0) startIndex = 0;
        int lastIndex = offsetIndex + 10 + 1; // including last index position for sub list


        if(lastIndex > entries.size()-1) lastIndex = entries.size();

        try {
            if(entries != null
                    && entries.size() > 0) {
                ComparatorFactory comparatorFactory = new kr.co.sylatra.member.talk.general.ComparatorFactory();
                Comparator comparator = comparatorFactory.createComparator(31);
                // A failure, such as a bad range or a comparator error, is only logged.
                Collections.sort(entries.subList(startIndex, lastIndex), comparator);
            }
        } catch (Exception e) {
            Log.e("ImMsgAgent", "sortMsgEntryOnPart(int offsetIndex, int count)");
        }
    }
}
