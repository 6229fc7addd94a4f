package kr.co.sylatra.wgamecenter.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

	// 디버깅용 Tag
    public static final String logTag = DatabaseHelper.class.getSimpleName();
        
    // 데이터 베이스 이름
    private static final String DATABASE_NAME = "wgamecenter.db";
    
    // 데이터 베이스 버전
    private static final int DATABASE_VERSION = 1;

    // 연락처 테이블
    public static final String TABLE_CONTACTS 			= "wgamecenter_table_contacts";
    /**
     * Primary key of the contacts table; replaceContacts relies on it to choose between insert and
     * update.
     */
    public static final String CONTACTS_PHONE		 	= "contacts_phone";
    public static final String CONTACTS_NAME			= "contacts_name";
    public static final String CONTACTS_IMAGE_NAME		= "contacts_image_name";
    public static final String CONTACTS_WID		 		= "contacts_wid";
    public static final String CONTACTS_RECOMMEND_POINT	= "contacts_recommend_point";
    public static final String CONTACTS_PROMOTION		= "contacts_promotion";
    public static final String COMMON_EXTRA			    = "common_extra";

    // 친구 테이블
    public static final String TABLE_FRIEND 			= "wgamecenter_table_friend";
    public static final String FRIEND_PHONE             = "friend_phone";
    public static final String FRIEND_NAME              = "friend_name";
    public static final String FRIEND_IMAGE_NAME        = "friend_image_name";
    /**
     * Primary key of the friend table. COMMON_EXTRA is a column of both tables.
     */
    public static final String FRIEND_WID		        = "friend_wid";

    private Context context = null;
    
    /**
     * 데이터 베이스 도움 생성자
     * 
     * @param context
     *            Context 정보
     * @param name
     *            Database 이름
     * @param factory
     *            CursorFactory 생성자
     * @param version
     *            Database 버전
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        this.context	= context;

        // Tables are created here rather than in onCreate, so constructing the helper opens the
        // writable database at once. IF NOT EXISTS makes this harmless on every construction. If
        // openDatabase returns null, the resulting NullPointerException is not caught and escapes
        // the constructor.
        try {
            // 테이블 생성
            this.createTables();
        }
        catch (SQLiteException e) {
            Log.e(logTag, "Create Table");
        }
    }
    
    /**
     * 데이터 베이스 도움 생성자
     * 
     * @param context
     *            Context 정보
     */
    public DatabaseHelper(Context context) {
        // With an empty onUpgrade, raising DATABASE_VERSION changes nothing. CREATE TABLE IF NOT
        // EXISTS never alters an existing table, so schema changes must go into onUpgrade.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Database가 생성될 때 호출되는 콜백 메소드
     */
    @Override
    public void onCreate(SQLiteDatabase db) { }
    
    /**
     * Database가 업그레이드될 때 호출되는 콜백 메소드
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 버전이 변경될 시 호출되는 구간, 변경되는 버전에 따라서 쿼리실행 추가가능
    }

    /**
     * 데이터 베이스 열기
     * 
     * @return 열어진 데이터 베이스 정보가 반환 된다. [SQLiteDatabase] 형태
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        // db is a fresh local, so this branch always runs.
        if (db == null) {
            try {
                // SQLiteOpenHelper caches the open database, so repeated calls return the same
                // connection while it stays open.
                db = this.getWritableDatabase();
            }
            catch (SQLiteException ex) {
                // Returns null on failure, and callers dereference the result directly.
                ex.printStackTrace(System.err);
            }
        }
        return db;
    }

    /**
     * 데이터 베이스 테이블 등록
     */
    private void createTables() {

        // 회원의 연락처 테이블 생성
        this.openDatabase().execSQL(
        		 "CREATE TABLE IF NOT EXISTS "+TABLE_CONTACTS+" ( "
                +CONTACTS_PHONE               		+" TEXT, "
                +CONTACTS_NAME        				+" TEXT, "
                +CONTACTS_IMAGE_NAME        		+" TEXT, "
                +CONTACTS_WID        				+" TEXT, "
                +CONTACTS_RECOMMEND_POINT           +" FLOAT, "
                +CONTACTS_PROMOTION        			+" INTEGER, "
                +COMMON_EXTRA				        +" TEXT, "
                +"PRIMARY KEY("+CONTACTS_PHONE+")"
                +");");

        // 회원의 친구 테이블 생성
        this.openDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS "+TABLE_FRIEND+" ( "
                +FRIEND_PHONE                       +" TEXT, "
                +FRIEND_NAME                        +" TEXT, "
                +FRIEND_IMAGE_NAME                  +" TEXT, "
                +FRIEND_WID				            +" TEXT, "
                +COMMON_EXTRA                       +" TEXT, "
                +"PRIMARY KEY("+FRIEND_WID+")"
                +");");
    }
}
