/*
 * Runs the stored script by loading it as a javascript: URL on the activity's WebView, with no way
 * to receive a return value.
 */
package com.hb.a51hongbao.ui.index;

class LoadJsRunnable implements Runnable {
    final DefaultActivity activity;
    final String js;
    LoadJsRunnable(DefaultActivity activity, String js){
        this.activity = activity;
        this.js = js;
    }
    @Override
    public void run() {
        activity.webView.loadUrl("javascript:"+js);
    }
}
