package com.hb.a51hongbao.ui.index;

import android.widget.Toast;

class MainToastRunnable implements Runnable {
  final MainActivity activity;
  final String msg;

  MainToastRunnable(MainActivity activity, String msg) {
    this.activity = activity;
    this.msg = msg;
  }

  @Override public void run() {
    // The toast is shown on the UI thread, whose Looper keeps running; this thread ends here.
    activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
  }
}
