package com.hb.a51hongbao.ui.index;

import android.os.Looper;
import android.widget.Toast;

class MainActivity$19 implements Runnable {
  final MainActivity activity;
  final String msg;

  MainActivity$19(MainActivity activity, String msg) {
    this.activity = activity;
    this.msg = msg;
  }

  @Override public void run() {
    // Background threads have no Looper by default, and Toast needs one to show.
    Looper.prepare();
    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    Looper.loop();
  }
}
