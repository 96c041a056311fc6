package com.galvito.postoperative.dao;

import android.content.Context;
import android.database.Cursor;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the schema: registers every DAO class and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all entities. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BeautyModDao.createTable(db, ifNotExists);
        ContrastDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        PictureDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        TrackingDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up a config for each of these classes, so all six must be registered.
        registerDaoClass(BeautyModDao.class);
        registerDaoClass(ContrastDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(PictureDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(TrackingDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables when the database file is first created. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Binds a nullable String; a null leaves the parameter NULL after clearBindings. */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** Reads a nullable String column. */
    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
