/*
 * Forwards each download-task event to the matching public handler on a ModelFileActivity, so the
 * activity gets download callbacks without implementing the listener type itself. setListener must
 * run before any event arrives, because every forwarding method calls through the stored activity.
 */
package com.galvito.postoperative.ui.mod3d;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class ModelFileActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private ModelFileActivity obj;

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.onTaskComplete(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.onTaskStop(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.onTaskResume(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // The exception is dropped, because the activity's onTaskFail takes only the task.
        obj.onTaskFail(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.onTaskRunning(task);
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        obj.onTaskPre(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.onTaskCancel(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        obj.onTaskStart(task);
    }

    @Override
    public void setListener(Object obj) {
        // The cast is unchecked, so an object of any other type throws ClassCastException here.
        this.obj = (ModelFileActivity) obj;
    }
}
