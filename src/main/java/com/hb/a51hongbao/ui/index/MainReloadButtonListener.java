package com.hb.a51hongbao.ui.index;

import android.view.View;

class MainReloadButtonListener implements View.OnClickListener {
  final MainActivity activity;

  MainReloadButtonListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // The timeout and loading state are set before the reload, just as for link clicks in
    // MainWebViewClient.
    activity.checkNetTimeout(15);
    activity.pageisLoading();
    activity.webView.reload();
  }
}
