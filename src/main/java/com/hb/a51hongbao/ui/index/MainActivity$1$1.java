package com.hb.a51hongbao.ui.index;

/**
 * Runs on the UI thread: shows the network error, cancels the timeout and ends the loading state.
 */
class MainActivity$1$1 implements Runnable {
  final MainActivity$1 task;

  MainActivity$1$1(MainActivity$1 task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.activity.dialog("网络异常，请检查网络连接!");
    task.activity.cancelcheckNetTimeout();
    task.activity.pageisFinish();
  }
}
