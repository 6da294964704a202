/*
 * Forwards each download-task callback from the Aria scheduler to the fragment given to
 * setListener. onPre becomes onTaskPre and onWait becomes onTaskWait, and every other callback
 * keeps its name. setListener must run before any callback fires, because every forward
 * dereferences obj.
 */
package com.mivevan.juancash.ui.module.web.view;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class LoadingWebActivityH5Fragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private LoadingWebActivityH5Fragment obj;

  @Override
  public void onPre(DownloadTask task) {
    obj.onTaskPre(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onTaskFail(task, e);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    obj.onTaskResume(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onWait(DownloadTask task) {
    obj.onTaskWait(task);
  }

  @Override
  public void setListener(Object obj) {
    // The cast throws ClassCastException if the argument is not the fragment.
    this.obj = (LoadingWebActivityH5Fragment) obj;
  }
}
