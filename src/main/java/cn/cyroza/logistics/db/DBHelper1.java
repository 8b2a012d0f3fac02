/*
 * Manages a single SQLite table of messages and the reads and writes on it. getInstance hands out
 * one shared helper per process, and SQLiteOpenHelper calls onCreate or onUpgrade the first time a
 * database is opened. The message methods each obtain the database from the helper: insertMessage
 * stores a DBMessage field by field, getTotalMessage counts every row, queryAllMessage rebuilds
 * DBMessage objects for one user ID, and deleteMessage removes a row by id. Only queryAllMessage
 * closes the database afterwards; the next get*Database call opens it again.
 */
package cn.cyroza.logistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyroza.logistics.domain.DBMessage;

import java.util.ArrayList;
import java.util.List;

public class DBHelper1 extends SQLiteOpenHelper {

    public static final String TABLE_MESSAGE_NAME = "table_message_name";
    public static final String TABLE_ID = "_id";

    public static final String MESSGE_CONTENT = "message_content";
    public static final String MESSGE_TITLE = "message_title";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String MESSAGE_IS_READ = "isRead";
    public static final String MESSAGE_USERID = "message_userid";

    private static String DBNAME = "ithm.db";
    private static int VERSION = 2;
    private static DBHelper1 dbHelper;

    public DBHelper1(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Creates the helper lazily on first call and keeps it in a static field, so every later call
     * gets that same object whatever context it passes.
     */
    public static DBHelper1 getInstance(Context context) {
        if (dbHelper == null)
            dbHelper = new DBHelper1(context);
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMessage(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 drops and rebuilds the table, losing its stored rows; any
        // other old version leaves the schema unchanged.
        if (oldVersion == 1) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE_NAME);
            createMessage(db);
        }
    }

    private void createMessage(SQLiteDatabase db) {
        String sql;
        // Declaring _id as integer primary key makes it the SQLite rowid, so two rows can never
        // share an id.
        sql = "CREATE TABLE " + TABLE_MESSAGE_NAME + " (" + TABLE_ID
                + " integer primary key," + MESSGE_CONTENT + " TEXT,"
                + MESSGE_TITLE + " TEXT," + MESSAGE_TYPE + " INTEGER,"
                + MESSAGE_IS_READ + " INTEGER," + MESSAGE_USERID + " TEXT"
                + ");";
        db.execSQL(sql);

    }

    public void insertMessage(DBMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The id comes from the message, not from SQLite; inserting an id already present makes
        // db.insert return -1 instead of adding a row.
        values.put(TABLE_ID, message.getId());
        values.put(MESSGE_CONTENT, message.getContent());
        values.put(MESSGE_TITLE, message.getTitle());
        values.put(MESSAGE_TYPE, message.getMessageType());
        values.put(MESSAGE_IS_READ, message.getIsRead());
        values.put(MESSAGE_USERID, message.getUserID());
        db.insert(TABLE_MESSAGE_NAME, null, values);
    }

    public int getTotalMessage() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select count(*)from " + TABLE_MESSAGE_NAME, null);
        // count(*) always yields exactly one row, so an empty table still gives a readable total
        // of 0.
        cursor.moveToFirst();
        int total = Long.valueOf(cursor.getLong(0)).intValue();
        cursor.close();
        return total;
    }

    public List<DBMessage> queryAllMessage(String userID) {
        String selection = MESSAGE_USERID + "=?";
        String[] args = new String[] {userID};
        SQLiteDatabase db = getReadableDatabase();
        // The order of this column array sets the cursor indexes 0 to 5 read in the loop below.
        Cursor cursor = db.query(TABLE_MESSAGE_NAME, new String[] { TABLE_ID,
                MESSGE_CONTENT, MESSGE_TITLE, MESSAGE_TYPE, MESSAGE_IS_READ, MESSAGE_USERID },
                selection, args, null, null, TABLE_ID + " desc");
        List<DBMessage> list = new ArrayList<DBMessage>();
        while (cursor.moveToNext()) {
            DBMessage message = new DBMessage();
            message.setId(cursor.getInt(0));
            message.setContent(cursor.getString(1));
            message.setTitle(cursor.getString(2));
            message.setMessageType(cursor.getInt(3));
            message.setIsRead(cursor.getInt(4));
            message.setUserID(cursor.getString(5));
            list.add(message);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteMessage(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String selection = TABLE_ID + "=?";
        String[] args = new String[] { String.valueOf(id) };
        // An id that matches no row deletes nothing and raises no error.
        db.delete(TABLE_MESSAGE_NAME, selection, args);
    }
}
