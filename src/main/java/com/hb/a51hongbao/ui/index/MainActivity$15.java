package com.hb.a51hongbao.ui.index;

class MainActivity$15 implements Runnable {
  final MainActivity activity;
  final String js;

  MainActivity$15(MainActivity activity, String js) {
    this.activity = activity;
    this.js = js;
  }

  @Override public void run() {
    // evaluateJavascript must be called on the UI thread, so it runs inside this Runnable.
    activity.webView.evaluateJavascript(js, new MainActivity$15$1(this));
  }
}
