package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MainActivity$9$2 implements DialogInterface.OnClickListener {
  final MainActivity$9 chromeClient;
  final JsResult result;

  MainActivity$9$2(MainActivity$9 chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Cancelling makes the page's confirm() return false.
    result.cancel();
  }
}
