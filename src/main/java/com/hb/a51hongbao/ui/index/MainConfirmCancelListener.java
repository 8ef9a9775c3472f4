/*
 * Negative-button handler for a JavaScript confirm dialog raised through MainChromeClient: it
 * settles the held JsResult as cancelled so the waiting page script can go on.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MainConfirmCancelListener implements DialogInterface.OnClickListener {
  final MainChromeClient chromeClient;
  final JsResult result;

  MainConfirmCancelListener(MainChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Cancelling makes the page's confirm() return false.
    result.cancel();
  }
}
