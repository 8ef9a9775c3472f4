/*
 * Runs the stored script on the activity's WebView with evaluateJavascript, handing the result to
 * EvaluateJsCallback for logging.
 */
package com.hb.a51hongbao.ui.index;

class EvaluateJsRunnable implements Runnable {
    final DefaultActivity activity;
    final String js;
    EvaluateJsRunnable(DefaultActivity activity, String js){
        this.activity = activity;
        this.js = js;
    }
    @Override
    public void run() {
        activity.webView.evaluateJavascript(js,new EvaluateJsCallback(this));
    }
}
