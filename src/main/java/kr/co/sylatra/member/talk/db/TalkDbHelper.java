/*
 * Opens the talk SQLite database and creates its four tables each time the helper is constructed:
 * chat rooms, room users, messages, and messages that were not transferred. The constructor calls
 * createTables, which gets the writable database through getDatabase for each CREATE statement.
 * Table creation therefore happens outside onCreate and onUpgrade, and both of those are empty.
 * Every statement uses IF NOT EXISTS, so building the helper again on an existing file keeps the
 * existing tables and rows, and changes to a column list here do not alter a table that already
 * exists.
 */
package kr.co.sylatra.member.talk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TalkDbHelper extends SQLiteOpenHelper {
    ////////// 전역 변수 //////////
    private Context context = null;	//생성자 파라미터
    
    ////////// 생성자 //////////
    public TalkDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The super constructor only records the name and version; the database file is first
        // opened when getWritableDatabase is called inside createTables.
        super(context, name, factory, version);
        this.context = context;
        try {
            // createTables runs after super so the helper can already open the file; a
            // SQLiteException from any statement is logged, the remaining statements are skipped,
            // and the constructor still returns normally.
            createTables();		//테이블 생성 작업
        } catch (SQLiteException e) {
            Log.e("TalkDbHelper", "Create Table");
        }
    }
    
    public TalkDbHelper(Context context) {
        // Default file name and schema version 1; onUpgrade is only invoked when a later helper
        // passes a higher version for the same file.
        this(context, "wp_member_talk.db", null, 1);
    }

    ////////// Helper 함수 //////////
    /**
     *  Database Getter
     *  > DB 가져온다..
     **/
    public SQLiteDatabase getDatabase() {
    	// db is a local that starts as null, so the check below always passes and each call asks
    	// getWritableDatabase; SQLiteOpenHelper keeps the opened database, so repeated calls get
    	// the same connection. On SQLiteException the trace is printed and null is returned.
    	SQLiteDatabase db = null;
    	
    	if(db == null) {
    		try {
    			db = getWritableDatabase();
			} catch (SQLiteException e) {
				e.printStackTrace(System.err);
			}
    	}

    	return db;
    }
    
    ////////// 오버라이드 함수 //////////
    @Override
    public void onCreate(SQLiteDatabase Db) {
    }

    /**
     * Left empty: if the version passed to the constructor is raised, existing tables stay exactly
     * as they were first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase Db, int oldVersion, int newVersion) {
    	
    }

    ////////// 테이블 생성  함수 //////////
    private void createTables() {
        StringBuilder sb = null;
        // 1) 채팅 방 리스트
        // > 키 : room_id
        // > primary key : room_id
        sb = new StringBuilder();
        // One row per room, since room_id alone is the primary key; a second insert with the same
        // room_id violates that key.
        sb.append("CREATE TABLE IF NOT EXISTS wp_member_table_room_1 ( ");
        sb.append("room_id INTEGER, ");
        sb.append("room_name TEXT, ");
        sb.append("room_type INTEGER, ");
        sb.append("room_status INTEGER, ");
        sb.append("room_is_push INTEGER, ");
        sb.append("room_has_passwd INTEGER, ");
        sb.append("room_passwd TEXT, ");
        // 사진 정보
        sb.append("room_photo_path TEXT, ");
        // 멤버 정보
        sb.append("member_count_max INTEGER, ");
        sb.append("member_count INTEGER, ");
        sb.append("member_list TEXT, ");
        // 메시지 번호 정보
        sb.append("my_start_msg_id INTEGER, ");
        sb.append("my_read_msg_id INTEGER, ");
        sb.append("other_read_msg_id INTEGER, ");
        // 마지막 메시지 정보
        sb.append("last_msg_id INTEGER, ");
        sb.append("last_msg_text TEXT, ");
        sb.append("last_msg_type INTEGER, ");
        sb.append("last_msg_time INTEGER, ");
        sb.append("last_msg_sender_id INTEGER, ");
        
        // 모임장 정보
        sb.append("owner_user_id INTEGER, " );
        sb.append("owner_user_name TEXT, " );
        sb.append("owner_user_style INTEGER, " );
        // 채널 및 매치 정보
        sb.append("channel_code INTEGER, ");
        sb.append("channel_name TEXT, ");
        sb.append("match_survey_id INTEGER, ");
        sb.append("match_start_time INTEGER, ");
        sb.append("match_end_time INTEGER, ");
        
        // The key is written as a table constraint after the last column, which is why every
        // column line above ends with ", ".
        sb.append("PRIMARY KEY(room_id)");
        sb.append(");");
        // Each CREATE is executed on its own; an exception here leaves the user and message tables
        // uncreated.
        getDatabase().execSQL(sb.toString());

        // 2) 채팅 유저 테이블
        // > 키 : room_id + user_id
        // > primary key : room_id, user_id
        sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS wp_member_table_user_1 ( ");
        sb.append("room_id INTEGER, ");
        sb.append("user_id INTEGER, ");
        sb.append("user_name TEXT, ");
        // 사용자 유형 정보
        sb.append("user_type INTEGER, ");
        sb.append("user_access_type INTEGER, ");
        sb.append("user_is_friend INTEGER, ");
        sb.append("user_sex INTEGER, ");
        sb.append("user_today_talk TEXT, ");
        sb.append("user_birthday INTEGER, ");
        sb.append("user_age INTEGER, ");
        sb.append("user_is_public_age INTEGER, ");
        
        // 직업 및 위치 정보
        sb.append("user_job_code INTEGER, " );
        sb.append("user_location TEXT, " );
        
        // Avatar 정보
        sb.append("user_style INTEGER, " );
        sb.append("user_avatar_path TEXT, " );
        
        // Composite key: the same user_id can appear once in each room and in many rooms.
        sb.append("PRIMARY KEY(room_id, user_id)");
        sb.append(");");
        getDatabase().execSQL(sb.toString());

        // 3) 채팅 메시지 테이블
        // > 키 : room_id + msg_id
        // > primary key : room_id, msg_id
        sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS wp_member_table_msg_1 ( ");
        sb.append("room_id INTEGER, ");

        sb.append("room_type INTEGER, ");
        sb.append("msg_id INTEGER, ");
        // msg_type is declared TEXT here while last_msg_type in the room table is INTEGER, so by
        // SQLite type affinity the two columns store the same value in different forms.
        sb.append("msg_type TEXT, ");
        sb.append("msg_text TEXT, ");
        
        // 메시지 상태 정보
        sb.append("msg_status INTEGER, ");
        sb.append("msg_is_block INTEGER, ");
        sb.append("msg_time INTEGER, ");
        sb.append("msg_target_id INTEGER, ");
        sb.append("msg_target_name TEXT, ");
        sb.append("msg_unique_id INTEGER, ");
        // msg_unique_id is not part of the key; uniqueness is enforced only on room_id together
        // with msg_id.
        sb.append("PRIMARY KEY(room_id, msg_id)");
        sb.append(");");
        
        getDatabase().execSQL(sb.toString());
        // 4) 채팅 메시지 테이블 (전송 안된 메시지만 저장됨)
        // > primary key 없음
        sb = new StringBuilder();
        // Because there is no declared key, identical rows can coexist, and SQLite's implicit
        // rowid is the only unique handle for a row.
        sb.append("CREATE TABLE IF NOT EXISTS wp_member_table_msg_no_transfer_1 ( ");
        sb.append("room_id INTEGER, ");

        sb.append("room_type INTEGER, ");
        sb.append("msg_id INTEGER, ");
        sb.append("msg_type TEXT, ");
        sb.append("msg_text TEXT, ");

        sb.append("msg_status INTEGER, ");
        sb.append("msg_time INTEGER, ");
        sb.append("msg_target_id INTEGER, ");
        sb.append("msg_target_name TEXT, ");
        // No trailing comma: this is the last item in the statement because no table constraint
        // follows.
        sb.append("msg_unique_id INTEGER" );
        sb.append(");");
        
        getDatabase().execSQL(sb.toString());
    }
}
