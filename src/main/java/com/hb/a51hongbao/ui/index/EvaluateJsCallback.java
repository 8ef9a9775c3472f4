/*
 * Receives the value returned by a script run through evaluateJavascript and only writes it to the
 * log.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;
import android.webkit.ValueCallback;

class EvaluateJsCallback implements ValueCallback<String> {
    final EvaluateJsRunnable runnable;
    EvaluateJsCallback(EvaluateJsRunnable runnable){
        this.runnable = runnable;
    }
    @Override
    public void onReceiveValue(String s) {
        Log.e("TAG",s);
    }
}
