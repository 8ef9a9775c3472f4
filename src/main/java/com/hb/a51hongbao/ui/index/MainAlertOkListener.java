/*
 * Positive-button handler for the alert dialog built in MainChromeClient.onJsAlert. Clicking it
 * confirms the pending JsResult, so the page's alert() call returns.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MainAlertOkListener implements DialogInterface.OnClickListener {
  final MainChromeClient chromeClient;
  final JsResult result;

  MainAlertOkListener(MainChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is not cancelable, so this button is the only way the JsResult gets resolved.
    result.confirm();
  }
}
