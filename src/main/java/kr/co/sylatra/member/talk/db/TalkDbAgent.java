/*
 * Keeps local copies of chat rooms, room members and messages in four SQLite tables, and every
 * static method reaches them through one lazily created helper. Reads turn cursor rows into model
 * objects, and reading a room also loads each listed member from the user table. Single saves
 * check for an existing row and then insert or update it. Batch saves first split their list by
 * that same check, then write all inserts in one transaction and all updates in a second. Room
 * updates merge with the stored row so that newer last-message data and higher read positions
 * survive, and deleteRoomTogether clears a room from the room, message and no-transfer tables in
 * one transaction.
 */
package kr.co.sylatra.member.talk.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;

/**
 * Every member is static, and the only state is the shared helper, so each method reads and writes
 * through whatever getHelper() returns.
 */
public class TalkDbAgent {
   /**
    * Stays null until initHelper or getHelper first runs, and is kept after that; no method in
    * this class sets it back to null.
    */
   private static TalkDbHelper helper = null;
   
   /**
    * Builds the helper ahead of the first query. Calling it is optional, because getHelper does
    * the same null check and creation, and repeated calls leave an existing helper as it is.
    */
   public static void initHelper() {
      if(helper == null) {
         helper = new TalkDbHelper( MemberApp.getInstance() );
      }
   }
   
   /**
    * Every query and write in this class starts here, so the first database call still gets a
    * helper built from MemberApp.getInstance() even if initHelper was never called.
    */
   public static TalkDbHelper getHelper() {
     if(helper == null) {
        helper = new TalkDbHelper( MemberApp.getInstance() );
     }
     return helper;
   }
   
   
   // 톡 방 내역 
   // ChatRoom
   
   public static ArrayList getAllRooms() {
      // Returns every room row with the largest last_msg_time first, each built by cursorToRoom.
      // It returns null, not an empty list, when the table has no rows. Each row also runs one
      // user query per member id, so the cost grows with the number of rooms times their members.
      ArrayList list  = null;
      
      String sql      = "SELECT * FROM wp_member_table_room_1 order by last_msg_time desc;";
   
      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);
   
      // On the empty path the cursor is still closed before null is returned.
      if(myCursor.getCount() < 1) {
         myCursor.close();
      }
      else {
         list = new ArrayList();
         // A fresh cursor sits before the first row, so moveToNext visits every row exactly once.
         while(myCursor.moveToNext()) 
            list.add( cursorToRoom(myCursor) );
         myCursor.close();
      }
      
