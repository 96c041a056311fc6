/*
 * Passes Aria's single download task events (start, stop, fail, pre, cancel) on to a
 * DownloadService that setListener stores beforehand. onTaskFail hands on only the task, so the
 * Exception is not passed further.
 */
package com.galvito.postoperative.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadService$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadService obj;

  @Override public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override @SuppressWarnings("unchecked") public void setListener(Object targetTarget) {
    obj = (DownloadService)targetTarget;
  }
}
