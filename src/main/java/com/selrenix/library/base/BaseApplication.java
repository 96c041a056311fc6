/*
 * An Application subclass that keeps a static reference to itself, initialises XUI on start, and
 * tracks activities. The tracked activities can all be finished at once, or only those whose
 * simple class name is listed. onCreate sets app. getInstance returns that instance, or constructs
 * a new one if called before onCreate has run.
 */
package com.selrenix.library.base;

import android.app.Activity;
import android.app.Application;

import com.selrenix.library.utils.KLog;
import com.xuexiang.xui.XUI;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    public static BaseApplication app;
    /**
     * Only addActivity adds entries; BaseLibActivity removes each one when it is destroyed, so the
     * list also holds activities that are finishing but not yet destroyed.
     */
    public List<Activity> mList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        // XUI is initialised before any activity is created.
        XUI.init(this);
    }

    public static synchronized BaseApplication getInstance() {
        if (app == null)
            app = new BaseApplication();
        return app;
    }

    /**
     * 加入Activity到容器中
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
        KLog.e("==========getSimpleName========" + activity.getClass().getSimpleName());
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        try {
            // finish only schedules destruction, so the list is not modified while this loop
            // iterates it.
            for (Activity activity : mList) {
                KLog.e("==============activity==============", mList.toString());
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish类名在列表中的Activity
     */
    public void exit(List<String> strList) {
        try {
            // Each activity is checked against every name. For example, ["A","B"] finishes any
            // tracked activity named A or B, and a duplicate name just calls finish again.
            for (Activity activity : mList) {
                for (int i = 0; i < strList.size(); i++) {
                    if (activity != null) {
                        if (activity.getClass().getSimpleName().equals(strList.get(i))) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection when the system reports low memory.
        System.gc();
    }
}