      return list;
   }
   
   /**
    * Looks a room up by room_id, with the long concatenated into the SQL. Returns null when no row
    * matches; otherwise the room comes back fully built, member entries included.
    */
   public static ChatRoom getRoom(long roomId) {
      ChatRoom room = null;
      
      String sql    = "SELECT * FROM wp_member_table_room_1 WHERE room_id = "+ roomId +";";
   
      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);
   
      if(myCursor.getCount() < 1) {
         myCursor.close();
      }
      else {
         // If more than one row matched, each one is built and the last one read is kept.
         while(myCursor.moveToNext()) 
            room = cursorToRoom(myCursor);
         myCursor.close();
      }
      
      return room;     
   }
   
   /**
    * Reads each column by name and hands it to a ChatRoom setter whose name differs from the
    * column. For example, room_status goes to setCapacity and last_msg_id goes to
    * setLastMessageTime. This pairing is the mirror of the getters read in insertRoomEntry and
    * updateRoomEntry, so changing a pair on only one side would store a value from one field and
    * load it back into another.
    */
   private static ChatRoom cursorToRoom(Cursor myCursor) {
      ChatRoom content              = new ChatRoom();
      
      long     roomId               = myCursor.getLong(    myCursor.getColumnIndex("room_id")              );
      String   roomName             = myCursor.getString(  myCursor.getColumnIndex("room_name")            );
      // room_type is read as a long and narrowed to a byte, so stored values outside -128..127
      // wrap around; for example, 300 becomes 44.
      byte     roomType             = (byte)myCursor.getLong(    myCursor.getColumnIndex("room_type")      );
      int      roomStatus           = myCursor.getInt(     myCursor.getColumnIndex("room_status")           );
      int      roomIsPush           = myCursor.getInt(     myCursor.getColumnIndex("room_is_push")          );
      int      roomHasPasswd        = myCursor.getInt(     myCursor.getColumnIndex("room_has_passwd")       );
      String   roomPasswd           = myCursor.getString(  myCursor.getColumnIndex("room_passwd")           );
      String   roomPhotoPath        = myCursor.getString(  myCursor.getColumnIndex("room_photo_path")       );
      int      memberCountMax       = myCursor.getInt(     myCursor.getColumnIndex("member_count_max")      );
      int      memberCount          = myCursor.getInt(     myCursor.getColumnIndex("member_count")          );
      String   memberList           = myCursor.getString(  myCursor.getColumnIndex("member_list")           );
      long     myStartMsgId         = myCursor.getLong(    myCursor.getColumnIndex("my_start_msg_id")       );
      long     myReadMsgId          = myCursor.getLong(    myCursor.getColumnIndex("my_read_msg_id")        );
      long     otherReadMsgId       = myCursor.getLong(    myCursor.getColumnIndex("other_read_msg_id")     );
      long     lastMsgId            = myCursor.getLong(    myCursor.getColumnIndex("last_msg_id")           );
      String   lastMsgText          = myCursor.getString(  myCursor.getColumnIndex("last_msg_text")         );
      // last_msg_type gets the same byte narrowing, but is read through getInt first.
      byte     lastMsgType          = (byte)myCursor.getInt(     myCursor.getColumnIndex("last_msg_type")  );
      long     lastMsgTime          = myCursor.getLong(    myCursor.getColumnIndex("last_msg_time")         );
      long     lastMsgSenderId      = myCursor.getLong(    myCursor.getColumnIndex("last_msg_sender_id")    );
      long     ownerUserId          = myCursor.getLong(    myCursor.getColumnIndex("owner_user_id")         );
      String   ownerUserName        = myCursor.getString(  myCursor.getColumnIndex("owner_user_name")       );
      int      ownerUserStyle       = myCursor.getInt(     myCursor.getColumnIndex("owner_user_style")      );
      long     channelCode          = myCursor.getLong(    myCursor.getColumnIndex("channel_code")          );
      String   channelName          = myCursor.getString(  myCursor.getColumnIndex("channel_name")          );
      long     matchSurveyId        = myCursor.getLong(    myCursor.getColumnIndex("match_survey_id")       );
      long     matchStartTime       = myCursor.getLong(    myCursor.getColumnIndex("match_start_time")      );
      long     matchEndTime         = myCursor.getLong(    myCursor.getColumnIndex("match_end_time")        );

      content.setRoomNo(roomId);
      content.setTypeCode(roomType);
      content.setTitle(roomName);
      content.setCapacity(roomStatus);
      content.setUnreadCount(roomIsPush);
      content.setPinned(roomHasPasswd);
      content.setLastMessage(roomPasswd);
      content.setSummary(roomPhotoPath);
      content.setSortOrder(ownerUserStyle);
      content.setMaxCount(memberCountMax);
      content.setVisibleCount(memberCount);
      content.setMemberList(memberList);
      content.setSequence(myStartMsgId);
      content.updateLastReadTime(myReadMsgId);
      content.updateLastSeenTime(otherReadMsgId);
      content.setLastMessageTime(lastMsgId);
      content.setRoomKind(lastMsgType);
      content.setLastText(lastMsgText);
      content.setJoinTime(lastMsgTime);
      content.setLastUpdate(lastMsgSenderId);
      content.setOwnerId(ownerUserId);
      content.setInviteCode(ownerUserName);
      content.setSyncTime(channelCode);
      content.setImagePath(channelName);
      content.setMuteUntil(matchSurveyId);
      content.setPinnedAt(matchStartTime);
      content.setReadAt(matchEndTime);
      
      // This runs after every setter above, so getMemberIds is called on the fully loaded room.
      // getUsers returns null when given null ids, and it drops ids that have no user row.
      // setMemberEntries can therefore receive null, or a list shorter than the number of ids.
      ArrayList chatMembers         = TalkDbAgent.getUsers( content.getMemberIds() );

      content.setMemberEntries(chatMembers);

      return content;
   }

   /**
    * Used by saveRooms to sort rooms into insert and update lists. It selects only room_id and
    * counts the matching rows, so unlike getRoom it never builds a ChatRoom or runs member
    * lookups.
    */
   public static boolean hasRoom(long roomId) {
      boolean is        = false;

      String sql        = "SELECT room_id FROM wp_member_table_room_1 WHERE room_id = "+ roomId +";";
      Cursor myCursor   = getHelper().getDatabase().rawQuery(sql, null);
      int count         = myCursor.getCount();
      myCursor.close();

      if(count >= 1)
         is        = true;
      
      return is;
   }
   
   /**
    * Upserts one room. Null content returns -1 without touching the database. Returns 1 after a
    * successful write and -1 when the write raised SQLiteException.
    */
   public static int saveRoom(ChatRoom content) {
      int result        = -1;     
      if(content == null)
         return result;

      // The stored room is loaded in full rather than just checked for, because updateRoomEntry
      // needs its values for the merge.
      ChatRoom existContent         = TalkDbAgent.getRoom( content.getRoomNo() );
      if(existContent == null) {
         result = TalkDbAgent.insertRoomEntry(content);
      }
      else {
         result = TalkDbAgent.updateRoomEntry(existContent, content);
      }

      return result;
    }
   
   /**
    * Writes all 27 columns with bound arguments. Binding goes by position, so the order of
    * whereArgs must match the column list exactly. Any failure raised as SQLiteException is logged
    * and returns -1.
    */
   private static int insertRoomEntry(ChatRoom content) {
      int result = -1;
     
      String sql =
         "INSERT INTO wp_member_table_room_1" +
         "(room_id, room_name, room_type, room_status, room_is_push, room_has_passwd, room_passwd, room_photo_path, " +
         "member_count_max, member_count, member_list, " +
         "my_start_msg_id, my_read_msg_id, other_read_msg_id, " +
         "last_msg_id, last_msg_text, last_msg_type, last_msg_time, last_msg_sender_id, " +
         "owner_user_id, owner_user_name, owner_user_style, " +
         "channel_code, channel_name, " +
         "match_survey_id, match_start_time, match_end_time) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

    
      long   roomId                 = content.getRoomNo();
      String roomName               = content.getTitle();
      int    roomType               = content.getTypeCode();
      int    roomStatus             = content.getCapacity();
      int    roomIsPush             = content.getUnreadCount();
      int    roomHasPasswd          = content.getPinned();
      String roomPasswd             = content.getLastMessage();
      String roomPhotoPath          = content.getSummary();
      int    memberCountMax         = content.getMaxCount();
      int    memberCount            = content.getVisibleCount();
      String memberList             = content.getMemberList();
      long   myStartMsgId           = content.getSequence();
      long   myReadMsgId            = content.getLastReadTime();
      long   otherReadMsgId         = content.getLastSeenTime();
      long   lastMsgId              = content.getLastMessageTime();
      String lastMsgText            = content.getLastText();
      int    lastMsgType            = content.getRoomKind();
      long   lastMsgTime            = content.getJoinTime();
      long   lastMsgSenderId        = content.getLastUpdate();
      long   ownerUserId            = content.getOwnerId();
      String ownerUserName          = content.getInviteCode();
      int    ownerUserStyle         = content.getSortOrder();
      long   channelCode            = content.getSyncTime();
      String channelName            = content.getImagePath();
      long   matchSurveyId          = content.getMuteUntil();
      long   matchStartTime         = content.getPinnedAt();
      long   matchEndTime           = content.getReadAt();
     
      // Despite the name, these are the INSERT values, bound to the ? marks from left to right.
      Object[] whereArgs = {roomId, roomName, roomType, roomStatus, roomIsPush, roomHasPasswd, roomPasswd, roomPhotoPath,
                            memberCountMax, memberCount, memberList,
                            myStartMsgId, myReadMsgId, otherReadMsgId,
                            lastMsgId, lastMsgText, lastMsgType, lastMsgTime, lastMsgSenderId,
                            ownerUserId, ownerUserName, ownerUserStyle,
                            channelCode, channelName,
                            matchSurveyId, matchStartTime, matchEndTime
         };

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         // execSQL returns no row count, so 1 here only means that no exception was raised.
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "insertRoomEntry");
      }

      return result;
   }
   
   /**
    * Overwrites the stored row for content's room_id with the incoming values, except for three
    * merges with existContent: member_list, the last-message group and the two read positions.
    * existContent must be non-null; saveRoom calls this only when getRoom found the row.
    */
   private static int updateRoomEntry(ChatRoom existContent, ChatRoom content) {
      int result = -1;

      String sql =
         "UPDATE wp_member_table_room_1 SET " +
         "room_name = ?, room_type = ?, room_status = ?, room_is_push = ?, room_has_passwd = ?, room_passwd = ?, room_photo_path = ?, " +
         "member_count_max = ?, member_count = ?, member_list = ?, " +
         "my_start_msg_id = ?, my_read_msg_id = ?, other_read_msg_id = ?, " +
         "last_msg_id = ?, last_msg_text = ?, last_msg_type = ?, last_msg_time = ?, last_msg_sender_id = ?, " +
         "owner_user_id = ?, owner_user_name = ?, owner_user_style = ?, " +
         "channel_code = ?, channel_name = ?, " +
         "match_survey_id = ?, match_start_time = ?, match_end_time = ?" +
         " WHERE room_id = ?;";

      // Declared without values because each may come from either the incoming room or the stored
      // one.
      String memberList;
      long   lastMsgTime;
      int    lastMsgType;
      String lastMsgText;
      long   joinTime;
      long   lastUpdate;

      long   roomId                 = content.getRoomNo();
      String roomName               = content.getTitle();
      int    roomType               = content.getTypeCode();
      int    roomStatus             = content.getCapacity();
      int    roomIsPush             = content.getUnreadCount();
      int    roomHasPasswd          = content.getPinned();
      String roomPasswd             = content.getLastMessage();
      int    memberCountMax         = content.getMaxCount();
      int    memberCount            = content.getVisibleCount();
      // An empty incoming member list means keep the stored one. getMemberList() must not be null
      // here, because equals is called on it. If both lists are empty, the warning below is logged
      // and the empty value is still written.
      if(!content.getMemberList().equals("")) {
         memberList = content.getMemberList();
      }
      else {
         memberList = existContent.getMemberList();
      }
      
      // memberList can be null here only when the stored list was null; that case is also just
      // logged, and null is then written.
      if(memberList == null || memberList.equals("")) {
         Log.w("impage", "ImDbAgent : memberList is blank 1");
      }
      
      // my_start_msg_id is not merged; it always takes the incoming value, even when that is lower
      // than the stored one.
      long   myStartMsgId           = content.getSequence();
      long   myReadMsgId            = content.getLastReadTime();
      long   otherReadMsgId         = content.getLastSeenTime();
      lastMsgTime                   = content.getLastMessageTime();
      lastMsgType                   = content.getRoomKind();
      lastMsgText                   = content.getLastText();
      joinTime                      = content.getJoinTime();
      lastUpdate                    = content.getLastUpdate();
      long   ownerUserId            = content.getOwnerId();
      String ownerUserName          = content.getInviteCode();
      int    ownerUserStyle         = content.getSortOrder();
      long   channelCode            = content.getSyncTime();
      String channelName            = content.getImagePath();
      long   matchSurveyId          = content.getMuteUntil();
      long   matchStartTime         = content.getPinnedAt();
      long   matchEndTime           = content.getReadAt();
      String roomPhotoPath          = content.getSummary();

      // Keeps the stored last message when its last-message value is strictly higher, copying all
      // five related fields together so that text, type, time and sender describe the same
      // message. Example: stored 120 and incoming 100 keep the stored five; incoming 130 replaces
      // them; equal values take the incoming ones.
      if(existContent.getLastMessageTime() > lastMsgTime) {
         lastMsgTime     = existContent.getLastMessageTime();
         lastMsgType     = existContent.getRoomKind();
         lastMsgText     = existContent.getLastText();
         joinTime        = existContent.getJoinTime();
         lastUpdate      = existContent.getLastUpdate();
      }

      // Read positions only move forward: each takes the larger of the stored and incoming values.
      // For example, stored 50 and incoming 40 write 50, while incoming 60 writes 60.
      if(existContent.getLastReadTime() > myReadMsgId)
         myReadMsgId        = existContent.getLastReadTime();

      if(existContent.getLastSeenTime() > otherReadMsgId)
         otherReadMsgId     = existContent.getLastSeenTime();

      // roomId comes last because it fills the WHERE placeholder after the 26 SET values.
      Object[] whereArgs = {
            roomName, roomType, roomStatus, roomIsPush, roomHasPasswd, roomPasswd, roomPhotoPath,
            memberCountMax, memberCount, memberList,
            myStartMsgId, myReadMsgId, otherReadMsgId,
            lastMsgTime, lastMsgText, lastMsgType, joinTime, lastUpdate,
            ownerUserId, ownerUserName, ownerUserStyle,
            channelCode, channelName, 
            matchSurveyId, matchStartTime, matchEndTime, 
            roomId};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "updateRoomEntry()");
         result = -1;
      }

      return result;
   }
   

   /**
    * Upserts a batch of rooms. A null or empty list returns -1. Each non-null room is sorted with
    * hasRoom before anything is written, so a new room id that appears twice in the list lands in
    * insertList twice. Inserts then run in one transaction and updates in another, inserts first.
    */
   public static int saveRooms(ArrayList list) {
      int result                    = -1;     
      if(list == null || list.size() < 1) 
         return result;

      ArrayList insertList   = new ArrayList();
      ArrayList updateList   = new ArrayList();
      
      try {
      

         Iterator iterator = list.iterator();
         ChatRoom content                  = null;
         while(iterator.hasNext()) {
            content = (ChatRoom)iterator.next();

            if(content == null)
               continue;
            
            // Each hasRoom call is its own query, so sorting a batch costs one query per room
            // before any write.
            if( hasRoom( content.getRoomNo() ) == false )
               insertList.add(content);
            else
               updateList.add(content);
         }

         // 무조건 인서트 하고 본다
         insertRooms(insertList);
         
         // 있어도 다시 업데이트 해보고....
         updateRooms(updateList);
         
         // insertRooms and updateRooms catch and log their own errors, so 1 comes back even when
         // one of those batches rolled back. -1 comes only from an exception thrown while sorting.
         return 1;
      } 
      catch (Exception e) {
         Log.e("TalkDbAgent", "replaceRoomEntry()");
         result = -1;
      }


      return result;
   }

   /**
    * Inserts every non-null room in one transaction. Any exception ends the loop before
    * setTransactionSuccessful, so endTransaction in the finally block rolls back every insert in
    * this batch, not just the one that failed. The error is only logged and is not passed to the
    * caller.
    */
   private static void insertRooms(ArrayList list) {

      if(list == null || list.size() < 1) 
         return;
      
      String sql =
            "INSERT INTO wp_member_table_room_1" +
            "(room_id, room_name, room_type, room_status, room_is_push, room_has_passwd, room_passwd, room_photo_path, " +
            "member_count_max, member_count, member_list, " +
            "my_start_msg_id, my_read_msg_id, other_read_msg_id, " +
            "last_msg_id, last_msg_text, last_msg_type, last_msg_time, last_msg_sender_id, " +
            "owner_user_id, owner_user_name, owner_user_style, " +
            "channel_code, channel_name, " +
            "match_survey_id, match_start_time, match_end_time) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

      try {
         getHelper().getDatabase().beginTransaction();
         
         // insert ..........
         Iterator iterator = list.iterator();
         ChatRoom   content = null;
         while(iterator.hasNext()) {
            content = (ChatRoom)iterator.next();
            if(content == null)
               continue;

            // The getters match the column order of insertRoomEntry; a change to either list must
            // be made in both methods.
            long   roomId                 = content.getRoomNo();
            String roomName               = content.getTitle();
            int    roomType               = content.getTypeCode();
            int    roomStatus             = content.getCapacity();
            int    roomIsPush             = content.getUnreadCount();
            int    roomHasPasswd          = content.getPinned();
            String roomPasswd             = content.getLastMessage();
            String roomPhotoPath          = content.getSummary();
            int    memberCountMax         = content.getMaxCount();
            int    memberCount            = content.getVisibleCount();
            String memberList             = content.getMemberList();
            long   myStartMsgId           = content.getSequence();
            long   myReadMsgId            = content.getLastReadTime();
            long   otherReadMsgId         = content.getLastSeenTime();
            long   lastMsgId              = content.getLastMessageTime();
            String lastMsgText            = content.getLastText();
            int    lastMsgType            = content.getRoomKind();
            long   lastMsgTime            = content.getJoinTime();
            long   lastMsgSenderId        = content.getLastUpdate();
            long   ownerUserId            = content.getOwnerId();
            String ownerUserName          = content.getInviteCode();
            int    ownerUserStyle         = content.getSortOrder();
            long   channelCode            = content.getSyncTime();
            String channelName            = content.getImagePath();
            long   matchSurveyId          = content.getMuteUntil();
            long   matchStartTime         = content.getPinnedAt();
            long   matchEndTime           = content.getReadAt();


            Object[] whereArgs = {roomId, roomName, roomType, roomStatus, roomIsPush, roomHasPasswd, roomPasswd, roomPhotoPath,
                  memberCountMax, memberCount, memberList,
                  myStartMsgId, myReadMsgId, otherReadMsgId,
                  lastMsgId, lastMsgText, lastMsgType, lastMsgTime, lastMsgSenderId,
                  ownerUserId, ownerUserName, ownerUserStyle,
                  channelCode, channelName,
                  matchSurveyId, matchStartTime, matchEndTime
            };


            getHelper().getDatabase().execSQL(sql, whereArgs);  
         } // while Loop

         // Reached only when every execSQL in the loop succeeded; without this call,
         // endTransaction discards the batch.
         getHelper().getDatabase().setTransactionSuccessful();
      }
      catch (Exception e) {
         Log.e("TalkDbAgent", "insertRoomEntry()");
      } finally {
         // Runs on both success and failure, so the transaction begun above is always closed.
         getHelper().getDatabase().endTransaction(); 
      }          
   }

   /**
    * Applies the same merge as updateRoomEntry to each room, inside one transaction. Any
    * exception, including a null stored room, rolls back every update in the batch and is only
    * logged.
    */
   private static void updateRooms(ArrayList list) {
      if(list == null || list.size() < 1) 
            return;
      
      String sql =
         "UPDATE wp_member_table_room_1 SET " +
         "room_name = ?, room_type = ?, room_status = ?, room_is_push = ?, room_has_passwd = ?, room_passwd = ?, room_photo_path = ?, " +
         "member_count_max = ?, member_count = ?, member_list = ?, " +
         "my_start_msg_id = ?, my_read_msg_id = ?, other_read_msg_id = ?, " +
         "last_msg_id = ?, last_msg_text = ?, last_msg_type = ?, last_msg_time = ?, last_msg_sender_id = ?, " +
         "owner_user_id = ?, owner_user_name = ?, owner_user_style = ?, " +
         "channel_code = ?, channel_name = ?, " +
         "match_survey_id = ?, match_start_time = ?, match_end_time = ?" +
         " WHERE room_id = ?;";

      
      try {
         getHelper().getDatabase().beginTransaction();

         // update ..........
         Iterator iterator = list.iterator();
         ChatRoom   content = null;
         while(iterator.hasNext()) {
            content = (ChatRoom)iterator.next();
            if(content == null)
                 continue;

            // The stored row is re-read for each entry inside the transaction, so each merge sees
            // rows written earlier in this loop; two entries for the same room are merged one
            // after the other. If the row is gone, existContent is null, the merge below throws,
            // and the batch rolls back.
            ChatRoom existContent = TalkDbAgent.getRoom( content.getRoomNo() );
            
            String memberList;
            long   lastMsgTime;
            int    lastMsgType;
            String lastMsgText;
            long   joinTime;
            long   lastUpdate;

            long   roomId                 = content.getRoomNo();
            String roomName               = content.getTitle();
            int    roomType               = content.getTypeCode();
            int    roomStatus             = content.getCapacity();
            int    roomIsPush             = content.getUnreadCount();
            int    roomHasPasswd          = content.getPinned();
            String roomPasswd             = content.getLastMessage();
            int    memberCountMax         = content.getMaxCount();
            int    memberCount            = content.getVisibleCount();
            // Same member-list rule as updateRoomEntry: an empty incoming list keeps the stored
            // one, and getMemberList() must not be null.
            if(!content.getMemberList().equals("")) {
               memberList = content.getMemberList();
            }
            else {
               memberList = existContent.getMemberList();
            }
            
            if(memberList == null || memberList.equals("")) {
               // The tag and text are the same as the warning in updateRoomEntry except for the
               // trailing number, which tells the two paths apart in the log.
               Log.w("impage", "ImDbAgent : memberList is blank 2");
            }
            
            long   myStartMsgId           = content.getSequence();
            long   myReadMsgId            = content.getLastReadTime();
            long   otherReadMsgId         = content.getLastSeenTime();
            lastMsgTime                   = content.getLastMessageTime();
            lastMsgType                   = content.getRoomKind();
            lastMsgText                   = content.getLastText();
            joinTime                      = content.getJoinTime();
            lastUpdate                    = content.getLastUpdate();
            long   ownerUserId            = content.getOwnerId();
            String ownerUserName          = content.getInviteCode();
            int    ownerUserStyle         = content.getSortOrder();
            long   channelCode            = content.getSyncTime();
            String channelName            = content.getImagePath();
            long   matchSurveyId          = content.getMuteUntil();
            long   matchStartTime         = content.getPinnedAt();
            long   matchEndTime           = content.getReadAt();
            String roomPhotoPath          = content.getSummary();

            // The same rule as in updateRoomEntry: the stored last-message group wins only when
            // its value is strictly higher.
            if(existContent.getLastMessageTime() > lastMsgTime) {
               lastMsgTime     = existContent.getLastMessageTime();
               lastMsgType     = existContent.getRoomKind();
               lastMsgText     = existContent.getLastText();
               joinTime        = existContent.getJoinTime();
               lastUpdate      = existContent.getLastUpdate();
            }

            // Both read positions take the larger of the stored and incoming values, as in
            // updateRoomEntry.
            if(existContent.getLastReadTime() > myReadMsgId)
               myReadMsgId        = existContent.getLastReadTime();

            if(existContent.getLastSeenTime() > otherReadMsgId)
               otherReadMsgId     = existContent.getLastSeenTime();


            Object[] whereArgs = {
               roomName, roomType, roomStatus, roomIsPush, roomHasPasswd, roomPasswd, roomPhotoPath,
               memberCountMax, memberCount, memberList,
               myStartMsgId, myReadMsgId, otherReadMsgId,
               lastMsgTime, lastMsgText, lastMsgType, joinTime, lastUpdate,
               ownerUserId, ownerUserName, ownerUserStyle,
               channelCode, channelName, 
               matchSurveyId, matchStartTime, matchEndTime, 
               roomId};

            // Uses the same SQL and argument order as updateRoomEntry, with roomId last for the
            // WHERE clause.
            getHelper().getDatabase().execSQL(sql, whereArgs);   
         } // while Loop

         getHelper().getDatabase().setTransactionSuccessful();
     }
     catch (Exception e) {
        Log.e("TalkDbAgent", "updateRoomEntry()");
     } finally {
        getHelper().getDatabase().endTransaction(); 
     }    
   }
   

   /**
    * Writes only member_count, taken from getVisibleCount, and leaves every other column
    * untouched. A room_id with no matching row still returns 1, because execSQL reports no row
    * count. content must be non-null, since only SQLiteException is caught.
    */
   public static int updateRoomMemberCount(ChatRoom content){
      int result        = -1;

      String sql        = "UPDATE wp_member_table_room_1 SET member_count = ? WHERE room_id = ?;";
      Object[] whereArgs = {content.getVisibleCount(), content.getRoomNo()};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "updateRoomMemberCount()");
         result = -1;
      }

      return result;
   }
   

   // 톡 방 사용자 내역 
   // MemberEntry
   
   public static ArrayList getUsers(long[] userIds) {
      // Resolves ids one query at a time through getUser. Ids below 1 and ids with no row are
      // skipped, so the list can be shorter than the array, and an empty array gives an empty
      // list. A null array gives null.
      if(userIds != null) {
         ArrayList list     = new ArrayList();
         
         for(int i = 0; i < userIds.length; i++) {
            MemberEntry content      = TalkDbAgent.getUser( userIds[i] );
            // A missing user is dropped silently, so list positions do not line up with positions
            // in userIds.
            if(content != null) list.add(content);
         }
         
         return list;         
      }

      return null;
   }
   
   /**
    * Fills a MemberEntry from the current user row using setters whose names differ from the
    * columns. room_id goes to setMemberId and user_id goes to setJoinedAt, and insertUser and
    * updateUser read them back the same way. This is why getJoinedAt serves as the user key
    * throughout this class.
    */
   private static MemberEntry cursorToUser(Cursor myCursor) {
      MemberEntry content              = new MemberEntry();

      long  roomId               = myCursor.getLong(myCursor.getColumnIndex("room_id")            );
      long  userId               = myCursor.getLong(myCursor.getColumnIndex("user_id")            );
      String userName            = myCursor.getString(myCursor.getColumnIndex("user_name")          );
      int   userType             = myCursor.getInt(myCursor.getColumnIndex("user_type")           );
      int   userAccessType       = myCursor.getInt(myCursor.getColumnIndex("user_access_type")            );
      int   userIsFriend         = myCursor.getInt(myCursor.getColumnIndex("user_is_friend")      );
      int   userSex              = myCursor.getInt(myCursor.getColumnIndex("user_sex")            );
      String userTodayTalk       = myCursor.getString(myCursor.getColumnIndex("user_today_talk")        );
      long  userBirthday         = myCursor.getLong(myCursor.getColumnIndex("user_birthday")      );
      int   userAge              = myCursor.getInt(myCursor.getColumnIndex("user_age")            );
      int   userIsPublicAge      = myCursor.getInt(myCursor.getColumnIndex("user_is_public_age")  );
      int   userJobCode          = myCursor.getInt(myCursor.getColumnIndex("user_job_code")       );
      String userLocation        = myCursor.getString(myCursor.getColumnIndex("user_location")          );
      int   userStyle            = myCursor.getInt(myCursor.getColumnIndex("user_style")          );
      String userAvatarPath      = myCursor.getString(myCursor.getColumnIndex("user_avatar_path")       );

      content.setMemberId(roomId);
      content.setJoinedAt(userId);
      content.setName(userName);
      content.setGender(userType);
      content.setRank(userAccessType);
      content.setGrade(userIsFriend);
      content.setRegion(userSex);
      content.setNickname(userTodayTalk);
      content.setBirthYear(userBirthday);
      content.setCachedAge(userAge);
      content.setPoint(userIsPublicAge);
      content.setCount(userJobCode);
      content.setIntroduction(userLocation);
      content.setRank(userAccessType);
      content.setVersion(userStyle);
      content.setExtraJson(userAvatarPath);

      return content;
   }

   public static MemberEntry getUser(long userId) {
      MemberEntry content = null;

      // Ids below 1 return null without running a query.
      if(userId >= 1) { 
         String sql      = "SELECT * FROM wp_member_table_user_1 WHERE user_id = "+ userId +";";

         Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);

         if(myCursor.getCount() < 1) {
            myCursor.close();
         }
         else {
            // Only the first matching row is used.
            if(myCursor.moveToNext()) 
               content     = cursorToUser(myCursor);
            myCursor.close();
         }
      }

      return content;        
   }

   /**
    * Checks by user_id alone, without room_id, so a user stored for one room counts as present for
    * any room. A query error is caught and treated as absent, which sends the entry down the
    * insert path.
    */
   private static boolean hasUser(long userId) {
      boolean is        = false;
      int    count      = 0;

      try {
         String sql        = "SELECT room_id FROM wp_member_table_user_1 WHERE user_id = "+ userId +";";
         Cursor myCursor   = getHelper().getDatabase().rawQuery(sql, null);
         count             = myCursor.getCount();
         myCursor.close();
      } catch (Exception e) {
         Log.e("TalkDbAgent", "isUserEntry()");
      }

      if(count >= 1)
         is                = true;
      
      return is;
   }

   /**
    * Upserts one user, keyed by getJoinedAt. Returns true once insertUser or updateUser returns,
    * whatever code it gives, because both catch SQLiteException themselves. content must be
    * non-null, since a NullPointerException is not caught here.
    */
   public static boolean saveUser(MemberEntry content) {
      boolean result = false;
      
      try {
         if( TalkDbAgent.hasUser( content.getJoinedAt() ) == false )
            TalkDbAgent.insertUser(content);
         else
            TalkDbAgent.updateUser(content);
         
         result = true;
      } catch (SQLException e) {
         Log.e("TalkDbAgent", "replaceUserEntry(MemberEntry memberEntry)");
      }
      
      return result;
   }
   
   /**
    * Binds 15 values by position, so the order of whereArgs must follow the column list. Returns 1
    * when no exception was raised and -1 after a logged SQLiteException.
    */
   private static int insertUser(MemberEntry content) {
      int result = -1;

      String sql =
         "INSERT INTO wp_member_table_user_1" +
         "(room_id, user_id, user_name, user_type, user_access_type, user_is_friend, user_sex, user_today_talk, "+
         "user_birthday, user_age, user_is_public_age, user_job_code, user_location, user_style, user_avatar_path) " +
         "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

      long   roomId        = content.getMemberId();
      long   userId        = content.getJoinedAt();            
      String userName      = content.getName();
      int    userType      = content.getGender();
      int    userAccessType= content.getRank();
      int    userIsFriend  = content.getGrade();
      int    userSex       = content.getRegion();
      String userTodayTalk = content.getNickname();
      long   userBirthday  = content.getBirthYear();
      int    userAge       = content.getAge();
      int    userIsPublicAge = content.getPoint();
      int    userJobCode   = content.getCount();
      String userLocation  = content.getIntroduction();
      int    userStyle     = content.getVersion();
      String userAvatarPath   = content.getExtraJson();

      Object[] whereArgs = {roomId, userId, userName, userType, userAccessType, userIsFriend, userSex, userTodayTalk, 
                  userBirthday, userAge, userIsPublicAge, userJobCode, userLocation, userStyle, userAvatarPath
         };

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "insertUserEntry()");
         result = -1;
      }       

      return result;
   }

   /**
    * Rewrites every column except user_id, including room_id, on the row whose user_id equals
    * getJoinedAt. The stored room_id therefore becomes the one from the latest save. Unlike the
    * room updates, nothing is merged with the stored row.
    */
   private static int updateUser(MemberEntry content) {
      int result = -1;

      String sql =
         "UPDATE wp_member_table_user_1 SET " +
         "room_id = ?, user_name = ?, user_type = ?, user_access_type = ?, user_is_friend = ?, user_sex = ?, user_today_talk = ?, "+
         "user_birthday = ?, user_age = ?, user_is_public_age = ?, user_job_code = ?, user_location = ?, user_style = ?, user_avatar_path = ? " +
         " WHERE user_id = ?;";

      long   roomId        = content.getMemberId();
      long   userId        = content.getJoinedAt();            
      String userName      = content.getName();
      int    userType      = content.getGender();
      int    userAccessType= content.getRank();
      int    userIsFriend  = content.getGrade();
      int    userSex       = content.getRegion();
      String userTodayTalk = content.getNickname();
      long   userBirthday  = content.getBirthYear();
      int    userAge       = content.getAge();
      int    userIsPublicAge = content.getPoint();
      int    userJobCode   = content.getCount();
      String userLocation  = content.getIntroduction();
      int    userStyle     = content.getVersion();
      String userAvatarPath   = content.getExtraJson();

      // userId comes last because it fills the WHERE placeholder after the 14 SET values.
      Object[] whereArgs = {roomId, userName, userType, userAccessType, userIsFriend, userSex, userTodayTalk, 
                  userBirthday, userAge, userIsPublicAge, userJobCode, userLocation, userStyle, userAvatarPath,
                  userId};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "updateUserEntry()");
         result = -1;
      }       

      return result;
   }

   /**
    * Upserts a batch of a room's members. A null or empty list returns -1. Users are sorted with
    * hasUser before anything is written, then inserts and updates run in separate transactions
    * that log their own failures. The result is therefore 1 unless sorting throws.
    */
   public static int saveUsers(long roomNo, ArrayList list) {
      int result                    = -1;     
      if(list == null || list.size() < 1) 
         return result;

      ArrayList insertList   = new ArrayList();
      ArrayList updateList   = new ArrayList();

      try {
          

         Iterator iterator = list.iterator();
         MemberEntry content              = null;
         while(iterator.hasNext()) {
            content        = (MemberEntry)iterator.next();
            
            if(content == null)
               continue;
            
            // Changes the caller's objects. It must happen before sorting and writing, because
            // both write paths take room_id from getMemberId, so every row written here gets
            // roomNo.
            content.setMemberId(roomNo);

            if( hasUser( content.getJoinedAt() ) == false )
               insertList.add(content);
            else
               updateList.add(content);
            
         }

         // 무조건 인서트 하고 본다
         insertUsers(roomNo, insertList);
         
         // 있어도 다시 업데이트 해보고....
         updateUsers(roomNo, updateList);
         
         return 1;
      } 
      catch (Exception e) {
         Log.e("TalkDbAgent", "replaceUserEntry()");
         result = -1;
      }

      return result;    
   }
   
   /**
    * Inserts all new members in one transaction; any failed insert rolls back the whole batch and
    * is only logged. Each row takes room_id from its entry, which saveUsers has already set to
    * roomNo.
    */
   private static void insertUsers(long roomNo, ArrayList list) {
      if(list == null || list.size() < 1) 
         return;
      
      String sql =
         "INSERT INTO wp_member_table_user_1" +
         "(room_id, user_id, user_name, user_type, user_access_type, user_is_friend, user_sex, user_today_talk, "+
         "user_birthday, user_age, user_is_public_age, user_job_code, user_location, user_style, user_avatar_path) " +
         "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";


      try {
         getHelper().getDatabase().beginTransaction();
         
         // insert ..........
         Iterator iterator = list.iterator();
         MemberEntry content              = null;
         while(iterator.hasNext()) {
            content        = (MemberEntry)iterator.next();
            
            if(content == null)
               continue;

            long   roomId        = content.getMemberId();
            long   userId        = content.getJoinedAt();            
            String userName      = content.getName();
            int    userType      = content.getGender();
            int    userAccessType= content.getRank();
            int    userIsFriend  = content.getGrade();
            int    userSex       = content.getRegion();
            String userTodayTalk = content.getNickname();
            long   userBirthday  = content.getBirthYear();
            int    userAge       = content.getAge();
            int    userIsPublicAge = content.getPoint();
            int    userJobCode   = content.getCount();
            String userLocation  = content.getIntroduction();
            int    userStyle     = content.getVersion();
            String userAvatarPath   = content.getExtraJson();

            Object[] whereArgs = {roomId, userId, userName, userType, userAccessType, userIsFriend, userSex, userTodayTalk, 
                        userBirthday, userAge, userIsPublicAge, userJobCode, userLocation, userStyle, userAvatarPath
            };

            // One execSQL per member, all inside the transaction, so no row is visible as
            // committed until the loop ends successfully.
            getHelper().getDatabase().execSQL(sql, whereArgs);  
            
         } // while Loop

         getHelper().getDatabase().setTransactionSuccessful();
     }
     catch (Exception e) {
        Log.e("TalkDbAgent", "insertUserEntry()");
     } finally {
        getHelper().getDatabase().endTransaction(); 
     }          
   }

   /**
    * Uses the same transaction pattern as insertUsers, overwriting every column of each matching
    * user_id row; room_id again comes from the entry rather than from the roomNo argument.
    */
   private static void updateUsers(long roomNo, ArrayList list) {
      if(list == null || list.size() < 1) 
               return;
      
      String sql =
            "UPDATE wp_member_table_user_1 SET " +
            "room_id = ?, user_name = ?, user_type = ?, user_access_type = ?, user_is_friend = ?, user_sex = ?, user_today_talk = ?, "+
            "user_birthday = ?, user_age = ?, user_is_public_age = ?, user_job_code = ?, user_location = ?, user_style = ?, user_avatar_path = ? " +
            " WHERE user_id = ?;";


      try {
         getHelper().getDatabase().beginTransaction();

         // update ..........
         Iterator iterator = list.iterator();
         MemberEntry content              = null;
         while(iterator.hasNext()) {
            content        = (MemberEntry)iterator.next();
            
            if(content == null)
               continue;

            long   roomId        = content.getMemberId();
            long   userId        = content.getJoinedAt();            
            String userName      = content.getName();
            int    userType      = content.getGender();
            int    userAccessType= content.getRank();
            int    userIsFriend  = content.getGrade();
            int    userSex       = content.getRegion();
            String userTodayTalk = content.getNickname();
            long   userBirthday  = content.getBirthYear();
            int    userAge       = content.getAge();
            int    userIsPublicAge = content.getPoint();
            int    userJobCode   = content.getCount();
            String userLocation  = content.getIntroduction();
            int    userStyle     = content.getVersion();
            String userAvatarPath   = content.getExtraJson();

            Object[] whereArgs = {roomId, userName, userType, userAccessType, userIsFriend, userSex, userTodayTalk, 
                        userBirthday, userAge, userIsPublicAge, userJobCode, userLocation, userStyle, userAvatarPath,
                        userId};
            
            getHelper().getDatabase().execSQL(sql, whereArgs);   

         } // while Loop

         getHelper().getDatabase().setTransactionSuccessful();
     }
     catch (Exception e) {
        Log.e("TalkDbAgent", "updateUserEntry()");
     } finally {
        getHelper().getDatabase().endTransaction(); 
     }    
   }

   
   
   // 톡 방 메세지 내역 
   // ChatMessage
   
   public static ChatMessage getLastMsg(long roomId) {
      // Returns the message with the highest msg_id in the room, or null when the room has none.
      // Ordering is by id, not by msg_time.
      ChatMessage content = null;
      
      String sql      = "SELECT * FROM wp_member_table_msg_1 WHERE room_id = "+ roomId +" Order by msg_id Desc Limit 1;";

      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);

      if(myCursor.getCount() < 1) {
         myCursor.close();
      }
      else {
         if(myCursor.moveToNext()) 
            content     = cursorToMsg(myCursor);
         myCursor.close();
      }

      return content;   
   }

   /**
    * The column-to-setter pairing mirrors insertMsg: room_type goes to setUnreadCount, msg_status
    * to setContentType, msg_is_block to setSendState, msg_target_name to setFileName and
    * msg_unique_id to setUpdatedAt.
    */
   private static ChatMessage cursorToMsg(Cursor myCursor) {
      ChatMessage content              = new ChatMessage();
      
      long  roomId               = myCursor.getLong(    myCursor.getColumnIndex("room_id")              );
      int   roomType             = myCursor.getInt(     myCursor.getColumnIndex("room_type")            );
      long  msgId                = myCursor.getLong(    myCursor.getColumnIndex("msg_id")               );
      int   msgType              = myCursor.getInt(     myCursor.getColumnIndex("msg_type")             );
      String msgText             = myCursor.getString(  myCursor.getColumnIndex("msg_text")             );
      int   msgStatus            = myCursor.getInt(     myCursor.getColumnIndex("msg_status")           );
      int   msgIsBlock           = myCursor.getInt(     myCursor.getColumnIndex("msg_is_block")         );
      long  msgTime              = myCursor.getLong(    myCursor.getColumnIndex("msg_time")             );
      long  msgTargetId          = myCursor.getLong(    myCursor.getColumnIndex("msg_target_id")        );
      String msgTargetName       = myCursor.getString(  myCursor.getColumnIndex("msg_target_name")      );
      long  msgUniqueId          = myCursor.getLong(    myCursor.getColumnIndex("msg_unique_id")        );

      content.setRoomId(roomId);
      content.setUnreadCount(roomType);
      content.setMessageId(msgId);
      content.setMessageType(msgType);
      content.setContent(msgText);
      content.setContentType(msgStatus);
      content.setSendState(msgIsBlock);
      content.setTimestamp(msgTime);
      content.setReplyId(msgTargetId);
      content.setFileName(msgTargetName);
      content.setUpdatedAt(msgUniqueId);

      return content;
   }



   /**
    * Pages backwards. With currMsgId below 1 it takes the newest limitCount messages; otherwise it
    * takes up to limitCount messages with msg_id at or below currMsgId, so the boundary message
    * itself is included. Example: ids 1 to 10, currMsgId 7 and limitCount 3 give 7, 6, 5. Returns
    * null when nothing matches.
    */
   public static ArrayList getMsgsBefore(long roomId, long currMsgId, int limitCount) {

      ArrayList list = null;
      
      
      String sql      = ""; 
            
      if(currMsgId < 1) 
         sql = "SELECT * FROM wp_member_table_msg_1 WHERE room_id = " + roomId + " ORDER BY msg_id DESC "+
                                   " LIMIT " + limitCount + ";";
      else
         sql = "SELECT * FROM wp_member_table_msg_1 WHERE room_id = " + roomId + " AND msg_id <= " + currMsgId + 
                                   " ORDER BY msg_id DESC "+
                                   " LIMIT " + limitCount + ";";
         
      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);
         
      if(myCursor.getCount() < 1) {
            myCursor.close();
      }
      else {
         int i = 0;
         list = new ArrayList();
         // The counter counts down, but it only sets how many times the cursor moves. Rows are
         // added in cursor order, so the list stays newest first.
         for(i = myCursor.getCount()-1; i >= 0; i--) {
            myCursor.moveToNext();
            list.add( cursorToMsg(myCursor) );
         }
         myCursor.close();
      }


      return list;
   } 
   
   
   /**
    * Returns every message with msg_id strictly above currMsgId, oldest first, with no limit; a
    * negative currMsgId is treated as 0. Returns null when the query finds no rows, but an empty
    * list when every row it found is filtered out.
    */
   public static ArrayList getMsgsAfter(long roomId, long currMsgId) {
      ArrayList list = null;
    
      String sql      = "SELECT * FROM wp_member_table_msg_1 WHERE room_id = " + roomId +
                                    " AND msg_id > " + (currMsgId < 0 ? 0 : currMsgId) +
                                    " ORDER BY msg_id ASC ;";
         
      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);
   
      if(myCursor.getCount() < 1) {
         myCursor.close();
      }
      else {
         int i = 0;
         list = new ArrayList();
         for(i = 0; i < myCursor.getCount(); i++) {
            myCursor.moveToNext();
            ChatMessage context = cursorToMsg(myCursor);
            // Skips rows whose timestamp and type are both 0, the same pair that insertMsg refuses
            // to store. A row where either value is non-zero is kept; for example, timestamp 0
            // with type 3 stays in the list.
            if(context.getTimestamp() != 0 || context.getMessageType() != 0)
               list.add( context );
         }
         myCursor.close();
      }
         
      return list;
   } 

   /**
    * Works like getMsgsAfter, but SQL applies LIMIT before the zero-row filter below. Fewer than
    * limitCount messages may therefore come back even when more exist beyond them.
    */
   public static ArrayList getMsgsAfterLimit(long roomId, long currMsgId, int limitCount) {
      ArrayList list = null;
    
      String sql      = "SELECT * FROM wp_member_table_msg_1 WHERE room_id = " + roomId +
                                    " AND msg_id > " + (currMsgId < 0 ? 0 : currMsgId) +
                                    " ORDER BY msg_id ASC "+
                                    " LIMIT " + limitCount + ";";
         
      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);
   
      if(myCursor.getCount() < 1) {
         myCursor.close();
      }
      else {
         int i = 0;
         list = new ArrayList();
         for(i = 0; i < myCursor.getCount(); i++) {
            myCursor.moveToNext();
            ChatMessage context = cursorToMsg(myCursor);
            // The same filter as in getMsgsAfter, applied after the limit.
            if(context.getTimestamp() != 0 || context.getMessageType() != 0)
               list.add( context );
         }
         myCursor.close();
      }
         
      return list;
   }
   
   /**
    * A message is identified by room_id and msg_id together, so the same msg_id in two rooms
    * counts as two messages.
    */
   private static boolean hasMsg(long roomId, long msgId) {
      boolean is        = false;

      String sql        = "SELECT room_id FROM wp_member_table_msg_1 WHERE room_id = "+ roomId +" AND msg_id = " + msgId + ";";
      Cursor myCursor   = getHelper().getDatabase().rawQuery(sql, null);
      int   count       = myCursor.getCount();
      myCursor.close();

      if(count >= 1)
         is             = true;

      return is;
   }
   
   /**
    * Upserts one message, keyed by room and message id. Null returns -1. Otherwise it returns the
    * code from insertMsg or updateMsg; an insert refused because timestamp and type are both 0
    * also gives -1.
    */
   public static int saveMsg(ChatMessage content) {
      int result        = -1;
      if(content == null)
         return result;

      try {         
         if( TalkDbAgent.hasMsg(content.getRoomId(), content.getMessageId()) == false )
            result = TalkDbAgent.insertMsg(content);
         else
            result = TalkDbAgent.updateMsg(content);
      } 
      catch (SQLException e) {
         Log.e("TalkDbAgent", "replaceMsgEntry()");
      }

      return result;   
   }
   
   /**
    * Being public, it can be called without saveMsg's existence check, and then it inserts the
    * message as given. Returns 1 after a successful write and -1 on a logged SQLiteException.
    */
   public static int insertMsg(ChatMessage content) {
      int result = -1;
      
         
      // A message with both timestamp and type 0 is refused before any SQL runs and returns -1.
      if(content.getTimestamp() == 0 && content.getMessageType() == 0)
         return result;
         
      String sql =
         "INSERT INTO wp_member_table_msg_1" +
         " ( room_id, room_type, msg_id, msg_type, msg_text, msg_status, msg_is_block, msg_time, "+
         "msg_target_id, msg_target_name, msg_unique_id) " +
         "VALUES (?,?,?,?,?,?,?,?,?,?,?);";

      long  roomId            = content.getRoomId();
      int   roomType          = content.getUnreadCount();
      long  msgId             = content.getMessageId();            
      int   msgType           = content.getMessageType();
      String msgText          = content.getContent();
      int   msgStatus         = content.getContentType();
      int   msgIsBlock        = content.getSendState();
      long  msgTime           = content.getTimestamp();
      long  msgTargetId       = content.getReplyId();
      String msgTargetName    = content.getFileName();
      long  msgUniqueId       = content.getUpdatedAt();

      // Eleven values in the order of the column list, bound by position.
      Object[] whereArgs = {roomId, roomType, msgId, msgType, msgText, msgStatus, msgIsBlock, msgTime, msgTargetId, msgTargetName, msgUniqueId};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "insertMsgEntry()");
         result = -1;
      }

      return result;
   }
   

   /**
    * Updates the content fields of the row matching room and msg id. room_type and msg_unique_id
    * are not in the SET list, so they keep the values written at insert time.
    */
   private static int updateMsg(ChatMessage content) {
      int result = -1;

      String sql =
         "UPDATE wp_member_table_msg_1 SET " +
         "msg_type = ?, msg_text = ?, msg_status = ?, msg_is_block = ?, msg_time = ?, " +
         "msg_target_id = ?, msg_target_name = ?" +
         " WHERE room_id = ? AND msg_id = ?;";

      long  roomId            = content.getRoomId();
      long  msgId             = content.getMessageId();            
      int   msgType           = content.getMessageType();
      String msgText          = content.getContent();
      int   msgStatus         = content.getContentType();
      int   msgIsBlock        = content.getSendState();
      long  msgTime           = content.getTimestamp();
      long  msgTargetId       = content.getReplyId();
      String msgTargetName    = content.getFileName();

      // roomId and msgId come last to fill the two WHERE placeholders after the seven SET values.
      Object[] whereArgs = {
               msgType, msgText, msgStatus, msgIsBlock, msgTime, msgTargetId, msgTargetName,
               roomId, msgId};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "updateMsgEntry()");
         result = -1;
      }       

      return result;
   }
   

   /**
    * Upserts a batch of messages. Returns -1 for a null or empty list, and otherwise follows
    * saveRooms' pattern: sort with hasMsg, then one insert transaction and one update transaction.
    * The result is 1 unless sorting throws.
    */
   public static int saveMsgs(ArrayList list) {
      int result                    = -1;     
      if(list == null || list.size() < 1) 
         return result;

      ArrayList insertList   = new ArrayList();
      ArrayList updateList   = new ArrayList();

      try {
         Iterator iterator = list.iterator();
         ChatMessage content              = null;
         while(iterator.hasNext()) {
            content        = (ChatMessage) iterator.next();

            if(content == null)
               continue;
            
            // Every non-null message has its content type forced to 2 before sorting, so every row
            // this batch writes gets msg_status 2, and the caller's objects keep that change.
            content.setContentType(2);

            if( hasMsg(content.getRoomId(), content.getMessageId()) == false )
               insertList.add(content);
            else
               updateList.add(content);
         }

         // 무조건 인서트 하고 본다
         insertMsgs(insertList);
         
         // 있어도 다시 업데이트 해보고....
         updateMsgs(updateList);
         
         return 1;
      }  
      catch (Exception e) {
         Log.e("TalkDbAgent", "replaceMsgEntry()");
         result = -1;
      }
         

      return result;
   }

   /**
    * Inserts each non-null message in one transaction. There is no check for zero timestamp and
    * zero type here, so such messages are written as given. A failure rolls back the batch and is
    * only logged.
    */
   private static void insertMsgs(ArrayList list) {

      if(list == null || list.size() < 1) 
         return;
      
      String sql =
         "INSERT INTO wp_member_table_msg_1" +
         " ( room_id, room_type, msg_id, msg_type, msg_text, msg_status, msg_is_block, msg_time, "+
         "msg_target_id, msg_target_name, msg_unique_id) " +
         "VALUES (?,?,?,?,?,?,?,?,?,?,?);";


      try {
         getHelper().getDatabase().beginTransaction();
         
         // insert ..........
         Iterator iterator = list.iterator();
         ChatMessage content              = null;
         while(iterator.hasNext()) {
            content        = (ChatMessage) iterator.next();
            if(content == null)
               continue;

            long  roomId            = content.getRoomId();
            int   roomType          = content.getUnreadCount();
            long  msgId             = content.getMessageId();            
            int   msgType           = content.getMessageType();
            String msgText          = content.getContent();
            int   msgStatus         = content.getContentType();
            int   msgIsBlock        = content.getSendState();
            long  msgTime           = content.getTimestamp();
            long  msgTargetId       = content.getReplyId();
            String msgTargetName    = content.getFileName();
            long  msgUniqueId       = content.getUpdatedAt();


            Object[] whereArgs = {roomId, roomType, msgId, msgType, msgText, 
                                  msgStatus, msgIsBlock, msgTime, msgTargetId, msgTargetName, msgUniqueId};

            getHelper().getDatabase().execSQL(sql, whereArgs);  
            
         } // while Loop

         getHelper().getDatabase().setTransactionSuccessful();
     }
     catch (Exception e) {
        Log.e("TalkDbAgent", "insertMsgEntry()");
     } finally {
        getHelper().getDatabase().endTransaction(); 
     }          

   }

   /**
    * Updates each message in one transaction. Entries with timestamp and type both 0 are skipped
    * instead of overwriting the stored row. A failure rolls back every update in the batch.
    */
   private static void updateMsgs(ArrayList list) {
      if(list == null || list.size() < 1) 
               return;
      
      
      
      String sql =
            "UPDATE wp_member_table_msg_1 SET " +
            "msg_type = ?, msg_text = ?, msg_status = ?, msg_is_block = ?, msg_time = ?, " +
            "msg_target_id = ?, msg_target_name = ?" +
            " WHERE room_id = ? AND msg_id = ?;";


      try {
         getHelper().getDatabase().beginTransaction();

         // update ..........
         Iterator iterator = list.iterator();
         ChatMessage content              = null;
         while(iterator.hasNext()) {
            content        = (ChatMessage) iterator.next();

            if(content == null)
               continue;
            
            // The same zero pair that insertMsg refuses and the getMsgsAfter methods filter out.
            if(content.getTimestamp() == 0 && content.getMessageType() == 0)
               continue;

            long  roomId            = content.getRoomId();
            long  msgId             = content.getMessageId();            
            int   msgType           = content.getMessageType();
            String msgText          = content.getContent();
            int   msgStatus         = content.getContentType();
            int   msgIsBlock        = content.getSendState();
            long  msgTime           = content.getTimestamp();
            long  msgTargetId       = content.getReplyId();
            String msgTargetName    = content.getFileName();

            Object[] whereArgs = {
                     msgType, msgText, msgStatus, msgIsBlock, msgTime, msgTargetId, msgTargetName,
                     roomId, msgId};

            getHelper().getDatabase().execSQL(sql, whereArgs);   
         } // while Loop

         getHelper().getDatabase().setTransactionSuccessful();
     }
     catch (Exception e) {
        Log.e("TalkDbAgent", "updateMsgEntry()");
     } finally {
        getHelper().getDatabase().endTransaction(); 
     }           
   }
   
   /**
    * Deletes the single message for this room and msg id pair. Returns 1 even when no row matched,
    * because execSQL gives no row count.
    */
   public static int deleteMsg(long roomId, long msgId) {
      int result        = -1;
            
      String sql        = "DELETE FROM wp_member_table_msg_1 WHERE room_id = ? AND msg_id = ?;";
      Object[] whereArgs = {roomId, msgId};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "deleteMsgEntry()");
         result = -1;
      }       

      return result;
   }
   
   
   // 전송 안된 채팅 내용을 저장해 둔다 
   public static int insertMsgNoTransfer(ChatMessage content) {
      // Stores a copy of a message in the no-transfer table. That table has no msg_is_block
      // column, so getSendState is not saved. msg_status comes from getContentType, and
      // msg_unique_id from getUpdatedAt identifies the row in later updates and deletes, together
      // with room_id.
      int result = -1;
      
      String sql =
         "INSERT INTO wp_member_table_msg_no_transfer_1" +
         " ( room_id, room_type, msg_id, msg_type, msg_text, msg_status, msg_time, "+
         "msg_target_id, msg_target_name, msg_unique_id) " +
         "VALUES (?,?,?,?,?,?,?,?,?,?);";

      long  roomId            = content.getRoomId();
      int   roomType          = content.getUnreadCount();
      long  msgId             = content.getMessageId();            
      int   msgType           = content.getMessageType();
      String msgText          = content.getContent();
      int   msgStatus         = content.getContentType();
      long  msgTime           = content.getTimestamp();
      long  msgTargetId       = content.getReplyId();
      String msgTargetName    = content.getFileName();
      long  msgUniqueId       = content.getUpdatedAt();
      
      Object[] whereArgs = {roomId, roomType, msgId, msgType, msgText, 
                            msgStatus, msgTime, msgTargetId, msgTargetName, msgUniqueId};

      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "insertMsgEntryNoTransfer()");
         result = -1;
      }
      return result;
   }
   
   /**
    * Sets only msg_status, to the given status, on the row matching room_id and getUpdatedAt.
    * Other columns are untouched, and so is the ChatMessage. Returns 1 even when no row matched.
    */
   public static int updateMsgNoTransfer(ChatMessage content, int status) {
      int result = -1;
      
      String sql =
            "UPDATE wp_member_table_msg_no_transfer_1 SET " +
            "msg_status = ?" +
            " WHERE room_id = ? AND msg_unique_id = ?;";

         long  roomId            = content.getRoomId();
         long  msgUniqueId       = content.getUpdatedAt();
         
         Object[] whereArgs = {status, roomId, msgUniqueId};

         try {
            getHelper().getDatabase().execSQL(sql, whereArgs);   
            result = 1;
         } 
         catch(SQLiteException exception){
            Log.e("TalkDbAgent", "updateMsgEntryNoTransfer()");
            result = -1;
         }     
      
      return result;
   }

   /**
    * Removes one pending row by room and unique id. Returns 1 even when nothing matched.
    */
   public static int deleteMsgNoTransfer(long roomId, long uniqueId) {
      int result = -1;
   
      String sql    =  "DELETE FROM wp_member_table_msg_no_transfer_1 WHERE room_id = ? AND msg_unique_id = ?;";
      Object[] whereArgs = {roomId, uniqueId};
      
      try {
         getHelper().getDatabase().execSQL(sql, whereArgs);   
         result = 1;
      } 
      catch(SQLiteException exception){
         Log.e("TalkDbAgent", "deleteMsgEntryNoTransfer()");
         result = -1;
      }       
      
      
      return result;
      
   }
   
   /**
    * Counts rows with the same filter as getMsgsNoTransfer but leaves their status unchanged. A
    * query error gives 0, which looks the same as an empty room. The ORDER BY has no effect on the
    * count.
    */
   public static int getCountMsgNoTransfer(long roomId) {
      
      int count               = 0;
      
      try{
         String sql        = "SELECT * FROM wp_member_table_msg_no_transfer_1 WHERE room_id = " + 
                              roomId + " AND msg_unique_id != 0 ORDER BY msg_time ASC;"; 
         
         Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);
            
         count = myCursor.getCount();
         
         myCursor.close();
         
      } catch(SQLiteException exception){
         Log.e("TalkDbAgent", "getCountMsgNoTransfer()");
      } 
      
      return count;         
   }
   
   public static ArrayList getMsgsNoTransfer(long roomId) {
      // Reading has a side effect: every returned row has msg_status 5 written back to the table.
      // Returns null when the room has no matching rows.
      ArrayList list = null;
     
      // Rows with msg_unique_id 0 are left out here and in getCountMsgNoTransfer. Because
      // updateMsgNoTransfer and deleteMsgNoTransfer match on msg_unique_id, such rows can be
      // removed only by deleteNoTransferMsgs. Results are ordered oldest first by msg_time.
      String sql      = "SELECT * FROM wp_member_table_msg_no_transfer_1 WHERE room_id = " + 
            roomId + " AND msg_unique_id != 0 ORDER BY msg_time ASC;"; 

      
      Cursor myCursor = getHelper().getDatabase().rawQuery(sql, null);

      // The count is taken once and then drives the loop, so the status writes inside the loop do
      // not change how many rows are read.
      int count = myCursor.getCount();
      
      if(count < 1) {
         myCursor.close();
      }
      else {
         int i = 0;
         list  = new ArrayList();
         
         for(i = 0; i < count; i++) {
            myCursor.moveToNext();
            
            ChatMessage content = cursorToMsgNoTransfer(myCursor);
            try {
               // updateMsgNoTransfer already catches SQLiteException and returns -1, and that code
               // is ignored here, so the message is added whether or not the status write
               // succeeded.
               updateMsgNoTransfer(content, 5);
            } catch(SQLiteException exception){
               Log.e("TalkDbAgent", "getAlMsgEntryNoTransfer()");
            } 
            
            list.add(content);            
         }
         
         myCursor.close();         
         
      }      
      
      return list;
   }
   
   /**
    * Ignores the stored msg_status and sets content type 5, the same status getMsgsNoTransfer
    * writes back. Send state is not set here, because the table has no msg_is_block column.
    */
   private static ChatMessage cursorToMsgNoTransfer(Cursor myCursor) {
      ChatMessage content              = new ChatMessage();
      
      long  roomId               = myCursor.getLong( myCursor.getColumnIndex("room_id")         );
      int   roomType             = myCursor.getInt( myCursor.getColumnIndex("room_type")        );     
      long  msgId                = myCursor.getLong( myCursor.getColumnIndex("msg_id")          );
      int   msgType              = myCursor.getInt( myCursor.getColumnIndex("msg_type")        );  
      
      String msgText             = myCursor.getString( myCursor.getColumnIndex("msg_text")          );
      long  msgTime              = myCursor.getLong( myCursor.getColumnIndex("msg_time")        );     
      long  msgTargetId          = myCursor.getLong( myCursor.getColumnIndex("msg_target_id")   );        
      String msgTargetName       = myCursor.getString( myCursor.getColumnIndex("msg_target_name")  );
      long  msgUniqueId          = myCursor.getLong( myCursor.getColumnIndex("msg_unique_id")  );
      
      content.setRoomId(roomId);
      content.setUnreadCount(roomType);
      content.setMessageId(msgId);
      content.setMessageType(msgType);
      content.setContent(msgText);
      content.setContentType(5);
      content.setTimestamp(msgTime);
      content.setReplyId(msgTargetId);
      content.setFileName(msgTargetName);
      content.setUpdatedAt(msgUniqueId);
      
      return content;
   }

   /**
    * Deletes a room's row, its messages and its no-transfer messages in one transaction. If any
    * delete throws SQLiteException, setTransactionSuccessful is skipped and endTransaction rolls
    * all three back; the error is logged, not returned. User rows are not deleted, because they
    * are keyed by user_id.
    */
   public static void deleteRoomTogether(long roomId) {

      try {
         getHelper().getDatabase().beginTransaction();
         
         // Each of these three methods throws instead of catching, so a failure in any one of them
         // reaches the catch block below before the transaction is marked successful.
         deleteRoom(roomId);
         deleteMsgs(roomId);
         deleteNoTransferMsgs(roomId);

         getHelper().getDatabase().setTransactionSuccessful();
         
      } catch(SQLiteException exception){
         Log.e("TalkDbAgent", "deleteRoomTogether()");
      } finally {
         getHelper().getDatabase().endTransaction(); 
      }   
   }
   
   
   /**
    * Throws on failure instead of returning a code; deleteRoomTogether relies on this to roll
    * back. When called outside that method, each delete runs as its own statement.
    */
   private static void deleteRoom(long roomId) {
      String sql    = "DELETE FROM wp_member_table_room_1 WHERE room_id = "+ roomId +";";

      getHelper().getDatabase().execSQL(sql);
   }
   
   /**
    * Public and throws on failure. It runs inside deleteRoomTogether's transaction, and it can
    * also be called alone to clear a room's messages while keeping the room row.
    */
   public static void deleteMsgs(long roomId) {
      String sql        = "DELETE FROM wp_member_table_msg_1 WHERE room_id = "+ roomId +";";
      
      getHelper().getDatabase().execSQL(sql);
   }
   
   /**
    * Private and called only from deleteRoomTogether, so in this class it always runs inside that
    * transaction.
    */
   private static void deleteNoTransferMsgs(long roomId) {
      String sql        = "DELETE FROM wp_member_table_msg_no_transfer_1 WHERE room_id = "+ roomId +";";

      getHelper().getDatabase().execSQL(sql);   
   }
   
}
