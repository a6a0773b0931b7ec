package com.belmenex.narrate.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * @Desc 下载数据库管理，读写 DatabaseHelper 建的 player_download_info 表
 */

public class DatabaseManager {

    public static final String TABLE_NAME = "player_download_info";

    private static DatabaseManager mInstance = null;
    private SQLiteDatabase database;

    public static DatabaseManager getInstance() {
        if (mInstance == null) {
            synchronized (DatabaseManager.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Opens the database, creating the table on first use. Must run before any other call.
     */
    public void createDataBase(Context context) {
        database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * @return the new row id
     */
    public long insert(ContentValues values) {
        return database.insert(TABLE_NAME, null, values);
    }

    public int update(ContentValues values, int id) {
        return database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * All rows in insertion order; the caller closes the cursor.
     */
    public Cursor selectAll() {
        return database.query(TABLE_NAME, null, null, null, null, null, "id");
    }
}
