/*
 * Passes Aria's download-group task events (start, pre, cancel, stop) straight on to a
 * DownloadGroupService. setListener must run before any event arrives, because it stores the
 * target that every callback calls through obj.
 */
package com.galvito.postoperative.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadGroupTask;

public final class DownloadGroupService$$DownloadGroupListenerProxy extends AptNormalTaskListener<DownloadGroupTask> {
  private DownloadGroupService obj;

  @Override public void onTaskStart(DownloadGroupTask task) {
    obj.onTaskStart(task);
  }

  @Override public void onPre(DownloadGroupTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskCancel(DownloadGroupTask task) {
    obj.onTaskCancel(task);
  }

  @Override public void onTaskStop(DownloadGroupTask task) {
    obj.onTaskStop(task);
  }

  @Override @SuppressWarnings("unchecked") public void setListener(Object targetTarget) {
    obj = (DownloadGroupService)targetTarget;
  }
}
