/*
 * Maps Picture entities to and from the PICTURE SQLite table through greenDAO, using a Long _id
 * key that the database assigns. Properties records each field's ordinal, Java type, field name,
 * key flag and column name, and createTable issues DDL with the columns in that same order.
 * bindValues and readEntity depend on that order. On insert the base DAO calls bindValues to fill
 * statement parameters 1 to 20, then updateKeyAfterInsert writes the new row id back into the
 * entity. Reads go through readKey and the two readEntity overloads, which index the cursor from a
 * caller-supplied offset.
 */
package com.galvito.postoperative.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galvito.postoperative.model.Picture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PictureDao extends AbstractDao<Picture, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "PICTURE";

    /**
     * Properties of entity Picture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is its cursor column index relative to offset and is one less than
         * its statement bind index. For example, BindUserId has ordinal 1, is read at offset + 1
         * and is bound at index 2.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Fields typed long or int map to NOT NULL columns and are always bound and read without a
         * null check, while Long and String fields map to nullable columns.
         */
        public final static Property BindUserId = new Property(1, long.class, "bindUserId", false, "BIND_USER_ID");
        public final static Property CustomerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        /**
         * ProjectId stores into the column named PARTY_ID, so any query built from this property
         * filters or sorts on PARTY_ID.
         */
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PARTY_ID");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property SubCateId = new Property(5, String.class, "subCateId", false, "SUB_CATE_ID");
        public final static Property SubCateName = new Property(6, String.class, "subCateName", false, "SUB_CATE_NAME");
        public final static Property CateId = new Property(7, String.class, "cateId", false, "CATE_ID");
        public final static Property CateName = new Property(8, String.class, "cateName", false, "CATE_NAME");
        public final static Property Sort = new Property(9, String.class, "sort", false, "SORT");
        public final static Property SortId = new Property(10, String.class, "sortId", false, "SORT_ID");
        public final static Property SortName = new Property(11, String.class, "sortName", false, "SORT_NAME");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property IsPaiZhaoFlag = new Property(13, String.class, "isPaiZhaoFlag", false, "IS_PAI_ZHAO_FLAG");
        public final static Property CameraImgStr = new Property(14, String.class, "cameraImgStr", false, "CAMERA_IMG_STR");
        public final static Property TempImgStr = new Property(15, String.class, "tempImgStr", false, "TEMP_IMG_STR");
        public final static Property ComposeImgStr = new Property(16, String.class, "composeImgStr", false, "COMPOSE_IMG_STR");
        public final static Property CameraImgUrlStr = new Property(17, String.class, "cameraImgUrlStr", false, "CAMERA_IMG_URL_STR");
        public final static Property TempImgUrlStr = new Property(18, String.class, "tempImgUrlStr", false, "TEMP_IMG_URL_STR");
        public final static Property ComposeImgUrlStr = new Property(19, String.class, "composeImgUrlStr", false, "COMPOSE_IMG_URL_STR");
    }


    /**
     * This constructor takes no session. The second constructor is the one DaoSession uses,
     * passing itself and its cloned config.
     */
    public PictureDao(DaoConfig config) {
        super(config);
    }
    
    public PictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PICTURE", so a
        // repeated call does nothing. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so binding NULL lets SQLite assign it. The
        // three NOT NULL columns correspond to the primitive fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"PICTURE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"BIND_USER_ID\" INTEGER NOT NULL ," + // 1: bindUserId
                "\"CUSTOMER_ID\" TEXT," + // 2: customerId
                "\"PARTY_ID\" TEXT," + // 3: projectId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"SUB_CATE_ID\" TEXT," + // 5: subCateId
                "\"SUB_CATE_NAME\" TEXT," + // 6: subCateName
                "\"CATE_ID\" TEXT," + // 7: cateId
                "\"CATE_NAME\" TEXT," + // 8: cateName
                "\"SORT\" TEXT," + // 9: sort
                "\"SORT_ID\" TEXT," + // 10: sortId
                "\"SORT_NAME\" TEXT," + // 11: sortName
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"IS_PAI_ZHAO_FLAG\" TEXT," + // 13: isPaiZhaoFlag
                "\"CAMERA_IMG_STR\" TEXT," + // 14: cameraImgStr
                "\"TEMP_IMG_STR\" TEXT," + // 15: tempImgStr
                "\"COMPOSE_IMG_STR\" TEXT," + // 16: composeImgStr
                "\"CAMERA_IMG_URL_STR\" TEXT," + // 17: cameraImgUrlStr
                "\"TEMP_IMG_URL_STR\" TEXT," + // 18: tempImgUrlStr
                "\"COMPOSE_IMG_URL_STR\" TEXT);"); // 19: composeImgUrlStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error. Either way,
        // every stored Picture row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Picture entity) {
        // A compiled statement may be reused for several entities. Clearing first makes each
        // unbound parameter NULL; without it, a null field would silently keep the previous
        // entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 unbound, and therefore NULL, so on insert SQLite picks the
        // next row id, which updateKeyAfterInsert then copies back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // bindUserId is a primitive and always bound at index 2 (ordinal 1 plus 1). createTime at
        // index 5 and type at index 13 follow the same rule.
        stmt.bindLong(2, entity.getBindUserId());
 
        // Each String field is bound only when non-null, leaving the cleared NULL in place
        // otherwise; the bind index is always the Property ordinal plus one, e.g. customerId
        // ordinal 2 goes to index 3.
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(3, customerId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(4, projectId);
        }
        stmt.bindLong(5, entity.getCreateTime());
 
        String subCateId = entity.getSubCateId();
        if (subCateId != null) {
            stmt.bindString(6, subCateId);
        }
 
        String subCateName = entity.getSubCateName();
        if (subCateName != null) {
            stmt.bindString(7, subCateName);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(8, cateId);
        }
 
        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(9, cateName);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(10, sort);
        }
 
        String sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindString(11, sortId);
        }
 
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(12, sortName);
        }
        stmt.bindLong(13, entity.getType());
 
        String isPaiZhaoFlag = entity.getIsPaiZhaoFlag();
        if (isPaiZhaoFlag != null) {
            stmt.bindString(14, isPaiZhaoFlag);
        }
 
        String cameraImgStr = entity.getCameraImgStr();
        if (cameraImgStr != null) {
            stmt.bindString(15, cameraImgStr);
        }
 
        String tempImgStr = entity.getTempImgStr();
        if (tempImgStr != null) {
            stmt.bindString(16, tempImgStr);
        }
 
        String composeImgStr = entity.getComposeImgStr();
        if (composeImgStr != null) {
            stmt.bindString(17, composeImgStr);
        }
 
        String cameraImgUrlStr = entity.getCameraImgUrlStr();
        if (cameraImgUrlStr != null) {
            stmt.bindString(18, cameraImgUrlStr);
        }
 
        String tempImgUrlStr = entity.getTempImgUrlStr();
        if (tempImgUrlStr != null) {
            stmt.bindString(19, tempImgUrlStr);
        }
 
        String composeImgUrlStr = entity.getComposeImgUrlStr();
        if (composeImgUrlStr != null) {
            stmt.bindString(20, composeImgUrlStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Picture entity) {
        // As in the other overload, clearing stops a reused statement from carrying a previous
        // entity's values into NULL fields.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getBindUserId());
 
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(3, customerId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(4, projectId);
        }
        stmt.bindLong(5, entity.getCreateTime());
 
        String subCateId = entity.getSubCateId();
        if (subCateId != null) {
            stmt.bindString(6, subCateId);
        }
 
        String subCateName = entity.getSubCateName();
        if (subCateName != null) {
            stmt.bindString(7, subCateName);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(8, cateId);
        }
 
        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(9, cateName);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(10, sort);
        }
 
        String sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindString(11, sortId);
        }
 
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(12, sortName);
        }
        stmt.bindLong(13, entity.getType());
 
        String isPaiZhaoFlag = entity.getIsPaiZhaoFlag();
        if (isPaiZhaoFlag != null) {
            stmt.bindString(14, isPaiZhaoFlag);
        }
 
        String cameraImgStr = entity.getCameraImgStr();
        if (cameraImgStr != null) {
            stmt.bindString(15, cameraImgStr);
        }
 
        String tempImgStr = entity.getTempImgStr();
        if (tempImgStr != null) {
            stmt.bindString(16, tempImgStr);
        }
 
        String composeImgStr = entity.getComposeImgStr();
        if (composeImgStr != null) {
            stmt.bindString(17, composeImgStr);
        }
 
        String cameraImgUrlStr = entity.getCameraImgUrlStr();
        if (cameraImgUrlStr != null) {
            stmt.bindString(18, cameraImgUrlStr);
        }
 
        String tempImgUrlStr = entity.getTempImgUrlStr();
        if (tempImgUrlStr != null) {
            stmt.bindString(19, tempImgUrlStr);
        }
 
        String composeImgUrlStr = entity.getComposeImgUrlStr();
        if (composeImgUrlStr != null) {
            stmt.bindString(20, composeImgUrlStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL. Adding offset lets this entity's columns start
        // after other columns in the same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Picture readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order and must line up with the parameter order of
        // Picture's constructor. Nullable columns are checked with isNull so they become Java null
        // rather than a default value.
        Picture entity = new Picture(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // bindUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectId
            cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subCateId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subCateName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cateId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cateName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sort
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sortId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sortName
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isPaiZhaoFlag
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cameraImgStr
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tempImgStr
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // composeImgStr
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cameraImgUrlStr
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tempImgUrlStr
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // composeImgUrlStr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Picture entity, int offset) {
        // Refills an existing instance in place using the same offset arithmetic, so callers keep
        // their reference while every field is replaced, including _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBindUserId(cursor.getLong(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setSubCateId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubCateName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCateId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCateName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSortName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setIsPaiZhaoFlag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCameraImgStr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTempImgStr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setComposeImgStr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCameraImgUrlStr(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTempImgUrlStr(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setComposeImgUrlStr(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Picture entity, long rowId) {
        // Copies the row id SQLite returned into the entity and returns it as the key. For
        // example, rowId 42 makes get_id() return 42 from then on.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Picture entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Picture entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // Picture. A true result means the entity already carries an _id, such as one set by
        // updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that Picture rows have a key and can be updated and
        // refreshed in place through readEntity(Cursor, Picture, int).
        return true;
    }
    
}
