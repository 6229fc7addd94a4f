/*
 * Reads and writes the open-address tables (users, per-group extra rows, groups and schools) in
 * the SQLite database held by a lazily created OpenAddressDbHelper. Rows come out of cursors by
 * column name and are copied into model objects such as OpenAddressMemberInfo, Paging,
 * OpenAddressItem, OpenAddressDetail and Candidate. The bulk "replace" methods first sort incoming
 * items into new and existing ones with single-row lookups, then hand each batch to an insert or
 * update helper that runs in its own transaction. Group deletion also edits the signed-in user's
 * "|"-joined group list and a stored preference. Member lists for a group or school come from a
 * join of the user table with the extra table on user id and group id.
 */
package kr.co.sylatra.member.openaddress.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import kr.co.valtalia.data.LongIntMap;
import kr.co.valtalia.data.LongLongMap;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressMember;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.text.OpenAddressUtils;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class OpenDbAgent {
	/**
	 * Shared helper for every method below; it stays null until initHelper or the first getHelper
	 * call creates it from the application instance.
	 */
	private static OpenAddressDbHelper helper = null;


	/**
	 * Db Helper
	 */
	public static void initHelper() {
		// Does nothing when the helper already exists, so repeated calls keep one helper.
		if (helper == null) {
			helper = new OpenAddressDbHelper(MemberApp.getInstance());
		}
	}

	/**
	 * Creates the helper on first use, so callers need not call initHelper first; every query in
	 * this class goes through here.
	 */
	public static OpenAddressDbHelper getHelper() {
		if (helper == null) {
			helper = new OpenAddressDbHelper(MemberApp.getInstance());
		}
		return helper;
	}
	
    /**
     * Calls clearTables on the helper and does not close the database connection; the helper is
     * created first if it does not yet exist.
     */
    public static void closeDb() {
     	getHelper().clearTables();
    }
	
	

	/**
	 * [ Current ]
	 */

	// Current Users
 	public static ArrayList getAllUsers() {
 		// Loads every user row; the cursor is closed before returning, and the list is empty when
 		// the table is.
 		Cursor curData = getHelper().getDatabase().rawQuery("SELECT * FROM wp_member_table_wpuser_1;", null);
 		ArrayList alWpUserEntry = new ArrayList();

 		if (curData.getCount() > 0) {
 			while (curData.moveToNext()) {
 				OpenAddressMemberInfo wpUserEntry = OpenDbAgent.readUser(curData);
 				String mobile = wpUserEntry.getPhone();
 				// Users whose stored phone is an empty string are left out of the result.
 				if (mobile.length() > 0) {
 					alWpUserEntry.add(wpUserEntry);
 				}

 			}
 		}
 		curData.close();
 		return alWpUserEntry;
 	}
 	
 	//wp_table_user 검색 SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_midkey = midkey
 	public static OpenAddressMemberInfo getUser(long midkey) {
 		// Ids below 1 return null without touching the database.
 		if (midkey < 1) {
 			return null;
 		}
 		
 		// The id is concatenated into the SQL; only the first matching row is read.
 		String strQuery = "SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_midkey = " + midkey + ";";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

 		// No stored row gives null, the same result as an id below 1.
 		if (curData.getCount() < 1) {
 			curData.close();
 			return null;
 		}
 		
 		OpenAddressMemberInfo info = null;
 		if (curData.moveToNext()) {
 			info = OpenDbAgent.readUser(curData);
 		}
 		curData.close();
 		
 		// 학교 등록 여부
 		if (info != null && midkey != MemberApp.getInstance().getMidKey()) {
 			// The lock on MemberInfo.lock is held while the signed-in user's school lines are
 			// iterated, so the loop sees the vector as the holder of that lock sees it.
 			synchronized(MemberInfo.lock) {
	 			// The flag merge below is skipped when midkey is the signed-in user's own, so that
	 			// user's row comes back as stored.
	 			Vector<OpenAddressDetail> myschoolList = MemberApp.getInstance().userState.getSchoolLines();
	 			for (OpenAddressDetail member : myschoolList) {
	 				// getSchoolList holds the member's school list. A school counts when its map id
	 				// text occurs anywhere in that string.
	 				if (info.getSchoolList().indexOf(String.valueOf(member.getMapId())) != -1) {
	 					// School types 1, 2, 3 and 4 pass 4, 8, 16 and 32 to mergeFlags together
	 					// with the options' page size; other types leave the entry type as it is.
	 					// Each matching school sets the entry type again, so with several matches
	 					// the last match's call decides the stored value.
	 					if(member.getType() == 1) {
	 						int type = info.mergeFlags(info.getOptions().getPageSize(), 4);
	 			    		info.setEntryType(type);
	 					} else if(member.getType() == 2) {
	 						int type = info.mergeFlags(info.getOptions().getPageSize(), 8);
	 			    		info.setEntryType(type);	 						
	 					} else if(member.getType() == 3) {
	 						int type = info.mergeFlags(info.getOptions().getPageSize(), 16);
	 			    		info.setEntryType(type);
	 					} else if(member.getType() == 4) {
	 						int type = info.mergeFlags(info.getOptions().getPageSize(), 32);
	 			    		info.setEntryType(type);
	 					}
	 				}
	 			}
 			}
 		}
 		
 		
 		// Null when no row exists; otherwise the row with any school-based entry type applied.
 		return info;
 	}
 	
 	/** The stored member row of midkey, or null when there is none. */
 	public static OpenAddressMember getMember(long midkey) {
 		// Goes through getUser, so the same school-based entry type adjustment applies before the
 		// row is wrapped.
 		OpenAddressMemberInfo info = getUser(midkey);
 		return (info != null) ? new OpenAddressMember(info) : null;
 	}
 	
 	//wp_table_user 그룹으로 검색 SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_group_list LIKE '%그룹id%';
  	public static ArrayList getUsersByGroup(long groupId) {
 		// Ids below 1 return null, while an id with no matching rows returns an empty list;
 		// callers must handle both.
 		if (groupId < 1) {
 			return null;
 		}

 		// LIKE with '%id%' matches the id as a substring of the stored group list, for example id
 		// 12 matches a list "3|12|40".
 		String strQuery = "SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_group_list LIKE '%" + TalkUtils.longToString(groupId) + "%';";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);
 		ArrayList alWpUserEntry = new ArrayList();

 		if (curData.getCount() > 0) {
 			while (curData.moveToNext()) {
 				// Every row read here also loads its extra entry for this group, one further query
 				// per user.
 				OpenAddressMemberInfo info = OpenDbAgent.readUserForGroup(curData, groupId);
 				alWpUserEntry.add(info);
 			}
 		}
 		curData.close();

 		return alWpUserEntry;
 	}
 	
 	//wp_table_user 학교로 검색 SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_school_list LIKE '%학교id%';
 	public static ArrayList getUsersBySchool(long schoolId) {
 		if (schoolId < 1) {
 			return null;
 		}

 		// Same substring LIKE as the group search, but against the school list column.
 		String strQuery = "SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_school_list LIKE '%" + TalkUtils.longToString(schoolId) + "%';";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);
 		ArrayList alWpUserEntry = new ArrayList();

 		if (curData.getCount() > 0) {
 			while (curData.moveToNext()) {
 				// The school id is passed as the group key, so each row's options come from the
 				// extra table row keyed by this school id.
 				OpenAddressMemberInfo info = OpenDbAgent.readUserForGroup(curData, schoolId);
 				alWpUserEntry.add(info);
 			}
 		}
 		curData.close();

 		return alWpUserEntry;
 	}

 	// Read User
 	private static OpenAddressMemberInfo readUser(Cursor curData) {
 		// Group id 0 makes readUserForGroup skip the extra-entry lookup, so the options of the
 		// returned object are not set here.
 		return readUserForGroup(curData, 0);
 	}

 	// Read User for Group 단 1명씩 반환
 	private static OpenAddressMemberInfo readUserForGroup(Cursor curData, long groupId) {
 		// Every column is looked up by name; the query must select these columns, which the SELECT
 		// * callers do.
 		int entryType = curData.getInt(curData.getColumnIndex("wpuser_entry_type"));
 		long midKey = curData.getLong(curData.getColumnIndex("wpuser_midkey"));
 		String name = curData.getString(curData.getColumnIndex("wpuser_name"));
 		String talk = curData.getString(curData.getColumnIndex("wpuser_talk"));
 		int birthYear = curData.getInt(curData.getColumnIndex("wpuser_birth_year"));
 		String phone = curData.getString(curData.getColumnIndex("wpuser_phone"));
 		String facePathJson = curData.getString(curData.getColumnIndex("face_path_json"));
 		int memberFlag = curData.getInt(curData.getColumnIndex("wpuser_member_flag"));
 		long lineId = curData.getLong(curData.getColumnIndex("wpuser_line_id"));
 		int friendType = curData.getInt(curData.getColumnIndex("wpuser_friend_type"));
 		int deleteFlag = curData.getInt(curData.getColumnIndex("wpuser_delete_flag"));
 		int authFlag = curData.getInt(curData.getColumnIndex("wpuser_auth_flag"));
 		int joinFlag = curData.getInt(curData.getColumnIndex("wpuser_join_flag"));
 		int reqFlag = curData.getInt(curData.getColumnIndex("wpuser_req_flag"));
 		int resFlag = curData.getInt(curData.getColumnIndex("wpuser_res_flag"));
 		int inviteFlag = curData.getInt(curData.getColumnIndex("wpuser_invite_flag"));
 		int phoneOpenFlag = curData.getInt(curData.getColumnIndex("wpuser_phone_open_flag"));
 		String countyNumber = curData.getString(curData.getColumnIndex("wpuser_county_number"));
 		String schoolList = curData.getString(curData.getColumnIndex("wpuser_school_list"));		//학교 정보
 		String groupList = curData.getString(curData.getColumnIndex("wpuser_group_list"));	//그룹 정보
 		long insertTime = curData.getLong(curData.getColumnIndex("wpuser_insert_time"));
 		long updateTime = curData.getLong(curData.getColumnIndex("wpuser_update_time"));
 		long albumUpdateTime = curData.getLong(curData.getColumnIndex("wpuser_album_update_time"));

 		OpenAddressMemberInfo info = new OpenAddressMemberInfo();
 		// A stored entry type of 0 or below is read as 1, so callers never see a value under 1.
 		if (entryType < 1) {
 			entryType = 1;
 		}
 		
 		// Options are loaded only for a positive group id; getExtraEntry returns null when no
 		// extra row exists, so options can be null.
 		if(groupId > 0) {
 			info.setOptions(OpenDbAgent.getExtraEntry(midKey, groupId));
 		}
 		info.setEntryType(entryType);
 		info.setMidKey(midKey);
 		info.setName(name);
 		info.setTalk(talk);
 		info.setBirthYear(birthYear);
 		info.setPhone(phone);
 		info.setFacePathJson(facePathJson);
 		info.setMemberFlag(memberFlag);
 		info.setLineId(lineId);
 		info.setFriendType(friendType);
 		info.setDeleteFlag(deleteFlag);
 		info.setAuthFlag(authFlag);
 		info.setJoinFlag(joinFlag);
 		info.setReqFlag(reqFlag);
 		info.setResFlag(resFlag);
 		info.setInviteFlag(inviteFlag);
 		info.setPhoneOpenFlag(phoneOpenFlag);
 		info.setCountyNumber(countyNumber);
 		info.setSchoolList(schoolList);
 		info.setGroupList(groupList);
 		info.setInsertTime(insertTime);
 		info.setUpdateTime(updateTime);
 		info.setAlbumUpdateTime(albumUpdateTime);

 		return info;
 	}
 	
 	public static int replaceUsers(Vector alWpUserEntry, long groupId) {

		// Stays -1 when the input is empty or the splitting loop throws.
		int resultCode = -1;

		// A null or empty vector is logged and rejected with -1 before any database work.
		if (alWpUserEntry == null || alWpUserEntry.size() < 1) {
			Log.e("replaceWpUserEntry", "alWpUserEntry is null");
			return resultCode;
		}
		
		Log.e("replaceWpUserEntry", "alWpUserEntry.size = " + alWpUserEntry.size());

		try {
			ArrayList alNewUserInfo = new ArrayList();
			ArrayList alUpdateUserInfo = new ArrayList();
			ArrayList alOldUserInfo = new ArrayList();
			
			ArrayList alNewEntryExtra = new ArrayList();
			ArrayList alUpdExtraEntry = new ArrayList();
			
			Paging extraEntry = null;
			// Every non-null item must be an OpenAddressMemberInfo; the cast throws otherwise and
			// the catch below returns -1.
			for (Object item : alWpUserEntry) {
				OpenAddressMemberInfo ui = (OpenAddressMemberInfo) item;
				
				if(ui == null) {
					continue;
				}

				// One lookup per item decides insert or update; getUser also applies the
				// school-based entry type to the stored row that is kept as oldUser.
				OpenAddressMemberInfo oldUser = OpenDbAgent.getUser(ui.getMidKey());

				// New users take their own options as the extra row; a null options value is
				// carried along and skipped later by insertExtraEntries.
				if (oldUser == null) {
					alNewUserInfo.add(ui);
					
					alNewEntryExtra.add(ui.getOptions());		
				} else {
					// For a stored user, an extra row for this group is inserted when missing
					// (built from the incoming user by toExtraEntry) and updated from the incoming
					// options when present.
					extraEntry = OpenDbAgent.getExtraEntry(oldUser.getMidKey(), groupId);
					if(extraEntry == null) {
						alNewEntryExtra.add(toExtraEntry(ui,groupId));	
					} else {
						alUpdExtraEntry.add(ui.getOptions());
					}
					// alUpdateUserInfo and alOldUserInfo are filled together, so index i in one
					// matches index i in the other; updateUsers relies on that pairing.
					alUpdateUserInfo.add(ui);
					alOldUserInfo.add(oldUser);
				}
			}
			
			// The four batch writes run in this order, each in its own transaction. They catch and
			// log their own errors, so the 1 set here means the split finished, and a failed batch
			// does not change it.
			resultCode = 1;
			OpenDbAgent.insertUsers(alNewUserInfo, groupId);
			OpenDbAgent.updateUsers(alUpdateUserInfo, alOldUserInfo);
			OpenDbAgent.insertExtraEntries(alNewEntryExtra);
			OpenDbAgent.updateExtraEntries(alUpdExtraEntry);
		} catch (Exception err) {
			Log.e("OpenDbAgent", "replaceWpUserEntry()");
			resultCode = -1;
		}

		return resultCode;
	}

	/**
	 * Inserts all rows in one transaction; an exception on any row skips setTransactionSuccessful,
	 * so endTransaction rolls back the whole batch.
	 */
	private static void insertUsers(ArrayList alWpUserEntry, long groupId) {
		if (alWpUserEntry == null || alWpUserEntry.size() < 1) {
			Log.e("OpenDbAgent", "userid is null");
			return;
		}

		try {
			OpenDbAgent.getHelper().getDatabase().beginTransaction();
			for (Object item : alWpUserEntry) {
				OpenAddressMemberInfo ui = (OpenAddressMemberInfo) item;
				if (ui == null) {
					continue;
				}
				// Values bind by position, so this array must follow the column order of the
				// INSERT exactly.
				Object[] arrInsColumns = { ui.getEntryType(), ui.getMidKey(), ui.getName(), ui.getTalk(), ui.getBirthYear(), ui.getFacePathJson(), ui.getMemberFlag(), ui.getLineId(), ui.getFriendType(), ui.getDeleteFlag(), ui.getAuthFlag(), ui.getJoinFlag(),
						ui.getReqFlag(), ui.getResFlag(), ui.getInviteFlag(), ui.getPhoneOpenFlag(), ui.getCountyNumber(), ui.getSchoolList(), ui.getGroupList(), ui.getInsertTime(), ui.getUpdateTime(), ui.getAlbumUpdateTime() };
				OpenDbAgent.getHelper().getDatabase().execSQL("INSERT INTO wp_member_table_wpuser_1(wpuser_entry_type, wpuser_midkey, wpuser_name, wpuser_talk, wpuser_birth_year, face_path_json, wpuser_member_flag, wpuser_line_id, wpuser_friend_type, wpuser_delete_flag, wpuser_auth_flag, wpuser_join_flag, wpuser_req_flag, wpuser_res_flag, wpuser_invite_flag, wpuser_phone_open_flag, wpuser_county_number, wpuser_school_list, wpuser_group_list, wpuser_insert_time, wpuser_update_time, wpuser_album_update_time) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", arrInsColumns);
			}
			// Marks the batch for commit; only reached when every row executed without throwing.
			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "insertWpUserEntry()" + System.err);
		} finally {
			OpenDbAgent.getHelper().getDatabase().endTransaction();
		}

	}

	/**
	 * Updates stored users in one transaction, merging each incoming row with the stored row at
	 * the same index. The incoming objects are changed in place: entry type, school list, group
	 * list and sometimes friend type.
	 */
	private static void updateUsers(ArrayList alWpUserEntry, ArrayList alOldUserInfo) {
		if (alWpUserEntry == null || alWpUserEntry.size() < 1) {
			return;
		}

		try {
			OpenDbAgent.getHelper().getDatabase().beginTransaction();

			// i must advance for every item, skipped or not, to stay aligned with alOldUserInfo.
			int i = 0;
			for (Object item : alWpUserEntry) {
				OpenAddressMemberInfo ui = (OpenAddressMemberInfo) item;
				if(ui == null) {
					i++;
					continue;
				}
				
				// Pairs the incoming user with the stored row read in replaceUsers; the two lists
				// must be the same length and order.
				OpenAddressMemberInfo oldInfo = (OpenAddressMemberInfo) alOldUserInfo.get(i);
				// mergeFlags combines the incoming and stored entry types, and the result replaces
				// the incoming value before it is written.
				int type = ui.mergeFlags(ui.getEntryType(), oldInfo.getEntryType());
	    		ui.setEntryType(type);

	    		String mapId = "";
	    		String groupId = "";
	    		// The school list and the group list are both
	    		// "|"-joined strings. When matchesAlternative reports no match, the new text is
	    		// put in front of the stored text, e.g. new "12" and old "7|9" give "12|7|9".
	    		// Otherwise the stored text is kept unchanged.
	    		if(!OpenAddressUtils.matchesAlternative(oldInfo.getSchoolList(), ui.getSchoolList())) {
	    			mapId = ui.getSchoolList() + "|" + oldInfo.getSchoolList();
	    			ui.setSchoolList(mapId);
	    		} else {
	    			ui.setSchoolList(oldInfo.getSchoolList());
	    		}
	    		
	    		if(!OpenAddressUtils.matchesAlternative(oldInfo.getGroupList(), ui.getGroupList())) {
	    			groupId = ui.getGroupList() + "|" + oldInfo.getGroupList();
	    			ui.setGroupList(groupId);
	    		} else {
	    			ui.setGroupList(oldInfo.getGroupList());
	    		}
	    		
				// A friend type of 0 in the incoming data means "not given", so the stored friend
				// type is kept.
				if(ui.getFriendType() == 0) {
					ui.setFriendType(oldInfo.getFriendType());
				}
				
				// mapId and groupId are set only when a list was prefixed, so an empty value in
				// this log means the stored list was kept.
				Log.e("updateWpUserEntry2", "mapId = " + mapId + " | groupId = " + groupId);
				
				// Every column except the phone and the midkey is rewritten; the midkey is bound
				// last because it fills the WHERE placeholder.
				Object[] arrInsColumns = { ui.getEntryType(), ui.getName(), ui.getTalk(), ui.getBirthYear(), ui.getFacePathJson(), ui.getMemberFlag(), ui.getLineId(), ui.getFriendType(), ui.getDeleteFlag(), ui.getAuthFlag(), ui.getJoinFlag(),
						ui.getReqFlag(), ui.getResFlag(), ui.getInviteFlag(), ui.getPhoneOpenFlag(), ui.getCountyNumber(), ui.getSchoolList(), ui.getGroupList(), ui.getInsertTime(), ui.getUpdateTime(), ui.getAlbumUpdateTime(), ui.getMidKey() };

				// 테이블에 이미 데이터 존재.
				String strQuery = "UPDATE wp_member_table_wpuser_1 SET wpuser_entry_type = ?, wpuser_name = ?, wpuser_talk = ?, wpuser_birth_year = ?, face_path_json = ?, wpuser_member_flag = ?, wpuser_line_id = ?, wpuser_friend_type = ?, wpuser_delete_flag = ?, wpuser_auth_flag = ?, wpuser_join_flag = ?, " 
						+ "wpuser_req_flag = ?, wpuser_res_flag = ?, wpuser_invite_flag = ?, wpuser_phone_open_flag = ?, wpuser_county_number = ?, wpuser_school_list = ?, wpuser_group_list = ?, wpuser_insert_time = ?, wpuser_update_time = ?, wpuser_album_update_time = ?  WHERE wpuser_midkey = ?;";
				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
				i++;
			}

			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "updateWpUserEntry()");
		} finally {
			OpenDbAgent.getHelper().getDatabase().endTransaction();
		}
	}

	// DELETE
	public static void deleteUser(long midkey) {
		// Removes only the user row; extra rows for that user stay in the extra table.
		try {
			String strQuery = "DELETE FROM wp_member_table_wpuser_1" + " WHERE wpuser_midkey = " + midkey + ";";
			OpenDbAgent.getHelper().getDatabase().execSQL(strQuery);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * [ Extra ]
	 */

	// WpExtraEntry
	public static Paging getExtraEntry(long userId, long groupId) {
		// Both ids must be at least 1, otherwise null is returned without a query.
		if (userId < 1 || groupId < 1) {
			return null;
		}

		// The pair (user id, group id) identifies an extra row; only the first matching row is
		// read.
		String strQuery = "SELECT * FROM wp_member_table_wpextra_1 WHERE wpextra_user_id = " + userId + " AND wpextra_group_id = " + groupId + ";";
		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

		if (curData.getCount() < 1) {
			curData.close();
			return null;
		}

		// Null when the cursor has no next row; otherwise the row as a Paging.
		Paging info = null;
		if (curData.moveToNext()) {
			info = OpenDbAgent.readExtraEntry(curData);
		}
		curData.close();
		
		return info;
	}

	// ReadWpExtraEntry(cursor)
	private static Paging readExtraEntry(Cursor curData) {

		// Columns of Read
		int PageSize = curData.getInt(curData.getColumnIndex("wpextra_entry_type"));
		// The Paging fields carry the extra-table columns: totalCount holds the user id, cursor
		// holds the group id and pageSize holds the entry type. replaceExtraEntry,
		// updateExtraEntry and getGroupMembers depend on this same pairing.
		long totalCount = curData.getLong(curData.getColumnIndex("wpextra_user_id"));
		long maxCursor = curData.getLong(curData.getColumnIndex("wpextra_group_id"));
		int pageNo = curData.getInt(curData.getColumnIndex("wpextra_delete_flag"));
		int retryCount = curData.getInt(curData.getColumnIndex("wpextra_auth_flag"));
		int maxRetries = curData.getInt(curData.getColumnIndex("wpextra_join_flag"));
		int timeoutSec = curData.getInt(curData.getColumnIndex("wpextra_req_flag"));
		int level = curData.getInt(curData.getColumnIndex("wpextra_res_flag"));
		int rowCount = curData.getInt(curData.getColumnIndex("wpextra_invite_flag"));
		int columns = curData.getInt(curData.getColumnIndex("wpextra_phone_open_flag"));
		long lastRead = curData.getLong(curData.getColumnIndex("wpextra_new_time"));
		long lastWrite = curData.getLong(curData.getColumnIndex("wpextra_insert_time"));
		long minIndex = curData.getLong(curData.getColumnIndex("wpextra_update_time"));
		long maxIndex = curData.getLong(curData.getColumnIndex("wpextra_visit_time"));
		long lastModified = curData.getLong(curData.getColumnIndex("wpextra_sub_group_id"));
		String sourceName = curData.getString(curData.getColumnIndex("wpextra_sub_group_name"));
		long weight = curData.getLong(curData.getColumnIndex("wpextra_sub_group_update_time"));
		long deadline = curData.getLong(curData.getColumnIndex("wpextra_sub_group_insert_time"));
		int mode = curData.getInt(curData.getColumnIndex("wpextra_sub_group_insert_count"));

		// Insert
		Paging info = new Paging();
		info.setPageSize(PageSize);
		info.setTotalCount(totalCount);
		info.setCursor(maxCursor);
		info.setPageNo(pageNo);
		info.setRetryCount(retryCount);
		info.setMaxRetries(maxRetries);
		info.setTimeoutSec(timeoutSec);
		info.setLevel(level);
		info.setRowCount(rowCount);
		info.setColumns(columns);
		info.setLastRead(lastRead);
		info.setLastWrite(lastWrite);
		info.setMinIndex(minIndex);
		info.setMaxIndex(maxIndex);
		info.setLastModified(lastModified);
		info.setSourceName(sourceName);
		info.setWeight(weight);
		info.setDeadline(deadline);
		info.setMode(mode);

		return info;
	}

	// isExists
	private static boolean hasExtraEntry(long user_id, long group_id) {
		// A failed query is logged and leaves result at 0, which reads as "no row".
		int result = 0;
		try {
			String strQuery = "SELECT wpextra_user_id " + "FROM wp_member_table_wpextra_1 " + "WHERE wpextra_user_id = " + user_id + " AND wpextra_group_id = " + group_id + ";";
			Cursor curWpExtraRow = OpenDbAgent.getHelper().getDatabase().rawQuery(strQuery, null);
			result = curWpExtraRow.getCount();
			curWpExtraRow.close();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "isWpExtraEntry()");
		}
		// True when at least one row has this user and group pair.
		return (result < 1) ? false : true;
	}

	/**
	 * Chooses insert or update by whether a row keyed by totalCount (user id) and cursor (group
	 * id) exists. The int results of the two helpers are not consulted, so true means the chosen
	 * helper returned without throwing.
	 */
	public static boolean replaceExtraEntry(Paging ei) {
		boolean result = false;
		try {
			// A null argument throws a NullPointerException here, which the SQLException catch
			// does not handle.
			if (!hasExtraEntry(ei.getTotalCount(), ei.getCursor())) {
				insertExtraEntry(ei);
			} else {
				updateExtraEntry(ei);
			}
			// Reached after either helper returns; helper failures already appear as -1 inside
			// them.
			result = true;
		} catch (SQLException err) {
			Log.e("OpenDbAgent", "replaceWpExtraEntry(WpExtraEntry wpExtraEntry)");
		}

		return result;
	}

	// INSERT
	private static int insertExtraEntry(Paging ei) {
		// A user id of 0 is rejected with -1 and nothing is written.
		if (ei.getTotalCount() == 0) {
			return -1;
		}

		int resultCode = -1;

		// The order matches the INSERT column list, with user id and group id in second and third
		// place.
		Object[] arrInsColumns = { ei.getPageSize(), ei.getTotalCount(), ei.getCursor(), ei.getPageNo(), ei.getRetryCount(), ei.getMaxRetries(), ei.getTimeoutSec(), ei.getLevel(), ei.getRowCount(), ei.getColumns(), ei.getLastRead(), ei.getLastWrite(), ei.getMinIndex(),
				ei.getMaxIndex(), ei.getLastModified(), ei.getSourceName(), ei.getWeight(), ei.getDeadline(), ei.getMode() };

		try {
			String strQuery = "INSERT INTO wp_member_table_wpextra_1(wpextra_entry_type, wpextra_user_id, wpextra_group_id, wpextra_delete_flag, wpextra_auth_flag, wpextra_join_flag, " + "wpextra_req_flag, wpextra_res_flag, wpextra_invite_flag, wpextra_phone_open_flag, wpextra_new_time, wpextra_insert_time, wpextra_update_time, wpextra_visit_time, wpextra_sub_group_id, wpextra_sub_group_name, wpextra_sub_group_update_time, wpextra_sub_group_insert_time, wpextra_sub_group_insert_count) " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
			resultCode = 1;
		} catch (SQLiteException e) {
			Log.e("OpenDbAgent", "insertWpExtraEntry()");
			resultCode = -1;
		}

		return resultCode;
	}

	// UPDATE
	private static int updateExtraEntry(Paging ei) {
		int resultCode = 1;

		// The two key values, user id and group id, are bound last to fill the WHERE clause; the
		// other seventeen fields follow the SET order.
		Object[] arrInsColumns = { ei.getPageSize(), ei.getPageNo(), ei.getRetryCount(), ei.getMaxRetries(), ei.getTimeoutSec(), ei.getLevel(), ei.getRowCount(), ei.getColumns(), ei.getLastRead(), ei.getLastWrite(), ei.getMinIndex(), ei.getMaxIndex(), ei.getLastModified(),
				ei.getSourceName(), ei.getWeight(), ei.getDeadline(), ei.getMode(), ei.getTotalCount(), ei.getCursor() };

		try {
			String strQuery = "UPDATE wp_member_table_wpextra_1 SET wpextra_entry_type = ?, wpextra_delete_flag = ?, wpextra_auth_flag = ?, wpextra_join_flag = ?, wpextra_req_flag = ?, wpextra_res_flag " + "= ?, wpextra_invite_flag = ?, wpextra_phone_open_flag = ?, wpextra_new_time = ?, wpextra_insert_time = ?, wpextra_update_time = ?, wpextra_visit_time = ?, wpextra_sub_group_id = ?, wpextra_sub_group_name = ?, wpextra_sub_group_update_time = ?, wpextra_sub_group_insert_time = ?, wpextra_sub_group_insert_count = ?  "
					+ "WHERE wpextra_user_id = ? AND wpextra_group_id = ?;";

			OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
		} catch (SQLiteException e) {
			Log.e("OpenDbAgent", "updateWpExtraEntry()");
			resultCode = -1;
		}

		return resultCode;
	}
	
	/**
	 * Inserts a batch of extra rows in one transaction; unlike insertExtraEntry, rows with user id
	 * 0 are not rejected here. Null entries, such as a new user's missing options, are skipped.
	 */
	private static void insertExtraEntries(ArrayList alWpUserEntry) {
		if (alWpUserEntry == null || alWpUserEntry.size() < 1) {
			return;
		}

		try {
			OpenDbAgent.getHelper().getDatabase().beginTransaction();
			Paging ei = null;
			
			for (Object item : alWpUserEntry) {
				 // Each non-null item must be a Paging; any other type throws, and the catch rolls
				 // back the batch.
				 ei = (Paging) item;
				
				if (ei == null) {
					continue;
				}
				
				// Same binding order as insertExtraEntry, so both statements must change together.
				Object[] arrInsColumns = { ei.getPageSize(), ei.getTotalCount(), ei.getCursor(), ei.getPageNo(), ei.getRetryCount(), ei.getMaxRetries(), ei.getTimeoutSec(), ei.getLevel(), ei.getRowCount(), ei.getColumns(), ei.getLastRead(), ei.getLastWrite(), ei.getMinIndex(),
						ei.getMaxIndex(), ei.getLastModified(), ei.getSourceName(), ei.getWeight(), ei.getDeadline(), ei.getMode() };

				String strQuery = "INSERT INTO wp_member_table_wpextra_1(wpextra_entry_type, wpextra_user_id, wpextra_group_id, wpextra_delete_flag, wpextra_auth_flag, wpextra_join_flag, " + "wpextra_req_flag, wpextra_res_flag, wpextra_invite_flag, wpextra_phone_open_flag, wpextra_new_time, wpextra_insert_time, wpextra_update_time, wpextra_visit_time, wpextra_sub_group_id, wpextra_sub_group_name, wpextra_sub_group_update_time, wpextra_sub_group_insert_time, wpextra_sub_group_insert_count) " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
			}

			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "insertWpExtraEntry()");
		} finally {
			OpenDbAgent.getHelper().getDatabase().endTransaction();
		}

	}
	
	/**
	 * Updates a batch of extra rows in one transaction keyed by user id and group id; an exception
	 * on any row rolls back the whole batch.
	 */
	private static void updateExtraEntries(ArrayList alWpUserEntry) {
		if (alWpUserEntry == null || alWpUserEntry.size() < 1) {
			return;
		}

		try {
			OpenDbAgent.getHelper().getDatabase().beginTransaction();

			
			for (Object item : alWpUserEntry) {
				Paging ei = (Paging) item;
				
				if(ei == null) {
					continue;
				}
				
				// Same binding order as updateExtraEntry: seventeen SET values, then user id and
				// group id for the WHERE.
				Object[] arrInsColumns = { ei.getPageSize(), ei.getPageNo(), ei.getRetryCount(), ei.getMaxRetries(), ei.getTimeoutSec(), ei.getLevel(), ei.getRowCount(), ei.getColumns(), ei.getLastRead(), ei.getLastWrite(), ei.getMinIndex(), ei.getMaxIndex(), ei.getLastModified(),
						ei.getSourceName(), ei.getWeight(), ei.getDeadline(), ei.getMode(), ei.getTotalCount(), ei.getCursor() };

				// 테이블에 이미 데이터 존재.
				String strQuery = "UPDATE wp_member_table_wpextra_1 SET wpextra_entry_type = ?, wpextra_delete_flag = ?, wpextra_auth_flag = ?, wpextra_join_flag = ?, wpextra_req_flag = ?, wpextra_res_flag " + "= ?, wpextra_invite_flag = ?, wpextra_phone_open_flag = ?, wpextra_new_time = ?, wpextra_insert_time = ?, wpextra_update_time = ?, wpextra_visit_time = ?, wpextra_sub_group_id = ?, wpextra_sub_group_name = ?, wpextra_sub_group_update_time = ?, wpextra_sub_group_insert_time = ?, wpextra_sub_group_insert_count = ?  "
						+ "WHERE wpextra_user_id = ? AND wpextra_group_id = ?;";
				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
			}

			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "updateWpExtraEntry()");
		} finally {
			OpenDbAgent.getHelper().getDatabase().endTransaction();
		}
	}

	// DELETE
	public static void deleteExtraEntry(long userId, long groupId) {
		try {
			// Deletes at most the single extra row for this user and group pair; the query text is
			// logged before it runs.
			String strQuery = "DELETE FROM wp_member_table_wpextra_1" + " WHERE wpextra_user_id = " + userId + " AND wpextra_group_id = " + groupId + ";";
			Log.e("deleteWpExtraEntry", "deleteWpExtraEntry query = " + strQuery);
			OpenDbAgent.getHelper().getDatabase().execSQL(strQuery);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	public static void deleteExtraEntriesForGroup(long groupId, List userIdList) {
		// The list must hold Long values, because toLongArray casts its elements to Long.
		String inCondition = userIdInClause(OpenDbAgent.toLongArray(userIdList));

		try {
			// Deletes this group's extra rows for the listed users, for example group 7 with users
			// [3, 8] gives "WHERE wpextra_group_id = 7 AND wpextra_user_id IN (3,8)". Errors are
			// printed, not rethrown.
			String strQuery = "DELETE FROM wp_member_table_wpextra_1" + " WHERE wpextra_group_id = " + groupId + " AND " + inCondition + ";";
			Log.e("OpenDbAgent", "deleteWpExtraEntryByUserIdList query = " + strQuery);
			OpenDbAgent.getHelper().getDatabase().execSQL(strQuery);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
		
	

	/**
	 * [ Group ]
	 */

	// GET ALL WpGroupEntry
	public static Vector getAllGroups() {
 		// Holds the kind-1 group while the other groups are collected in join-time order.
 		OpenAddressItem kindOne = null; 
 		// Rows come back ordered by join time, oldest first.
 		String strQuery = "SELECT * FROM wp_member_table_wpgroup_1 order by wpgroup_join_time;";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

 		// An empty table gives an empty vector, not null.
 		if (curData.getCount() < 1) {
 			curData.close();
 			return new Vector();
 		}
 		
 		Vector vc = new Vector();
 		while (curData.moveToNext()) {
 			OpenAddressItem info = OpenDbAgent.readGroup(curData);
 			// If several rows have kind 1, each replaces the previous one here, so only the last
 			// of them is returned.
 			if(info.getKind() == 1) {
 				kindOne = info;
 			} else { 				
 				vc.add(info);
 			}
 		}
		// The kind-1 group goes to the front; for example rows A (kind 2), B (kind 1), C (kind 0)
		// in join order give [B, A, C].
		if(kindOne != null) {
			vc.add(0,kindOne);
		}
 		curData.close();
 		
 		return vc;
 	}
	
	/**
	 * Returns the group with this id, or null when there is none.
	 */
	public static OpenAddressItem getGroup(long gid) {
 		String strQuery = "SELECT * FROM wp_member_table_wpgroup_1 WHERE wpgroup_id = " + gid + ";";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);
 		
 		if (curData.getCount() < 1) {
 			curData.close();
 			return null;
 		}
 		
 		OpenAddressItem groupInfo = null;
 		// When several rows match, the last one read is kept.
 		while (curData.moveToNext()) {
 			groupInfo = OpenDbAgent.readGroup(curData);
 		}
 		curData.close();
 		
 		return groupInfo;
 	}
 	
 	// Read WpGroupEntry
 	private static OpenAddressItem readGroup(Cursor curData) {
 		
 		// Get Cursor Data
 		int entryType = curData.getInt(curData.getColumnIndex("wpgroup_entry_type"));
 		// Column to property pairs are fixed here: status comes from wpgroup_delete_flag, groupId
 		// from wpgroup_new_time, memberCount from wpgroup_update_time, lastUpdate from
 		// wpgroup_insert_time and unreadCount from wpgroup_join_time.
 		long groupId = curData.getLong(curData.getColumnIndex("wpgroup_id"));
 		String name = curData.getString(curData.getColumnIndex("wpgroup_name"));
 		int type = curData.getInt(curData.getColumnIndex("wpgroup_type"));
 		String text = curData.getString(curData.getColumnIndex("wpgroup_text"));
 		int authType = curData.getInt(curData.getColumnIndex("wpgroup_auth_type"));
 		int joinType = curData.getInt(curData.getColumnIndex("wpgroup_join_type"));
 		int kind = curData.getInt(curData.getColumnIndex("wpgroup_kind"));
 		String email = curData.getString(curData.getColumnIndex("wpgroup_email"));
 		long adminId = curData.getLong(curData.getColumnIndex("wpgroup_admin_id"));
 		long adminLineId = curData.getLong(curData.getColumnIndex("wpgroup_admin_line_id"));
 		int memberTotal = curData.getInt(curData.getColumnIndex("wpgroup_member_count"));
 		String memberEmail = curData.getString(curData.getColumnIndex("wpgroup_member_email"));
 		String imagePath = curData.getString(curData.getColumnIndex("image_path_json"));
 		String json = curData.getString(curData.getColumnIndex("wpgroup_json"));
 		// This status is the delete flag that replaceGroup compares with 1.
 		int status = curData.getInt(curData.getColumnIndex("wpgroup_delete_flag"));
 		long groupid = curData.getLong(curData.getColumnIndex("wpgroup_new_time"));
 		long memberCount = curData.getLong(curData.getColumnIndex("wpgroup_update_time"));
 		long lastUpdate = curData.getLong(curData.getColumnIndex("wpgroup_insert_time"));
 		long unReadCount = curData.getLong(curData.getColumnIndex("wpgroup_join_time"));
 		long inviteCount = curData.getLong(curData.getColumnIndex("wpgroup_attention_time"));
 		long recentTime = curData.getLong(curData.getColumnIndex("wpgroup_visit_time"));
 		long sortOrder = curData.getLong(curData.getColumnIndex("wpgroup_user_update_time"));
 		
 		OpenAddressItem groupInfo = new OpenAddressItem();
 		
 		groupInfo.setEntryType(entryType);
 		groupInfo.setId(groupId);
 		groupInfo.setName(name);
 		groupInfo.setType(type);
 		groupInfo.setText(text);
 		groupInfo.setAuthType(authType);
 		groupInfo.setJoinType(joinType);
 		groupInfo.setKind(kind);
 		groupInfo.setEmail(email);
 		groupInfo.setAdminId(adminId);
 		groupInfo.setAdminLineId(adminLineId);
 		groupInfo.setMemberTotal(memberTotal);
 		groupInfo.setMemberEmail(memberEmail);
 		groupInfo.setImagePath(imagePath);
 		groupInfo.setJson(json);
 		groupInfo.setStatus(status);
 		groupInfo.setGroupId(groupid);
 		groupInfo.setMemberCount(memberCount);
 		groupInfo.setLastUpdate(lastUpdate);
 		groupInfo.setUnreadCount(unReadCount);
 		groupInfo.setInviteCount(inviteCount);
 		groupInfo.setRecentTime(recentTime);
 		groupInfo.setSortOrder(sortOrder);
 		

 		
 		return groupInfo;
 	}
	
 	// isExists
	public static boolean hasGroup(long gid) {
		// Counts matching rows; any count of 1 or more means the group exists.
		int result = 0;
		
		String strQuery = "SELECT wpgroup_id FROM wp_member_table_wpgroup_1 WHERE wpgroup_id = " + gid + ";";
		Cursor curWpGropRow = getHelper().getDatabase().rawQuery(strQuery, null);
		result = curWpGropRow.getCount();
 		
 		curWpGropRow.close();
		return (result < 1) ? false : true;
	}
	
	/**
	 * Returns -1 for null input, 1 when an insert or update succeeds, -1 when it fails, and 0 when
	 * an existing group is deleted.
	 */
	public static int replaceGroup(OpenAddressItem groupData) {
		if (groupData == null) {
			return -1;
		}
		
		int resultCode = 0;
		// Loads the whole stored row only to decide between insert and update.
		OpenAddressItem oldInfo = getGroup(groupData.getId());
		if(oldInfo == null) {
			resultCode = insertGroup(groupData);
		} else {
			// A status of 1 on a stored group deletes it, which also edits the user's group list
			// in deleteGroup; a group not stored yet is inserted whatever its status.
			if(groupData.getStatus() == 1) {
				deleteGroup(groupData.getId());
			} else {
				resultCode = updateGroup(groupData);	
			}
		}
		
		return resultCode;
	}

 	// INSERT
	private static int insertGroup(OpenAddressItem groupData) {
 		// Stays -1 when the INSERT throws an SQLiteException.
 		int resultCode = -1;
 		
 		// This array starts with the id to match this INSERT's column list, unlike insertGroups,
 		// whose array and column list both start with the entry type.
 		Object[] arrInsColumns = { groupData.getId(), groupData.getEntryType(), groupData.getName(), groupData.getType(), groupData.getText(), 
 				groupData.getAuthType(), groupData.getJoinType(), groupData.getKind(), groupData.getEmail(), groupData.getAdminId(), 
 				groupData.getAdminLineId(), groupData.getMemberTotal(), groupData.getMemberEmail(), groupData.getImagePath(), groupData.getJson(),
 				groupData.getStatus(), groupData.getGroupId(), groupData.getMemberCount(), groupData.getLastUpdate(), groupData.getUnreadCount(), 
 				groupData.getInviteCount(), groupData.getRecentTime(), groupData.getSortOrder()};
 		
 		try { 			
 			String strQuery = "INSERT INTO wp_member_table_wpgroup_1(wpgroup_id, wpgroup_entry_type, wpgroup_name, wpgroup_type, wpgroup_text, wpgroup_auth_type, " +
 					"wpgroup_join_type, wpgroup_kind, wpgroup_email, wpgroup_admin_id, wpgroup_admin_line_id, wpgroup_member_count, " +
 					"wpgroup_member_email, image_path_json, wpgroup_json, wpgroup_delete_flag, wpgroup_new_time, wpgroup_insert_time, " +
 					"wpgroup_update_time, wpgroup_join_time, wpgroup_attention_time, wpgroup_visit_time, wpgroup_user_update_time) " +
 					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
 			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 			resultCode = 1;
 			
 		} catch(SQLiteException e) {
 			Log.e("OpenDbAgent", "insertWpGroupEntry");
 		}
 		
 		return resultCode;
 	}
 		
 	// UPDATE
	public static int updateGroup(OpenAddressItem groupData) {
		// Starts at 1 and becomes -1 only when the UPDATE throws an SQLiteException.
		int resultCode = 1;

 		// Twenty values bind by position, the group id last for the WHERE. Attention time, visit
 		// time and user update time are not in the SET list, so they keep the values written by
 		// their own update methods.
 		Object[] arrInsColumns = { groupData.getEntryType(), groupData.getName(), groupData.getType(), groupData.getText(), groupData.getAuthType(),
 				groupData.getJoinType(), groupData.getKind(), groupData.getEmail(), groupData.getAdminId(), groupData.getAdminLineId(), groupData.getMemberTotal(),
 				groupData.getMemberEmail(), groupData.getImagePath(), groupData.getJson(),groupData.getStatus(), groupData.getGroupId(), groupData.getMemberCount(),
 				groupData.getLastUpdate(), groupData.getUnreadCount(), groupData.getId() };
 				
 		try {
 			String strQuery = "UPDATE wp_member_table_wpgroup_1 SET wpgroup_entry_type = ?, wpgroup_name = ?, wpgroup_type = ?, wpgroup_text = ?, wpgroup_auth_type = ?, wpgroup_join_type " +
 					"= ?, wpgroup_kind = ?, wpgroup_email = ?, wpgroup_admin_id = ?, wpgroup_admin_line_id = ?, wpgroup_member_count = ?, wpgroup_member_email = ?, " +
 					"image_path_json = ?, wpgroup_json = ?, wpgroup_delete_flag = ?, wpgroup_new_time = ?, wpgroup_insert_time = ?, wpgroup_update_time = ?, wpgroup_join_time = ? "+
 					" WHERE wpgroup_id = ?;";
 			
 			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 		} catch (SQLiteException err) {
 			Log.e("OpenDbAgent", "updateWpGroupEntry()");
 			resultCode = -1;
 		}
 		
 		return resultCode;
 	}

	/**
	 * Inserts a batch of groups in one transaction; an exception on any row rolls back all of
	 * them.
	 */
	private static void insertGroups(ArrayList alGroups) {
		if (alGroups == null || alGroups.size() < 1) {
			return;
		}

		try {
			OpenDbAgent.getHelper().getDatabase().beginTransaction();

			for (Object item : alGroups) {
				OpenAddressItem groupData = (OpenAddressItem)item;
				if(groupData == null) {
					continue;
				}
				
				// Values bind by position against the column list below, entry type first and id
				// second.
				Object[] arrInsColumns = { groupData.getEntryType(), groupData.getId(), groupData.getName(), groupData.getType(), groupData.getText(), 
		 				groupData.getAuthType(), groupData.getJoinType(), groupData.getKind(), groupData.getEmail(), groupData.getAdminId(), 
		 				groupData.getAdminLineId(), groupData.getMemberTotal(), groupData.getMemberEmail(), groupData.getImagePath(), groupData.getJson(),
		 				groupData.getStatus(), groupData.getGroupId(), groupData.getMemberCount(), groupData.getLastUpdate(), groupData.getUnreadCount(), 
		 				groupData.getInviteCount(), groupData.getRecentTime(), groupData.getSortOrder()};

				String strQuery = "INSERT INTO wp_member_table_wpgroup_1(wpgroup_entry_type, wpgroup_id, wpgroup_name, wpgroup_type, wpgroup_text, wpgroup_auth_type, " +
	 					"wpgroup_join_type, wpgroup_kind, wpgroup_email, wpgroup_admin_id, wpgroup_admin_line_id, wpgroup_member_count, " +
	 					"wpgroup_member_email, image_path_json, wpgroup_json, wpgroup_delete_flag, wpgroup_new_time, wpgroup_insert_time, " +
	 					"wpgroup_update_time, wpgroup_join_time, wpgroup_attention_time, wpgroup_visit_time, wpgroup_user_update_time) " +
	 					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
			}
			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "insertWpGroupEntry()");
		} finally {
			OpenDbAgent.getHelper().getDatabase().endTransaction();
		}
	}
	
	/**
	 * Updates a batch of groups in one transaction, with the same SET list as updateGroup.
	 */
	private static void updateGroups(ArrayList alGroups) {
		if (alGroups == null || alGroups.size() < 1) {
			return;
		}
		
		try {
			OpenDbAgent.getHelper().getDatabase().beginTransaction();

			for (Object item : alGroups) {
				OpenAddressItem groupData = (OpenAddressItem)item;
				if(groupData == null) {
					continue;
				}
				
				// Must stay in step with updateGroup; the group id comes last for the WHERE.
				Object[] arrInsColumns = { groupData.getEntryType(), groupData.getName(), groupData.getType(), groupData.getText(), groupData.getAuthType(),
		 				groupData.getJoinType(), groupData.getKind(), groupData.getEmail(), groupData.getAdminId(), groupData.getAdminLineId(), groupData.getMemberTotal(),
		 				groupData.getMemberEmail(), groupData.getImagePath(), groupData.getJson(),groupData.getStatus(), groupData.getGroupId(), groupData.getMemberCount(),
		 				groupData.getLastUpdate(), groupData.getUnreadCount(), groupData.getId() };

				// 테이블에 이미 데이터 존재.
				String strQuery = "UPDATE wp_member_table_wpgroup_1 SET wpgroup_entry_type = ?, wpgroup_name = ?, wpgroup_type = ?, wpgroup_text = ?, wpgroup_auth_type = ?, wpgroup_join_type " +
						"= ?, wpgroup_kind = ?, wpgroup_email = ?, wpgroup_admin_id = ?, wpgroup_admin_line_id = ?, wpgroup_member_count = ?, wpgroup_member_email = ?, " +
	 					"image_path_json = ?, wpgroup_json = ?, wpgroup_delete_flag = ?, wpgroup_new_time = ?, wpgroup_insert_time = ?, wpgroup_update_time = ?, wpgroup_join_time = ? "+
	 					" WHERE wpgroup_id = ?;";

				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
			}
			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception err) {
			Log.e("OpenDbAgent", "updateWpGroupEntry()");
		} finally {
			OpenDbAgent.getHelper().getDatabase().endTransaction();
		}

	}
	
 	// DELETE
 	public static void deleteGroup(long nGroupId) {
		// A failed delete is printed and the group-list cleanup below still runs.
		try {
			String strQuery = "DELETE FROM wp_member_table_wpgroup_1" + " WHERE wpgroup_id = " + nGroupId + ";";
			getHelper().getDatabase().execSQL(strQuery);
		} catch (Exception err) {
			err.printStackTrace();
		}
		
		//그룹 삭제 된 후 해당 그룹조건 삭제요청
		try {
			// Only the signed-in user's own row is edited; when it is not stored, the list edit is
			// skipped but the preference below is still removed.
			OpenAddressMemberInfo memberInfo = OpenDbAgent.getUser(MemberApp.getInstance().getMidKey());
			if (memberInfo != null) {
				String userGropuList = memberInfo.getGroupList();
				String gropuNum = String.valueOf(nGroupId);
				// The group list is split on "|"; a list with a single entry, such as "5", is left
				// unchanged.
				String[] listItem = userGropuList.split("\\|");
				// Lists with two or more entries are searched for the exact group id text.
				if (listItem.length > 1) {
					int index = -1;
					for (int i = 0; i < listItem.length; i++) {
						if(gropuNum.equals(listItem[i])) {
							index = i;
							break;
						}
					}
					if(index != -1) {
						// Rebuilds the list without the deleted id, each kept entry followed by
						// "|"; for example "3|5|9" without 5 becomes "3|9|".
						StringBuffer buff = new StringBuffer();
						for (int i = 0; i < listItem.length; i++) {
								if(index != i) {
									buff.append(listItem[i]).append("|");
								}
								
						}
						
						// Written only when the id was found, so a list without the id is not
						// rewritten.
						updateUserGroupList(MemberApp.getInstance().getMidKey(), buff.toString());
					}
				}
			}
			// Removes the stored last line id preference for this group; an exception earlier in
			// this block skips this step.
			PreferenceUtils.remove(MemberApp.getInstance(), String.valueOf(nGroupId) + "LastLineId");//저장되어있는 라인아이디 삭제
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 	
 	/**
 	 * Replaces only the group list column of one user row; a failure is printed.
 	 */
 	private static void updateUserGroupList(long uid, String groupList) {
 		Object[] arrUpdColumns = { groupList, uid };

 		try {
 			String strQuery = "UPDATE wp_member_table_wpuser_1 SET wpuser_group_list = ?  WHERE wpuser_midkey = ?;";

 			getHelper().getDatabase().execSQL(strQuery, arrUpdColumns);
 		} catch (SQLiteException e) {
 			e.printStackTrace();
 		}
 	}

	/**
	 * [ SCHOOL ]
	 */
	
	//Read School
	private static OpenAddressDetail readSchool(Cursor curData) {
		
		// Column to property pairs are fixed here, for example wpschool_id goes to id and
		// wpschool_map_id to mapId; insertSchools and updateSchools bind in the same pairing.
		int entryType = curData.getInt(curData.getColumnIndex("wpschool_entry_type"));
 		long mapId = curData.getLong(curData.getColumnIndex("wpschool_map_id"));
 		long mapKey = curData.getLong(curData.getColumnIndex("wpschool_id"));
 		int type = curData.getInt(curData.getColumnIndex("wpschool_type"));
 		String name = curData.getString(curData.getColumnIndex("wpschool_name"));
 		String getCallName = curData.getString(curData.getColumnIndex("wpschool_short_name"));
 		String introduce = curData.getString(curData.getColumnIndex("wpschool_address_code"));
 		int friendTotal = curData.getInt(curData.getColumnIndex("wpschool_friend_count"));
 		int memberTotal = curData.getInt(curData.getColumnIndex("wpschool_member_count"));
 		int status = curData.getInt(curData.getColumnIndex("wpschool_school_year"));
 		int requestTime = curData.getInt(curData.getColumnIndex("wpschool_auth_flag"));
 		long confirmTime = curData.getLong(curData.getColumnIndex("wpschool_line_id"));
 		long groupid = curData.getLong(curData.getColumnIndex("wpschool_dept_id"));
 		String groupName = curData.getString(curData.getColumnIndex("wpschool_dept_name"));
 		String groupShortName = curData.getString(curData.getColumnIndex("wpschool_dept_short_name"));
 	
 		
 		OpenAddressDetail info = new OpenAddressDetail();
 		
 		info.setEntryType(entryType);
 		info.setMapId(mapId);
 		info.setId(mapKey);
 		info.setType(type);
 		info.setName(name);
 		info.setShortName(getCallName);
 		info.setAddressCode(introduce);
 		info.setFriendCount(friendTotal);
 		info.setMemberCount(memberTotal);
 		info.setAccessLevel(status);
 		info.setSortIndex(requestTime);
 		info.setExpireTime(confirmTime);
 		info.setJoinTime(groupid);
 		info.setNickname(groupName);
 		info.setMemo(groupShortName);
 		
 		
 		return info;
 	}
 	
 	// isExists
	private static boolean hasSchool(long mid) {
		int result = 0;
		
		// Existence is keyed by wpschool_id, which holds the detail's id, not its map id.
		String strQuery = "SELECT wpschool_id FROM wp_member_table_wpschool_1 WHERE wpschool_id = " + mid + ";";
		Cursor curWpSchoolRow = getHelper().getDatabase().rawQuery(strQuery, null);
		result = curWpSchoolRow.getCount();
		
		curWpSchoolRow.close();
		return (result < 1) ? false : true;
		
	}
 	
 	/**
 	 * Splits the schools into new and stored by id, then inserts and updates them in that order;
 	 * returns -1 for empty input or a failure while splitting.
 	 */
 	public static int replaceSchools(Vector alSchools) {
 		if (alSchools == null || alSchools.size() < 1) {
			return -1;
		}
 		
 		int resultCode = -1;

		try {
			Vector alNewSchool = new Vector();
			Vector alUpdateSchool = new Vector();

			for (Object item : alSchools) {
				OpenAddressDetail ui = (OpenAddressDetail) item;
				if(ui == null) {
					continue;
				}
				// One existence query per school decides the batch it goes into.
				boolean isHasSchool = hasSchool(ui.getId());

				if (!isHasSchool) {
					alNewSchool.add(ui);
				} else {
					alUpdateSchool.add(ui);
				}

			}
			
			// The batch helpers log their own errors, so 1 here does not report their outcome.
			resultCode = 1;
			OpenDbAgent.insertSchools(alNewSchool);
			OpenDbAgent.updateSchools(alUpdateSchool);
		} catch (Exception err) {
			Log.e("OpenDbAgent", "replaceWpSchoolEntry()");
			resultCode = -1;
		}
 		return resultCode;
 	}
 	
 	/**
 	 * Inserts the batch in one transaction; an exception on any row rolls back all rows.
 	 */
 	private static void insertSchools(Vector alSchools) {
 		if (alSchools == null || alSchools.size() < 1) {
			return;
		}
 		
 		try {
 			OpenDbAgent.getHelper().getDatabase().beginTransaction();
 			for (Object item : alSchools) {
 				OpenAddressDetail ui = (OpenAddressDetail)item;
 				if(ui == null) {
 					continue;
 				}
 				Object[] arrInsColumns = { ui.getEntryType(), ui.getMapId(), ui.getId(), ui.getType(), ui.getName(), ui.getShortName(), ui.getAddressCode(),
 						ui.getFriendCount(), ui.getMemberCount(), ui.getAccessLevel(), ui.getSortIndex(), ui.getExpireTime(), ui.getJoinTime(), ui.getNickname(), ui.getMemo()};
 				
 				String strQuery = "INSERT INTO wp_member_table_wpschool_1 ( wpschool_entry_type, wpschool_map_id, wpschool_id, wpschool_type, wpschool_name, " +
 						 "wpschool_short_name, wpschool_address_code, wpschool_friend_count, wpschool_member_count, wpschool_school_year, wpschool_auth_flag, " +
 						 "wpschool_line_id, wpschool_dept_id, wpschool_dept_name, wpschool_dept_short_name) " +
 						 "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
 				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 			}
 			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
 		} catch(Exception err) {
 			Log.e("OpenDbAgent", "insertWpSchoolEntry()");
 		} finally {
 			OpenDbAgent.getHelper().getDatabase().endTransaction();
 		}
 	}
 	
 	/**
 	 * Updates the batch in one transaction keyed by wpschool_id.
 	 */
 	private static void updateSchools(Vector alSchools) {
 		if (alSchools == null || alSchools.size() < 1) {
			return;
		}
 		
 		try {
 			OpenDbAgent.getHelper().getDatabase().beginTransaction();
 			for (Object item : alSchools) {
 				OpenAddressDetail ui = (OpenAddressDetail) item;
 				if(ui == null) {
 					continue;
 				}
 				
 				// The id is bound last for the WHERE; the map id is rewritten along with the other
 				// columns.
 				Object[] arrInsColumns = {ui.getEntryType(), ui.getMapId(), ui.getType(), ui.getName(), ui.getShortName(), ui.getAddressCode(),
 						ui.getFriendCount(), ui.getMemberCount(), ui.getAccessLevel(), ui.getSortIndex(), ui.getExpireTime(), ui.getJoinTime(), ui.getNickname(), ui.getMemo(), ui.getId()};
 				
 				//이미 데이터 존재
 				String strQuery = "UPDATE wp_member_table_wpschool_1 SET wpschool_entry_type = ?, wpschool_map_id = ?, wpschool_type = ?, wpschool_name = ?, " +
 						"wpschool_short_name = ?, wpschool_address_code = ?, wpschool_friend_count = ?, wpschool_member_count = ?, wpschool_school_year = ?, " +
 						"wpschool_auth_flag = ?, wpschool_line_id = ?, wpschool_dept_id = ?, wpschool_dept_name = ?, wpschool_dept_short_name = ? " +
 						" WHERE wpschool_id = ?;";
 				OpenDbAgent.getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 			}
 			OpenDbAgent.getHelper().getDatabase().setTransactionSuccessful();
 		} catch(Exception err) {
 			Log.e("OpenDbAgent", "updateWpSchoolEntry()");
 		} finally {
 			OpenDbAgent.getHelper().getDatabase().endTransaction();
 		}
 	}
 	
 	//친구 수
 	public static int countFriends() {
 	
 		// Friend types 1 and 2 both count as friends; the count is taken from the cursor of the
 		// full query.
 		Cursor cursor = getHelper().getDatabase().rawQuery("SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_friend_type = 1 OR wpuser_friend_type = 2;", null);
 		//카운트
 		int total = cursor.getCount();
 		
 		if(total < 0) {
 			total = 0;
 		}
 		
 		if(cursor != null) {
 			cursor.close();
 		}
 		
 		return total;
 		
 	}
 	
 	//친구 목록
 	public static Vector getFriends() {
 		Vector vc = new Vector();
		// Uses the same friend type filter as countFriends, so the vector size equals that count.
		Cursor cursor = getHelper().getDatabase().rawQuery("SELECT * FROM wp_member_table_wpuser_1 WHERE wpuser_friend_type = 1 OR wpuser_friend_type = 2;", null);
		if (cursor.getCount() > 0) {
 			while (cursor.moveToNext()) {
 				long midKey = cursor.getLong(cursor.getColumnIndex("wpuser_midkey"));
 				int memberFlag = cursor.getInt(cursor.getColumnIndex("wpuser_member_flag"));
 				// The delete flag is set to 0 for every friend instead of being read from the row.
 				int deleteFlag = 0;
 				int authFlag = cursor.getInt(cursor.getColumnIndex("wpuser_auth_flag"));
 				long insertTime = cursor.getLong(cursor.getColumnIndex("wpuser_insert_time"));
 				String countyNumber = cursor.getString(cursor.getColumnIndex("wpuser_county_number"));
 				int phoneOpenFlag = cursor.getInt(cursor.getColumnIndex("wpuser_phone_open_flag"));
 				String talk = cursor.getString(cursor.getColumnIndex("wpuser_talk"));
 				int joinFlag = cursor.getInt(cursor.getColumnIndex("wpuser_join_flag"));
 				int inviteFlag = cursor.getInt(cursor.getColumnIndex("wpuser_invite_flag"));
 				String name = cursor.getString(cursor.getColumnIndex("wpuser_name"));
 				String phone = cursor.getString(cursor.getColumnIndex("wpuser_phone"));
 				String facePathJson = cursor.getString(cursor.getColumnIndex("face_path_json"));	
 				int reqFlag = cursor.getInt(cursor.getColumnIndex("wpuser_req_flag"));			
 				int resFlag = cursor.getInt(cursor.getColumnIndex("wpuser_res_flag"));		
 				long updateTime = cursor.getLong(cursor.getColumnIndex("wpuser_update_time"));	
 				String schoolList = cursor.getString(cursor.getColumnIndex("wpuser_school_list"));	
 				long albumUpdateTime = cursor.getLong(cursor.getColumnIndex("wpuser_album_update_time"));	
 				int friendType = cursor.getInt(cursor.getColumnIndex("wpuser_friend_type"));	
 				
 				Candidate info = new Candidate();
 				info.setMidKey(midKey);
 				info.setMemberFlag(memberFlag);
 				info.setDeleteFlag(deleteFlag);
 				info.setAuthFlag(authFlag);
 				info.setInsertTime(insertTime);
 				info.setCountyNumber(countyNumber);
 				info.setPhoneOpenFlag(phoneOpenFlag);
 				info.setTalk(talk);
 				info.setJoinFlag(joinFlag);
 				info.setInviteFlag(inviteFlag);
 				info.setName(name);
 				info.setPhone(phone);
 				info.setFacePathJson(facePathJson);
 				info.setReqFlag(reqFlag);
 				info.setResFlag(resFlag);
 				info.setUpdateTime(updateTime);
 				info.setSchoolList(schoolList);
 				info.setAlbumUpdateTime(albumUpdateTime);
 				info.setFriendType(friendType);
 				
 				vc.add(info);
 			}
 		}
 		if(cursor != null) {
 			cursor.close();
 		}
 		return vc;
 	}
 	
 	
	   
 	//SELECT * FROM wp_member_table_wpschool_1 WHERE wpschool_map_id = mapId
 	public static ArrayList getSchoolsByMapId(long mapId) {
 		// Null when no school has this map id.
 		String strQuery = "SELECT * FROM wp_member_table_wpschool_1 WHERE wpschool_map_id = " + mapId + ";";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);
 		 		
 		if (curData.getCount() < 1) {
 			curData.close();
 			return null;
 		}
 		ArrayList al = new ArrayList();
 		// Only the first matching row is added, so the list holds at most one school.
 		if (curData.moveToNext()) {
 			OpenAddressDetail info = OpenDbAgent.readSchool(curData);
 			al.add(info);
 		}
 		if(curData != null) {
 			curData.close();
 		}
 		
 		return al;
 	}
 	
 	public static Vector getSchoolMembers(long schoolid) {
 		Vector vc = new Vector();
 		
 		//현재테이블과 단축테이블 삭제 여부 이용해서 이용
 		String query = String.format(
 				"SELECT   a.wpuser_midkey, a.wpuser_member_flag, a.wpuser_name, a.wpuser_phone, a.face_path_json, a.wpuser_talk,   a.wpuser_county_number, a.wpuser_school_list, a.wpuser_phone_open_flag, a.wpuser_album_update_time,   b.wpextra_insert_time,  b.wpextra_join_flag, b.wpextra_invite_flag, b.wpextra_req_flag, b.wpextra_res_flag,   b.wpextra_update_time, b.wpextra_delete_flag, b.wpextra_auth_flag  FROM wp_member_table_wpuser_1 a, wp_member_table_wpextra_1 b  where a.wpuser_midkey = b.wpextra_user_id and  a.wpuser_school_list LIKE ? AND b.wpextra_group_id = ?");
 		
 		Log.e("SelectAllOfFriend", "query = " + query + " | mapid = " + schoolid);
 		
 		// The school id fills both placeholders: as a substring of the user's school list and as
 		// the extra table's group id, so a school member needs an extra row keyed by the school
 		// id.
 		Cursor cursor = getHelper().getDatabase().rawQuery( query, new String[] {"%"+String.valueOf(schoolid)+"%", String.valueOf(schoolid)});
		
 		if(cursor != null) {
 			try {
 				Log.e("SelectAllOfFriend", "cursor size = " + cursor.getCount());
 				while(cursor.moveToNext()) {
 					long midKey = cursor.getLong(cursor.getColumnIndex("wpuser_midkey"));
 					int memberFlag = cursor.getInt(cursor.getColumnIndex("wpuser_member_flag"));
 					String countyNumber = cursor.getString(cursor.getColumnIndex("wpuser_county_number"));
 					int phoneOpenFlag = cursor.getInt(cursor.getColumnIndex("wpuser_phone_open_flag"));
 					long albumUpdateTime = cursor.getLong(cursor.getColumnIndex("wpuser_album_update_time"));
 					String talk = cursor.getString(cursor.getColumnIndex("wpuser_talk"));
 					String name = cursor.getString(cursor.getColumnIndex("wpuser_name"));
 					String phone = cursor.getString(cursor.getColumnIndex("wpuser_phone"));
 					String facePathJson = cursor.getString(cursor.getColumnIndex("face_path_json"));	
 					String schoolList = cursor.getString(cursor.getColumnIndex("wpuser_school_list"));	
 					
 					long insertTime = cursor.getLong(cursor.getColumnIndex("wpextra_insert_time"));
 					int joinFlag = cursor.getInt(cursor.getColumnIndex("wpextra_join_flag"));
 					int inviteFlag = cursor.getInt(cursor.getColumnIndex("wpextra_invite_flag"));
 					int reqFlag = cursor.getInt(cursor.getColumnIndex("wpextra_req_flag"));
 					int resFlag = cursor.getInt(cursor.getColumnIndex("wpextra_res_flag"));
 					long updateTime = cursor.getLong(cursor.getColumnIndex("wpextra_update_time"));
 					int deleteFlag = cursor.getInt(cursor.getColumnIndex("wpextra_delete_flag"));
 					int authFlag = cursor.getInt(cursor.getColumnIndex("wpextra_auth_flag"));	
 		
 					// Rows whose extra row has delete flag 1 are left out of the result.
 					if(deleteFlag == 1){ //삭제 대상자
 						continue;
 					}else{

 						try {
 							Candidate info;
 							info = new Candidate();
 							info.setMidKey(midKey);
 							info.setMemberFlag(memberFlag);
 							info.setDeleteFlag(deleteFlag);
 							info.setAuthFlag(authFlag);
 							info.setInsertTime(insertTime);
 							info.setPhoneOpenFlag(phoneOpenFlag);
 							info.setTalk(talk);
 							info.setJoinFlag(joinFlag);
 							info.setInviteFlag(inviteFlag);
 							info.setName(name);
 							info.setPhone(phone);
 							info.setFacePathJson(facePathJson);
 							info.setReqFlag(reqFlag);
 							info.setResFlag(resFlag);
 							info.setUpdateTime(updateTime);
 							info.setSchoolList(schoolList);
 							info.setAlbumUpdateTime(albumUpdateTime);
 							vc.add(info);
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
 					}
 				}
 			} catch (Exception ex) {
 				ex.printStackTrace();
 			} finally {
 				cursor.close();
 			}
 		}
 		
        return vc;
 	}
 	
 	//유저 정보 업데이트
 	public static int updateUserProfile(MemberInfo profile) {
		// Becomes -1 only when the UPDATE throws an SQLiteException.
		int resultCode = 1;

 		// The profile's mid is bound last for the WHERE; birthday is written to the birth year
 		// column and imagePath to face_path_json.
 		Object[] arrInsColumns = { profile.name, profile.talk, profile.birthday, profile.memberFlag, profile.imagePath, profile.phoneOpenFlag, profile.mid };
 				
 		try {
 			String strQuery = "UPDATE wp_member_table_wpuser_1 SET wpuser_name = ?, wpuser_talk = ?, wpuser_birth_year = ?, wpuser_member_flag = ?, face_path_json = ?, wpuser_phone_open_flag = ?  WHERE wpuser_midkey = ?;";
 			
 			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 		} catch (SQLiteException err) {
 			Log.e("OpenDbAgent", "updateWpUserEntry()");
 			resultCode = -1;
 		}
 		
 		return resultCode;
 	}	
 	
 	public static void clearFriendType(long mid) {
 		try {
 			// Sets the friend type to 0, the value that countFriends and getFriends do not select.
 			String strQuery = "UPDATE wp_member_table_wpuser_1 SET wpuser_friend_type = 0 WHERE wpuser_midkey = " + mid +";";
 			getHelper().getDatabase().execSQL(strQuery);
 		} catch (Exception err) {
 			err.printStackTrace();
 		}
 	}
 	
 	public static void clearFriendTypes(List uid) {
 		// Builds "wpuser_midkey IN (...)" from the list, whose elements must be Long values.
 		String strQuery = midKeyInClause(toLongArray(uid));
 		try {
 			strQuery = "UPDATE wp_member_table_wpuser_1 SET wpuser_friend_type = 0 WHERE "  +strQuery +";";
 			getHelper().getDatabase().execSQL(strQuery);
 		} catch (Exception err) {
 			err.printStackTrace();
 		}
 	}
 	
	/**
	 * Writes every album timestamp in one transaction. This method and updatePhoneOpenFlags are
	 * static synchronized, so they share the class lock and never run at the same time.
	 */
	public static synchronized boolean updateAlbumUpdateTimes(LongLongMap alAlbumUpdate) {
		getHelper().getDatabase().beginTransaction();
		try {
			// Keys and values of the map's entries are read as Long.
			Hashtable hash = alAlbumUpdate.getEntries();
			for (Enumeration e = hash.keys(); e.hasMoreElements();) {
				long nMidKey = (Long) e.nextElement();
				long nAlbumUpdateTimeStamp = (Long) hash.get(nMidKey);
				
				
				ContentValues values = new ContentValues();
				values.put("wpuser_album_update_time", nAlbumUpdateTimeStamp);
				int result = getHelper().getDatabase().update("wp_member_table_wpuser_1", values , "wpuser_midkey = ?", new String[] {String.valueOf(nMidKey)});
				
				if (result <= 0) {
					Log.d("OpenDbAgent", "[ OpenDbAgent::UpdateAlbumUpdateTimeStamp ]  wpuser_midkey, insert error= " + nMidKey);
				}
                 
                 // For the signed-in user the new timestamp is also stored in preferences.
                 if(nMidKey == MemberApp.getInstance().getMidKey()) {//유저 정보 업데이트
                	 PreferenceUtils.setLong(MemberApp.getInstance(), "pref_user_albumUpdateTimestamp", nAlbumUpdateTimeStamp);
                 }
			}

			getHelper().getDatabase().setTransactionSuccessful();
			// Returns true both here and after a caught exception, so the result does not tell the
			// caller whether the transaction committed.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getHelper().getDatabase().endTransaction();
		}

		return true;
	}

	
	/**
	 * Writes each phone-open flag in one transaction; a midkey with no row only logs a debug
	 * message and does not stop the batch.
	 */
	public static synchronized void updatePhoneOpenFlags(LongIntMap alPhoneOpenFlagAll) {
		getHelper().getDatabase().beginTransaction();
		try {
			Hashtable hash = alPhoneOpenFlagAll.getEntries();
			for (Enumeration e = hash.keys(); e.hasMoreElements();) {
				long nMidKey = (Long)e.nextElement();
				int nPhoneOpen = (Integer) hash.get(nMidKey);
				
				ContentValues values = new ContentValues();
				values.put("wpuser_phone_open_flag", nPhoneOpen);
				int result = getHelper().getDatabase().update("wp_member_table_wpuser_1", values, "wpuser_midkey = ?", new String[] {String.valueOf(nMidKey)});

				if (result <= 0) {
					Log.d("OpenDbAgent", "[ OpenDbAgent::UpdatePhoneOpenFlagAll ]  wp_member_table_wpuser_1, insert error= " + nMidKey);
				}
			}

			getHelper().getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getHelper().getDatabase().endTransaction();
		}
	}
	
	/**
	 * Converts each AddressInfo to an OpenAddressItem, then inserts new groups and updates stored
	 * ones as two batches; returns -1 for empty input or a failure while splitting.
	 */
	public static int replaceGroups(Vector alGroups) {
		if (alGroups == null || alGroups.size() < 1) {
			return -1;
		}

		int resultCode = -1;

		try {
			ArrayList alNewGroup = new ArrayList();
			ArrayList alUpdateGroup = new ArrayList();

			for (Object item : alGroups) {
				// Every non-null item must be an AddressInfo; another type throws and the result
				// becomes -1.
				AddressInfo ui = (AddressInfo)item;
				if(ui == null) {
					continue;
				}
				// Existence is checked by the AddressInfo's group id.
				boolean isHasGroup = hasGroup(ui.getGroupId());
				OpenAddressItem info = new OpenAddressItem(ui);

				if (!isHasGroup) {
					alNewGroup.add(info);
				} else {
					// A stored group with delete flag 1 is deleted at once inside the loop, before
					// either batch runs; a group not stored yet is inserted even when its flag is
					// 1.
					if(ui.getDeleteFlag() == 1) { //삭제할경우
						deleteGroup(ui.getGroupId());
					} else {
						alUpdateGroup.add(info);
					}
				}

			}
			
			resultCode = 1;
			OpenDbAgent.insertGroups(alNewGroup);
			OpenDbAgent.updateGroups(alUpdateGroup);
		} catch (Exception err) {
			Log.e("OpenDbAgent", "replaceWpGroupEntry()");
			resultCode = -1;
		}

		return resultCode;
	}
	
	/**
	 * [ Group - Attention ]
	 */

	//그룹 즐겨찾기(현재는 wp_tablegroup 데이터 )
	public static int updateGroupAttentionTime(long groupId, long attentionCount) {
		// Writes the count into wpgroup_attention_time; returns -1 only when the UPDATE throws an
		// SQLiteException.
		int resultCode = 1;

 		Object[] arrInsColumns = {attentionCount, groupId};
 				
 		try {
 			String strQuery = "UPDATE wp_member_table_wpgroup_1 SET wpgroup_attention_time = ?  WHERE wpgroup_id = ?;";
 			
 			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 		} catch (SQLiteException err) {
 			Log.e("OpenDbAgent", "updateWpGroupAttentionTime()");
 			resultCode = -1;
 		}
 		return resultCode;
 	}
	
	/**
	 * Returns the members of a group with their extra-row data; the vector is empty for a group id
	 * of 0 or below and when nothing matches.
	 */
	public static Vector getGroupMembers(long groupId) {
 		Vector vc = new Vector();
 		
 		// Non-positive ids return before any query.
 		if(groupId <= 0) {
 			return vc;
 		}
 		
 		//현재테이블과 단축테이블 삭제 여부 이용해서 이용
 		String query = String.format(
 				"SELECT    a.wpuser_midkey, a.wpuser_member_flag, a.wpuser_name, a.wpuser_phone, a.face_path_json, a.wpuser_talk,   a.wpuser_county_number, a.wpuser_school_list, a.wpuser_phone_open_flag, a.wpuser_album_update_time,   b.wpextra_delete_flag,  b.wpextra_auth_flag, b.wpextra_join_flag, b.wpextra_req_flag, b.wpextra_res_flag,   b.wpextra_invite_flag, b.wpextra_new_time, b.wpextra_insert_time,    b.wpextra_update_time, b.wpextra_sub_group_id, b.wpextra_sub_group_name, b.wpextra_sub_group_update_time,   b.wpextra_sub_group_insert_time, b.wpextra_sub_group_insert_count  FROM wp_member_table_wpuser_1 a, wp_member_table_wpextra_1 b  where a.wpuser_midkey = b.wpextra_user_id and  a.wpuser_group_list  LIKE ?  AND b.wpextra_group_id = ?");
 		
 		Log.e("getAlGroupUser", "query = " + query + " |mapid = " + groupId);
 		
 		// Users are matched both by the id as a substring of their group list and by an extra row
 		// keyed by this group id.
 		Cursor cursor = getHelper().getDatabase().rawQuery( query, new String[] { '%'+String.valueOf(groupId)+'%', String.valueOf(groupId)} );

 		
 		if(cursor != null) {
 			try {
 				Log.e("getAlGroupUser", "count = " + cursor.getCount());
 				while(cursor.moveToNext()) {
 					long midKey = cursor.getLong(cursor.getColumnIndex("wpuser_midkey"));
 					int memberFlag = cursor.getInt(cursor.getColumnIndex("wpuser_member_flag"));
 					String countyNumber = cursor.getString(cursor.getColumnIndex("wpuser_county_number"));
 					int phoneOpenFlag = cursor.getInt(cursor.getColumnIndex("wpuser_phone_open_flag"));
 					long albumUpdateTime = cursor.getLong(cursor.getColumnIndex("wpuser_album_update_time"));
 					String talk = cursor.getString(cursor.getColumnIndex("wpuser_talk"));
 					String name = cursor.getString(cursor.getColumnIndex("wpuser_name"));
 					String phone = cursor.getString(cursor.getColumnIndex("wpuser_phone"));
 					String facePathJson = cursor.getString(cursor.getColumnIndex("face_path_json"));	
 					String schoolList = cursor.getString(cursor.getColumnIndex("wpuser_school_list"));	
 					
 					int deleteFlag =  cursor.getInt(cursor.getColumnIndex("wpextra_delete_flag"));
 					int reqFlag = cursor.getInt(cursor.getColumnIndex("wpextra_req_flag"));
 					int resFlag = cursor.getInt(cursor.getColumnIndex("wpextra_res_flag"));
 					int inviteFlag = cursor.getInt(cursor.getColumnIndex("wpextra_invite_flag"));
 					int authFlag = cursor.getInt(cursor.getColumnIndex("wpextra_auth_flag"));
 					int joinFlag = cursor.getInt(cursor.getColumnIndex("wpextra_join_flag"));
 					long newTime = cursor.getLong(cursor.getColumnIndex("wpextra_new_time"));
 					long insertTime = cursor.getLong(cursor.getColumnIndex("wpextra_insert_time"));
 					long updateTime = cursor.getLong(cursor.getColumnIndex("wpextra_update_time"));
 					long subGroupId = cursor.getLong(cursor.getColumnIndex("wpextra_sub_group_id"));
 					String subGroupName = cursor.getString(cursor.getColumnIndex("wpextra_sub_group_name"));
 					long subGroupUpdateTime = cursor.getLong(cursor.getColumnIndex("wpextra_sub_group_update_time"));
 					long subGroupInsertTime = cursor.getLong(cursor.getColumnIndex("wpextra_sub_group_insert_time"));
 					int subGroupInsertCount = cursor.getInt(cursor.getColumnIndex("wpextra_sub_group_insert_count"));
 					
 					
 					// Members whose extra row has delete flag 1 are left out.
 					if(deleteFlag == 1){ //삭제 대상자
 						continue;
 					}else{ // 그외 대상자
 						
 						try {
 							Candidate info;
 							info = new Candidate();
 							info.setMidKey(midKey);
 							info.setMemberFlag(memberFlag);
 							info.setDeleteFlag(deleteFlag);
 							info.setAuthFlag(authFlag);
 							info.setInsertTime(insertTime);
 							info.setCountyNumber(countyNumber);
 							info.setPhoneOpenFlag(phoneOpenFlag);
 							info.setTalk(talk);
 							info.setJoinFlag(joinFlag);
 							info.setInviteFlag(inviteFlag);
 							info.setName(name);
 							info.setPhone(phone);
 							info.setFacePathJson(facePathJson);
 							info.setReqFlag(reqFlag);
 							info.setResFlag(resFlag);
 							info.setUpdateTime(updateTime);
 							info.setSchoolList(schoolList);
 							info.setAlbumUpdateTime(albumUpdateTime);
 							
 							// Rebuilds the extra row as a Paging in the same pairing as
 							// readExtraEntry: totalCount holds the midkey and cursor the group id.
 							// Page size and columns are not set, because their columns are not
 							// selected.
 							Paging paging = new Paging();
    						paging.setRetryCount(authFlag);
    						paging.setPageNo(deleteFlag);
    						paging.setTotalCount(midKey);
    						paging.setCursor(groupId);
    						paging.setLastRead(newTime);
    						paging.setTimeoutSec(reqFlag);
    						paging.setLevel(resFlag);
    						paging.setRowCount(inviteFlag);
    						paging.setMaxRetries(joinFlag);
    						
    						paging.setMinIndex(updateTime);
    						paging.setLastWrite(insertTime);
    						paging.setLastModified(subGroupId);
     						paging.setSourceName(subGroupName);
    						paging.setMode(subGroupInsertCount);
    						paging.setDeadline(subGroupInsertTime);
    						paging.setWeight(subGroupUpdateTime);
    						
							info.setPaging(paging);
 							vc.add(info);
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
 					}
 				}
 			} catch (Exception ex) {
 				ex.printStackTrace();
 			} finally {
 				cursor.close();
 			}
 		}
 		
        return vc;
 	}
	
	public static long getLastGroupTimestamp() {
		// Reads at most one row, the newest update time across all groups.
		String strQuery = " SELECT  wpgroup_update_time FROM wp_member_table_wpgroup_1 ORDER BY wpgroup_update_time desc limit 1";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

 		// 0 is returned when the table is empty or the query fails.
 		long updateTimestamp = 0;
 		if(curData != null) {
 			try {
 				while(curData.moveToNext()) {
 					updateTimestamp = curData.getLong(curData.getColumnIndex("wpgroup_update_time"));
 				}
 			} catch(SQLiteException err) {
 				Log.e("OpenDbAgent", "getLastTimeStampGroup()");
 			}finally {
 				curData.close();
 			}
 		}
 		return updateTimestamp;
 	}
	
	
	public static OpenAddressItem getKindOneGroup(long kind) {
 		// The query filters on kind 1 and does not use the kind argument; null when no such group
 		// exists, and the last row read when several do.
 		String strQuery = " SELECT  *  FROM wp_member_table_wpgroup_1 WHERE wpgroup_kind = 1";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

 		if (curData.getCount() < 1) {
 			curData.close();
 			return null;
 		}
 		
 		OpenAddressItem groupInfo = null;
 		while (curData.moveToNext()) {
 			groupInfo = OpenDbAgent.readGroup(curData);
 		}
 		curData.close();
 		
 		return groupInfo;
 	}
	
	/**
	 * Builds a new extra row for a user who lacks one in this group: the user's entry type and
	 * flags are copied, the key is (midkey, groupId), and all time and sub-group fields start at 0
	 * or an empty name.
	 */
	private static Paging toExtraEntry(OpenAddressMemberInfo oi, long groupId) {
		
		Paging ei = new Paging();
		ei.setPageSize(oi.getEntryType());
		ei.setTotalCount(oi.getMidKey());
		ei.setCursor(groupId);

		// The delete flag of the new row starts at 0.
		ei.setPageNo(0);
		ei.setRetryCount(oi.getAuthFlag());
		
		ei.setMaxRetries(oi.getJoinFlag());
		ei.setTimeoutSec(oi.getReqFlag());
		ei.setLevel(oi.getResFlag());
		ei.setRowCount(oi.getInviteFlag());
		
		ei.setColumns(oi.getPhoneOpenFlag());
		ei.setLastRead(0);
		ei.setLastWrite(0);
		ei.setMinIndex(0);
		
		ei.setMaxIndex(0);
		ei.setLastModified(0);
		ei.setSourceName("");
		ei.setWeight(0);
		ei.setDeadline(0);
		
		ei.setMode(0);
		
		return ei;
	}
	
	/**
	 * Sets friend type and phone together for one midkey; a failure is only logged.
	 */
	public static void updateFriendTypeAndPhone(long mid, int friendType, String phone) {
 		Object[] arrInsColumns = { friendType, phone, mid };
		
		try {
			String strQuery = "UPDATE wp_member_table_wpuser_1 SET wpuser_friend_type = ?, wpuser_phone = ?  WHERE wpuser_midkey = ?;";
			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
		} catch (SQLiteException err) {
			Log.e("OpenDbAgent", "insertWpUserEntry()");
		}
 	}
	
	/***************
	 * wp_member_table_wpgroup_1.wpgroup_visit_time 방문 시간 
 	 ***************/
	public static int updateGroupVisitTime(long groupId, long visitTime) {
		// Becomes -1 only when the UPDATE throws an SQLiteException.
		int resultCode = 1;

 		Object[] arrInsColumns = {visitTime, groupId};
 				
 		try {
 			String strQuery = "UPDATE wp_member_table_wpgroup_1 SET wpgroup_visit_time = ?  WHERE wpgroup_id = ?;";
 			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 		} catch (SQLiteException err) {
 			Log.e("OpenDbAgent", "updateWpGroupAttentionTime()");
 			resultCode = -1;
 		}
 		return resultCode;
 	}
	
	//lastvisit
	public static long getGroupVisitTime(long groupId) {
		String strQuery = " SELECT  wpgroup_visit_time FROM wp_member_table_wpgroup_1 WHERE wpgroup_id = " + groupId + ";";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

 		// 0 is returned when no group has this id or the query fails.
 		long visitTime = 0;
 		if(curData != null) {
 			try {
 				while(curData.moveToNext()) {
 					visitTime = curData.getLong(curData.getColumnIndex("wpgroup_visit_time"));
 				}
 			} catch(SQLiteException err) {
 				Log.e("OpenDbAgent", "getLastUpdateWpGroupVisitTime()");
 			}finally {
 				curData.close();
 			}
 		}

 		return visitTime;
 	}
	
	public static int updateGroupUserUpdateTime(long groupId, long userUpdateTimestamp) {
 		int resultCode = 1;

 		// The timestamp is concatenated into the SQL while the group id is bound as a parameter.
 		String strQuery = "UPDATE wp_member_table_wpgroup_1 SET wpgroup_user_update_time = " + userUpdateTimestamp + " WHERE wpgroup_id = ?;";
 		Object[] arrInsColumns = { groupId };
 		
 		try {
 			getHelper().getDatabase().execSQL(strQuery, arrInsColumns);
 		} catch(SQLiteException err) {
 			Log.e("OpenDbAgent", "updateWpGroupAttentionTime()");
 			resultCode = -1;
 		}
 		return resultCode;
	}
	
	public static long getGroupUserUpdateTime(long groupId) {
		long updateTimestamp = 0;
		// Ids of 0 or below return 0 without a query.
		if (groupId <= 0) {
			return updateTimestamp;
		}
		
		// At most one row is read, so the result is that group's user update time or 0.
		String strQuery = " SELECT  wpgroup_user_update_time FROM wp_member_table_wpgroup_1 WHERE wpgroup_id = " + groupId + " ORDER BY wpgroup_user_update_time desc limit 1";
 		Cursor curData = getHelper().getDatabase().rawQuery(strQuery, null);

 		if(curData != null) {
 			try {
 				while(curData.moveToNext()) {
 					updateTimestamp = curData.getLong(curData.getColumnIndex("wpgroup_user_update_time"));
 				}
 			} catch(SQLiteException err) {
 				Log.e("OpenDbAgent", "getLastTimeStampGroupUser()");
 				return updateTimestamp;
 			} finally {
 				curData.close();
 			}
 		}

 		Log.e("getLastTimeStampGroupUser", "updateTimestamp = " + updateTimestamp);
 		return updateTimestamp;
 	}
	
	
	/**
	 * Builds the IN clause for user midkeys; a null or empty array gives an empty string, which
	 * callers append as is.
	 */
	public static String midKeyInClause(long[] alKeys) {
		if (alKeys == null || alKeys.length == 0) {
			return "";
		}

		StringBuffer query = new StringBuffer();
		query.append("wpuser_midkey IN (");
		for (long i : alKeys) {
			query.append(i);
			query.append(',');
		}

		// Drops the trailing comma, so keys [3, 8] give "wpuser_midkey IN (3,8)".
		final int lastComma = query.lastIndexOf(",");
		if (lastComma > 0) {
			query.delete(lastComma, query.length());
		}

		query.append(")");
		return query.toString();
	}
	
	/**
	 * Same construction as midKeyInClause, but for the extra table's user id column; keys [3, 8]
	 * give "wpextra_user_id IN (3,8)".
	 */
	public static String userIdInClause(long[] alKeys) {
		if (alKeys == null || alKeys.length == 0) {
			return "";
		}

		StringBuffer query = new StringBuffer();
		query.append("wpextra_user_id IN (");
		for (long i : alKeys) {
			query.append(i);
			query.append(',');
		}

		final int lastComma = query.lastIndexOf(",");
		if (lastComma > 0) {
			query.delete(lastComma, query.length());
		}

		query.append(")");
		return query.toString();
	}
	
	/**
	 * Copies a list of Long values into a primitive array in the same order; a null list throws.
	 */
	public static long[] toLongArray(final List list) {
		// An element that is not a Long throws ArrayStoreException, and a null element throws when
		// unboxed below.
		Long[] src = (Long[]) list.toArray(new Long[list.size()]);
		final long[] result = new long[src.length];
		for (int i = 0, len = src.length; i < len; i++) {
			result[i] = src[i];
		}
		return result;
	}

	

}
