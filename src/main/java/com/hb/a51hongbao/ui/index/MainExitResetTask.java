/*
 * TimerTask that clears activity.isExit when it fires, then cancels exitTimer so that timer does
 * no further work.
 */
package com.hb.a51hongbao.ui.index;

import java.util.TimerTask;

class MainExitResetTask extends TimerTask {
  final MainActivity activity;

  MainExitResetTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 恢复初始值
    activity.isExit = false;
    activity.exitTimer.cancel();
  }
}
