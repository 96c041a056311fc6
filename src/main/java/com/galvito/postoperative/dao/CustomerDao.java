/*
 * Lets AbstractDao store and load Customer records, thirty columns running from the bound user and
 * customer id through profile, medical and project fields to a collect value. createTable builds
 * the table, bindValues fills an insert or update statement from an entity, readEntity rebuilds an
 * entity from a cursor row, and updateKeyAfterInsert writes the generated _id back. Properties
 * ordinals, bind indexes and cursor offsets follow one sequence, so adding a column means
 * extending all three at the same position.
 */
package com.galvito.postoperative.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galvito.postoperative.model.Customer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Customer to the CUSTOMER table, keyed by the nullable Long _id. Property ordinal n is bind
 * index n + 1 and cursor column offset + n.
 * <p>
 * Column names and types follow the CUSTOMER table that SQLManager.upgradeAge rebuilds; uid is
 * stored in CUSTOMER_ID, the column SQLManager queries.
 */
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer; DaoConfig reads them by reflection to build its column lists.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property BindUserId = new Property(1, long.class, "bindUserId", false, "BIND_USER_ID");
        /**
         * Queries built from Uid.columnName therefore filter on CUSTOMER_ID.
         */
        public final static Property Uid = new Property(2, String.class, "uid", false, "CUSTOMER_ID");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Unlike the String fields around it, this is a long: it binds with bindLong and is stored
         * in an INTEGER NOT NULL column.
         */
        public final static Property CreateTimeStr = new Property(4, long.class, "createTimeStr", false, "CREATE_TIME_STR");
        public final static Property TimeFormat = new Property(5, String.class, "timeFormat", false, "TIME_FORMAT");
        public final static Property HeadImg = new Property(6, String.class, "headImg", false, "HEAD_IMG");
        public final static Property HeadImgUrlStr = new Property(7, String.class, "headImgUrlStr", false, "HEAD_IMG_URL_STR");
        public final static Property RealName = new Property(8, String.class, "realName", false, "REAL_NAME");
        public final static Property Sex = new Property(9, String.class, "sex", false, "SEX");
        /**
         * Kept as a String although its column is declared INTEGER; createTable notes how SQLite
         * stores it.
         */
        public final static Property Age = new Property(10, String.class, "age", false, "AGE");
        public final static Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        public final static Property Province = new Property(12, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(13, String.class, "city", false, "CITY");
        public final static Property Addr = new Property(14, String.class, "addr", false, "ADDR");
        public final static Property MedicalHistory = new Property(15, String.class, "medicalHistory", false, "MEDICAL_HISTORY");
        public final static Property MedicalHistoryStr = new Property(16, String.class, "medicalHistoryStr", false, "MEDICAL_HISTORY_STR");
        public final static Property PhysiologicalCondition = new Property(17, String.class, "physiologicalCondition", false, "PHYSIOLOGICAL_CONDITION");
        public final static Property PhysiologicalConditionStr = new Property(18, String.class, "physiologicalConditionStr", false, "PHYSIOLOGICAL_CONDITION_STR");
        public final static Property Position = new Property(19, String.class, "position", false, "POSITION");
        public final static Property SubSubCateId = new Property(20, String.class, "subSubCateId", false, "SUB_SUB_CATE_ID");
        public final static Property Project = new Property(21, String.class, "project", false, "PROJECT");
        public final static Property SubSubSubCateId = new Property(22, String.class, "subSubSubCateId", false, "SUB_SUB_SUB_CATE_ID");
        public final static Property Material = new Property(23, String.class, "material", false, "MATERIAL");
        public final static Property SubSubSubSubCateId = new Property(24, String.class, "subSubSubSubCateId", false, "SUB_SUB_SUB_SUB_CATE_ID");
        public final static Property Remark = new Property(25, String.class, "remark", false, "REMARK");
        public final static Property Medicinal = new Property(26, String.class, "medicinal", false, "MEDICINAL");
        public final static Property Food = new Property(27, String.class, "food", false, "FOOD");
        public final static Property Extr = new Property(28, String.class, "extr", false, "EXTR");
        /**
         * The last ordinal is 29; with _id at 0 that makes thirty properties, one for each column
         * in createTable.
         */
        public final static Property Collect = new Property(29, int.class, "collect", false, "COLLECT");
    }

    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name that follows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL is set only on the four columns backed by primitive fields (BIND_USER_ID,
        // CREATE_TIME, CREATE_TIME_STR, COLLECT), which always bind a value. The String columns
        // accept NULL, and AGE's DEFAULT 0 only fills inserts that leave AGE out of their column
        // list.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BIND_USER_ID\" INTEGER NOT NULL," +
                "\"CUSTOMER_ID\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"CREATE_TIME_STR\" INTEGER NOT NULL," +
                "\"TIME_FORMAT\" TEXT," +
                "\"HEAD_IMG\" TEXT," +
                "\"HEAD_IMG_URL_STR\" TEXT," +
                "\"REAL_NAME\" TEXT," +
                "\"SEX\" TEXT," +
                // Age is a String in the entity, but INTEGER affinity stores digits as numbers, so
                // SQLManager's "age > n" ranges compare numerically.
                "\"AGE\" INTEGER DEFAULT 0," +
                "\"PHONE\" TEXT," +
                "\"PROVINCE\" TEXT," +
                "\"CITY\" TEXT," +
                "\"ADDR\" TEXT," +
                "\"MEDICAL_HISTORY\" TEXT," +
                "\"MEDICAL_HISTORY_STR\" TEXT," +
                "\"PHYSIOLOGICAL_CONDITION\" TEXT," +
                "\"PHYSIOLOGICAL_CONDITION_STR\" TEXT," +
                "\"POSITION\" TEXT," +
                "\"SUB_SUB_CATE_ID\" TEXT," +
                "\"PROJECT\" TEXT," +
                "\"SUB_SUB_SUB_CATE_ID\" TEXT," +
                "\"MATERIAL\" TEXT," +
                "\"SUB_SUB_SUB_SUB_CATE_ID\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"MEDICINAL\" TEXT," +
                "\"FOOD\" TEXT," +
                "\"EXTR\" TEXT," +
                "\"COLLECT\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Customer entity) {
        // Clearing first leaves index 1 NULL when _id is null, so SQLite assigns the next
        // AUTOINCREMENT id instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Primitive fields bind unconditionally; BindUserId, ordinal 1, goes to index 2.
        stmt.bindLong(2, entity.getBindUserId());
        DaoMaster.bindString(stmt, 3, entity.getUid());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getCreateTimeStr());
        DaoMaster.bindString(stmt, 6, entity.getTimeFormat());
        DaoMaster.bindString(stmt, 7, entity.getHeadImg());
        DaoMaster.bindString(stmt, 8, entity.getHeadImgUrlStr());
        DaoMaster.bindString(stmt, 9, entity.getRealName());
        DaoMaster.bindString(stmt, 10, entity.getSex());
        // Age binds as text. Numeric text becomes an integer under the column's affinity, but text
        // that is not a number stays text, and SQLite ranks any text above every number, so such a
        // row passes every age > n test.
        DaoMaster.bindString(stmt, 11, entity.getAge());
        DaoMaster.bindString(stmt, 12, entity.getPhone());
        DaoMaster.bindString(stmt, 13, entity.getProvince());
        DaoMaster.bindString(stmt, 14, entity.getCity());
        DaoMaster.bindString(stmt, 15, entity.getAddr());
        DaoMaster.bindString(stmt, 16, entity.getMedicalHistory());
        DaoMaster.bindString(stmt, 17, entity.getMedicalHistoryStr());
        DaoMaster.bindString(stmt, 18, entity.getPhysiologicalCondition());
        DaoMaster.bindString(stmt, 19, entity.getPhysiologicalConditionStr());
        DaoMaster.bindString(stmt, 20, entity.getPosition());
        DaoMaster.bindString(stmt, 21, entity.getSubSubCateId());
        DaoMaster.bindString(stmt, 22, entity.getProject());
        DaoMaster.bindString(stmt, 23, entity.getSubSubSubCateId());
        DaoMaster.bindString(stmt, 24, entity.getMaterial());
        DaoMaster.bindString(stmt, 25, entity.getSubSubSubSubCateId());
        DaoMaster.bindString(stmt, 26, entity.getRemark());
        DaoMaster.bindString(stmt, 27, entity.getMedicinal());
        DaoMaster.bindString(stmt, 28, entity.getFood());
        DaoMaster.bindString(stmt, 29, entity.getExtr());
        // Collect is an int widened to long; index 30 is the last placeholder, one above its
        // ordinal 29.
        stmt.bindLong(30, entity.getCollect());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Customer entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not as the 0 that getLong would give.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        Customer entity = new Customer();
        // Delegating to the three-argument form keeps one column mapping for new entities and for
        // entities that are refreshed in place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        entity.set_id(readKey(cursor, offset));
        entity.setBindUserId(cursor.getLong(offset + 1));
        // With offset 0, CUSTOMER_ID is cursor column 2; if a joined query puts three columns of
        // another entity first, offset is 3 and the same field comes from column 5.
        entity.setUid(DaoMaster.getString(cursor, offset + 2));
        // getLong and getInt give 0 for NULL; the NOT NULL constraints on these columns keep that
        // case out of stored rows.
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setCreateTimeStr(cursor.getLong(offset + 4));
        entity.setTimeFormat(DaoMaster.getString(cursor, offset + 5));
        entity.setHeadImg(DaoMaster.getString(cursor, offset + 6));
        entity.setHeadImgUrlStr(DaoMaster.getString(cursor, offset + 7));
        entity.setRealName(DaoMaster.getString(cursor, offset + 8));
        entity.setSex(DaoMaster.getString(cursor, offset + 9));
        // An AGE stored as an integer comes back from getString as its decimal text, so 35 reads
        // as "35".
        entity.setAge(DaoMaster.getString(cursor, offset + 10));
        entity.setPhone(DaoMaster.getString(cursor, offset + 11));
        entity.setProvince(DaoMaster.getString(cursor, offset + 12));
        entity.setCity(DaoMaster.getString(cursor, offset + 13));
        entity.setAddr(DaoMaster.getString(cursor, offset + 14));
        entity.setMedicalHistory(DaoMaster.getString(cursor, offset + 15));
        entity.setMedicalHistoryStr(DaoMaster.getString(cursor, offset + 16));
        entity.setPhysiologicalCondition(DaoMaster.getString(cursor, offset + 17));
        entity.setPhysiologicalConditionStr(DaoMaster.getString(cursor, offset + 18));
        entity.setPosition(DaoMaster.getString(cursor, offset + 19));
        entity.setSubSubCateId(DaoMaster.getString(cursor, offset + 20));
        entity.setProject(DaoMaster.getString(cursor, offset + 21));
        entity.setSubSubSubCateId(DaoMaster.getString(cursor, offset + 22));
        entity.setMaterial(DaoMaster.getString(cursor, offset + 23));
        entity.setSubSubSubSubCateId(DaoMaster.getString(cursor, offset + 24));
        entity.setRemark(DaoMaster.getString(cursor, offset + 25));
        entity.setMedicinal(DaoMaster.getString(cursor, offset + 26));
        entity.setFood(DaoMaster.getString(cursor, offset + 27));
        entity.setExtr(DaoMaster.getString(cursor, offset + 28));
        // The last column, offset + 29, pairs with bind index 30 in bindValues.
        entity.setCollect(cursor.getInt(offset + 29));
    }

    @Override
    protected final Long updateKeyAfterInsert(Customer entity, long rowId) {
        // rowId is the value SQLite gave the AUTOINCREMENT _id, so the entity can be updated or
        // deleted by key afterwards.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Customer entity) {
        // Gives null both for a null entity and for one that was never inserted.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Customer entity) {
        // greenDAO's save() inserts an entity whose _id is still null and updates one that has a
        // key.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update rows and refresh entities in place.
        return true;
    }
}
