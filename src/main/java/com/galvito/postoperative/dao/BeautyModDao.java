/*
 * Lets greenDAO's AbstractDao store and load BeautyMod rows: createTable builds the table,
 * bindValues fills an insert or update statement from an entity, readEntity fills an entity from a
 * cursor row, and updateKeyAfterInsert copies the new row id back into the entity. Properties
 * ordinals, bind indexes and cursor offsets follow one sequence, so reordering one without the
 * others moves values into the wrong columns.
 */
package com.galvito.postoperative.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galvito.postoperative.model.BeautyMod;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BeautyMod to the BEAUTY_MOD table, keyed by the nullable Long _id. Property ordinal n is
 * bind index n + 1 and cursor column offset + n.
 * <p>
 * Same columns as SQLManager.createTableBeauty; projectId is stored in PARTY_ID.
 */
public class BeautyModDao extends AbstractDao<BeautyMod, Long> {

    public static final String TABLENAME = "BEAUTY_MOD";

    /**
     * Properties of entity BeautyMod; DaoConfig reads them by reflection to build its column lists.
     */
    public static class Properties {
        /**
         * The true argument marks _id as the primary key; the last argument is the column name
         * used in SQL.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property BindUserId = new Property(1, long.class, "bindUserId", false, "BIND_USER_ID");
        public final static Property CustomerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        /**
         * The column name differs from the property name, so queries built from
         * ProjectId.columnName filter on PARTY_ID.
         */
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PARTY_ID");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property SubCateId = new Property(5, String.class, "subCateId", false, "SUB_CATE_ID");
        public final static Property SubCateName = new Property(6, String.class, "subCateName", false, "SUB_CATE_NAME");
        public final static Property ModelUrl = new Property(7, String.class, "modelUrl", false, "MODEL_URL");
    }

    public BeautyModDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name that follows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BEAUTY_MOD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BIND_USER_ID\" INTEGER NOT NULL," +
                "\"CUSTOMER_ID\" TEXT," +
                "\"PARTY_ID\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"SUB_CATE_ID\" TEXT," +
                "\"SUB_CATE_NAME\" TEXT," +
                "\"MODEL_URL\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeautyMod entity) {
        // Clearing first leaves index 1 NULL when _id is null, so SQLite assigns the next
        // AUTOINCREMENT id instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getBindUserId());
        DaoMaster.bindString(stmt, 3, entity.getCustomerId());
        DaoMaster.bindString(stmt, 4, entity.getProjectId());
        // Primitive long fields always bind, matching their NOT NULL INTEGER columns; createTime,
        // ordinal 4, goes to index 5.
        stmt.bindLong(5, entity.getCreateTime());
        DaoMaster.bindString(stmt, 6, entity.getSubCateId());
        DaoMaster.bindString(stmt, 7, entity.getSubCateName());
        DaoMaster.bindString(stmt, 8, entity.getModelUrl());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeautyMod entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not as the 0 that getLong would give.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BeautyMod readEntity(Cursor cursor, int offset) {
        BeautyMod entity = new BeautyMod();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BeautyMod entity, int offset) {
        entity.set_id(readKey(cursor, offset));
        // With offset 0, BIND_USER_ID is cursor column 1 and CREATE_TIME column 4; a non-zero
        // offset skips columns that belong to another entity in a joined row.
        entity.setBindUserId(cursor.getLong(offset + 1));
        entity.setCustomerId(DaoMaster.getString(cursor, offset + 2));
        entity.setProjectId(DaoMaster.getString(cursor, offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setSubCateId(DaoMaster.getString(cursor, offset + 5));
        entity.setSubCateName(DaoMaster.getString(cursor, offset + 6));
        entity.setModelUrl(DaoMaster.getString(cursor, offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(BeautyMod entity, long rowId) {
        // rowId is the value SQLite gave the AUTOINCREMENT _id, so the entity can be updated or
        // deleted by key afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BeautyMod entity) {
        // Gives null both for a null entity and for one that was never inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(BeautyMod entity) {
        // greenDAO's save() inserts an entity without a key and updates one that has a key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
