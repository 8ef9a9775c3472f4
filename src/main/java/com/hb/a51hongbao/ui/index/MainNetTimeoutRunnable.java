/*
 * UI-thread half of the load timeout. It shows the network error dialog, cancels the timeout and
 * marks the page as finished, which ends the loading state.
 */
package com.hb.a51hongbao.ui.index;

class MainNetTimeoutRunnable implements Runnable {
  final MainNetTimeoutTask task;

  MainNetTimeoutRunnable(MainNetTimeoutTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.activity.dialog("网络异常，请检查网络连接!");
    task.activity.cancelcheckNetTimeout();
    task.activity.pageisFinish();
  }
}
