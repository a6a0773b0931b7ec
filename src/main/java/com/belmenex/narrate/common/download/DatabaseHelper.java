/*
 * Opens the "Player_Download" SQLite database at version 1 through a singleton created on first
 * use. When the database is first created, it makes the player_download_info table. The table has
 * an autoincrement id plus text columns for media details and integer columns for progress, status
 * and track index.
 */
package com.belmenex.narrate.common.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Desc DatabaseHelper
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper mInstance = null;
    private static int DATABASE_VERSION = 1;


    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }


    /**
     * Double-checked creation: only the first caller's context builds the helper, and contexts
     * passed later are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseHelper(context, "Player_Download", DATABASE_VERSION);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // "if not exists" keeps this statement harmless if the table is already there.
        sqLiteDatabase.execSQL("create table if not exists player_download_info (id integer primary key autoincrement," +
                "vid text,quality text,title text,coverurl text,resourceName text,resourceType text," +
                "duration text,size text,progress integer,status integer,path text,trackindex integer,format text)");

    }

    /**
     * Empty, so a higher version number runs no migration and the existing table stays as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
