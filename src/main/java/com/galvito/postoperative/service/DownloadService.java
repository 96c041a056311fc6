/*
 * Android service that starts one Aria download task per URL, reading the URLs, a save directory
 * and the file names from an intent bundle. onCreate registers with Aria so task events reach the
 * empty onPre, onTaskStart, onTaskStop, onTaskCancel and onTaskFail handlers, and onDestroy
 * unregisters. Bound clients reach the instance through the inner Binder.
 */
package com.galvito.postoperative.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.selrenix.library.utils.KLog;

import java.util.List;

/**
 * 下载服务
 */
public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public class Binder extends android.os.Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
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

    private void download(List<String> urls, String saveDir, List<String> fileName) {
        // fileName is read at the same index as urls, so it needs at least as many entries as
        // urls; url i is paired with name i.
        for (int i = 0; i < urls.size(); i++) {
            // saveDir and the name are joined with no separator, so saveDir needs a trailing one:
            // "dir/" plus "a.pdf" gives "dir/a.pdf". The name is also stored as the extend field,
            // and create returns the task id that is logged.
            long taskId = Aria.download(this).load(urls.get(i)).setExtendField(fileName.get(i)).ignoreFilePathOccupy().setFilePath(saveDir + fileName.get(i)).create();
            KLog.e("\u4efb\u52a1id===" + taskId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.e("==========\u4e0b\u8f7d\u670d\u52a1\u5f00\u542f===========");
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.e("==========\u4e0b\u8f7d\u670d\u52a1\u505c\u6b62===========");
        Aria.download(this).unRegister();
    }

    public void onPre(DownloadTask task) {
    }

    /**
     * 任务开始回调
     */
    public void onTaskStart(DownloadTask task) {
    }

    public void onTaskStop(DownloadTask task) {
    }

    public void onTaskCancel(DownloadTask task) {
    }

    /**
     * 任务失败回调
     */
    public void onTaskFail(DownloadTask task) {
    }


}
