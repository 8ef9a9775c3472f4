/*
 * Receives the result of evaluateJavascript from MainEvaluateJsRunnable and only logs it under tag
 * TAG. The value is the script's result serialized as JSON.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;
import android.webkit.ValueCallback;

class MainEvaluateJsCallback implements ValueCallback<String> {
  final MainEvaluateJsRunnable evalTask;

  MainEvaluateJsCallback(MainEvaluateJsRunnable evalTask) {
    this.evalTask = evalTask;
  }

  @Override
  public void onReceiveValue(String value) {
    Log.e("TAG", value);
  }
}
