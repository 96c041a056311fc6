package com.galvito.postoperative.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the app's one database and its session. The session is rebuilt when it is asked for with
 * another application context (a new process or a new test application).
 */
public class DaoManager {
    private static final String DB_NAME = "postoperative.db";

    private static Context sAppContext;
    private static DaoMaster.OpenHelper sHelper;
    private static DaoSession sDaoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        Context appContext = context.getApplicationContext();
        if (sDaoSession == null || sAppContext != appContext) {
            sAppContext = appContext;
            sHelper = new DaoMaster.OpenHelper(appContext, DB_NAME);
            // Opening the database runs OpenHelper.onCreate on first use, so every table exists
            // before SQLManager runs raw SQL on it.
            sDaoSession = new DaoMaster(sHelper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    /** The database behind the session, for raw SQL. */
    public static SQLiteDatabase getWritableDatabase(Context context) {
        getDaoSession(context);
        return sHelper.getWritableDatabase();
    }
}
