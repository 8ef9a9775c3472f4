/*
 * Runs a script string in the activity's WebView through evaluateJavascript and hands the result
 * to MainEvaluateJsCallback. Being a Runnable, it can be posted to the UI thread, where WebView
 * calls must run.
 */
package com.hb.a51hongbao.ui.index;

class MainEvaluateJsRunnable implements Runnable {
  final MainActivity activity;
  final String js;

  MainEvaluateJsRunnable(MainActivity activity, String js) {
    this.activity = activity;
    this.js = js;
  }

  @Override public void run() {
    activity.webView.evaluateJavascript(js, new MainEvaluateJsCallback(this));
  }
}
