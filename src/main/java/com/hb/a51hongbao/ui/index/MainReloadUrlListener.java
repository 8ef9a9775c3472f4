/*
 * Dialog button handler that loads the URL given at construction into the activity's WebView. The
 * dialog and which arguments are ignored, so every button that uses it behaves the same way.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class MainReloadUrlListener implements DialogInterface.OnClickListener {
  final MainActivity activity;
  final String reloadUrl;

  MainReloadUrlListener(MainActivity activity, String reloadUrl) {
    this.activity = activity;
    this.reloadUrl = reloadUrl;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.webView.loadUrl(reloadUrl);
  }
}
