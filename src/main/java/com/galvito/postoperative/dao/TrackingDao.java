/*
 * Maps Tracking objects to rows of the TRACKING table and back for greenDAO. DaoMaster registers
 * this class and calls createTable when the database file is first made. bindValues fills insert
 * and update statements; readEntity fills an entity from a cursor row, starting at a given column.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.galvito.postoperative.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galvito.postoperative.model.Tracking;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Tracking to the TRACKING table, keyed by the nullable Long _id. Property ordinal n is bind
 * index n + 1 and cursor column offset + n.
 * <p>
 * Same columns as SQLManager.createTableTracking.
 */
public class TrackingDao extends AbstractDao<Tracking, Long> {

    public static final String TABLENAME = "TRACKING";

    /**
     * Properties of entity Tracking; DaoConfig reads them by reflection to build its column lists.
     */
    public static class Properties {
        /**
         * The primary key. It is a Long, so null marks a Tracking that is not yet stored.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property EquipmentNumber = new Property(1, String.class, "equipmentNumber", false, "EQUIPMENT_NUMBER");
        public final static Property PartyId = new Property(2, String.class, "partyId", false, "PARTY_ID");
        /**
         * An int property stored in an INTEGER column that allows NULL. This class always binds a
         * number, though, so rows it writes never hold NULL here.
         */
        public final static Property SystemType = new Property(3, int.class, "systemType", false, "SYSTEM_TYPE");
        public final static Property ModularName = new Property(4, String.class, "modularName", false, "MODULAR_NAME");
        /**
         * Stored as TEXT, unlike PROJECT's numeric CREATE_TIME, so values sort as strings.
         */
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public TrackingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeated call on an existing table does not
        // fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRACKING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"EQUIPMENT_NUMBER\" TEXT," +
                "\"PARTY_ID\" TEXT," +
                "\"SYSTEM_TYPE\" INTEGER," +
                "\"MODULAR_NAME\" TEXT," +
                "\"CREATE_TIME\" TEXT);");
    }

    /**
     * Fills the six parameters of an insert or update statement from one entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Tracking entity) {
        // The statement is reused, so its old values are cleared before binding. A null field then
        // binds as NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id leaves the key to SQLite, which assigns the next row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        DaoMaster.bindString(stmt, 2, entity.getEquipmentNumber());
        DaoMaster.bindString(stmt, 3, entity.getPartyId());
        // The int is widened to long for bindLong.
        stmt.bindLong(4, entity.getSystemType());
        DaoMaster.bindString(stmt, 5, entity.getModularName());
        DaoMaster.bindString(stmt, 6, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tracking entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * A NULL key column becomes null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Tracking readEntity(Cursor cursor, int offset) {
        Tracking entity = new Tracking();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read from offset on. With offset 0, SYSTEM_TYPE is column 3 and CREATE_TIME is
     * column 5.
     */
    @Override
    public void readEntity(Cursor cursor, Tracking entity, int offset) {
        entity.set_id(readKey(cursor, offset));
        entity.setEquipmentNumber(DaoMaster.getString(cursor, offset + 1));
        entity.setPartyId(DaoMaster.getString(cursor, offset + 2));
        entity.setSystemType(cursor.getInt(offset + 3));
        entity.setModularName(DaoMaster.getString(cursor, offset + 4));
        entity.setCreateTime(DaoMaster.getString(cursor, offset + 5));
    }

    /**
     * Puts the id SQLite assigned back on the entity, so later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Tracking entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tracking entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Tracking entity) {
        return entity.get_id() != null;
    }

    /**
     * true lets greenDAO set the key on the entity after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
