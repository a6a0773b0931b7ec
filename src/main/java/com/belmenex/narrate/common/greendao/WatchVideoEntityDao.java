/*
 * Maps WatchVideoEntity objects to rows of the WATCH_VIDEO_ENTITY SQLite table and back, as the
 * entity-specific part that greenDAO's AbstractDao calls for inserts, updates and queries. The
 * Properties ordinals fix each column's position, and createTable, both bindValues methods and
 * both readEntity methods must agree with them. In bindValues the bind index is ordinal plus one,
 * and in readEntity the cursor column is offset plus ordinal. Object-typed fields (id and the
 * strings) may be NULL, while primitive-backed columns are declared NOT NULL and bound
 * unconditionally. After an insert, updateKeyAfterInsert copies the SQLite row id into the entity,
 * so getKey can find that row later.
 */
package com.belmenex.narrate.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WATCH_VIDEO_ENTITY".
 */
public class WatchVideoEntityDao extends AbstractDao<WatchVideoEntity, Long> {
    /**
     * Must match the quoted table name in createTable and dropTable, because those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "WATCH_VIDEO_ENTITY";

    /**
     * Properties of entity WatchVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 must stay in this order: changing one here without changing
         * createTable, bindValues and readEntity would read and write the wrong columns. The true
         * flag marks id as the primary key, stored in the "_id" column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Video_name = new Property(1, String.class, "video_name", false, "VIDEO_NAME");
        public static final Property Video_subname = new Property(2, String.class, "video_subname", false, "VIDEO_SUBNAME");
        public static final Property Gather = new Property(3, int.class, "gather", false, "GATHER");
        public static final Property ResourceType = new Property(4, String.class, "resourceType", false, "RESOURCE_TYPE");
        public static final Property Video_code = new Property(5, String.class, "video_code", false, "VIDEO_CODE");
        public static final Property Video_url = new Property(6, String.class, "video_url", false, "VIDEO_URL");
        public static final Property Vid = new Property(7, String.class, "vid", false, "VID");
        public static final Property Cache_size = new Property(8, long.class, "cache_size", false, "CACHE_SIZE");
        public static final Property File_size = new Property(9, long.class, "file_size", false, "FILE_SIZE");
        public static final Property Video_duration = new Property(10, long.class, "video_duration", false, "VIDEO_DURATION");
        public static final Property Down_present = new Property(11, int.class, "down_present", false, "DOWN_PRESENT");
        public static final Property Complete = new Property(12, boolean.class, "complete", false, "COMPLETE");
        public static final Property DownState = new Property(13, int.class, "downState", false, "DOWN_STATE");
        public static final Property Video_pic = new Property(14, String.class, "video_pic", false, "VIDEO_PIC");
    }


    public WatchVideoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public WatchVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeating the call on a database that already has the table does
        // nothing. With false, SQLite rejects the second CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so a row inserted with a NULL id
        // gets a generated one. The columns backed by Java primitives are NOT NULL, and COMPLETE
        // holds a boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VIDEO_NAME\" TEXT," + // 1: video_name
                "\"VIDEO_SUBNAME\" TEXT," + // 2: video_subname
                "\"GATHER\" INTEGER NOT NULL ," + // 3: gather
                "\"RESOURCE_TYPE\" TEXT," + // 4: resourceType
                "\"VIDEO_CODE\" TEXT," + // 5: video_code
                "\"VIDEO_URL\" TEXT," + // 6: video_url
                "\"VID\" TEXT," + // 7: vid
                "\"CACHE_SIZE\" INTEGER NOT NULL ," + // 8: cache_size
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 9: file_size
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 10: video_duration
                "\"DOWN_PRESENT\" INTEGER NOT NULL ," + // 11: down_present
                "\"COMPLETE\" INTEGER NOT NULL ," + // 12: complete
                "\"DOWN_STATE\" INTEGER NOT NULL ," + // 13: downState
                "\"VIDEO_PIC\" TEXT);"); // 14: video_pic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "WATCH_VIDEO_ENTITY", which is a
        // no-op when the table is missing, while false fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchVideoEntity entity) {
        // Resetting every parameter to NULL first means that a field skipped below because it is
        // null is written as NULL. It cannot keep a value from an earlier bind of the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which on insert lets SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String video_name = entity.getVideo_name();
        if (video_name != null) {
            stmt.bindString(2, video_name);
        }
 
        String video_subname = entity.getVideo_subname();
        if (video_subname != null) {
            stmt.bindString(3, video_subname);
        }
        // Bind indexes are 1-based, one above the Property ordinal: gather has ordinal 3 and binds
        // at index 4.
        stmt.bindLong(4, entity.getGather());
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(5, resourceType);
        }
 
        String video_code = entity.getVideo_code();
        if (video_code != null) {
            stmt.bindString(6, video_code);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(7, video_url);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(8, vid);
        }
        stmt.bindLong(9, entity.getCache_size());
        stmt.bindLong(10, entity.getFile_size());
        stmt.bindLong(11, entity.getVideo_duration());
        stmt.bindLong(12, entity.getDown_present());
        // True is stored as 1 and false as 0. readEntity treats any nonzero value as true.
        stmt.bindLong(13, entity.getComplete() ? 1L: 0L);
        stmt.bindLong(14, entity.getDownState());
 
        String video_pic = entity.getVideo_pic();
        if (video_pic != null) {
            stmt.bindString(15, video_pic);
        }
    }

    /**
     * Writes the same values at the same indexes as the DatabaseStatement overload, but to a plain
     * Android SQLiteStatement. The two overloads must be edited together so that both write
     * identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchVideoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String video_name = entity.getVideo_name();
        if (video_name != null) {
            stmt.bindString(2, video_name);
        }
 
        String video_subname = entity.getVideo_subname();
        if (video_subname != null) {
            stmt.bindString(3, video_subname);
        }
        stmt.bindLong(4, entity.getGather());
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(5, resourceType);
        }
 
        String video_code = entity.getVideo_code();
        if (video_code != null) {
            stmt.bindString(6, video_code);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(7, video_url);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(8, vid);
        }
        stmt.bindLong(9, entity.getCache_size());
        stmt.bindLong(10, entity.getFile_size());
        stmt.bindLong(11, entity.getVideo_duration());
        stmt.bindLong(12, entity.getDown_present());
        stmt.bindLong(13, entity.getComplete() ? 1L: 0L);
        stmt.bindLong(14, entity.getDownState());
 
        String video_pic = entity.getVideo_pic();
        if (video_pic != null) {
            stmt.bindString(15, video_pic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice that starts at offset. The isNull check turns
        // SQL NULL into a null Long instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WatchVideoEntity readEntity(Cursor cursor, int offset) {
        // Passes the columns to the all-fields constructor in ordinal order. With offset 0, id is
        // read from column 0 and video_pic from column 14; with offset 15, from columns 15 and 29.
        // Only nullable columns are checked with isNull, because the others are NOT NULL in the
        // schema.
        WatchVideoEntity entity = new WatchVideoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // video_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // video_subname
            cursor.getInt(offset + 3), // gather
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resourceType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video_code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // video_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vid
            cursor.getLong(offset + 8), // cache_size
            cursor.getLong(offset + 9), // file_size
            cursor.getLong(offset + 10), // video_duration
            cursor.getInt(offset + 11), // down_present
            cursor.getShort(offset + 12) != 0, // complete
            cursor.getInt(offset + 13), // downState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // video_pic
        );
        // A fresh instance is returned on each call; the existing-entity overload below fills one
        // in place instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WatchVideoEntity entity, int offset) {
        // Overwrites every field of the given entity from the same column positions as the
        // constructor-based overload, so the two must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideo_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideo_subname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGather(cursor.getInt(offset + 3));
        entity.setResourceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideo_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideo_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCache_size(cursor.getLong(offset + 8));
        entity.setFile_size(cursor.getLong(offset + 9));
        entity.setVideo_duration(cursor.getLong(offset + 10));
        entity.setDown_present(cursor.getInt(offset + 11));
        entity.setComplete(cursor.getShort(offset + 12) != 0);
        entity.setDownState(cursor.getInt(offset + 13));
        entity.setVideo_pic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WatchVideoEntity entity, long rowId) {
        // The SQLite rowId becomes the entity's id, so an entity that was inserted without an id
        // is keyed afterwards. The returned value is that same key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WatchVideoEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WatchVideoEntity entity) {
        // Unlike getKey, this reads the id without a null check, so the entity passed in must be
        // non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows through this DAO and refill entities
        // in place.
        return true;
    }
    
}
