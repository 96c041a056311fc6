package com.galvito.postoperative.app;

import android.content.Context;
import android.content.res.Configuration;

import com.kongzue.dialogx.DialogX;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;
import com.selrenix.library.base.BaseApplication;

/**
 * The app's Application. Sets up the stores and helpers the screens use without setting them up
 * themselves: Hawk (read even in static initialisers such as Commons.partyId), DialogX for
 * PopNotification, and FileDownloader for the download screens. The database is opened lazily by
 * DaoManager, and Aria sets itself up on its first Aria.download(this).
 */
public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        DialogX.init(this);
        FileDownloader.setup(this);
    }

    /**
     * A device with a large or extra-large screen counts as a pad; the callers refuse phone calls
     * on it.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
