/*
 * Owns the open-address SQLite file and its four tables (wp_member_table_wpuser_1, wpextra_1,
 * wpgroup_1 and wpschool_1). It creates them with CREATE TABLE IF NOT EXISTS from the constructor
 * rather than from onCreate. Building the helper therefore first deletes a separate friends.db
 * file and then opens a writable connection at once. Every statement goes through getDatabase,
 * which asks SQLiteOpenHelper for its writable connection each time. dropTables removes the tables
 * and clearTables removes only their rows, and both finish with VACUUM.
 */
package kr.co.sylatra.member.openaddress.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OpenAddressDbHelper extends SQLiteOpenHelper
{
    private Context context = null;

    /**
     * Deleting friends.db and creating the tables both run on every construction. A failure in
     * either step is logged and ignored, so an instance can exist even when table creation failed.
     */
    public OpenAddressDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);

        this.context = context;

        try
        {
            this.context.deleteDatabase("friends.db");
        }
        catch (Exception ignored)
        {
            Log.e("OpenDbHelper", "deleteDatabase friends");
        }

        try
        {
            // The first getDatabase call here is what opens or creates the file, so
            // SQLiteOpenHelper runs its onCreate or onUpgrade callback during the constructor.
            createTables();
        }
        catch (SQLiteException e)
        {
            Log.e("OpenDbHelper", "Create Table");
        }
    }

    /**
     * Uses the file name wp_member_openaddress.db at schema version 1 with the default cursor
     * factory.
     */
    public OpenAddressDbHelper(Context context)
    {
        this(context, "wp_member_openaddress.db", null, 1);
    }

    /**
     * The null check always passes because db is a fresh local. Each call goes to
     * getWritableDatabase, which reuses the helper's connection once it is open. When opening
     * fails, the trace is printed and null is returned to the caller.
     */
    public SQLiteDatabase getDatabase()
    {
        SQLiteDatabase db = null;
        if (db == null)
        {
            try
            {
                db = getWritableDatabase();
            }
            catch (SQLiteException e)
            {
                e.printStackTrace(System.err);
            }
        }
        return db;
    }

    private void createTables()
    {
        // Keyed on wpuser_midkey, so there is at most one row per midkey.
        getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS wp_member_table_wpuser_1 ("
                        + " wpuser_entry_type INTEGER,"
                        + " wpuser_midkey INTEGER,"
                        + " wpuser_name TEXT,"
                        + " wpuser_talk TEXT,"
                        + " wpuser_birth_year INTEGER,"
                        + " wpuser_phone TEXT,"
                        + " face_path_json TEXT,"
                        + " wpuser_member_flag INTEGER,"
                        + " wpuser_line_id INTEGER,"
                        + " wpuser_friend_type INTEGER,"
                        + " wpuser_delete_flag TEXT,"
                        + " wpuser_auth_flag INTEGER,"
                        + " wpuser_join_flag INTEGER,"
                        + " wpuser_req_flag INTEGER,"
                        + " wpuser_res_flag INTEGER,"
                        + " wpuser_invite_flag INTEGER,"
                        + " wpuser_phone_open_flag INTEGER,"
                        + " wpuser_county_number TEXT,"
                        + " wpuser_school_list TEXT,"
                        + " wpuser_group_list TEXT,"
                        + " wpuser_insert_time INTEGER,"
                        + " wpuser_update_time INTEGER,"
                        + " wpuser_album_update_time INTEGER,"
                        + " PRIMARY KEY(wpuser_midkey)"
                        + ");");

        // The composite key allows one row per (wpextra_user_id, wpextra_group_id) pair, so a user
        // can appear once in each of several groups.
        getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS wp_member_table_wpextra_1 ("
                        + " wpextra_entry_type INTEGER,"
                        + " wpextra_user_id INTEGER,"
                        + " wpextra_group_id INTEGER,"
                        + " wpextra_delete_flag TEXT,"
                        + " wpextra_auth_flag INTEGER,"
                        + " wpextra_join_flag INTEGER,"
                        + " wpextra_req_flag INTEGER,"
                        + " wpextra_res_flag INTEGER,"
                        + " wpextra_invite_flag INTEGER,"
                        + " wpextra_phone_open_flag INTEGER,"
                        + " wpextra_new_time INTEGER,"
                        + " wpextra_insert_time INTEGER,"
                        + " wpextra_update_time INTEGER,"
                        + " wpextra_visit_time INTEGER,"
                        + " wpextra_sub_group_id INTEGER,"
                        + " wpextra_sub_group_name TEXT,"
                        + " wpextra_sub_group_update_time INTEGER,"
                        + " wpextra_sub_group_insert_time INTEGER,"
                        + " wpextra_sub_group_insert_count INTEGER,"
                        + " PRIMARY KEY(wpextra_user_id, wpextra_group_id)"
                        + ");");

        // Keyed on wpgroup_id, so there is one row per group.
        getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS wp_member_table_wpgroup_1 ("
                        + " wpgroup_entry_type INTEGER,"
                        + " wpgroup_id INTEGER,"
                        + " wpgroup_name TEXT,"
                        + " wpgroup_type INTEGER,"
                        + " wpgroup_text TEXT,"
                        + " wpgroup_auth_type INTEGER,"
                        + " wpgroup_join_type INTEGER,"
                        + " wpgroup_kind INTEGER,"
                        + " wpgroup_email TEXT,"
                        + " wpgroup_admin_id INTEGER,"
                        + " wpgroup_admin_line_id INTEGER,"
                        + " wpgroup_member_count INTEGER,"
                        + " wpgroup_member_email TEXT,"
                        + " image_path_json TEXT,"
                        + " wpgroup_json TEXT,"
                        + " wpgroup_delete_flag INTEGER,"
                        + " wpgroup_new_time INTEGER,"
                        + " wpgroup_insert_time INTEGER,"
                        + " wpgroup_update_time INTEGER,"
                        + " wpgroup_join_time INTEGER,"
                        + " wpgroup_attention_time INTEGER,"
                        + " wpgroup_visit_time INTEGER,"
                        + " wpgroup_user_update_time INTEGER,"
                        + " PRIMARY KEY(wpgroup_id)"
                        + ");");

        // This table has no primary key, so identical school rows can be stored side by side.
        getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS wp_member_table_wpschool_1 ("
                        + " wpschool_entry_type INTEGER,"
                        + " wpschool_map_id INTEGER,"
                        + " wpschool_id INTEGER,"
                        + " wpschool_type INTEGER,"
                        + " wpschool_name TEXT,"
                        + " wpschool_short_name TEXT,"
                        + " wpschool_address_code TEXT,"
                        + " wpschool_friend_count INTEGER,"
                        + " wpschool_member_count INTEGER,"
                        + " wpschool_school_year INTEGER,"
                        + " wpschool_auth_flag INTEGER,"
                        + " wpschool_line_id INTEGER,"
                        + " wpschool_dept_id INTEGER,"
                        + " wpschool_dept_name TEXT,"
                        + " wpschool_dept_short_name TEXT"
                        + " );");
    }

    /**
     * Removes all four tables; the next construction recreates them through createTables. A
     * failing DROP skips the remaining ones in the try block and is recorded only by a log line.
     */
    public void dropTables()
    {
        try
        {
            getDatabase().execSQL("DROP TABLE IF EXISTS wp_member_table_wpuser_1;");
            getDatabase().execSQL("DROP TABLE IF EXISTS wp_member_table_wpextra_1;");
            getDatabase().execSQL("DROP TABLE IF EXISTS wp_member_table_wpgroup_1;");
            getDatabase().execSQL("DROP TABLE IF EXISTS wp_member_table_wpschool_1;");
        }
        catch (SQLiteException e)
        {
            Log.e("OpenDbHelper", "데이터베이스(Open Address)을 초기화 하였습니다.");
        }

        // VACUUM sits outside the try, so a failure here propagates to the caller. It rebuilds the
        // file so the space freed above is given back.
        getDatabase().execSQL("VACUUM;");
    }

    /**
     * Empties the four tables but keeps their schema, so they stay usable without being created
     * again.
     */
    public void clearTables()
    {
        try
        {
            getDatabase().execSQL("DELETE FROM wp_member_table_wpuser_1;");
            getDatabase().execSQL("DELETE FROM wp_member_table_wpextra_1;");
            getDatabase().execSQL("DELETE FROM wp_member_table_wpgroup_1;");
            getDatabase().execSQL("DELETE FROM wp_member_table_wpschool_1;");
        }
        catch (SQLiteException e)
        {
            Log.e("OpenDbHelper", "데이터베이스(Open Address)을 초기화 하였습니다.");
        }

        getDatabase().execSQL("VACUUM;");
    }

    /**
     * Left empty because the tables are created by createTables in the constructor.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
    {
        // Only a stored version below 1 drops the tables; every other upgrade leaves the data as
        // it is.
        if (oldversion < 1)
            dropTables();
    }
}
