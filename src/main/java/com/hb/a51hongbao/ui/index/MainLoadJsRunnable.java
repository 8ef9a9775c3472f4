/*
 * Runs a script by loading a javascript: URL in the WebView. Unlike MainEvaluateJsRunnable, this
 * returns no result.
 */
package com.hb.a51hongbao.ui.index;

class MainLoadJsRunnable implements Runnable {
  final MainActivity activity;
  final String js;

  MainLoadJsRunnable(MainActivity activity, String js) {
    this.activity = activity;
    this.js = js;
  }

  @Override public void run() {
    activity.webView.loadUrl("javascript:" + js);
  }
}
