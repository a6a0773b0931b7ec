/*
 * Maps MediaWatchHistory objects to rows of a SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity's fields into a
 * prepared statement by column position, and readKey and readEntity turn a cursor row back into a
 * key or an entity. The ordinals in Properties, the column order in CREATE TABLE, the bind indexes
 * and the cursor offsets must all agree. On insert SQLite assigns the id, and updateKeyAfterInsert
 * writes it back into the entity.
 */
package com.belmenex.narrate.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belmenex.narrate.common.video.entity.MediaWatchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_WATCH_HISTORY" (local watch history, kept while logged out).
 */
public class MediaWatchHistoryDao extends AbstractDao<MediaWatchHistory, Long> {

    public static final String TABLENAME = "MEDIA_WATCH_HISTORY";

    /**
     * Properties of entity MediaWatchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the pk flag make "_id" the key column; each property's ordinal is also the
         * cursor offset that readEntity reads it from.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property MediaName = new Property(1, String.class, "mediaName", false, "MEDIA_NAME");
        public static final Property ResourceCode = new Property(2, String.class, "resourceCode", false, "RESOURCE_CODE");
        /**
         * Seek is a primitive int, so its column is NOT NULL and the code binds and reads it
         * without a null check.
         */
        public static final Property Seek = new Property(3, int.class, "seek", false, "SEEK");
        public static final Property ResourceType = new Property(4, String.class, "resourceType", false, "RESOURCE_TYPE");
        public static final Property MediaCover = new Property(5, String.class, "mediaCover", false, "MEDIA_COVER");
    }


    public MediaWatchHistoryDao(DaoConfig config) {
        super(config);
    }

    public MediaWatchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table, with the index on resourceCode. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both statements, so the table and its index get the same IF NOT EXISTS
        // choice; with ifNotExists false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_WATCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_NAME\" TEXT," + // 1: mediaName
                "\"RESOURCE_CODE\" TEXT," + // 2: resourceCode
                "\"SEEK\" INTEGER NOT NULL ," + // 3: seek
                "\"RESOURCE_TYPE\" TEXT," + // 4: resourceType
                "\"MEDIA_COVER\" TEXT);"); // 5: mediaCover
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEDIA_WATCH_HISTORY_RESOURCE_CODE ON \"MEDIA_WATCH_HISTORY\"" +
                " (\"RESOURCE_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named here; SQLite drops the table's index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_WATCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaWatchHistory entity) {
        // The statement is reused across entities, so bindings are cleared first: a null field
        // then leaves its slot unbound, which SQLite reads as NULL, instead of carrying over the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, slot 1 stays NULL and SQLite gives the inserted row the next
            // autoincrement id.
            stmt.bindLong(1, id);
        }
 
        String mediaName = entity.getMediaName();
        if (mediaName != null) {
            stmt.bindString(2, mediaName);
        }
 
        String resourceCode = entity.getResourceCode();
        if (resourceCode != null) {
            stmt.bindString(3, resourceCode);
        }
        // The bind index is always the property ordinal plus one, because statement slots start at
        // 1; here ordinal 3 goes to slot 4.
        stmt.bindLong(4, entity.getSeek());
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(5, resourceType);
        }
 
        String mediaCover = entity.getMediaCover();
        if (mediaCover != null) {
            stmt.bindString(6, mediaCover);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaWatchHistory entity) {
        // Same binding for the platform statement type; a column added or moved has to be changed
        // in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mediaName = entity.getMediaName();
        if (mediaName != null) {
            stmt.bindString(2, mediaName);
        }
 
        String resourceCode = entity.getResourceCode();
        if (resourceCode != null) {
            stmt.bindString(3, resourceCode);
        }
        stmt.bindLong(4, entity.getSeek());
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(5, resourceType);
        }
 
        String mediaCover = entity.getMediaCover();
        if (mediaCover != null) {
            stmt.bindString(6, mediaCover);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset + 0 is "_id"; a
        // NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MediaWatchHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; with offset 0, for example, cursor column 3 becomes
        // seek and column 5 becomes mediaCover.
        MediaWatchHistory entity = new MediaWatchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceCode
            cursor.getInt(offset + 3), // seek
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resourceType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mediaCover
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MediaWatchHistory entity, int offset) {
        // Refills an existing entity in place, with the same null handling as the constructing
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeek(cursor.getInt(offset + 3));
        entity.setResourceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMediaCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MediaWatchHistory entity, long rowId) {
        // rowId is the id SQLite gave the new row; once it is stored, a later update or delete of
        // this object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MediaWatchHistory entity) {
        // A null entity yields a null key here, whereas hasKey reads the id directly and expects a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaWatchHistory entity) {
        // A null id means no row key has been assigned yet; inserting the entity assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite an existing row by its id.
        return true;
    }
    
}
