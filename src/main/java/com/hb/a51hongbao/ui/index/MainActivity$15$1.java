package com.hb.a51hongbao.ui.index;

import android.util.Log;
import android.webkit.ValueCallback;

class MainActivity$15$1 implements ValueCallback<String> {
  final MainActivity$15 evalTask;

  MainActivity$15$1(MainActivity$15 evalTask) {
    this.evalTask = evalTask;
  }

  @Override
  public void onReceiveValue(String value) {
    // Logs the script result, which WebView passes as a JSON-encoded value.
    Log.e("TAG", value);
  }
}
