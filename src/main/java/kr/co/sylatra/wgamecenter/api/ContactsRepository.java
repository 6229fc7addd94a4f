/*
 * Keeps a local contacts table in line with a list of entries supplied by callers. All static
 * methods share one lazily created helper and get the writable database through its openDatabase
 * on every use. replaceContacts sorts the list by probing each phone number, then writes new
 * numbers in one transaction and known ones in a second, inserts first. Insert failures travel
 * back up to replaceContacts, while update and clear failures are only logged.
 */
package kr.co.sylatra.wgamecenter.api;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

class ContactsRepository {

    public static final String logTag 	 = ContactsRepository.class.getSimpleName();
    /**
     * Stays null until initDatabase or getDatabase first runs, and WGameCenterApi.appContext must
     * already be set at that point.
     */
    private static DatabaseHelper database= null;

    /**
     * 데이터 베이스 초기화
     */
    public static void initDatabase() {
        // Same lazy check as getDatabase, so calling this first only moves the helper's creation
        // earlier.
        if( database==null ) {
            database = new DatabaseHelper(WGameCenterApi.appContext);
        }
    }

    /**
     * 데이터 베이스 가져오기
     *
     * @return 데이터베이스
     */
    public static DatabaseHelper getDatabase() {
        if( database==null ) {
            database = new DatabaseHelper(WGameCenterApi.appContext);
        }
        return database;
    }

    /**
     * 해당 연락처에 대한 존재여부
     *
     * @param phoneNumber 조회할 전화번호
     * @return 데이터가 하나 이상 존재하면 true
     */
    private static boolean containsContact(String phoneNumber) {
        int count =0;
        try {
            // The number is bound as a query argument; only the number of matching rows is used.
            Cursor cursor = getDatabase().openDatabase().rawQuery("select "
                            + DatabaseHelper.CONTACTS_PHONE               		+ " from "+ DatabaseHelper.TABLE_CONTACTS
                            + " where "+DatabaseHelper.CONTACTS_PHONE	        + " = ?"
                            + ";", new String[]{ phoneNumber });
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            Log.e(logTag, "isContactsEntry()");
        }
        // The phone column is the table's primary key, so a match yields exactly one row.
        return (count>=1)?true:false;
    }

    /**
     * 연락처 등록 / 업데이트
     *
     * @param contacts 연락처 리스트
     * @return 1 : 성공, -1: 실패
     */
    public static int replaceContacts(ArrayList<?> contacts) {
        int result = -1;
        try {
            // A null or empty list returns -1 without touching the database.
            if( contacts!=null && contacts.size()>=1 ) {

                ArrayList<ContactEntry> insertContacts = new ArrayList<ContactEntry>();
                ArrayList<ContactEntry> updateContacts = new ArrayList<ContactEntry>();
                HashSet<String> insertPhones = new HashSet<String>();

                // 해당 연락처에 대한 삽입할 지, 업데이트할 지 판단
                for(ContactEntry contact : (ArrayList<ContactEntry>)contacts) {
                    if( contact!=null ) {
                        // One query per contact, run outside any transaction. A phone number that
                        // appears twice in the list is absent both times; only the first copy goes
                        // to the insert list and later copies go to the update list, which runs
                        // after the inserts.
                        if( !containsContact(contact.getPhoneNumber()) && insertPhones.add(contact.getPhoneNumber()) ) {
                            insertContacts.add(contact);
                        } else {
                            updateContacts.add(contact);
                        }
                    }
                }

                // 삽입할 연락처 삽입
                insertContacts(insertContacts);
                // 업데이트할 연락처 업데이트
                updateContacts(updateContacts);
                // Returned even when the update batch was rolled back; a failed insert batch
                // returns -1 instead.
                result = 1;
            }
        } catch (Exception e) {
            Log.e(logTag, "replaceContactsEntry()");
            result = -1;
        }
        return result;
    }

