/*
 * Maps Project objects to rows of the PROJECT table and back for greenDAO. DaoMaster registers
 * this class and calls createTable when the database file is first made; DaoSession then uses it
 * for every Project query. Writes go through bindValues, reads through readEntity, and each
 * Property's column name must match a column created in createTable. Nullable text goes through
 * DaoMaster.bindString and DaoMaster.getString, while the two long fields are bound and read
 * directly. Once an insert returns, updateKeyAfterInsert copies the new row id back into the
 * entity.
 */
package com.galvito.postoperative.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galvito.postoperative.model.Project;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Project to the PROJECT table, keyed by the nullable Long _id. Property ordinal n is bind
 * index n + 1 and cursor column offset + n.
 * <p>
 * As in PICTURE, projectId is stored in PARTY_ID. createTimeStr is stored in CREATE_TIME, the
 * column SQLManager sorts and filters projects by; there is no CREATE_TIME_STR column here, so
 * create_time_str in searchCustomerInAll's project sub-query names the customer's column.
 */
public class ProjectDao extends AbstractDao<Project, Long> {

    /**
     * Must stay equal to the table name used in createTable, since both name the same table.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project; DaoConfig reads them by reflection to build its column lists.
     */
    public static class Properties {
        /**
         * The only key property (the true flag). It is a Long, so null means the entity has not
         * been inserted yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * A primitive long, so it matches the NOT NULL column and is bound and read without a null
         * check.
         */
        public final static Property BindUserId = new Property(1, long.class, "bindUserId", false, "BIND_USER_ID");
        public final static Property CustomerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PARTY_ID");
        /**
         * Typed long and bound with bindLong, so the CREATE_TIME column is INTEGER NOT NULL,
         * unlike the TEXT CREATE_TIME of TRACKING.
         */
        public final static Property CreateTimeStr = new Property(4, long.class, "createTimeStr", false, "CREATE_TIME");
        public final static Property TimeFormat = new Property(5, String.class, "timeFormat", false, "TIME_FORMAT");
        public final static Property SubCateId = new Property(6, String.class, "subCateId", false, "SUB_CATE_ID");
        public final static Property SubCateName = new Property(7, String.class, "subCateName", false, "SUB_CATE_NAME");
        public final static Property CateId = new Property(8, String.class, "cateId", false, "CATE_ID");
        public final static Property CateName = new Property(9, String.class, "cateName", false, "CATE_NAME");
        public final static Property Position = new Property(10, String.class, "position", false, "POSITION");
        public final static Property SubSubCateId = new Property(11, String.class, "subSubCateId", false, "SUB_SUB_CATE_ID");
        public final static Property Project = new Property(12, String.class, "project", false, "PROJECT");
        public final static Property SubSubSubCateId = new Property(13, String.class, "subSubSubCateId", false, "SUB_SUB_SUB_CATE_ID");
        public final static Property Material = new Property(14, String.class, "material", false, "MATERIAL");
        public final static Property SubSubSubSubCateId = new Property(15, String.class, "subSubSubSubCateId", false, "SUB_SUB_SUB_SUB_CATE_ID");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, running this on an existing table does nothing instead of failing.
        // OpenHelper.onCreate passes false because the file is new there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so a stale _id held in
        // memory cannot point at a newer project.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BIND_USER_ID\" INTEGER NOT NULL," +
                "\"CUSTOMER_ID\" TEXT," +
                "\"PARTY_ID\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"TIME_FORMAT\" TEXT," +
                "\"SUB_CATE_ID\" TEXT," +
                "\"SUB_CATE_NAME\" TEXT," +
                "\"CATE_ID\" TEXT," +
                "\"CATE_NAME\" TEXT," +
                "\"POSITION\" TEXT," +
                "\"SUB_SUB_CATE_ID\" TEXT," +
                "\"PROJECT\" TEXT," +
                "\"SUB_SUB_SUB_CATE_ID\" TEXT," +
                "\"MATERIAL\" TEXT," +
                "\"SUB_SUB_SUB_SUB_CATE_ID\" TEXT," +
                "\"REMARK\" TEXT);");
    }

    /**
     * Fills the 17 parameters of an insert or update statement from one entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // greenDAO reuses this statement for many entities. Clearing first makes a null field bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id stays unbound, so SQLite picks the next row id for the INTEGER PRIMARY KEY. A
        // set _id is written as given.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getBindUserId());
        DaoMaster.bindString(stmt, 3, entity.getCustomerId());
        DaoMaster.bindString(stmt, 4, entity.getProjectId());
        // createTimeStr is a long and is bound as a number.
        stmt.bindLong(5, entity.getCreateTimeStr());
        DaoMaster.bindString(stmt, 6, entity.getTimeFormat());
        DaoMaster.bindString(stmt, 7, entity.getSubCateId());
        DaoMaster.bindString(stmt, 8, entity.getSubCateName());
        DaoMaster.bindString(stmt, 9, entity.getCateId());
        DaoMaster.bindString(stmt, 10, entity.getCateName());
        DaoMaster.bindString(stmt, 11, entity.getPosition());
        DaoMaster.bindString(stmt, 12, entity.getSubSubCateId());
        DaoMaster.bindString(stmt, 13, entity.getProject());
        DaoMaster.bindString(stmt, 14, entity.getSubSubSubCateId());
        DaoMaster.bindString(stmt, 15, entity.getMaterial());
        DaoMaster.bindString(stmt, 16, entity.getSubSubSubSubCateId());
        DaoMaster.bindString(stmt, 17, entity.getRemark());
    }

    /**
     * Wraps the raw statement so both overloads share one binding list.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null for a NULL key column rather than 0, so the value keeps meaning "no id".
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        Project entity = new Project();
        // offset is the index of _id in the cursor. For example, with offset 3, CUSTOMER_ID is
        // read from column 5 and REMARK from column 19.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        entity.set_id(readKey(cursor, offset));
        // The NOT NULL columns are read with getLong directly. Only the text columns are checked
        // for NULL.
        entity.setBindUserId(cursor.getLong(offset + 1));
        entity.setCustomerId(DaoMaster.getString(cursor, offset + 2));
        entity.setProjectId(DaoMaster.getString(cursor, offset + 3));
        entity.setCreateTimeStr(cursor.getLong(offset + 4));
        entity.setTimeFormat(DaoMaster.getString(cursor, offset + 5));
        entity.setSubCateId(DaoMaster.getString(cursor, offset + 6));
        entity.setSubCateName(DaoMaster.getString(cursor, offset + 7));
        entity.setCateId(DaoMaster.getString(cursor, offset + 8));
        entity.setCateName(DaoMaster.getString(cursor, offset + 9));
        entity.setPosition(DaoMaster.getString(cursor, offset + 10));
        entity.setSubSubCateId(DaoMaster.getString(cursor, offset + 11));
        entity.setProject(DaoMaster.getString(cursor, offset + 12));
        entity.setSubSubSubCateId(DaoMaster.getString(cursor, offset + 13));
        entity.setMaterial(DaoMaster.getString(cursor, offset + 14));
        entity.setSubSubSubSubCateId(DaoMaster.getString(cursor, offset + 15));
        entity.setRemark(DaoMaster.getString(cursor, offset + 16));
    }

    /**
     * Runs after an insert with the row id SQLite assigned. For example, a new project that gets
     * row 42 now holds _id 42, so later update or delete calls find that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Project entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Project entity) {
        // Null-safe, so a null entity gives a null key.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Project entity) {
        return entity.get_id() != null;
    }

    /**
     * true lets greenDAO write the key back into the entity after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
