/*
 * Android service that downloads a list of URLs as one Aria group task into a single directory. It
 * reads the URL list, the directory and the sub-file names from the intent bundle. onCreate
 * registers the service with Aria so group task events reach onPre, onTaskStart, onTaskStop and
 * onTaskCancel, and onDestroy unregisters it. Bound clients reach the instance through the inner
 * Binder.
 */
package com.galvito.postoperative.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadGroupTask;
import com.selrenix.library.utils.KLog;

import java.util.List;

/**
 * 下载服务
 */
public class DownloadGroupService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Binder, but every one of them returns this same service instance.
        return new Binder();
    }

    public class Binder extends android.os.Binder {
        public DownloadGroupService getService() {
            return DownloadGroupService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Intents without a "DATA" bundle start nothing; the three values read below are
            // passed on without checks, so any of them may be null.
            Bundle bundle = intent.getBundleExtra("DATA");
            if (bundle != null) {
                String SAVE_PATH = bundle.getString("SAVE_PATH");
                List<String> urls = bundle.getStringArrayList("DOWNLOAD_URL");
                List<String> fileNames = bundle.getStringArrayList("FILE_NAME");
                download(urls, SAVE_PATH, fileNames);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(List<String> urls, String saveDir, List<String> fileNames) {
        // All urls become one group task saved under saveDir, with fileNames given as the names of
        // its sub-files.
        Aria.download(this)
                .loadGroup(urls)
                .setDirPath(saveDir)
                .setSubFileName(fileNames)
                .unknownSize()
                .ignoreFilePathOccupy()
                .create(); //启动组合任务
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.e("==========\u4e0b\u8f7d\u670d\u52a1\u5f00\u542f===========");
        // Registers this service with Aria so its task events are delivered to the handler methods
        // below; onDestroy undoes this with unRegister.
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.e("==========\u4e0b\u8f7d\u670d\u52a1\u505c\u6b62===========");
        Aria.download(this).unRegister();
    }

    public void onPre(DownloadGroupTask task) {
    }

    /**
     * 任务开始回调，打印每个子任务的文件名
     */
    public void onTaskStart(DownloadGroupTask task) {
        // Logs one line for each sub-entity of the group, using its file name.
        for (DownloadEntity entity : task.getEntity().getSubEntities()) {
            KLog.e(entity.getFileName() + "\uff0c\u5f00\u59cb\u4e0b\u8f7d");
        }
    }

    public void onTaskStop(DownloadGroupTask task) {
    }

    public void onTaskCancel(DownloadGroupTask task) {
    }


}