    /**
     * 삽입되지 않은 연락처 삽입
     *
     * @param contacts 삽입할 연락처 리스트
     */
    private static void insertContacts(ArrayList<?> contacts) {
        if( contacts!=null && contacts.size()>=1 ) {
            try {
                // Every row of the batch shares one transaction, so one bad row means none are
                // committed.
                getDatabase().openDatabase().beginTransaction();
                for(ContactEntry contact : (ArrayList<ContactEntry>)contacts) {
                    if( contact!=null ) {
                        // Argument order must match the column list in the insert statement below.
                        Object[] contact_arg = new Object[]{
                                contact.getPhoneNumber(),
                                contact.getName(),
                                contact.getImageName(),
                                contact.getWId(),
                                contact.getRecommendPoint(),
                                contact.getPromotion(),
                                contact.getCommonExtra()
                        };
                        getDatabase().openDatabase().execSQL( "insert into " + DatabaseHelper.TABLE_CONTACTS
                                + "("+DatabaseHelper.CONTACTS_PHONE
                                +", "+DatabaseHelper.CONTACTS_NAME
                                +", "+DatabaseHelper.CONTACTS_IMAGE_NAME
                                +", "+DatabaseHelper.CONTACTS_WID
                                +", "+DatabaseHelper.CONTACTS_RECOMMEND_POINT
                                +", "+DatabaseHelper.CONTACTS_PROMOTION
                                +", "+DatabaseHelper.COMMON_EXTRA
                                +") values (?,?,?,?,?,?,?);"
                                ,contact_arg);
                    }
                }
                getDatabase().openDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(logTag, "insertContactsEntry()");
                // Rethrown so replaceContacts returns -1; the finally block still ends the
                // transaction, which rolls back because it was never marked successful.
                throw new RuntimeException(e);
            } finally {
                getDatabase().openDatabase().endTransaction();
            }
        }
    }

    /**
     * 이미 존재하는 연락처 업데이트
     *
     * @param contacts 업데이트할 연락처 리스트
     */
    private static void updateContacts(ArrayList<?> contacts) {
        if( contacts!=null && contacts.size()>=1 ) {
            try {
                getDatabase().openDatabase().beginTransaction();
                for(ContactEntry contact : (ArrayList<ContactEntry>)contacts) {
                    if( contact!=null ) {
                        // The phone number goes last because it binds the where placeholder, after
                        // the six set values.
                        Object[] contact_arg = new Object[]{
                                contact.getName(),
                                contact.getImageName(),
                                contact.getWId(),
                                contact.getRecommendPoint(),
                                contact.getPromotion(),
                                contact.getCommonExtra(),
                                contact.getPhoneNumber()
                        };
                        // Matches on phone only; a number with no stored row changes nothing.
                        getDatabase().openDatabase().execSQL("update " + DatabaseHelper.TABLE_CONTACTS + " set "
                                + DatabaseHelper.CONTACTS_NAME 			+ " = ?, "
                                + DatabaseHelper.CONTACTS_IMAGE_NAME 		+ " = ?, "
                                + DatabaseHelper.CONTACTS_WID 				+ " = ?, "
                                + DatabaseHelper.CONTACTS_RECOMMEND_POINT 	+ " = ?, "
                                + DatabaseHelper.CONTACTS_PROMOTION 		+ " = ?, "
                                + DatabaseHelper.COMMON_EXTRA 				+ " = ? "
                                + " where "+ DatabaseHelper.CONTACTS_PHONE      + " = ?"
                                + ";", contact_arg);
                    }
                }
                getDatabase().openDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                // The error is not passed on; endTransaction below discards the whole batch since
                // it was never marked successful.
                Log.e(logTag, "updateContactsEntry()");
            } finally {
                getDatabase().openDatabase().endTransaction();
            }
        }
    }

    /**
     * 연락처 초기화
     */
    public static void clearContacts() {
        try {
            // Empties only the contacts table; the friend table is left as it is.
            getDatabase().openDatabase().execSQL("delete from "+DatabaseHelper.TABLE_CONTACTS+";");
        } catch (Exception e) {
            Log.e(logTag, "clearContactsEntry()");
        }
    }
}
