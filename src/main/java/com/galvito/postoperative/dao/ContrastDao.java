/*
 * Lets AbstractDao store and load Contrast rows, each holding two image strings, a remark and a
 * collect value for a bound user: createTable builds the table, bindValues fills an insert or
 * update statement, readEntity fills an entity from a cursor row, and updateKeyAfterInsert writes
 * the generated _id back. Properties ordinals, bind indexes and cursor offsets follow one
 * sequence, so a new column has to be added to all three at the same position.
 */
package com.galvito.postoperative.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galvito.postoperative.model.Contrast;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Contrast to the CONTRAST table, keyed by the nullable Long _id. Property ordinal n is bind
 * index n + 1 and cursor column offset + n.
 * <p>
 * The columns of SQLManager.createTableContrast that the entity holds, plus REMARK and COLLECT.
 */
public class ContrastDao extends AbstractDao<Contrast, Long> {

    public static final String TABLENAME = "CONTRAST";

    /**
     * Properties of entity Contrast; DaoConfig reads them by reflection to build its column lists.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property BindUserId = new Property(1, long.class, "bindUserId", false, "BIND_USER_ID");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ImageOne = new Property(3, String.class, "imageOne", false, "IMAGE_ONE");
        public final static Property ImageTwo = new Property(4, String.class, "imageTwo", false, "IMAGE_TWO");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        /**
         * An int in the entity, kept in an INTEGER NOT NULL column; bindLong widens it and getInt
         * reads it back.
         */
        public final static Property Collect = new Property(6, int.class, "collect", false, "COLLECT");
    }

    public ContrastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name that follows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRAST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BIND_USER_ID\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"IMAGE_ONE\" TEXT," +
                "\"IMAGE_TWO\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"COLLECT\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contrast entity) {
        // Clearing first leaves index 1 NULL when _id is null, so SQLite assigns the next
        // AUTOINCREMENT id instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getBindUserId());
        // CreateTime, ordinal 2, binds at index 3 and is read back from offset + 2 in readEntity.
        stmt.bindLong(3, entity.getCreateTime());
        DaoMaster.bindString(stmt, 4, entity.getImageOne());
        DaoMaster.bindString(stmt, 5, entity.getImageTwo());
        DaoMaster.bindString(stmt, 6, entity.getRemark());
        stmt.bindLong(7, entity.getCollect());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contrast entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not as the 0 that getLong would give.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Contrast readEntity(Cursor cursor, int offset) {
        Contrast entity = new Contrast();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contrast entity, int offset) {
        // With offset 0, IMAGE_ONE is cursor column 3 and COLLECT column 6; a non-zero offset
        // skips columns that belong to another entity in a joined row.
        entity.set_id(readKey(cursor, offset));
        entity.setBindUserId(cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setImageOne(DaoMaster.getString(cursor, offset + 3));
        entity.setImageTwo(DaoMaster.getString(cursor, offset + 4));
        entity.setRemark(DaoMaster.getString(cursor, offset + 5));
        entity.setCollect(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contrast entity, long rowId) {
        // rowId is the value SQLite gave the AUTOINCREMENT _id, so later updates and deletes can
        // find the row by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contrast entity) {
        // Gives null both for a null entity and for one that was never inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Contrast entity) {
        // greenDAO's save() inserts an entity without a key and updates one that has a key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update rows and refresh entities in place.
        return true;
    }
}
