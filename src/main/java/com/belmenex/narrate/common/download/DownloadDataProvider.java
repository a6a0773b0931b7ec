/*
 * Converts AliyunDownloadMediaInfo to rows of the download table and back: toValues builds the
 * column values shared by insert and update, and getAllDownloadInfo rebuilds every row in id
 * order. duration and size are written as strings and parsed on read, and status is stored as the
 * enum ordinal. Every call goes through DatabaseManager.getInstance(), whose database must already
 * be open.
 */
package com.belmenex.narrate.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 下载记录存取，经 DatabaseManager 读写（DatabaseManager.createDataBase 须先调用）
 */

public class DownloadDataProvider {

    private static DownloadDataProvider mInstance = null;

    /**
     * The context is not kept: rows go through DatabaseManager, which holds the database.
     */
    public static DownloadDataProvider getSingleton(Context context) {
        // The instance holds no state of its own, so sharing one is only a convenience.
        if (mInstance == null) {
            synchronized (DownloadDataProvider.class) {
                if (mInstance == null) {
                    mInstance = new DownloadDataProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * A fresh read of every stored download; the track URL is not stored, so it is null.
     */
    public List<AliyunDownloadMediaInfo> getAllDownloadInfo() {
        List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
        Cursor cursor = DatabaseManager.getInstance().selectAll();
        try {
            while (cursor.moveToNext()) {
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setVid(cursor.getString(cursor.getColumnIndex("vid")));
                info.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverurl")));
                info.setResourceCode(cursor.getString(cursor.getColumnIndex("resourceName")));
                info.setResourceType(cursor.getString(cursor.getColumnIndex("resourceType")));
                // duration and size come back as strings and are parsed; a value that is not a
                // number throws NumberFormatException.
                info.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration"))));
                info.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex("size"))));
                info.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
                // The stored ordinal indexes Status.values(), so reordering or inserting enum
                // constants changes the meaning of rows already stored.
                info.setStatus(AliyunDownloadMediaInfo.Status.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
                info.setSavePath(cursor.getString(cursor.getColumnIndex("path")));
                info.setFormat(cursor.getString(cursor.getColumnIndex("format")));
                infos.add(info);
            }
        } finally {
            // The cursor is closed even when a parse above throws.
            cursor.close();
        }
        return infos;
    }

    /**
     * Stores a new row and gives the info its id.
     */
    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value becomes the
        // info's id.
        info.setId((int) DatabaseManager.getInstance().insert(toValues(info)));
    }

    public void updateDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        // Rewrites every column of the row whose id matches; an id that matches no row changes
        // nothing.
        DatabaseManager.getInstance().update(toValues(info), info.getId());
    }

    /**
     * No id column is written, so an insert lets the database assign it and an update never
     * changes it; playUrl is not stored either.
     */
    private ContentValues toValues(AliyunDownloadMediaInfo info) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("coverurl", info.getCoverUrl());
        values.put("resourceName", info.getResourceCode());
        values.put("resourceType", info.getResourceType());
        values.put("duration", String.valueOf(info.getDuration()));
        values.put("size", String.valueOf(info.getSize()));
        values.put("progress", info.getProgress());
        // Stored as the ordinal, read back through Status.values() in getAllDownloadInfo.
        values.put("status", info.getStatus().ordinal());
        values.put("path", info.getSavePath());
        values.put("format", info.getFormat());
        return values;
    }
}
