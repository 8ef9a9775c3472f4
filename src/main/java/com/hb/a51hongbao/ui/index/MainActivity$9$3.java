package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MainActivity$9$3 implements DialogInterface.OnClickListener {
  final MainActivity$9 chromeClient;
  final JsResult result;

  MainActivity$9$3(MainActivity$9 chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Confirming releases the page's alert(). The dialog cannot be cancelled any other way.
    result.confirm();
  }
}
