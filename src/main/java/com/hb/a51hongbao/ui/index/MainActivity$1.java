package com.hb.a51hongbao.ui.index;

import java.util.TimerTask;

class MainActivity$1 extends TimerTask {
  final MainActivity activity;

  MainActivity$1(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // TimerTask runs on the timer thread, so dialog work is posted to the UI thread.
    activity.runOnUiThread(new MainActivity$1$1(this));
  }
}
