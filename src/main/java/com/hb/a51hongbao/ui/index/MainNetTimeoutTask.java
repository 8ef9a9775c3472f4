/*
 * TimerTask for the page-load timeout. It hands off to MainNetTimeoutRunnable on the UI thread,
 * because dialogs cannot be shown from the timer thread.
 */
package com.hb.a51hongbao.ui.index;

import java.util.TimerTask;

class MainNetTimeoutTask extends TimerTask {
  final MainActivity activity;

  MainNetTimeoutTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.runOnUiThread(new MainNetTimeoutRunnable(this));
  }
}
